package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainOverlayActivityTest {

    @Test
    public void tapSetsTheOverlayCompareHidesItAndNextHandsBackThePicture() {
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        AppState.image = picture;
        MainOverlayActivity activity = Robolectric.buildActivity(MainOverlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // records what the view asks the activity's own callback for
        List<String> loaded = new ArrayList<>();
        List<Bitmap> handedBack = new ArrayList<>();
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            public Bitmap loadImage(String name, Object arg) {
                loaded.add(name);
                return activity.imageLoadCallback.loadImage(name, arg);
            }

            public void loadImageOK(Bitmap bmp, Object arg) {
                handedBack.add(bmp);
                activity.imageLoadCallback.loadImageOK(bmp, arg);
            }
        }, null);
        RecyclerView list = activity.findViewById(R.id.overlay_list);
        ImageGLSurfaceView preview = activity.findViewById(R.id.image_preview);
        assertEquals(20, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("#unpack @krblend sr overlay/ovrl3.jpg 100", preview.getFilterConfig());
        assertEquals("[overlay/ovrl3.jpg]", loaded.toString());
        assertEquals(1, handedBack.size());
        assertTrue(handedBack.get(0).isRecycled());

        View compare = activity.findViewById(R.id.compare_btn);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(preview.getFilterConfig());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("#unpack @krblend sr overlay/ovrl3.jpg 100", preview.getFilterConfig());

        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(picture, AppState.image);
    }
}
