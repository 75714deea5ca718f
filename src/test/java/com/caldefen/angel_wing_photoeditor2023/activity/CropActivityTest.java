package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Before
    public void runCropTaskInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // Starts the crop screen, taps the ratios at these positions, applies, and returns the crop's size.
    private static String crop(CropActivity activity, int... positions) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.ratio_list);
        for (int position : positions) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_image).performClick();
        }
        activity.findViewById(R.id.apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppState.image.getWidth() + "x" + AppState.image.getHeight();
    }

    private static CropActivity start(Bitmap picture) {
        AppState.image = picture;
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    @Test
    public void cropsToTheChosenRatioAndASelectedFileGoesOnToTheEditor() throws Exception {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CropActivity free = start(wide);
        assertEquals("200x100", crop(free));
        assertSame(wide, AppState.image);
        assertEquals(Activity.RESULT_OK, shadowOf(free).getResultCode());
        assertEquals("100x100", crop(start(wide), 1));
        assertEquals("178x100", crop(start(wide), 1, 9));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("selectedImg", file.getPath());
        CropActivity picked = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertEquals("40x40", crop(picked, 1));
        assertEquals(EditorActivity.class.getName(), shadowOf(picked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTallPictureIsCutByWidthAndFreeAfterARatioKeepsTheWhole() {
        Bitmap tall = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        assertEquals("100x56", crop(start(tall), 9));
        assertEquals("100x300", crop(start(tall), 9, 0));
    }
}
