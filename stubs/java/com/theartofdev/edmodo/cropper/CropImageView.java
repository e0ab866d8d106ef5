/* Stand-in for Android-Image-Cropper 2.7.0's CropImageView (not served): only its CropShape option enum. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape { RECTANGLE, OVAL }

    private CropImageView() {
    }
}
