/*
 * Tests TextStickerActivity as opened from the editor's text button. Before each test, the editor
 * is built, its text button pressed, and the tool built from the launched intent. The tool then
 * keeps its own preview layer, the last child of its editing surface. The tool's edits must reach
 * both that preview and the editor's current text layer, so most assertions loop over `texts()` or
 * `frames()`, which pair the tool's view with the editor's. The tests cover typing, fonts, size,
 * format, colours, borders and shadows, and the edge cases of each.
 */
package com.caldefen.angel_wing_photoeditor2023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
public class TextStickerActivityTest {

    /**
     * `toolIntent` is kept so the result can be delivered back to the editor with the same
     * request.
     */
    private EditorActivity editor;
    private Intent toolIntent;
    private TextStickerActivity tool;
    /** The tool's text layer: its frame and text. */
    private ViewGroup frame;
    private TextView text;

    @Before
    public void openTextTool() {
        AppState.image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        editor.findViewById(R.id.textButton).performClick();
        toolIntent = shadowOf(editor).getNextStartedActivity();
        tool = Robolectric.buildActivity(TextStickerActivity.class, toolIntent).setup().get();
        // The 500 ms idle gives the tool time to add its preview layer before the surface's
        // children are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ViewGroup surface = tool.findViewById(R.id.surface_photo_editor);
        // The tool's layer is taken to be the surface's last child, and its text is that frame's
        // first child.
        frame = (ViewGroup) surface.getChildAt(surface.getChildCount() - 1);
        text = (TextView) frame.getChildAt(0);
    }

    /**
     * Index 0 is the tool's preview and index 1 is the editor's layer. An assertion in a loop over
     * both proves the edit is mirrored.
     */
    private TextView[] texts() {
        return new TextView[]{text, editor.currentTextView};
    }

    private ViewGroup[] frames() {
        return new ViewGroup[]{frame, editor.frameLayout};
    }

    private void click(int id) {
        tool.findViewById(id).performClick();
    }

    private void bar(int id, int value) {
        ((SeekBar) tool.findViewById(id)).setProgress(value);
    }

    /**
     * Only works once the list has laid out the holder at that position. Otherwise the lookup
     * returns null.
     */
    private void swatch(int listId, int position) {
        ((RecyclerView) tool.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Clicks every font entry whose label equals `name`. When none matches, nothing is clicked.
     */
    private void chooseFont(String name) {
        ViewGroup fonts = tool.findViewById(R.id.font_list);
        for (int i = 0; i < fonts.getChildCount(); i++) {
            if (((TextView) fonts.getChildAt(i)).getText().toString().equals(name)) {
                fonts.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Reads the stroke colour set on the frame's GradientDrawable background through Robolectric's
     * shadow.
     */
    private static int border(ViewGroup frame) {
        return shadowOf((GradientDrawable) frame.getBackground()).getStrokeColor();
    }

    @Test
    public void typingClearAndConfirm() {
        // after a tap on the tool's preview, typing still reaches the editor's layer
        TextView layer = editor.currentTextView;
        // A tap on the tool's preview frame must not cut the link to the editor's layer that was
        // captured just before.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        EditText box = tool.findViewById(R.id.etEditText);
        box.setText("  Hello world ");
        // Leading and trailing spaces are dropped: "  Hello world " shows as "Hello world" in both
        // views.
        for (TextView t : new TextView[]{text, layer}) assertEquals("Hello world", t.getText().toString());
        click(R.id.clearText);
        for (TextView t : texts()) assertEquals("", t.getText().toString());
        box.append("A");
        for (TextView t : texts()) assertEquals("A", t.getText().toString());
        click(R.id.adjustConfirmButton);
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
        assertTrue(tool.isFinishing());
        // After the result is delivered, the editor's frame stays in the photo view and still
        // holds the current text view.
        shadowOf(editor).receiveResult(toolIntent, Activity.RESULT_OK, null);
        assertSame(editor.findViewById(R.id.photoView), editor.frameLayout.getParent());
        assertSame(editor.frameLayout, editor.currentTextView.getParent());
    }

    @Test
    public void fontTabSetsFontAndSize() {
        chooseFont("serif_regular");
        for (TextView t : texts()) {
            // The label "serif_regular" loads the font file "font/serif_regular.ttf" in both
            // views.
            assertEquals("font/serif_regular.ttf", shadowOf(t.getTypeface()).getFontDescription().getFamilyName());
        }
        bar(R.id.text_size, 40);
        for (TextView t : texts()) assertEquals(40f, t.getTextSize(), 0.01f);
        // The size bar's progress, 40, is also stored as the tool's `selectedIndex`.
        assertEquals(40, tool.selectedIndex);
    }

    @Test
    public void formatTabReachesTextsAndFrames() {
        click(R.id.style_bold);
        click(R.id.caps_toggle);
        click(R.id.gravity_right);
        bar(R.id.letter_spacing, 50);
        bar(R.id.line_spacing, 40);
        bar(R.id.frame_radius, 20);
        bar(R.id.padding_all, 12);
        ShadowLooper.idleMainLooper(); // the radius outlasts the layout that the padding asks for
        for (TextView t : texts()) {
            assertEquals(Typeface.BOLD, t.getTypeface().getStyle());
            assertTrue(t.isAllCaps());
            assertEquals(Gravity.RIGHT, t.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            // The letter spacing bar maps its progress to em units: 50 becomes 0.5.
            assertEquals(0.5f, t.getLetterSpacing(), 0.001f);
            // The extra line spacing is the bar value minus the font's line height from its
            // metrics. For a height of 19, the extra is 21, so each line spans 40.
            assertEquals(40 - t.getPaint().getFontMetricsInt(null), t.getLineSpacingExtra(), 0.01f);
        }
        for (ViewGroup f : frames()) {
            assertEquals(12, f.getPaddingLeft());
            assertEquals(20f, ((GradientDrawable) f.getBackground()).getCornerRadius(), 0.01f);
        }
    }

    @Test
    public void colorTabSetsColourAlphaAndBorder() {
        View first = ((RecyclerView) tool.findViewById(R.id.text_colors)).getChildAt(0);
        first.performClick();
        // A second click on the same swatch, before the list relayouts, must leave the same
        // colour.
        first.performClick(); // again before the list lays out anew
        for (TextView t : texts()) assertEquals(0xFFCD5C5C, t.getCurrentTextColor());
        // The alpha bar replaces only the top byte: 0xFFCD5C5C becomes 0x80CD5C5C.
        bar(R.id.text_alpha, 0x80);
        for (TextView t : texts()) assertEquals(0x80CD5C5C, t.getCurrentTextColor());
        swatch(R.id.border_colors, 1);
        // The border takes swatch 1's RGB with alpha 0x66.
        for (ViewGroup f : frames()) assertEquals(0x66F08080, border(f));
    }

    @Test
    public void shadowTabSetsOffsetRadiusColourAndAlpha() {
        swatch(R.id.border_colors, 1);
        swatch(R.id.shadow_colors, 2);
        swatch(R.id.text_colors, 0); // a text colour keeps the shadow's own
        // One offset value sets both the X and the Y shadow offset.
        bar(R.id.shadow_offset, 5);
        bar(R.id.shadow_radius, 4);
        bar(R.id.shadow_alpha, 0x33);
        for (TextView t : texts()) {
            assertEquals(5f, t.getShadowDx(), 0.01f);
            assertEquals(5f, t.getShadowDy(), 0.01f);
            assertEquals(4f, t.getShadowRadius(), 0.01f);
            // The shadow colour is swatch 2's, fully opaque, while the shadow alpha of 0x33 shows
            // on the border, which keeps swatch 1's RGB.
            assertEquals(0xFFFA8072, t.getShadowColor());
        }
        for (ViewGroup f : frames()) assertEquals(0x33F08080, border(f));
    }

    @Test
    public void backClosesTheTool() {
        tool.onBackPressed();
        assertTrue(tool.isFinishing());
    }

    @Test
    public void styleCodesAndAFontChangeKeepsTheStyle() {
        int[][] codes = {{R.id.style_bold_italic, Typeface.BOLD_ITALIC}, {R.id.style_normal, Typeface.NORMAL},
                {R.id.style_italic, Typeface.ITALIC}};
        for (int[] code : codes) {
            click(code[0]);
            for (TextView t : texts()) assertEquals(code[1], t.getTypeface().getStyle());
        }
        chooseFont("mono_regular");
        // After choosing a new font, the italic style set by the last style code remains.
        for (TextView t : texts()) assertEquals(Typeface.ITALIC, t.getTypeface().getStyle());
        click(R.id.caps_toggle);
        // Two toggles turn all caps on and then off again.
        click(R.id.caps_toggle);
        for (TextView t : texts()) assertTrue(!t.isAllCaps());
    }

    @Test
    public void gravityCodesAndAnUnknownCodeChangesNothing() {
        int[][] codes = {{R.id.gravity_left, Gravity.LEFT}, {R.id.gravity_center, Gravity.CENTER_HORIZONTAL}};
        for (int[] code : codes) {
            click(code[0]);
            for (TextView t : texts()) assertEquals(code[1], t.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // Code 7 is not a known gravity code, so the centre gravity from the previous step stays.
        tool.setTextGravity(7);
        for (TextView t : texts()) assertEquals(Gravity.CENTER_HORIZONTAL, t.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void alphaSetFirstIsKeptByALaterColour() {
        // Setting the alpha before a colour still applies: swatch 6's 0xFFFF0000 shows as
        // 0x40FF0000.
        bar(R.id.text_alpha, 0x40);
        swatch(R.id.text_colors, 6);
        for (TextView t : texts()) assertEquals(0x40FF0000, t.getCurrentTextColor());
    }
}
