/*
 * Layout that stacks an editable photo under two layers: a source image view, an overlay view and
 * a brush drawing view. Both top layers start hidden and are pinned to the image's top and bottom.
 * The first picture can come from the photo_src XML attribute. Image changes reported by the
 * source view are forwarded to onImageChanged, which does nothing here and can be overridden by
 * subclasses.
 */
package com.caldefen.angel_wing_photoeditor2023.extra;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldefen.angel_wing_photoeditor2023.R;

import widget.BrushDrawingView;

import overlay.OverlayView;

public class PhotoEditorView extends RelativeLayout {

    public SourceImageView source;
    public OverlayView overlayView;
    private BrushDrawingView brushDrawingView;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * Init Photo Editor Views
     *
     * @param attrs attr
     */
    private void initViews(AttributeSet attrs) {
        //Setup image attributes
        source = new SourceImageView(getContext());
        // Ids 1, 2 and 3 are set by hand because the ALIGN_TOP and ALIGN_BOTTOM rules below refer
        // to id 1. Changing the source's id would detach both layers from the image.
        source.setId(1);
        source.setScaleType(ImageView.ScaleType.CENTER_CROP);
        source.setAdjustViewBounds(true);
        LayoutParams imgSrcParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        imgSrcParam.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        //Image source initialize using attribute
        int[] attrsArray = new int[]{
                R.attr.photo_src,
                //image resource

        };
        // A view built in code passes null attrs, so it starts with no image. Index 0 matches
        // photo_src, the only entry in attrsArray.
        if (attrs != null) {
            TypedArray styled = getContext().obtainStyledAttributes(attrs, attrsArray);
            Drawable image = styled.getDrawable(0);
            styled.recycle();
            if (image != null) {
                source.setImageDrawable(image);
            }
        }

        //Setup brush view
        brushDrawingView = new BrushDrawingView(getContext());
        brushDrawingView.setVisibility(GONE);
        brushDrawingView.setId(2);
        LayoutParams brushParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        brushParam.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Aligning to the source's top and bottom makes the brush layer match the image's height
        // rather than the whole layout.
        brushParam.addRule(RelativeLayout.ALIGN_TOP, 1);
        brushParam.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        //Setup image overlay
        overlayView = new OverlayView(getContext());
        overlayView.setId(3);
        overlayView.setVisibility(GONE);
        LayoutParams imgOverlayParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        imgOverlayParam.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        imgOverlayParam.addRule(RelativeLayout.ALIGN_TOP, 1);
        imgOverlayParam.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        source.setOnImageChangedListener(new SourceImageView.OnImageChangedListener() {
            @Override
            public void onImageChanged(Bitmap bitmap) {
                PhotoEditorView.this.onImageChanged(bitmap);
            }
        });
        // Add order sets drawing order: the source is at the bottom, the overlay above it and the
        // brush on top, so strokes show over any overlay.
        addView(source, imgSrcParam);
        addView(overlayView, imgOverlayParam);
        addView(brushDrawingView, brushParam);
    }

    public void onImageChanged(Bitmap bitmap) {
    }

    /**
     * Get Source Image View from PhotoEditor View
     *
     * @return Image Source View
     */
    public ImageView getSource() {
        return source;
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }
}
