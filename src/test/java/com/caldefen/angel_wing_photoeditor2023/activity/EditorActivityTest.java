/*
 * Drives EditorActivity under Robolectric, passing the picture in through the static
 * `AppState.image`. `open` fills that field, makes AsyncTask work run inline, builds the activity,
 * and polls the main looper until the photo view shows a drawable. The tests then exercise loading
 * and downscaling, the tool buttons that start activities for a result, text and sticker layers
 * added through `photoEditor` with their listener callbacks and touch gestures, saving a JPEG, and
 * the exit dialog. `AppState.image` is shared static state: each test overwrites it, and the
 * activity or a delivered result may replace it.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.multipip.ui.ShareActivity_PE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.TimeUnit;

import common.*;
import editor.ViewLayer;
import listeners.StickerListener;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /** The editor on a picture of that size and colour (none at width 0), loaded. */
    private static EditorActivity open(int width, int height, int colour) throws Exception {
        // A width of 0 leaves `AppState.image` null, and the activity then shows a toast instead
        // of a picture.
        AppState.image = width == 0 ? null : bitmap(width, height, colour);
        // With this executor, AsyncTask background work runs on the calling thread, so loading
        // finishes without a real worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // The loop runs at least 4 rounds and at most 250, stopping once the source drawable
        // appears. Each round sleeps 20 ms of real time and advances the looper clock by 100 ms.
        // When no picture ever shows, all 250 rounds run.
        for (int i = 0; i < 250 && (i < 4 || a.photoView.getSource().getDrawable() == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return a;
    }

    private static Bitmap bitmap(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void opensPictureScaledTo1280OrToastsWithout() throws Exception {
        // A 2560x1000 picture is scaled so its long side becomes 1280, which gives 1280x500. The
        // pixel product, 640000, is asserted on `AppState.image`, so the activity stores the
        // scaled copy back there.
        assertNotNull(open(2560, 1000, 0).photoView.getSource().getDrawable());
        assertEquals(1280 * 500, AppState.image.getWidth() * AppState.image.getHeight());
        open(0, 0, 0);
        assertEquals("Please Select image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolButtonsOpenToolsAndResultShowsPicture() throws Exception {
        EditorActivity a = open(300, 200, 0);
        // The two arrays pair up by index: each of the seven buttons must start the tool class at
        // the same position.
        int[] buttons = {R.id.cropButton, R.id.rotateButton, R.id.filterButton, R.id.adjustButton, R.id.overlayButton, R.id.textButton, R.id.stickerButton};
        Class<?>[] tools = {CropActivity.class, RotateActivity.class, FilterActivity.class, AdjustActivity.class, MainOverlayActivity.class, TextStickerActivity.class, StickerActivity.class};
        for (int i = 0; i < 7; i++) {
            a.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(tools[i].getName(), next.intent.getComponent().getClassName());
            // The asserted request codes are 78 for the first five tools, 50 for the text tool and
            // 155 for the sticker tool.
            assertEquals(i < 5 ? 78 : i == 5 ? 50 : 155, next.requestCode);
        }
        // The result carries no data. The editor must read the new picture from `AppState.image`
        // and show that very bitmap, as `assertSame` checks.
        AppState.image = bitmap(30, 20, 0);
        shadowOf(a).receiveResult(new Intent(a, FilterActivity.class), Activity.RESULT_OK, null);
        assertSame(AppState.image, ((BitmapDrawable) a.photoView.getSource().getDrawable()).getBitmap());
    }

    @Test
    public void textLayerIsAddedSelectedAndStyled() throws Exception {
        EditorActivity a = open(300, 200, 0);
        a.photoEditor.insertText(Typeface.SERIF, "Hello", Color.RED);
        FrameLayout text = a.frameLayout;
        // A new text layer is a FrameLayout added to the photo view, with the text view as its
        // first child, and it starts out selected.
        assertTrue(text.getParent() == a.photoView && text.getChildAt(0) == a.currentTextView && text.isSelected());
        assertEquals("Hello", "" + a.currentTextView.getText());
        a.setTextColor(Color.BLUE);
        a.setTextSize(40);
        a.setTextShadow(6);
        a.setStrokeColor(Color.YELLOW);
        assertEquals(Color.BLUE, a.currentTextView.getCurrentTextColor());
        assertEquals(40, a.currentTextView.getTextSize(), 0.01);
        assertEquals(6, a.currentTextView.getShadowDx(), 0.01);
        // `Color.YELLOW` is 0xFFFFFF00, but the frame's stroke comes back as 0x66FFFF00, so the
        // stroke colour keeps its RGB and takes alpha 0x66.
        assertEquals(0x66FFFF00, shadowOf((GradientDrawable) text.getBackground()).getStrokeColor());
    }

    @Test
    public void stickerLayerIsSelectedLayersComeToFrontAndTap() throws Exception {
        EditorActivity a = open(300, 200, 0);
        List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in as the listener. It records each method name, with the
        // arguments appended when the first one is a ViewLayer, and then forwards the call to the
        // activity so the usual handling still happens.
        a.photoEditor.setOnPhotoEditorListener((StickerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StickerListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args[0] instanceof ViewLayer ? Arrays.toString(args) : ""));
                    return method.invoke(a, args);
                }));
        a.photoEditor.insertText(null, "A", 0);
        View text = a.frameLayout;
        Bitmap bitmap = bitmap(9, 9, 0);
        // Setting an image source adds the bitmap as a sticker layer, which becomes `currentView`.
        a.photoEditor.setImageSource(bitmap);
        FrameLayout sticker = (FrameLayout) a.currentView;
        // The numbers are the layer counts after each insert: the text layer makes 1 and the
        // sticker makes 2. Each insert is followed by a selection callback for its kind.
        assertEquals("[onStrokeAdded[TEXT, 1], onTextSelected, onStrokeAdded[STICKER, 2], onViewSelected]", calls.toString());
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap());
        assertTrue(sticker.getParent() == a.photoView && sticker.isSelected() && !text.isSelected());

        // a tap brings the text from place 0 to the front, selects it
        calls.clear();
        // DOWN and UP at the same point make a tap. Before it, the text sits at index 0, under the
        // sticker.
        touch(text, ACTION_DOWN, 5, 5);
        touch(text, ACTION_UP, 5, 5);
        assertEquals("[onLayerReordered[TEXT, 0], onLayerTapped[TEXT], onTextSelected]", calls.toString());
        // Bringing a layer to the front makes it the photo view's last child, so it draws on top.
        assertSame(text, a.photoView.getChildAt(a.photoView.getChildCount() - 1));
        assertTrue(text.isSelected() && !sticker.isSelected());

        // a drag moves the front layer and is no tap
        calls.clear();
        touch(text, ACTION_DOWN, 5, 5);
        // The pointer moves by (40, 20) from the DOWN point, so the layer's X translation becomes
        // 40.
        touch(text, ACTION_MOVE, 45, 25);
        touch(text, ACTION_UP, 45, 25);
        assertEquals(40, text.getTranslationX(), 0.01);

        // two fingers spread twice as far apart scale it twice as large
        touch(text, ACTION_DOWN, 0, 0);
        // The action combines POINTER_DOWN with pointer index 1, shifted into the action's index
        // bits.
        pinch(text, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 10);
        pinch(text, ACTION_MOVE, 20);
        assertEquals(2, text.getScaleX(), 0.01);
        a.photoEditor.clearSelection();
        // The list was cleared before the tap, and the tap's callbacks were not cleared since. The
        // exact match therefore implies that the drag and the pinch produced no callbacks and that
        // `clearSelection` reports only the selected text layer.
        assertEquals("[onLayerDeselected[TEXT]]", calls.toString());
    }

    private static void touch(View view, int action, float x, float y) {
        // The event has down time, event time and meta state of 0.
        view.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1. Pointer 0 sits at the origin and pointer 1 at
     * (spread, 0). The remaining arguments give unit precision and zero for device, edge flags,
     * source and flags.
     */
    private static void pinch(View view, int action, float spread) {
        PointerProperties[] pointers = {new PointerProperties(), new PointerProperties()};
        pointers[1].id = 1;
        PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
        coords[1].x = spread;
        view.dispatchTouchEvent(obtain(0, 0, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesComposedJpegAndOpensShare() throws Exception {
        // The native graphics mode makes the bitmaps hold real pixels, which the saved-file checks
        // below read back.
        EditorActivity a = open(400, 300, Color.RED);
        // Rotate hands back a portrait picture: the editor fits it again at its own proportions
        a.findViewById(R.id.rotateButton).performClick();
        // The picture handed back is 200x300, so the editor re-fits the photo view to a 2:3
        // portrait.
        AppState.image = bitmap(200, 300, Color.RED);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        // A 40x40 blue sticker is added, and it is left selected when saving.
        a.photoEditor.setImageSource(bitmap(40, 40, Color.BLUE));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        a.findViewById(R.id.saveText).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity_PE.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra(IntentKeys.IMAGE_PATH));
        // The file must sit in "Photo Editor" under the public DCIM folder and be named "Image-",
        // then digits, then ".jpg".
        assertTrue(file.getPath().matches(Environment.getExternalStoragePublicDirectory("DCIM") + "/Photo Editor/Image-\\d+\\.jpg"));

        // the picture with the sticker in its centre, and no white selection mark
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        int w = saved.getWidth(), h = saved.getHeight();
        // The saved image has as many pixels as the photo view, with the 2:3 proportions of the
        // turned picture.
        assertEquals(a.photoView.getWidth() * a.photoView.getHeight(), w * h);
        assertEquals(2f / 3, (float) w / h, 0.01f);
        // The mask keeps the top two bits of each channel, which tolerates JPEG noise. For
        // example, 0xFF0000FE masks to 0xFF0000C0, which is blue, while the corners stay red.
        assertEquals(0xFF0000C0, saved.getPixel(w / 2, h / 2) & 0xFFC0C0C0);
        assertEquals(0xFFC00000, saved.getPixel(4, 4) & 0xFFC0C0C0);  // no band at either side
        assertEquals(0xFFC00000, saved.getPixel(w - 5, h - 5) & 0xFFC0C0C0);
        // Red and blue both have green 0, while a white selection mark would have green 255. Any
        // pixel with green at 120 or above fails the test.
        for (int i = 0; i < w * h; i++) {
            assertTrue(Color.green(saved.getPixel(i % w, i / w)) < 120);
        }
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNoShare() throws Exception {
        EditorActivity a = open(300, 200, 0);
        File dcim = Environment.getExternalStoragePublicDirectory("DCIM");
        dcim.mkdirs();
        // A plain file where the folder belongs makes the save fail.
        assertTrue(new File(dcim, "Photo Editor").createNewFile()); // a file where the folder goes
        a.findViewById(R.id.saveText).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOrCloseAsksExitFinishesCancelStays() throws Exception {
        EditorActivity a = open(300, 200, 0);
        // Back opens the exit dialog. Cancel dismisses it and the activity stays, while the close
        // button shows the dialog again and exit finishes the activity.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing() || a.isFinishing());
        a.findViewById(R.id.closeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitButton).performClick();
        assertTrue(a.isFinishing());
    }
}
