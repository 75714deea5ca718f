/*
 * Toggle button that shows an image instead of text. It reads image_off and image_on drawables
 * from XML and swaps the background between them whenever the checked state is set or the view is
 * laid out. Its on and off labels are blanked.
 */
package com.caldefen.angel_wing_photoeditor2023.extra;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.caldefen.angel_wing_photoeditor2023.R;

public class ToggleImageButton extends ToggleButton {

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context, attrs);
        initToggle();
    }

    private void loadDrawables(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.image_off,
                R.attr.image_on
        }, 0, 0);
        // Indices follow the attribute array order: 0 is image_off and 1 is image_on.
        checkedDrawable = ta.getDrawable(1);
        uncheckedDrawable = ta.getDrawable(0);
        ta.recycle();
    }

    private void initToggle() {
        setTextOn("");
        setTextOff("");
        // ToggleButton only refreshes its shown text when the checked state changes, so flipping
        // twice shows the new empty labels and leaves the state as it was. These are super calls,
        // so updateBackground does not run here.
        super.setChecked(!isChecked());
        super.setChecked(!this.isChecked());
    }

    /**
     * Update ToggleButton Background
     */
    @SuppressWarnings("deprecation")
    private void updateBackground() {
        boolean checkedStatus = this.isChecked();
        // If the drawable for a state is missing, the current background stays instead of being
        // cleared.
        if (checkedStatus && checkedDrawable != null) {
            this.setBackgroundDrawable(checkedDrawable);
        } else if (!checkedStatus && uncheckedDrawable != null) {
            this.setBackgroundDrawable(uncheckedDrawable);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBackground();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateBackground();
    }
}
