/*
 * Lets the user pick one gallery image and reports it as a Single result through the static
 * resultCallback. startPicker launches an ACTION_PICK intent filtered to image/jpeg via the base
 * class launcher, and onCreate hands startPicker and the request code to ActivityResultHelper.
 * collectPickedFiles reads the returned data URI, resolves it to a local path and passes the
 * existing file through prepareFile.
 */
package com.zalrivel.imagepicker.imagepicker.activity.nativegallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import base.BasePickerActivity;

import app.picker.ResultCallback;

import java.io.File;

import model.PickMode;
import model.PickResult;
import model.PickedFile;

import util.ActivityResultHelper;
import util.UriUtils;

public final class GallerySinglePickerActivity extends BasePickerActivity {
    // Does nothing until a caller sets its own callback
    public static ResultCallback resultCallback = result -> {
    };

    @Override
    public void startPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        this.getPickerLauncher().launch(intent);
    }

    private final int requestCode = 54502;

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityResultHelper.register(this, this.getRequestCode(), this::startPicker);
    }

    @Override
    public void collectPickedFiles(Intent data) {
        super.collectPickedFiles(data);
        // If any step yields nothing (no data, no URI, no path, a missing file, or null from
        // prepareFile), the callback is never called, so unlike the multi picker no Empty result
        // is sent.
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = UriUtils.getFilePath(this, uri);
                if (path != null) {
                    File sourceFile = new File(path);
                    if (sourceFile.exists()) {
                        File file = prepareFile(sourceFile);
                        if (file != null) {
                            PickedFile pickedFile = new PickedFile(PickMode.GALLERY_SINGLE, file);
                            resultCallback.onPicked(new PickResult.Single(pickedFile));
                        }
                    }
                }
            }
        }
    }
}
