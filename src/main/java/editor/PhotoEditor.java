/*
 * Builds text and sticker layers, adds each one centred in parentView, and keeps them in the
 * layers list, whose last entry is the frontmost. One frame at a time is selected and carries a
 * dashed outline. A LayerTouchListener on each frame drags it, pinch-scales it, brings it forward
 * on touch down and selects it on a tap. Every add, selection, deselection, reorder and tap is
 * reported to the StickerListener, so setOnPhotoEditorListener must be called before the first
 * layer is added or touched. The editor is created only through PhotoEditorBuilder.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldefen.angel_wing_photoeditor2023.R;
import com.caldefen.angel_wing_photoeditor2023.extra.PhotoEditorView;
import com.caldefen.angel_wing_photoeditor2023.extra.RoundFrameLayout;
import com.caldefen.angel_wing_photoeditor2023.stickerview.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

import listeners.StickerListener;

/**
 * Places text and sticker layers over a PhotoEditorView's picture. A new layer is selected at
 * once; a layer moves with one finger, scales with two when pinch scaling is on, comes to the
 * front on touch, and a tap selects it again.
 */
public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final boolean pinchTextScalable;
    private final Typeface defaultTextTypeface;
    /**
     * Kept in the same order as the frames among parentView's children: addLayer appends, and
     * bringToFront moves a frame to the end of both.
     */
    private final List<FrameLayout> layers = new ArrayList<>();
    /**
     * The distance in pixels a single finger must move before a touch counts as a drag instead of
     * a tap.
     */
    private final int touchSlop;
    private StickerListener listener;
    /**
     * The one marked frame, or null; select and clearSelection are the only methods that change
     * it.
     */
    private FrameLayout selected;

    private PhotoEditor(PhotoEditorBuilder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        defaultTextTypeface = builder.defaultTextTypeface;
        // The slop is scaled for the screen's density, so a drag needs the same physical distance
        // on every device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPhotoEditorListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a text layer: a RoundFrameLayout holding a StrokeTextView; a null typeface takes the
     * default one.
     */
    public void insertText(Typeface typeface, String text, int colour) {
        StrokeTextView textView = new StrokeTextView(context);
        textView.setText(text);
        textView.setTextColor(colour);
        // With no unit given the size is in scaled pixels, so the text follows the user's font
        // scale.
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(typeface != null ? typeface : defaultTextTypeface);
        // The parent is passed only so the frame gets proper layout parameters; addLayer attaches
        // it. The root of text_layer must be a RoundFrameLayout, or this cast fails.
        RoundFrameLayout frame = (RoundFrameLayout) LayoutInflater.from(context).inflate(R.layout.text_layer, parentView, false);
        // As child 0 of the frame, the text view is what select hands to the listener.
        frame.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLayer(frame, ViewLayer.TEXT);
    }

    /**
     * Adds a sticker layer: an ImageView with the bitmap, in a frame.
     */
    public void setImageSource(Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        // Unlike text, a sticker goes into a plain FrameLayout, so onViewSelected receives a
        // FrameLayout.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLayer(frame, ViewLayer.STICKER);
    }

    /**
     * Unmarks the selected layer and reports it.
     */
    public void clearSelection() {
        if (selected == null) {
            return;
        }
        FrameLayout frame = selected;
        // The field is cleared before the listener runs, so a listener that calls clearSelection
        // again returns at the null check.
        selected = null;
        frame.setSelected(false);
        // This removes the dashed outline that newMark put on the frame.
        frame.setForeground(null);
        listener.onLayerDeselected((ViewLayer) frame.getTag());
    }

    private void addLayer(FrameLayout frame, ViewLayer kind) {
        // The tag records the kind; select, clearSelection and the touch listener read it to
        // choose a callback and cast the child.
        frame.setTag(kind);
        // Each frame gets its own listener instance, because the gesture fields belong to one
        // frame.
        frame.setOnTouchListener(new LayerTouchListener());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every new layer starts at the centre; later moves change only the translation, so this
        // rule keeps holding.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentView.addView(frame, params);
        layers.add(frame);
        // The count includes the new layer, so the first layer reports 1.
        listener.onStrokeAdded(kind, layers.size());
        // onStrokeAdded arrives before the selection callback, because select runs after it.
        select(frame);
    }

    private void select(FrameLayout frame) {
        // Selecting the frame that is already selected skips the unmarking, and the frame is
        // marked and reported again.
        if (selected != null && selected != frame) {
            selected.setSelected(false);
            selected.setForeground(null);
        }
        selected = frame;
        frame.setSelected(true);
        frame.setForeground(newMark());
        // Child 0 is the StrokeTextView or ImageView added when the layer was built, and the tag
        // tells which cast applies.
        View content = frame.getChildAt(0);
        if (frame.getTag() == ViewLayer.TEXT) {
            listener.onTextSelected((StrokeTextView) content, (RoundFrameLayout) frame);
        } else {
            listener.onViewSelected((ImageView) content, frame);
        }
    }

    /**
     * A dashed outline around the selected layer. It is left out while the picture is being
     * captured through the drawing cache, so a saved picture never shows it.
     */
    private GradientDrawable newMark() {
        GradientDrawable mark = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                // The outline is drawn only while parentView's drawing cache is off.
                if (!parentView.isDrawingCacheEnabled()) {
                    super.draw(canvas);
                }
            }
        };
        // A 3-pixel white stroke made of 12-pixel dashes with 8-pixel gaps.
        mark.setStroke(3, Color.WHITE, 12, 8);
        return mark;
    }

    /**
     * Moves, scales, brings to the front and taps one layer.
     */
    private class LayerTouchListener implements View.OnTouchListener {
        /**
         * The gesture state lives in the listener, so each frame tracks its own drag and pinch.
         */
        private float downX, downY, startSpacing, startScale;
        private boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            FrameLayout frame = (FrameLayout) view;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Coordinates are in the frame's own, scaled space and serve as the reference
                    // for every later move.
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    // Any touch down, even one that ends as a tap, first moves the layer to the
                    // front.
                    bringToFront(frame);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The spacing and scale are captured when the second finger lands, and each
                    // pinch step scales from them.
                    startSpacing = spacing(event, frame);
                    startScale = frame.getScaleX();
                    // Setting moved stops a two-finger gesture from being taken as a tap when the
                    // fingers lift.
                    moved = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        // A zero starting spacing, with both fingers on one point, would divide by
                        // zero, so that pinch leaves the scale unchanged.
                        if (pinchTextScalable && startSpacing > 0) {
                            // For example, a start scale of 1 with the fingers going from 200 to
                            // 300 pixels apart gives a scale of 1.5.
                            float scale = startScale * spacing(event, frame) / startSpacing;
                            frame.setScaleX(scale);
                            frame.setScaleY(scale);
                        }
                    } else {
                        // Event points are in the layer's own, scaled coordinates: the layer
                        // follows the finger by the distance scaled back to the parent's.
                        float dx = (event.getX() - downX) * frame.getScaleX();
                        float dy = (event.getY() - downY) * frame.getScaleY();
                        // With a slop of 8, a move of dx 5 and dy 5 (length about 7.07) does not
                        // start a drag. Once moved is set, every later move applies, however
                        // small.
                        if (moved || Math.hypot(dx, dy) > touchSlop) {
                            moved = true;
                            // downX is left unchanged, because after the translation the finger is
                            // back at downX in the frame's own coordinates.
                            frame.setTranslationX(frame.getTranslationX() + dx);
                            frame.setTranslationY(frame.getTranslationY() + dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The finger that stays down goes on moving the layer from where it is.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    downX = event.getX(index);
                    downY = event.getY(index);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // The tap is reported before select runs, so onLayerTapped comes ahead of
                        // the selection callback.
                        listener.onLayerTapped((ViewLayer) frame.getTag());
                        select(frame);
                    }
                    break;
            }
            // Returning true claims every event of the gesture for this frame, including the moves
            // and the final up.
            return true;
        }

        private float spacing(MotionEvent event, View frame) {
            // Local finger distance is multiplied by the current scale to give distance on screen.
            // For example, fingers 300 screen pixels apart on a frame at scale 1.5 are 200 local
            // pixels apart, which gives 300 again, so the ratio in ACTION_MOVE stays steady while
            // the frame grows.
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * frame.getScaleX();
        }
    }

    private void bringToFront(FrameLayout frame) {
        int oldIndex = layers.indexOf(frame);
        // A frame that is already frontmost gets neither a reorder nor a report.
        if (oldIndex == layers.size() - 1) {
            return;
        }
        layers.remove(oldIndex);
        layers.add(frame);
        // View.bringToFront makes the frame parentView's last child, placing it above every other
        // child.
        frame.bringToFront();
        // The index reported is the frame's place in layers before the move.
        listener.onLayerReordered((ViewLayer) frame.getTag(), oldIndex);
    }

    /**
     * Pinch scaling is off and the default typeface is null unless they are set here; with a null
     * default, text added without a typeface gets the text view's own default.
     */
    public static class PhotoEditorBuilder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable;
        private Typeface defaultTextTypeface;

        public PhotoEditorBuilder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        public PhotoEditorBuilder setPinchTextScalable(boolean scalable) {
            pinchTextScalable = scalable;
            return this;
        }

        public PhotoEditorBuilder setDefaultTextTypeface(Typeface typeface) {
            defaultTextTypeface = typeface;
            return this;
        }

        public PhotoEditor build() {
            // The editor copies every builder field at construction, so changing the builder
            // afterwards does not affect an editor already built.
            return new PhotoEditor(this);
        }
    }
}
