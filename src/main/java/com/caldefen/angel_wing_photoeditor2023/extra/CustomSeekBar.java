/*
 * Seek bar that paints its own centred track before the standard drawing. It first draws a
 * full-width base bar, then a coloured segment that grows from the middle to the right for
 * progress above 50, or to the left for progress below 50. At exactly 50 only the base bar shows.
 * The rect and paint fields are reused on every draw.
 */
package com.caldefen.angel_wing_photoeditor2023.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.caldefen.angel_wing_photoeditor2023.R;

@SuppressLint({"ResourceAsColor", "ResourceType"})
public class CustomSeekBar extends AppCompatSeekBar {

    private Rect trackRect = new Rect();
    private Paint trackPaint = new Paint();
    // Track thickness in raw pixels, centred on the view's vertical middle.
    private int trackHeight = 6;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ResourceType")
    @Override
    public synchronized void onDraw(Canvas canvas) {
        trackRect.set(
                getThumbOffset(),
                getHeight() / 2 - trackHeight / 2,
                getWidth() - getThumbOffset(),
                getHeight() / 2 + trackHeight / 2
        );

        trackPaint.setColor(getResources().getColor(R.color.colorAccentDarkLight));

        canvas.drawRect(trackRect, trackPaint);

        //PROGRESS RIGHT SIDE
        if (getProgress() > 50) {
            // Each progress unit spans width/100 pixels, using integer division; e.g. width 400
            // and progress 70 give a right edge of 200 + 4 * 20 = 280.
            trackRect.set(
                    getWidth() / 2,
                    getHeight() / 2 - trackHeight / 2,
                    getWidth() / 2 + getWidth() / 100 * (getProgress() - 50),
                    getHeight() / 2 + trackHeight / 2
            );
            trackPaint.setColor(getResources().getColor(R.color.colorAccentGreenLight));
            canvas.drawRect(trackRect, trackPaint);
        }


        //PROGRESS LEFT SIDE
        if (getProgress() < 50) {
            // Mirror of the right side; e.g. width 400 and progress 30 give a left edge of 200 - 4
            // * 20 = 120.
            trackRect.set(
                    getWidth() / 2 - getWidth() / 100 * (50 - getProgress()),
                    getHeight() / 2 - trackHeight / 2,
                    getWidth() / 2,
                    getHeight() / 2 + trackHeight / 2
            );
            trackPaint.setColor(getResources().getColor(R.color.backgroundSemiTransparent));
            canvas.drawRect(trackRect, trackPaint);
        }

        // The base drawing comes last, so the thumb paints over the custom track.
        super.onDraw(canvas);
    }
}
