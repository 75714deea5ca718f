/*
 * Shows a list of drawable resource ids as a grid of image cells through RecyclerView. Each cell
 * is inflated from sticker_item and shows the image whose id sits at its position. A tap on a cell
 * goes to the listener given to the constructor as the cell's adapter position, and the caller
 * looks that position up in its own list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.util.ArrayList;

/**
 * The sticker picker's grid: one cell per drawable id. A tap reports the cell's position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private final Context context;
    /**
     * The caller's list itself is kept, so the caller's later changes to it show here only after
     * the adapter is notified of them.
     */
    private final ArrayList<Integer> stickerIds;
    private final OnStickerClickListener listener;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds, OnStickerClickListener listener) {
        this.context = context;
        this.stickerIds = stickerIds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Each element is a resource id passed straight to setImageResource, so it must name a
        // drawable.
        holder.sticker.setImageResource(stickerIds.get(position));
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView sticker;

        public StickerViewHolder(View itemView) {
            super(itemView);
            sticker = itemView.findViewById(R.id.sticker_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reports the cell's current place in the data, which can
                    // differ from the position it was bound at; while an update is pending it is
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    listener.onStickerClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }
}
