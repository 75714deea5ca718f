/*
 * Names the colour filters and builds a ColorMatrix for each one. A position in getFilterList()
 * selects the matching case in getFilter, so the list and the switch must keep the same order.
 * FilterProcessor then draws a picture through the chosen matrix.
 */
package utils;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.Arrays;
import java.util.List;

/**
 * The colour filters of the filter screen. Position 0 is the original picture.
 */
public class FilterUtils {

    public static List<String> getFilterList() {
        return Arrays.asList("Original", "Mono", "Sepia", "Invert", "Warm", "Cool");
    }

    // The colour matrix of the filter at a position in getFilterList().
    public static ColorMatrix getFilter(Context context, int position) {
        // A new ColorMatrix is the identity, so position 0 and any position without a case return
        // a matrix that leaves colours unchanged.
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                // Sepia greys the picture first and then adds offsets, so a grey of 100 becomes
                // red 140, green 120 and blue 80.
                matrix.postConcat(new ColorMatrix(new float[]{
                        1, 0, 0, 0, 40,
                        0, 1, 0, 0, 20,
                        0, 0, 1, 0, -20,
                        0, 0, 0, 1, 0}));
                break;
            case 3:
                // Each colour channel becomes 255 minus itself, so a red of 55 becomes 200; alpha
                // is kept.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 4:
                // Warm scales red up by a fifth and blue down by a fifth, so a red of 200 becomes
                // 240; cool does the reverse.
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 5:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            default:
                break;
        }
        return matrix;
    }
}
