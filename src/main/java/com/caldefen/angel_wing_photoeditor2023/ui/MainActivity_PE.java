/*
 * The start screen, with two buttons. One opens the system picker for a single photo and sends the
 * picked file's path to CropActivity. The other searches DCIM/<app_name> for the most recently
 * modified .jpg and opens ShareCreationActivity on it, or shows a toast when there is none.
 */
package com.caldefen.angel_wing_photoeditor2023.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.activity.CropActivity;
import com.caldefen.angel_wing_photoeditor2023.activity.ShareCreationActivity;

import java.io.File;

import app.picker.ImageLoaders;
import app.picker.ImagePickerLauncher;
import app.picker.model.GalleryPicker;

import common.BaseActivity;

import model.PickResult;

/**
 * The start screen: pick a photo to crop and edit, or open the newest saved creation.
 */
public class MainActivity_PE extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The arguments follow the same order as DialogLauncherActivity's launch call: one
        // picture, rotation flag true, minimum and maximum 1, and the system picker.
        findViewById(R.id.pickPhotoButton).setOnClickListener(v ->
                new ImagePickerLauncher(this).launch(result -> {
                    // CropActivity goes on to EditorActivity once the crop is applied.
                    if (result instanceof PickResult.Single) {
                        // Results other than PickResult.Single are ignored, so nothing opens for
                        // them.
                        File picked = ((PickResult.Single) result).getFile().getFile();
                        // CropActivity receives the file as an absolute path in the "selectedImg"
                        // extra.
                        startActivity(new Intent(this, CropActivity.class)
                                .putExtra("selectedImg", picked.getAbsolutePath()));
                    }
                }, ImageLoaders.getDefaultLoader(), false, true, 1, 1, GalleryPicker.NATIVE));

        findViewById(R.id.creationsButton).setOnClickListener(v -> {
            File newest = newestCreation();
            // A null result covers a missing folder, an unreadable folder and a folder with no
            // .jpg files.
            if (newest == null) {
                Toast.makeText(this, "No saved creations yet", Toast.LENGTH_SHORT).show();
            } else {
                // The share screen gets the file as an absolute path in "currentpath".
                startActivity(new Intent(this, ShareCreationActivity.class)
                        .putExtra("currentpath", newest.getAbsolutePath()));
            }
        });
    }

    /**
     * The newest image that the editor saved under DCIM/<app_name>, or null.
     */
    private File newestCreation() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getString(R.string.app_name));
        // listFiles returns null when the folder does not exist or cannot be listed. The suffix
        // test is case-sensitive, so "a.JPG" is skipped.
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        File newest = null;
        if (saved != null) {
            for (File file : saved) {
                // The comparison is strict, so of two files with the same modification time the
                // one listed first stays; listFiles gives no fixed order.
                if (newest == null || file.lastModified() > newest.lastModified()) {
                    newest = file;
                }
            }
        }
        return newest;
    }
}
