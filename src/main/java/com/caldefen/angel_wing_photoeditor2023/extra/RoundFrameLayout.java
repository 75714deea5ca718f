/*
 * Frame layout whose rounding and squaring are handled by a RoundDelegate built from the same XML
 * attributes. After each layout pass, it sets the corner radius to half the height in circle mode,
 * or resets it otherwise.
 */
package com.caldefen.angel_wing_photoeditor2023.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import widget.RoundDelegate;

public class RoundFrameLayout extends FrameLayout {
    private RoundDelegate delegate;

    public RoundDelegate getDelegate() {
        return delegate;
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate.isCircle()) {
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.resetCornerRadius();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size from the previous pass, so the first measure, while width and height are
        // still 0, is not squared. For example, a view laid out at 120x80 is measured again as
        // 120x120.
        if (delegate.isSquareEnabled() && getWidth() > 0 && getHeight() > 0) {
            int size = Math.max(getWidth(), getHeight());
            int squareMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(squareMeasureSpec, squareMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
