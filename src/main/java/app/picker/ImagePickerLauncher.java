/*
 * Starts image-picker screens from a stored Context. Each screen gets its callback and loader
 * through static fields on its activity class, and its options through Intent extras. launch
 * chooses the screen from the GalleryPicker value, while openCamera and openDialog start their
 * screens directly. Because the callbacks live in static fields, each new launch of a screen
 * overwrites the callback stored by the previous launch of that screen.
 */
package app.picker;

import android.content.Context;
import android.content.Intent;

import com.zalrivel.imagepicker.imagepicker.activity.camera.CameraPickerActivity;
import com.zalrivel.imagepicker.imagepicker.activity.customgallery.GalleryPickerCustomActivity;
import com.zalrivel.imagepicker.imagepicker.activity.dialog.DialogLauncherActivity;
import com.zalrivel.imagepicker.imagepicker.activity.nativegallery.GalleryMultiPickerNativeActivity;
import com.zalrivel.imagepicker.imagepicker.activity.nativegallery.GallerySinglePickerActivity;

import app.picker.model.GalleryPicker;

/**
 * 图片选择控制层
 */
public final class ImagePickerLauncher {

    /**
     * Used both to build every Intent and to start every screen.
     */
    private final Context c;

    public ImagePickerLauncher(Context c) {
        this.c = c;
    }

    private void launchCustomGallery(ResultCallback callback, ImageLoader loader,
            boolean multiSel, boolean rotateUp, int min, int max) {
        // The static fields are assigned before startActivity so they are already set when the
        // activity is created. min and max are passed through as extras without any check here.
        GalleryPickerCustomActivity.imageLoader = loader;
        GalleryPickerCustomActivity.callback = callback;
        Intent in = new Intent(c, GalleryPickerCustomActivity.class);
        in.putExtra("bundle_auto_rotate", rotateUp);
        in.putExtra("bundle_multi_selection", multiSel);
        in.putExtra("bundle_minimum", min);
        in.putExtra("bundle_maximum", max);
        c.startActivity(in);
    }

    private void launchNativeSingleGallery(ResultCallback callback, boolean rotateUp) {
        GallerySinglePickerActivity.resultCallback = callback;
        Intent in = new Intent(c, GallerySinglePickerActivity.class);
        in.putExtra("bundle_auto_rotate", rotateUp);
        c.startActivity(in);
    }

    private void launchNativeMultiGallery(ResultCallback callback, boolean rotateUp) {
        GalleryMultiPickerNativeActivity.resultCallback = callback;
        Intent in = new Intent(c, GalleryMultiPickerNativeActivity.class);
        in.putExtra("bundle_auto_rotate", rotateUp);
        c.startActivity(in);
    }

    public void openCamera(String auth, ResultCallback callback) {
        // The authority string goes into the activity's shared store rather than into an Intent
        // extra.
        CameraPickerActivity.authorityStore.setAuthority(auth);
        CameraPickerActivity.callback = callback;
        c.startActivity(new Intent(c, CameraPickerActivity.class));
    }

    public void openDialog(String auth, ResultCallback callback, ImageLoader loader, boolean multiSel,
                           boolean rotateUp, int min, int max, GalleryPicker action) {
        DialogLauncherActivity.callback = callback;
        DialogLauncherActivity.imageLoader = loader;
        Intent in = new Intent(c, DialogLauncherActivity.class);
        // All dialog options, including the GalleryPicker value, travel together in a single
        // Payload extra.
        in.putExtra("bundle_payload",
                new DialogLauncherActivity.Payload(auth, multiSel, rotateUp, min, max, action));
        c.startActivity(in);
    }

    /**
     * 以选择器形式展示
     * @param multiSelect 是否多选
     * @param enableRotate 是否自动旋转图片
     * @param selectMin 最少选择数量
     * @param selectMax 最多选择数量
     * @param action 选择器展示方式
     */
    public void launch(ResultCallback callback, ImageLoader loader,
                       boolean multiSelect, boolean enableRotate,
                       int selectMin, int selectMax, GalleryPicker action) {
        // A GalleryPicker value other than CUSTOM or NATIVE hits default, so nothing is launched
        // and no callback is stored. A null action throws NullPointerException at the switch.
        switch (action) {
            case CUSTOM:
                launchCustomGallery(callback, loader, multiSelect, enableRotate, selectMin, selectMax);
                break;
            case NATIVE:
                // The native galleries receive only the rotate flag, so loader, selectMin and
                // selectMax are dropped. multiSelect only decides which of the two activities
                // starts.
                if (multiSelect) {
                    launchNativeMultiGallery(callback, enableRotate);
                } else {
                    launchNativeSingleGallery(callback, enableRotate);
                }
                break;
            default:
                break;
        }
    }
}
