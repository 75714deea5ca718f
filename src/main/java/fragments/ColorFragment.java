/*
 * Inflates the Color tab and, through TabControls, sends each swatch tap or bar move to the
 * ColorListener. setListener has to be called before the user touches a control, because each
 * callback reads the listener field when the event happens.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caldefen.angel_wing_photoeditor2023.R;

import listeners.ColorListener;

/**
 * The text tool's Color tab: text colours, the text's alpha (0 to 255) and border colours.
 */
public class ColorFragment extends Fragment {

    private ColorListener listener;

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        // The alpha bar passes its raw progress with no scaling, so the bar's range in the layout
        // sets the alpha range the listener receives.
        TabControls.bindColors(view, R.id.text_colors, color -> listener.setTextColor(color));
        TabControls.bindBar(view, R.id.text_alpha, value -> listener.setTextAlpha(value));
        TabControls.bindColors(view, R.id.border_colors, color -> listener.setStrokeColor(color));
        return view;
    }
}
