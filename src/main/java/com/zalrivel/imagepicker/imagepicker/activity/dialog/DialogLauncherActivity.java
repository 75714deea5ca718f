/*
 * A small dialog screen with two buttons, camera and gallery. It reads its launch options from the
 * Payload extra and hands the chosen action to ImagePickerLauncher along with the static callback
 * and image loader. The dialog then finishes at once. The static callback is passed straight to
 * the launcher, so this screen does not handle the result itself.
 */
package com.zalrivel.imagepicker.imagepicker.activity.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.ImageLoader;
import app.picker.ImageLoaders;
import app.picker.ImagePickerLauncher;
import app.picker.LayoutIds;
import app.picker.ResultCallback;
import app.picker.StyleIds;
import app.picker.model.GalleryPicker;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.io.Serializable;

/**
 * A small dialog that offers the camera or the gallery, then opens the chosen one.
 */
public final class DialogLauncherActivity extends AppCompatActivity {

    // Does nothing until a caller sets its own callback
    public static ResultCallback callback = result -> {
    };

    /**
     * Static, so a loader set before the dialog starts is the one the gallery receives.
     */
    public static ImageLoader imageLoader = ImageLoaders.getDefaultLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the dialog style is in effect when the window
        // and its views are created.
        setTheme(StyleIds.STYLE_DIALOG);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.LAYOUT_DIALOG);
        // The starter must put a Payload under "bundle_payload"; both buttons read their options
        // from it.
        Payload payload = (Payload) getIntent().getSerializableExtra("bundle_payload");
        ImagePickerLauncher launcher = new ImagePickerLauncher(this);
        findViewById(R.id.__picker_camera).setOnClickListener(v -> {
            // Only the authority is used from the payload here; the camera gets no selection or
            // rotation options.
            launcher.openCamera(payload.authority, callback);
            // The dialog closes as soon as the choice is handed off.
            finish();
        });
        findViewById(R.id.__picker_gallery).setOnClickListener(v -> {
            // The gallery receives every payload option except the authority, in the same order as
            // they are stored.
            launcher.launch(callback, imageLoader, payload.multiSelect, payload.rotate,
                    payload.min, payload.max, payload.action);
            finish();
        });
    }

    /**
     * The launch options, handed over as the "bundle_payload" extra.
     */
    public static final class Payload implements Serializable {
        /**
         * Every field is a String, a boolean, an int or an enum, so the whole Payload can be
         * serialized into the intent extra.
         */
        final String authority;
        final boolean multiSelect;
        final boolean rotate;
        final int min;
        final int max;
        final GalleryPicker action;

        public Payload(String authority, boolean multiSelect, boolean rotate, int min, int max,
                       GalleryPicker action) {
            this.authority = authority;
            this.multiSelect = multiSelect;
            this.rotate = rotate;
            this.min = min;
            this.max = max;
            this.action = action;
        }
    }
}
