/*
 * Lists filter names as text rows in a RecyclerView. The constructor takes its listener by casting
 * the given context, so the screen that builds the strip is the one told about taps. Each row
 * shows the name at its position and reports its adapter position on a tap.
 */
package app.editor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Filter strip: a row per filter name. The context that builds it is told which row was tapped.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * The position given is an index into the names list passed to the constructor.
     */
    public interface FilterAdapterListener {
        void onFilterSelected(int position);
    }

    private final List<String> filters;
    private final FilterAdapterListener listener;

    public FilterAdapter(Context context, List<String> filters) {
        // The context must implement FilterAdapterListener; any other context makes this cast
        // throw ClassCastException, and the adapter is never created.
        this.listener = (FilterAdapterListener) context;
        this.filters = filters;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row inflates from the parent's own context, so no Context field is needed.
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        // Row n shows filters.get(n), so the names list fixes both the text and the order of the
        // rows.
        holder.name.setText(filters.get(position));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        FilterViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time; while an update is pending it is
                    // RecyclerView.NO_POSITION (-1), and that value is passed on as it is.
                    listener.onFilterSelected(getAdapterPosition());
                }
            });
        }
    }
}
