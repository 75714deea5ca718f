package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.caldefen.angel_wing_photoeditor2023.R;

/**
 * Rounded corners, border and background colour of a view, read from the RoundDelegate attributes
 * and kept in one GradientDrawable that is the view's background.
 */
public class RoundDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private final boolean circle;
    private final boolean square;
    private final int borderWidth;
    private final int backgroundColor;
    private int cornerRadius;
    private int borderColor;

    public RoundDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundDelegate);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundDelegate_rd_cornerRadius, 0);
        circle = ta.getBoolean(R.styleable.RoundDelegate_rd_isCircle, false);
        square = ta.getBoolean(R.styleable.RoundDelegate_rd_isSquare, false);
        borderWidth = ta.getDimensionPixelSize(R.styleable.RoundDelegate_rd_borderWidth, 0);
        borderColor = ta.getColor(R.styleable.RoundDelegate_rd_borderColor, Color.TRANSPARENT);
        backgroundColor = ta.getColor(R.styleable.RoundDelegate_rd_backgroundColor, Color.TRANSPARENT);
        ta.recycle();
        view.setBackground(background);
        update();
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isSquareEnabled() {
        return square;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        update();
    }

    /**
     * Applies the radius again after a layout: the attribute's, or the last one set, so a radius
     * chosen in the text tool lasts.
     */
    public void resetCornerRadius() {
        update();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        update();
    }

    private void update() {
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        background.setStroke(borderWidth, borderColor);
    }
}
