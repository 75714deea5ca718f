/*
 * Reads its pick options from the intent and shows the device's pictures in a three-column grid.
 * Results leave only through the static callback. In single mode a tap prepares that one file,
 * reports it and closes the screen. In multiple mode taps add pictures to the selected list or
 * remove them, and the done button checks the minimum before reporting every prepared file at
 * once. The grid stays empty until ActivityResultHelper runs startPicker, which loads the pictures
 * and sets the adapter.
 */
package com.zalrivel.imagepicker.imagepicker.activity.customgallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.ImageLoader;
import app.picker.ImageLoaders;
import app.picker.LayoutIds;
import app.picker.ResultCallback;

import base.BasePickerActivity;

import com.caldefen.angel_wing_photoeditor2023.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.PickMode;
import model.PickResult;
import model.PickedFile;

import util.ActivityResultHelper;

/**
 * The library's own gallery: a grid of the device's pictures, for one pick or several.
 */
public final class GalleryPickerCustomActivity extends BasePickerActivity {

    /**
     * Static, so a loader set before the screen starts is the one every grid cell uses.
     */
    public static ImageLoader imageLoader = ImageLoaders.getDefaultLoader();

    // Does nothing until a caller sets its own callback
    public static ResultCallback callback = result -> {
    };

    /**
     * Returned by getRequestCode; BasePickerActivity.onRequestPermissionsResult acts only on a
     * result carrying this code.
     */
    private final int requestCode = 54504;

    /**
     * Each cell shows one entry of pictures, in the order the media store returned them.
     */
    private final List<File> pictures = new ArrayList<>();
    /**
     * Holds the picked files in tap order, which is also the order of the files in the Multiple
     * result.
     */
    private final List<File> selected = new ArrayList<>();
    private boolean multiSelection;
    private int minimum;
    private int maximum;
    private RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiSelection = getIntent().getBooleanExtra("bundle_multi_selection", false);
        // Both bounds default to 1, so a caller that sets only the multi-selection flag gets
        // exactly one picture.
        minimum = getIntent().getIntExtra("bundle_minimum", 1);
        maximum = getIntent().getIntExtra("bundle_maximum", 1);
        // The multiple-selection layout is required in that mode, because it holds the done button
        // looked up below.
        setContentView(multiSelection ? LayoutIds.LAYOUT_GALLERY_MULTI : LayoutIds.LAYOUT_GALLERY_SINGLE);
        grid = findViewById(R.id.__picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        if (multiSelection) {
            // Only multiple mode has a done button; single mode finishes from onTap.
            findViewById(R.id.__picker_done).setOnClickListener(v -> done());
        }
        // startPicker is handed over as the action tied to this screen's request code, and it is
        // what fills the grid.
        ActivityResultHelper.register(this, getRequestCode(), this::startPicker);
    }

    /**
     * Fills the grid with the media store's pictures, newest first.
     */
    @Override
    public void startPicker() {
        // The DATA column holds each picture's file path, so File objects can be built directly.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query may return null. Try-with-resources accepts a null resource and skips close,
            // so the cursor test inside the loop is what guards the reads.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path are skipped, so the grid can hold fewer cells than the query
                // returned rows.
                if (path != null) {
                    pictures.add(new File(path));
                }
            }
        }
        // The adapter is set only after the list is filled, so the first layout already has every
        // picture.
        grid.setAdapter(new GridAdapter());
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    private void onTap(File picture, int position) {
        if (!multiSelection) {
            // A file that prepareFile cannot read or rotate yields null: nothing is reported, but
            // the screen still closes.
            File file = prepareFile(picture);
            if (file != null) {
                callback.onPicked(new PickResult.Single(new PickedFile(PickMode.GALLERY_SINGLE, file)));
            }
            finish();
            return;
        }
        // A tap unselects a selected picture; past the maximum, a new one is not selected.
        if (!selected.remove(picture) && selected.size() < maximum) {
            selected.add(picture);
        }
        // Only the tapped cell is bound again, which refreshes its selected state.
        grid.getAdapter().notifyItemChanged(position);
    }

    private void done() {
        // For example, with a minimum of 2 and one picture selected, a toast shows and the screen
        // stays open.
        if (selected.size() < minimum) {
            Toast.makeText(this, getString(R.string.__picker_select_minimum, minimum),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        List<PickedFile> files = new ArrayList<>();
        for (File picture : selected) {
            File file = prepareFile(picture);
            // Files that prepareFile cannot read are dropped, so the result can list fewer files
            // than were selected, even below the minimum.
            if (file != null) {
                files.add(new PickedFile(PickMode.GALLERY_MULTIPLE, file));
            }
        }
        callback.onPicked(new PickResult.Multiple(files));
        finish();
    }

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
            // inflated cell.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.__picker_item_gallery, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            File picture = pictures.get(position);
            // contains compares Files by path, so a cell is marked whenever its path is in
            // selected.
            holder.itemView.setSelected(selected.contains(picture));
            imageLoader.loadImage(holder.itemView.findViewById(R.id.__picker_image), picture);
            // The click handler captures this cell's picture but reads the position at tap time,
            // so notifyItemChanged refreshes the cell where the picture is now.
            holder.itemView.setOnClickListener(v -> onTap(picture, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }
}
