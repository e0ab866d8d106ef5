/* Stand-in for Android-Image-Cropper 2.7.0's CropImage (not served): ActivityBuilder collects the options into an Intent
   and starts CropImageActivity for request code 203; getActivityResult reads the cropped image's Uri or the error back. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_TITLE = "CROP_IMAGE_TITLE";
    static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_FIX_ASPECT_RATIO";
    static final String EXTRA_QUALITY = "CROP_IMAGE_OUTPUT_QUALITY";
    static final String EXTRA_FORMAT = "CROP_IMAGE_OUTPUT_FORMAT";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_RESULT_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    /** Options the stand-in does not act on (shape, menu title, rotation, flipping) are accepted and kept in the Intent. */
    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        private ActivityBuilder() {
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            mIntent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            mIntent.putExtra("CROP_IMAGE_SHAPE", shape.name());
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            mIntent.putExtra("CROP_IMAGE_MENU_TITLE", title);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            mIntent.putExtra(EXTRA_FIX_ASPECT, fix);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            mIntent.putExtra("CROP_IMAGE_ALLOW_ROTATION", allow);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            mIntent.putExtra("CROP_IMAGE_ALLOW_FLIPPING", allow);
            return this;
        }

        /**
         * Any quality is kept here, while the library rejects values below 0 or above 100 with
         * IllegalArgumentException when the crop is started.
         */
        public ActivityBuilder setOutputCompressQuality(int quality) {
            mIntent.putExtra(EXTRA_QUALITY, quality);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            mIntent.putExtra(EXTRA_FORMAT, format.name());
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(mIntent).setClass(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
