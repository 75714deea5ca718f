package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.caldefen.angel_wing_photoeditor2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateActivityTest {

    // Where the red corner pixel of the preview is, after a click on the given button.
    private static String click(RotateActivity activity, int id) {
        activity.findViewById(id).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_preview)).getDrawable()).getBitmap();
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (shown.getPixel(x, y) == Color.RED) {
                    return shown.getWidth() + "x" + shown.getHeight() + " red " + x + "," + y;
                }
            }
        }
        return "no red";
    }

    @Test
    public void turnsAndFlipsThePreviewAndSaveHandsBackTheTurnedPicture() {
        Bitmap picture = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(0, 0, Color.RED);
        AppState.image = picture;
        RotateActivity activity = Robolectric.buildActivity(RotateActivity.class).setup().get();

        assertEquals("2x4 red 1,0", click(activity, R.id.rotate_right));
        assertEquals("4x2 red 0,0", click(activity, R.id.rotate_left));
        assertEquals("4x2 red 3,0", click(activity, R.id.rotate_h));
        assertEquals("4x2 red 3,1", click(activity, R.id.rotate_v));
        assertEquals("2x4 red 1,0", click(activity, R.id.rotate_left));
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, AppState.image.getWidth());
        assertEquals(4, AppState.image.getHeight());
        assertEquals(Color.RED, AppState.image.getPixel(1, 0));

        // back after a turn keeps the old picture
        AppState.image = picture;
        RotateActivity second = Robolectric.buildActivity(RotateActivity.class).setup().get();
        click(second, R.id.rotate_right);
        second.findViewById(R.id.back_btn).performClick();
        assertSame(picture, AppState.image);
        assertNotEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }
}
