/*
 * Makes a blurred copy of a bitmap at the original size. It scales the image down by SCALE and
 * replaces each pixel with the average of its neighbours within RADIUS, per channel including
 * alpha. It then scales the result back up with filtering, which spreads the blur further.
 */
package com.dalrelia.android.customerApp.common.libs;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the profile header: a box blur over a scaled-down copy, scaled back up.
 */
public class BlurBuilder {

    /**
     * Example: a 400×200 image is blurred at 100×50, so a radius of 3 there covers about 12 pixels
     * of the original.
     */
    private static final float SCALE = 0.25f;
    private static final int RADIUS = 3;

    public static Bitmap blur(Context context, Bitmap image) {
        // Math.max keeps at least one pixel, so a 1×1 image, where round(0.25) is 0, still gets a
        // 1×1 working bitmap.
        int width = Math.max(1, Math.round(image.getWidth() * SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        small.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // An interior pixel averages a 7×7 window of 49 pixels. Near an edge, n counts
                // only in-bounds pixels, so a corner averages 16. The centre pixel is always
                // counted, so n is never zero.
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int px = x + dx, py = y + dy;
                        if (px < 0 || py < 0 || px >= width || py >= height) {
                            continue;
                        }
                        int c = in[py * width + px];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would make
                        // opaque pixels negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, image.getWidth(), image.getHeight(), true);
    }
}
