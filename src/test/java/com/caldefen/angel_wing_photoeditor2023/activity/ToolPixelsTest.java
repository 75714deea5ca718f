/*
 * Pixel-level tests for the rotate and filter tool screens, run with native graphics so the
 * bitmaps hold real pixels. Each screen reads its picture from `AppState.image` and shows a
 * transformed preview. Confirming stores the result back there with RESULT_OK, while back or close
 * leaves the original object there with RESULT_CANCELED. The helpers click a control and report
 * what the preview shows, or open a screen and tap a filter row.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;
import common.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// Tool screens whose results are pixels.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolPixelsTest {

    // Clicks a button; returns the preview's size and where its red pixel is.
    private static String click(RotateActivity activity, int id) {
        // The preview is scanned row by row. Each pixel exactly equal to opaque red adds " red
        // x,y" to the result, for example "2x4 red 1,0".
        activity.findViewById(id).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_preview)).getDrawable()).getBitmap();
        String red = "";
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                red += shown.getPixel(x, y) == Color.RED ? " red " + x + "," + y : "";
            }
        }
        return shown.getWidth() + "x" + shown.getHeight() + red;
    }

    @Test
    public void turnsAndFlipsThePreviewAndSaveHandsBackTheTurnedPicture() {
        // A 4x2 picture with a single red pixel at the top-left corner (0,0).
        Bitmap picture = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, Color.RED);
        AppState.image = picture;
        RotateActivity activity = Robolectric.buildActivity(RotateActivity.class).setup().get();
        // Turning right moves (x,y) to (height-1-y, x): in the 4x2 picture, (0,0) goes to (1,0),
        // and the preview becomes 2x4.
        assertEquals("2x4 red 1,0", click(activity, R.id.rotate_right));
        // The horizontal flip mirrors x in the shown 2-wide preview: (1,0) becomes (0,0).
        assertEquals("2x4 red 0,0", click(activity, R.id.rotate_h));  // left-right as shown
        // The vertical flip mirrors y over 4 rows: (0,0) becomes (0,3).
        assertEquals("2x4 red 0,3", click(activity, R.id.rotate_v));
        // Turning left moves (x,y) to (y, width-1-x): with width 2, (0,3) goes to (3,1), and the
        // size is back to 4x2.
        assertEquals("4x2 red 3,1", click(activity, R.id.rotate_left));
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(RotateActivity.RESULT_OK, shadowOf(activity).getResultCode());
        // Saving hands back the picture as last shown, with every turn and flip applied.
        assertEquals("4x2 red", AppState.image.getWidth() + "x" + AppState.image.getHeight()
                + (AppState.image.getPixel(3, 1) == Color.RED ? " red" : ""));

        // Starts again on the original bitmap, turns it once, then backs out.
        AppState.image = picture;
        RotateActivity back = Robolectric.buildActivity(RotateActivity.class).setup().get();
        click(back, R.id.rotate_right);
        back.findViewById(R.id.back_btn).performClick();
        assertSame(picture, AppState.image);
        assertEquals(RotateActivity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    // Opens the screen on a picture and taps the filter row at a position.
    private static FilterActivity choose(Bitmap picture, int position) {
        AppState.image = picture;
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Idling lets the filter list lay out, so the holder at the chosen position exists.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.filterList);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return activity;
    }

    @Test
    public void choosingAFilterChangesThePreviewAndDoneHandsItBack() {
        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 100, 50));
        // Inverting subtracts each channel from 255: 200, 100 and 50 become 55, 155 and 205.
        FilterActivity activity = choose(picture, 3);  // Invert
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable()).getBitmap();
        assertEquals(Color.rgb(55, 155, 205), shown.getPixel(2, 1));
        // The source bitmap is left unchanged, so the filter writes to a separate bitmap.
        assertEquals(Color.rgb(200, 100, 50), picture.getPixel(2, 1));
        activity.findViewById(R.id.doneLayout).performClick();
        assertEquals(FilterActivity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done stores the very preview bitmap in `AppState.image`.
        assertSame(shown, AppState.image);

        // Choosing another filter and then closing leaves the original bitmap in place.
        FilterActivity closed = choose(picture, 1);
        closed.findViewById(R.id.closeLayout).performClick();
        assertEquals(FilterActivity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertSame(picture, AppState.image);
    }
}
