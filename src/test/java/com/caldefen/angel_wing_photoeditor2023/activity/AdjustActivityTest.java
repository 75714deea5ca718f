package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.AdjustAdapter;

import com.caldefen.angel_wing_photoeditor2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.view.ImageGLSurfaceView;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    private AdjustActivity start() {
        AppState.image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void seekBarFollowsTheChosenItemAndApplyHandsBackTheViewsPicture() {
        AdjustActivity activity = start();
        Bitmap picture = AppState.image;
        RecyclerView list = activity.findViewById(R.id.filter_list);
        SeekBar bar = activity.findViewById(R.id.adjust_seekbar);
        ImageGLSurfaceView view = activity.findViewById(R.id.image_view);
        assertEquals(50, bar.getProgress());

        bar.setProgress(80);  // brightness (-1, 0, 1), type 0
        assertEquals(0.6f, view.getFilterIntensity(0), 1e-5f);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();  // hue (-2, 0, 2), type 5
        assertEquals(50, bar.getProgress());
        activity.findViewById(R.id.increase).performClick();
        assertEquals(55, bar.getProgress());
        assertEquals(0.2f, view.getFilterIntensity(5), 1e-5f);
        shadowOf(Looper.getMainLooper()).idle();  // the rows are bound anew
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(80, bar.getProgress());

        activity.findViewById(R.id.apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(picture, AppState.image);
    }

    @Test
    public void mapProgressRunsTwoSegmentsThroughTheDefaultAndClamps() {
        AdjustActivity activity = start();
        AdjustAdapter adapter = (AdjustAdapter) ((RecyclerView) activity.findViewById(R.id.filter_list)).getAdapter();
        AdjustAdapter.AdjustItem contrast = adapter.items.get(1);  // 0.1, 1, 3
        assertEquals(0.1f, contrast.mapProgress(-0.5f), 1e-6f);
        assertEquals(0.1f, contrast.mapProgress(0f), 1e-6f);
        assertEquals(0.55f, contrast.mapProgress(0.25f), 1e-6f);
        assertEquals(1f, contrast.mapProgress(0.5f), 1e-6f);
        assertEquals(2f, contrast.mapProgress(0.75f), 1e-6f);
        assertEquals(3f, contrast.mapProgress(1f), 1e-6f);
        assertEquals(3f, contrast.mapProgress(7f), 1e-6f);
        assertEquals(Float.NaN, contrast.mapProgress(Float.NaN), 0f);

        contrast.apply(null, 0.9f, true);  // no view: nothing changes
        assertEquals(0.5f, contrast.progress, 0f);
        assertEquals(0f, contrast.currentValue, 0f);
        assertNull(((ImageGLSurfaceView) activity.findViewById(R.id.image_view)).getFilterIntensity(1));
    }
}
