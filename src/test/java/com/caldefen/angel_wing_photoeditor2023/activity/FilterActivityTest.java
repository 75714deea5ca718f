package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import common.AppState;
import imagefilter.FilterProcessor;
import utils.FilterUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    @Test
    public void choosingAFilterChangesThePreviewAndDoneHandsItBack() {
        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 100, 50));
        AppState.image = picture;
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.filterList);
        assertEquals(FilterUtils.getFilterList().size(), list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();  // Invert
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable()).getBitmap();
        assertEquals(Color.rgb(55, 155, 205), shown.getPixel(2, 1));
        activity.findViewById(R.id.doneLayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(shown, AppState.image);

        AppState.image = picture;
        FilterActivity closed = Robolectric.buildActivity(FilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) closed.findViewById(R.id.filterList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        closed.findViewById(R.id.closeLayout).performClick();
        assertNotEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        assertSame(picture, AppState.image);
    }

    @Test
    public void filtersWorkOnEveryPixelAndLeaveTheSourceAlone() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.rgb(200, 100, 50));
        src.setPixel(1, 0, Color.rgb(10, 20, 30));
        FilterProcessor processor = new FilterProcessor(RuntimeEnvironment.getApplication());

        Bitmap original = processor.apply(src);  // no filter set yet: unchanged copy
        assertEquals(src.getPixel(1, 0), original.getPixel(1, 0));
        processor.setFilter(FilterUtils.getFilter(RuntimeEnvironment.getApplication(), 0));
        assertEquals(src.getPixel(0, 0), processor.apply(src).getPixel(0, 0));

        processor.setFilter(FilterUtils.getFilter(RuntimeEnvironment.getApplication(), 3));
        Bitmap inverted = processor.apply(src);
        assertEquals(Color.rgb(55, 155, 205), inverted.getPixel(0, 0));
        assertEquals(Color.rgb(245, 235, 225), inverted.getPixel(1, 0));
        assertEquals(Color.rgb(10, 20, 30), src.getPixel(1, 0));

        processor.setFilter(FilterUtils.getFilter(RuntimeEnvironment.getApplication(), 1));
        int mono = processor.apply(src).getPixel(0, 0);  // grey: r = g = b, between the channels
        assertEquals(Color.red(mono), Color.green(mono));
        assertEquals(Color.green(mono), Color.blue(mono));
        assertEquals(118, Color.red(mono), 1);  // 0.213 r + 0.715 g + 0.072 b
        assertEquals(255, Color.alpha(mono));
    }
}
