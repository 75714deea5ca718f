package utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the tool screens.
 */
public class BitmapUtils {
    // The longest side a preview copy may have.
    public static final int PREVIEW_SIZE = 1080;

    // A copy whose longer side is at most PREVIEW_SIZE, keeping the width:height ratio.
    public static Bitmap downscale(Bitmap src) {
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= PREVIEW_SIZE) {
            return src.copy(Bitmap.Config.ARGB_8888, false);
        }
        float scale = (float) PREVIEW_SIZE / longer;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
