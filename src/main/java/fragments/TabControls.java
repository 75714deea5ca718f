/*
 * Static helpers that find a control by id under a root view and attach a listener, so each tab
 * fragment binds a control in one line. Each helper uses the view it finds without checking it, so
 * the id must exist in the inflated layout and be the expected kind of view.
 */
package fragments;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.ColorAdapter;

/**
 * The controls the text tool's tabs share: bars that report every value, a row of colour
 * swatches, and buttons that each send their own code (the first button code 1).
 */
final class TabControls {

    /**
     * Receives either a bar's progress or a button's code; the fragments' lambdas implement it.
     */
    interface ValueListener {
        void onValue(int value);
    }

    private TabControls() {
    }

    static void bindBar(View root, int barId, ValueListener listener) {
        ((SeekBar) root.findViewById(barId)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser flag is ignored, so progress set from code reaches the listener
                // just like a drag does.
                listener.onValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    static void bindColors(View root, int listId, ColorAdapter.ColorListener listener) {
        RecyclerView list = root.findViewById(listId);
        // The swatches sit in a single horizontal, scrolling row that is not reversed.
        list.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ColorAdapter(root.getContext(), listener));
    }

    static void bindCodes(View root, int[] buttonIds, ValueListener listener) {
        for (int i = 0; i < buttonIds.length; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop index.
            // The first id sends 1, the second sends 2, and so on.
            final int code = i + 1;
            root.findViewById(buttonIds[i]).setOnClickListener(v -> listener.onValue(code));
        }
    }
}
