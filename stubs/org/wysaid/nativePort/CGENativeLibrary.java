package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPU effects library (not rebuilt here): it keeps the image loading callback,
 * which ImageGLSurfaceView asks for the image files that an effect config names.
 */
public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageArg = arg;
    }

    /**
     * Loads a named image through the callback and hands it back with loadImageOK once it is used,
     * as the library does when it builds an effect.
     */
    public static void loadEffectImage(String name) {
        Bitmap bmp = loadImageCallback.loadImage(name, loadImageArg);
        loadImageCallback.loadImageOK(bmp, loadImageArg);
    }
}
