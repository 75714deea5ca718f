package com.caldefen.angel_wing_photoeditor2023.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that can draw an outline of the given width around its glyphs, under the text.
 */
public class StrokeTextView extends AppCompatTextView {
    private float strokeWidth = 0;

    public StrokeTextView(Context context) {
        super(context);
    }

    /**
     * The outline width in pixels; 0 draws no outline.
     */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            // The outline is the layout drawn once more with a stroking paint; the text itself is
            // drawn over it by TextView, which sets the paint's colour back.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.BLACK);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }
}
