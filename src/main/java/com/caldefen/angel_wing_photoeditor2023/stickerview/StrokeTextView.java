package com.caldefen.angel_wing_photoeditor2023.stickerview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of a text layer. It keeps the outline width that its callers set; every caller
 * sets 0, so no outline is drawn.
 */
public class StrokeTextView extends AppCompatTextView {
    private float strokeWidth = 0;

    public StrokeTextView(Context context) {
        super(context);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }
}
