/*
 * Starts the home screen under the app's own application class and follows two paths. With no
 * saved creations, the creations button shows a toast and starts nothing. A photo picked through
 * the gallery picker comes back to the home screen, which then starts CropActivity with the
 * photo's file path. The test drives the picker by hand: it builds the picker from the intent home
 * started, answers the picker's own request with RESULT_OK and a file URI, then decodes only the
 * bounds of the file named by selectedImg.
 */
package com.caldefen.angel_wing_photoeditor2023.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.activity.CropActivity;
import com.caldefen.angel_wing_photoeditor2023.application.PhotoApplication_PE;
import com.zalrivel.imagepicker.imagepicker.activity.nativegallery.GallerySinglePickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_PETest {
    /**
     * Holds the picked photo and is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPickedPhotoGoesToCropAndNoCreationShowsAToast() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoApplication_PE);
        // The shadow application reports permissions as denied until they are granted, so image
        // read access is granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity_PE main = Robolectric.buildActivity(MainActivity_PE.class).setup().get();

        main.findViewById(R.id.creationsButton).performClick();
        // With nothing saved, this toast is shown and no activity is started.
        assertEquals("No saved creations yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        File photo = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        main.findViewById(R.id.pickPhotoButton).performClick();
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(GallerySinglePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // The picker, built from home's intent, starts its own request for a result; answering
        // that request with this file's URI passes the pick back to home, as the crop start below
        // shows.
        Activity picker = Robolectric.buildActivity(GallerySinglePickerActivity.class, pickerIntent).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is decoded, so the check holds whether selectedImg names the picked file
        // itself or a copy of it.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.getStringExtra("selectedImg"), bounds);
        assertEquals(6, bounds.outWidth);
        assertEquals(4, bounds.outHeight);
    }
}
