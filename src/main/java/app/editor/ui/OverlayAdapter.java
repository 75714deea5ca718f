/*
 * Shows pictures from the app's assets as a strip of thumbnails. Each row inflates
 * overlay_item_layout and loads the asset at its position into the row's image view through Glide.
 * A tap reports the row's adapter position to the listener given to the constructor, and the
 * caller maps it back to its own list of paths.
 */
package app.editor.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Overlay strip: a row per asset path showing that picture from the app's assets. A tap reports
 * the row's position.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Paths are relative to the assets folder and are held as the caller's own list.
     */
    private final ArrayList<String> paths;
    private final Context context;
    private final OnItemClickListener listener;

    public OverlayAdapter(ArrayList<String> paths, Context context, OnItemClickListener listener) {
        this.paths = paths;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OverlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OverlayViewHolder(LayoutInflater.from(context).inflate(R.layout.overlay_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayViewHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + paths.get(position))).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // One row per path; an empty list shows an empty strip.
        return paths.size();
    }

    class OverlayViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        OverlayViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.overlay_thumb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the row's adapter position at tap time; while an update is
                    // pending it is RecyclerView.NO_POSITION (-1), and that value is passed on
                    // unchanged.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
