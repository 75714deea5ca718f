/*
 * Inflates the Format tab and maps its controls to StyleListener calls. It uses
 * TabControls.bindCodes for the style and gravity button groups, a caps switch that sends 5 or 6,
 * and four bars. bindCodes numbers buttons from 1 in array order, so the codes the listener
 * receives depend on the order of the id arrays written here.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.caldefen.angel_wing_photoeditor2023.R;

import listeners.StyleListener;

/**
 * The text tool's Format tab. Style codes: 1 bold italic, 2 bold, 3 italic, 4 normal, 5 capitals
 * on, 6 off. Gravity codes: 1 left, 2 centre, 3 right. Letter spacing is in hundredths of an em.
 */
public class FormatFragment extends Fragment {

    private StyleListener listener;

    public void setListener(StyleListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_format, container, false);
        // Array order fixes the codes: bold italic is index 0 and sends 1, and normal is index 3
        // and sends 4. Reordering these ids changes what setTextStyle receives.
        TabControls.bindCodes(view, new int[]{R.id.style_bold_italic, R.id.style_bold, R.id.style_italic,
                R.id.style_normal}, value -> listener.setTextStyle(value));
        ((CompoundButton) view.findViewById(R.id.caps_toggle)).setOnCheckedChangeListener(
                (button, checked) -> listener.setTextStyle(checked ? 5 : 6));
        // Gravity uses the same numbering, so left sends 1, centre 2 and right 3.
        TabControls.bindCodes(view, new int[]{R.id.gravity_left, R.id.gravity_center, R.id.gravity_right},
                value -> listener.setTextGravity(value));
        // Progress is divided by 100 to give ems, so progress 25 becomes 0.25f letter spacing.
        TabControls.bindBar(view, R.id.letter_spacing, value -> listener.setLetterSpacing(value / 100f));
        // This bar and the two below pass their progress unscaled.
        TabControls.bindBar(view, R.id.line_spacing, value -> listener.setLineSpacing(value));
        TabControls.bindBar(view, R.id.padding_all, value -> listener.setPaddingAll(value));
        TabControls.bindBar(view, R.id.frame_radius, value -> listener.setFrameRadius(value));
        return view;
    }
}
