/*
 * Opens the editor on a small picture, presses its sticker button, and builds StickerActivity from
 * the intent the editor started. Each of the five tabs must fill the grid with 30 items and tint
 * only its own button with the selected colour. Tapping the first sticker of the abstract tab
 * finishes the picker and puts that sticker's bitmap on the editor's current layer, with no
 * activity result delivered in the test.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    @Test
    public void eachTabShowsItsStickersAndATapAddsOneToTheEditor() {
        AppState.image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        editor.findViewById(R.id.stickerButton).performClick();
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.imgLV);
        int[] tabs = {R.id.stickers_all, R.id.stickers_abstract, R.id.stickers_anmiated, R.id.stickers_fav,
                R.id.stickers_prof};
        // Only the clicked tab may carry this colour; every other tab's background colour must be
        // 0.
        int selected = picker.getResources().getColor(R.color.selectedTab);
        for (int tab : tabs) {
            picker.findViewById(tab).performClick();
            assertEquals(30, grid.getAdapter().getItemCount());
            for (int other : tabs) {
                int colour = ((ColorDrawable) picker.findViewById(other).getBackground()).getColor();
                assertEquals(other == tab ? selected : 0, colour);
            }
        }
        picker.findViewById(R.id.stickers_abstract).performClick();
        // Idling lets the RecyclerView lay out its items. Without it,
        // `findViewHolderForAdapterPosition` would have no holder to return.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        ImageView sticker = (ImageView) ((ViewGroup) editor.currentView).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // The sticker shown in the editor must be decoded from `R.drawable.f119`, the first item
        // of the abstract tab.
        assertEquals(R.drawable.f119, shadowOf(shown).getCreatedFromResId());
    }
}
