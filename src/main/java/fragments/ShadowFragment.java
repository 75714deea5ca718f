/*
 * Inflates the Shadow tab and, through TabControls, binds one swatch row and three bars to a
 * ShadowListener. setListener has to run before the first event, because each callback reads the
 * field when it fires.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caldefen.angel_wing_photoeditor2023.R;

import listeners.ShadowListener;

/**
 * The text tool's Shadow tab: shadow colours, offset and radius, and an alpha bar (0 to 255)
 * that sends two hex digits.
 */
public class ShadowFragment extends Fragment {

    private ShadowListener listener;

    public void setListener(ShadowListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shadow, container, false);
        TabControls.bindColors(view, R.id.shadow_colors, color -> listener.setShadowColor(color));
        TabControls.bindBar(view, R.id.shadow_offset, value -> listener.setTextShadow(value));
        TabControls.bindBar(view, R.id.shadow_radius, value -> listener.setShadowRadius(value));
        // "%02X" turns progress into two upper-case hex digits with a leading zero, so 102 becomes
        // "66" and 10 becomes "0A".
        TabControls.bindBar(view, R.id.shadow_alpha, value -> listener.setShadowAlpha(String.format("%02X", value)));
        return view;
    }
}
