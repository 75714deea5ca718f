/*
 * Tests ShareCreationActivity on a saved JPEG whose path arrives in the "currentpath" extra:
 * sharing, setting it as wallpaper, and deleting it after a confirmation dialog. Two custom
 * shadows make this run under Robolectric. The WallpaperManager shadow stores whatever bitmap it
 * is given in a static field. The MediaStore shadow decodes the real bytes through the content
 * resolver. A final run on the deleted file checks the failure toast.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.multipip.ui.ShareActivity_PETest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;

/** Robolectric's wallpaper shadow needs a class SDK 35 lacks, its MediaStore one reads no file: these do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShareCreationActivityTest.Wallpaper.class, ShareCreationActivityTest.Media.class})
public class ShareCreationActivityTest {

    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Holds the last bitmap passed to `setBitmap`, so the test can inspect what the activity
         * set as wallpaper.
         */
        static Bitmap set;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    @Implements(MediaStore.Images.Media.class)
    public static class Media {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reads through the content resolver, so the bitmap comes from the file's actual
            // bytes.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    public void shareWallpaperAndDeleteWithCancelOrConfirm() throws Exception {
        File file = ShareActivity_PETest.savedJpeg();
        Intent start = new Intent().putExtra("currentpath", file.getPath());
        ShareCreationActivity a = Robolectric.buildActivity(ShareCreationActivity.class, start).setup().get();
        a.viewBinding.shareButton.performClick();
        // The started activity is a chooser, and the send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under the app's package plus ".provider", in the "creations"
        // path, ending in the file's name.
        assertEquals(Intent.ACTION_SEND + " content://" + a.getPackageName() + ".provider/creations/Image-1.jpg",
                send.getAction() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.viewBinding.wallpaperButton.performClick();
        assertEquals("Set wallpaper successfully", ShadowToast.getTextOfLatestToast());
        // The bitmap handed to the wallpaper manager is the one decoded from the saved file, and
        // it is 8 pixels wide.
        assertEquals(8, Wallpaper.set.getWidth());

        a.viewBinding.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes the dialog and leaves both the file and the activity in place.
        dialog.findViewById(R.id.delete_no).performClick();
        assertTrue(!dialog.isShowing() && file.exists() && !a.isFinishing());
        a.viewBinding.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertTrue(!file.exists() && a.isFinishing());

        // A fresh activity gets the same path after the file is gone. Setting the wallpaper then
        // fails with the error toast.
        Robolectric.buildActivity(ShareCreationActivity.class, start).setup().get().viewBinding.wallpaperButton.performClick();
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
    }
}
