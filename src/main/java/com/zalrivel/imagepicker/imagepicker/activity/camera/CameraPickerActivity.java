package com.zalrivel.imagepicker.imagepicker.activity.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.picker.LayoutIds;
import app.picker.ResultCallback;

import base.BasePickerActivity;

import java.io.File;

import model.PickMode;
import model.PickResult;
import model.PickedFile;

public final class CameraPickerActivity extends BasePickerActivity {

    // Does nothing until a caller sets its own callback
    public static ResultCallback callback = result -> {
    };

    public static final AuthorityStore authorityStore = new AuthorityStore();

    private final int requestCode = 54503;

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.LAYOUT_CAMERA);
        startPicker();
    }

    /**
     * Asks a camera app to write a new photo into the cache, through a FileProvider URI.
     */
    @Override
    public void startPicker() {
        photoFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, authorityStore.getAuthority(), photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getPickerLauncher().launch(intent);
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void collectPickedFiles(Intent data) {
        super.collectPickedFiles(data);
        // The photo is in photoFile, not in data; an empty file means nothing was taken.
        if (photoFile.length() > 0) {
            File file = prepareFile(photoFile);
            if (file != null) {
                callback.onPicked(new PickResult.Single(new PickedFile(PickMode.CAMERA, file)));
            }
        }
    }

    /**
     * The FileProvider authority the photo is written through, set before the activity starts.
     */
    public static final class AuthorityStore {
        private String authority;

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getAuthority() {
            return authority;
        }
    }
}
