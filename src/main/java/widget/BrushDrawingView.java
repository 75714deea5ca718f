package widget;

import android.content.Context;
import android.view.View;

/**
 * The brush layer of PhotoEditorView; it stays hidden, as nothing draws on it.
 */
public class BrushDrawingView extends View {
    public BrushDrawingView(Context context) {
        super(context);
    }
}
