/*
 * An image view that, after taking each bitmap passed to setImageBitmap, hands the same bitmap to
 * one listener, null included. Other setters such as setImageResource or setImageDrawable are not
 * overridden and report nothing.
 */
package com.caldefen.angel_wing_photoeditor2023.extra;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under PhotoEditorView's layers; reports each bitmap it is given.
 */
public class SourceImageView extends AppCompatImageView {
    private OnImageChangedListener listener;

    public interface OnImageChangedListener {
        void onImageChanged(Bitmap bitmap);
    }

    public SourceImageView(Context context) {
        super(context);
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The view takes the bitmap first, so the listener already sees the new picture on screen.
        super.setImageBitmap(bm);
        // Until a listener is set, bitmaps are shown but not reported.
        if (listener != null) {
            listener.onImageChanged(bm);
        }
    }
}
