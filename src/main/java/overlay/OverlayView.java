package overlay;

import android.content.Context;
import android.view.View;

/**
 * The overlay layer of PhotoEditorView; it stays hidden, as nothing shows it.
 */
public class OverlayView extends View {
    public OverlayView(Context context) {
        super(context);
    }
}
