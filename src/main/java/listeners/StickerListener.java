/*
 * Callbacks through which PhotoEditor reports selection, taps, deselection, reordering and new
 * strokes on its text and sticker layers. The last four callbacks name the affected layer with a
 * ViewLayer value.
 */
package listeners;

import android.view.View;
import android.widget.ImageView;

import com.caldefen.angel_wing_photoeditor2023.extra.RoundFrameLayout;
import com.caldefen.angel_wing_photoeditor2023.stickerview.StrokeTextView;

import editor.ViewLayer;

/**
 * What PhotoEditor reports about the text and sticker layers over the picture.
 */
public interface StickerListener {
    void onViewSelected(ImageView imageView, View frame);

    /**
     * A text layer is reported together with the RoundFrameLayout that frames it.
     */
    void onTextSelected(StrokeTextView textView, RoundFrameLayout frameLayout);

    void onLayerTapped(ViewLayer viewLayer);

    void onLayerDeselected(ViewLayer viewLayer);

    void onLayerReordered(ViewLayer viewLayer, int oldPosition);

    void onStrokeAdded(ViewLayer viewLayer, int layerCount);
}
