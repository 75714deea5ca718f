/*
 * Drives the crop, adjust and overlay screens under Robolectric by clicking their views, and
 * checks what each one hands back through the shared AppState.image field. start, startAdjust and
 * the overlay test fill that field before a screen is built, and the tests read it again after
 * apply. crop and tap find list items only after the main looper has run layout, because a
 * RecyclerView has no view holder for an item it has not laid out. The overlay test wraps the
 * screen's own image callback to record which files the effect view asks for and what becomes of
 * each bitmap it gets back.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.AdjustAdapter;
import com.caldefen.angel_wing_photoeditor2023.R;
import common.AppState;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.wysaid.nativePort.CGENativeLibrary;

// Crop, adjust and overlay screens, driven through their buttons.
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Seeds AppState.image before building, so the screen is created with this picture; setup runs
     * create, start and resume in that order.
     */
    private static CropActivity start(Bitmap picture) {
        AppState.image = picture;
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    // Taps the ratios at these positions, each twice in a row, applies, and returns the size of
    // the crop handed back.
    private static String crop(CropActivity activity, int... positions) {
        // Makes any AsyncTask run its background work inline on the calling thread, so work the
        // screen hands to one has finished by the time the idle call below returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RecyclerView list = activity.findViewById(R.id.ratio_list);
        for (int position : positions) {
            // Scrolling and then idling lets the list lay the item out;
            // findViewHolderForAdapterPosition returns null for a position that has no bound view.
            list.scrollToPosition(position);
            shadowOf(getMainLooper()).idle();
            View icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_image);
            icon.performClick();
            icon.performClick();
        }
        activity.findViewById(R.id.apply).performClick();
        shadowOf(getMainLooper()).idle();
        // The result is read from AppState.image rather than from a result intent, since the
        // screen passes its crop back through that field.
        return AppState.image.getWidth() + "x" + AppState.image.getHeight();
    }

    @Test
    public void cropsToTheChosenRatioAndASelectedFileGoesOnToTheEditor() throws Exception {
        // In free mode all of 200x100 is kept. At position 1 (1:1), width 200 asks for height 200,
        // which is too tall, so the height becomes 100 and the width 100. For 16:9, height
        // round(200*9/16)=113 exceeds 100, so the height becomes 100 and the width
        // round(100*16/9)=178.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CropActivity free = start(wide);
        assertEquals("200x100", crop(free));
        assertEquals(CropActivity.RESULT_OK, shadowOf(free).getResultCode());
        assertEquals("100x100", crop(start(wide), 1));
        assertEquals("178x100", crop(start(wide), 1, 9));  // 16:9

        // Writes a 60x40 PNG whose path reaches the screen as the selectedImg extra; at 1:1 it
        // crops to 40x40, and apply then starts EditorActivity.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("selectedImg", file.getPath());
        CropActivity picked = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertEquals("40x40", crop(picked, 1));
        assertEquals(EditorActivity.class.getName(), shadowOf(picked).getNextStartedActivity().getComponent().getClassName());
    }

    private static AdjustActivity startAdjust() {
        // Uses a blank 4x3 picture; idling after setup lets the filter list lay out its items
        // before the tests tap them.
        AppState.image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void tap(AdjustActivity activity, int position) {
        // Idles first so the list has laid out the item at this position.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.filter_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void seekBarFollowsTheChosenItemAndApplyHandsBackTheViewsPicture() {
        AdjustActivity activity = startAdjust();
        Bitmap picture = AppState.image;
        SeekBar bar = activity.findViewById(R.id.adjust_seekbar);
        List<AdjustAdapter.AdjustItem> items = ((AdjustAdapter) ((RecyclerView) activity.findViewById(R.id.filter_list)).getAdapter()).items;
        // Each item starts at 50, its default. mapProgress turns progress/100 into a value over
        // two segments, so 80 on brightness gives 0 + (0.8 - 0.5) / 0.5 * (1 - 0) = 0.6.
        assertEquals(50, bar.getProgress());
        bar.setProgress(80);  // brightness (-1, 0, 1)
        assertEquals(0.6f, items.get(0).currentValue, 1e-5f);
        // The second click goes to child 3, which is position 3 only while the list is unscrolled;
        // hue is untouched, so the bar shows its own 50.
        tap(activity, 3);  // hue (-2, 0, 2)
        ((RecyclerView) activity.findViewById(R.id.filter_list)).getChildAt(3).performClick();  // again at once
        assertEquals(50, bar.getProgress());
        // A hue of 0.2 on its upper segment (0 to 2) corresponds to progress 0.55.
        activity.findViewById(R.id.increase).performClick();
        assertEquals(0.2f, items.get(3).currentValue, 1e-5f);
        // Going back to brightness restores 80, because each item keeps its own progress.
        tap(activity, 0);
        assertEquals(80, bar.getProgress());

        // Apply hands back the picture the view holds, which is the same object the screen started
        // with.
        activity.findViewById(R.id.apply).performClick();
        assertEquals(AdjustActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(picture, AppState.image);
    }

    @Test
    public void mapProgressRunsTwoSegmentsThroughTheDefaultAndClamps() {
        AdjustActivity activity = startAdjust();
        AdjustAdapter adapter = (AdjustAdapter) ((RecyclerView) activity.findViewById(R.id.filter_list)).getAdapter();
        AdjustAdapter.AdjustItem contrast = adapter.items.get(1);  // 0.1, 1, 3
        // Below 0.5, progress runs from min 0.1 to default 1, so 0.25 gives 0.1 + 0.5 * 0.9 =
        // 0.55. Above 0.5 it runs from 1 to max 3, so 0.75 gives 1 + 0.5 * 2 = 2. Inputs outside
        // 0..1 clamp to the ends, and NaN stays NaN, which JUnit's float assertEquals counts as
        // equal.
        float[] in = {-0.5f, 0f, 0.25f, 0.5f, 0.75f, 1f, 7f, Float.NaN};
        float[] out = {0.1f, 0.1f, 0.55f, 1f, 2f, 3f, 3f, Float.NaN};
        for (int i = 0; i < in.length; i++) {
            assertEquals(out[i], contrast.mapProgress(in[i]), 1e-6f);
        }
        contrast.apply(null, 0.9f, true);  // no view: nothing changes
        // Progress stays at 0.5 and currentValue at 0, so with no view apply stores nothing.
        assertEquals(0.5f, contrast.progress, 0f);
        assertEquals(0f, contrast.currentValue, 0f);
    }

    @Test
    public void tapSetsTheOverlayCompareRestoresItAndNextHandsBackThePicture() {
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        AppState.image = picture;
        MainOverlayActivity activity = Robolectric.buildActivity(MainOverlayActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        List<Object> seen = new ArrayList<>();  // what the view asks the screen's callback for
        // Replaces the callback the screen registered with one that records each name asked for
        // and each returned bitmap's width, then forwards both calls to the screen's own
        // imageLoadCallback.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            public Bitmap loadImage(String name, Object arg) {
                seen.add(name);
                return activity.imageLoadCallback.loadImage(name, arg);
            }

            public void loadImageOK(Bitmap bmp, Object arg) {
                // The width is read before forwarding, because the screen's callback recycles the
                // bitmap.
                int width = bmp.getWidth();
                activity.imageLoadCallback.loadImageOK(bmp, arg);
                seen.add(width + (bmp.isRecycled() ? " recycled" : ""));
            }
        }, null);
        RecyclerView list = activity.findViewById(R.id.overlay_list);
        // There are twenty overlays; tapping the first makes the view load overlay/ovrl1.jpg, a
        // bitmap 120 pixels wide that the screen recycles once loadImageOK hands it back.
        assertEquals(20, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[overlay/ovrl1.jpg, 120 recycled]", seen.toString());

        // pressed, the picture shows with no overlay; released, the first overlay is set again
        View compare = activity.findViewById(R.id.compare_btn);
        // Pressing asks for no file, since the list size stays at 2; releasing loads and recycles
        // the first overlay again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(2, seen.size());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("[overlay/ovrl1.jpg, 120 recycled, overlay/ovrl1.jpg, 120 recycled]", seen.toString());

        // Next sets RESULT_OK and leaves the same picture object in AppState.image.
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(MainOverlayActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(picture, AppState.image);
    }
}
