package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Stand-in for the GPU effects view (not rebuilt here): an ImageView that shows its picture and
 * loads the images an effect config names, but draws no effect.
 */
public class ImageGLSurfaceView extends ImageView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap bitmap;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The surface exists once the view is attached.
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (callback != null && isAttachedToWindow()) {
            callback.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * As the library does when it builds the effect, loads every image file that the config (null
     * for none) names through CGENativeLibrary's callback.
     */
    public void setFilterWithConfig(String config) {
        if (config == null) {
            return;
        }
        for (String word : config.split("\\s+")) {
            if (word.matches("(?i).+\\.(jpe?g|png)")) {
                CGENativeLibrary.loadEffectImage(word);
            }
        }
    }

    // No effect is drawn, so there is nothing to change.
    public void setFilterIntensityForIndex(float intensity, int index, boolean shouldProcess) {
    }

    // Hands back the picture it holds; no effect is drawn on it.
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(bitmap);
    }
}
