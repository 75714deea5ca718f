package listener;

import app.editor.ui.AdjustAdapter;

/**
 * Told which adjustment row was chosen, with its position and the adapter that holds it.
 */
public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustItem item, int position, AdjustAdapter adapter);
}
