package common;

import android.graphics.Bitmap;

/**
 * The picture that the editor and every tool hand each other, and whether the editor has resumed.
 */
public class AppState {
    public static Bitmap image;
    public static boolean resumed;
}
