/*
 * Lists a fixed set of aspect ratios as icon-and-label rows and reports a newly chosen ratio
 * through an optional RatioListener. Two parallel lists hold the same ratios in the same order:
 * ratios supplies labels and normal icons, selectedRatios the icon of the selected row. Tapping a
 * row's icon updates currentRatio and selectedIndex, notifies the listener if one is set, and
 * redraws all rows.
 */
package app.editor.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public List<model.AspectRatio> ratios;
    /**
     * Starts as the first entry, matching selectedIndex 0.
     */
    public model.AspectRatio currentRatio;
    /**
     * Only getIconRes is read from this list, at the same position as ratios, so both must keep
     * the same length and order.
     */
    List<model.AspectRatio> selectedRatios = Arrays.asList(
            new model.AspectRatio(10, 10, R.drawable.ic_free_aspect, "Free"),
            new model.AspectRatio(1, 1, R.drawable.ic_1_1_aspect, "1:1"),
            new model.AspectRatio(4, 3, R.drawable.ic_4_3_aspect, "4:3"),
            new model.AspectRatio(3, 4, R.drawable.ic_3_4_aspect, "3:4"),
            new model.AspectRatio(5, 4, R.drawable.ic_5_4_aspect, "5:4"),
            new model.AspectRatio(4, 5, R.drawable.ic_4_5_aspect, "4:5"),
            new model.AspectRatio(3, 2, R.drawable.ic_3_2_aspect, "3:2"),
            new model.AspectRatio(2, 3, R.drawable.ic_2_3_aspect, "2:3"),
            new model.AspectRatio(9, 16, R.drawable.ic_9_16_aspect, "9:16"),
            new model.AspectRatio(16, 9, R.drawable.ic_16_9_aspect, "16:9")
    );
    public int selectedIndex = 0;

    /**
     * May stay null; onClick checks it before calling.
     */
    public RatioListener listener;

    public RatioAdapter() {
        ratios = Arrays.asList(
                new model.AspectRatio(10, 10, R.drawable.ic_free_aspect_white, "Free"),
                new model.AspectRatio(1, 1, R.drawable.ic_1_1_aspect_white, "1:1"),
                new model.AspectRatio(4, 3, R.drawable.ic_4_3_aspect_white, "4:3"),
                new model.AspectRatio(3, 4, R.drawable.ic_3_4_aspect_white, "3:4"),
                new model.AspectRatio(5, 4, R.drawable.ic_5_4_aspect_white, "5:4"),
                new model.AspectRatio(4, 5, R.drawable.ic_4_5_aspect_white, "4:5"),
                new model.AspectRatio(3, 2, R.drawable.ic_3_2_aspect_white, "3:2"),
                new model.AspectRatio(2, 3, R.drawable.ic_2_3_aspect_white, "2:3"),
                new model.AspectRatio(9, 16, R.drawable.ic_9_16_aspect_white, "9:16"),
                new model.AspectRatio(16, 9, R.drawable.ic_16_9_aspect_white, "16:9")

        );
        currentRatio = ratios.get(0);
    }

    public void setListener(RatioListener listener){
        this.listener = listener;
    }

    @Override
    public RatioAdapter.RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ratio_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RatioAdapter.RatioViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RatioViewHolder holder, int pos) {
        model.AspectRatio ratio = ratios.get(pos);
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.label.setText(ratio.name + "");
        holder.icon.setImageResource(selectedIndex == pos ? selectedRatios.get(pos).getIconRes() : ratio.getIconRes());
    }

    class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public ImageView icon;

        public RatioViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.ratio_txt);
            icon = itemView.findViewById(R.id.main_image);
            // Only the icon takes taps, so touching the label or the rest of the row selects
            // nothing.
            icon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the ratio that is already selected neither notifies the listener nor
            // redraws. Nor does a tap between a full rebind and the next layout, at position -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && selectedIndex != getAdapterPosition()) {
                // currentRatio and selectedIndex change before the listener runs, so the listener
                // sees the adapter already in its new state; the redraw then moves the selected
                // icon.
                currentRatio = ratios.get(getAdapterPosition());
                selectedIndex = getAdapterPosition();
                if (listener != null) {
                    listener.onRatioSelected(currentRatio);
                }
                notifyDataSetChanged();
            }
        }
    }

    public interface RatioListener {
        void onRatioSelected(model.AspectRatio ratio);
    }

}
