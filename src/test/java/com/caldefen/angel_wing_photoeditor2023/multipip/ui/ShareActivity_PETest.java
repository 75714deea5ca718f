/*
 * Opens the share screen on a saved JPEG and clicks through its buttons. Share must start a
 * chooser that wraps an ACTION_SEND of a FileProvider content URI. Preview must show a dialog that
 * its close button dismisses, home must start MainActivity_PE, and the button beside share must
 * open a Play Store page. savedJpeg places the file under one fixed external storage root so that
 * the provider's path mapping can resolve it; it is public and static, so other tests can call it.
 */
package com.caldefen.angel_wing_photoeditor2023.multipip.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.ui.MainActivity_PE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareActivity_PETest {

    /** An 8x6 JPEG where the editor saves, in one fixed external storage; FileProvider forgets older roots. */
    public static File savedJpeg() throws Exception {
        // sCache keeps the paths each authority resolved on first use; emptying it makes the next
        // share rebuild them from the root set here, not from one an earlier test set.
        Path root = new File("target/external-storage").getAbsoluteFile().toPath();
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The provider maps this folder to the creations path that the URI below names.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Photo Editor/Image-1.jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void shareSendsUriPreviewOpensAndClosesHomeAndMoreOpen() throws Exception {
        Intent start = new Intent().putExtra(common.IntentKeys.IMAGE_PATH, savedJpeg().getPath());
        ShareActivity_PE a = Robolectric.buildActivity(ShareActivity_PE.class, start).setup().get();
        a.findViewById(R.id.img_Share).performClick();
        // The started activity is a chooser; the send intent is its EXTRA_INTENT, and that
        // intent's stream is the content URI under the package's .provider authority.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " content://" + a.getPackageName() + ".provider/creations/Image-1.jpg",
                send.getAction() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.img_preview).performClick();
        // getLatestDialog returns the dialog that preview has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());

        a.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity_PE.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) a.findViewById(R.id.img_Share).getParent()).getChildAt(1).performClick();
        // The button reached as the second child of the share button's parent opens a
        // play.google.com address with ACTION_VIEW.
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " play.google.com", more.getAction() + " " + more.getData().getHost());
    }
}
