/*
 * Builds the Font tab when it is inflated by listing assets/font and adding one clickable TextView
 * per file, each showing the name without its extension in its own typeface. It also binds the
 * size bar. Clicks and bar moves go to the TextListener from setListener, which has to be set
 * before the first event.
 */
package fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.io.IOException;

import listeners.TextListener;

/**
 * The text tool's Font tab: one entry per file under assets/font, drawn in that font, and the
 * size bar.
 */
public class FontFragment extends Fragment {

    private TextListener listener;

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font, container, false);
        LinearLayout fontList = view.findViewById(R.id.font_list);
        String[] fonts;
        try {
            fonts = inflater.getContext().getAssets().list("font");
        } catch (IOException e) {
            // If the asset listing fails, the font list stays empty instead of the inflate
            // failing, and the size bar below is still bound.
            fonts = new String[0];
        }
        for (String font : fonts) {
            TextView item = (TextView) inflater.inflate(R.layout.font_item, fontList, false);
            // The label drops everything from the last dot, so "Bold.ttf" is shown as "Bold".
            item.setText(font.substring(0, font.lastIndexOf('.')));
            item.setTypeface(Typeface.createFromAsset(inflater.getContext().getAssets(), "font/" + font));
            // The listener gets the full file name, extension included, exactly as listed under
            // assets/font, not the shorter label.
            item.setOnClickListener(v -> listener.setFontFromAsset(font));
            fontList.addView(item);
        }
        // Each move of the size bar sends the same progress twice: once as the text size and once
        // as the bar position.
        TabControls.bindBar(view, R.id.text_size, value -> {
            listener.setTextSize(value);
            listener.onProgressChanged(value);
        });
        return view;
    }
}
