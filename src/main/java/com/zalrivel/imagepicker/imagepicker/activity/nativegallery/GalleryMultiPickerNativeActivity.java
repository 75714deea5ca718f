/*
 * Lets the user pick several gallery images and reports them as files through the static
 * resultCallback. startPicker launches an ACTION_PICK intent over external image media through the
 * base class launcher, and onCreate hands startPicker and the request code to
 * ActivityResultHelper. When a result arrives, collectPickedFiles gathers URIs from both the
 * intent's ClipData and a "selectedItems" extra list. It turns each one into an existing local
 * file and wraps the collected list in a PickResult.
 */
package com.zalrivel.imagepicker.imagepicker.activity.nativegallery;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import base.BasePickerActivity;

import app.picker.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.PickMode;
import model.PickResult;
import model.PickedFile;

import util.ActivityResultHelper;
import util.UriUtils;

public final class GalleryMultiPickerNativeActivity extends BasePickerActivity {
    // Does nothing until a caller sets its own callback
    public static ResultCallback resultCallback = result -> {
    };

    @Override
    public void startPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // EXTRA_ALLOW_MULTIPLE asks the picker for multi-selection, whose items come back in the
        // result's ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra("multi-pick", true);
        // setDataAndType replaces the constructor's data and narrows the pick to image/jpeg;
        // setType alone would clear the data instead.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        this.getPickerLauncher().launch(intent);
    }

    private final int requestCode = 54501;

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
        // The base implementation runs before any file is collected here.
        super.collectPickedFiles(data);
        List<PickedFile> filesToReturn = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                int count = clipData.getItemCount();

                // An item is kept only if its URI resolves to a path, the file exists and
                // prepareFile returns non-null; other items are dropped without being reported.
                for(int i = 0; i < count; ++i) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    String path = UriUtils.getFilePath(this, uri);
                    if (path != null) {
                        File sourceFile = new File(path);
                        if (sourceFile.exists()) {
                            File file = prepareFile(sourceFile);
                            if (file != null) {
                                filesToReturn.add(new PickedFile(PickMode.GALLERY_MULTIPLE, file));
                            }
                        }
                    }
                }
            }
        }
        List<Parcelable> uriList;
        // The typed Bundle accessor is only available from API 33 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Bundle extras = data != null ? data.getExtras() : null;
            uriList = extras != null ? extras.getParcelableArrayList("selectedItems", Parcelable.class) : null;
        } else {
            Bundle extras = data != null ? data.getExtras() : null;
            uriList = extras != null ? extras.<Parcelable>getParcelableArrayList("selectedItems") : null;
        }
        // Files found here are appended after the ClipData files in the same list.
        if (uriList != null) {
            for (Parcelable item : uriList) {
                // Entries that are not Uri instances are skipped.
                Uri uri = item instanceof Uri ? (Uri) item : null;
                if (uri != null) {
                    // Unlike the ClipData loop, this resolves through getFileUri and then takes
                    // the path of the returned URI.
                    Uri fileUri = UriUtils.getFileUri(this, uri);
                    if (fileUri != null) {
                        String path = fileUri.getPath();
                        if (path != null) {
                            File sourceFile = new File(path);
                            if (sourceFile.exists()) {
                                File file = prepareFile(sourceFile);
                                if (file != null) {
                                    filesToReturn.add(new PickedFile(PickMode.GALLERY_MULTIPLE, file));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result kind follows the count: zero files gives Empty.EMPTY, one gives Single, and
        // more gives Multiple. For example, three URIs where one has no path yield Multiple with
        // two files.
        resultCallback.onPicked(filesToReturn.isEmpty() ? PickResult.Empty.EMPTY : (filesToReturn.size() == 1 ? new PickResult.Single(filesToReturn.get(0)) : new PickResult.Multiple(filesToReturn)));
    }
}
