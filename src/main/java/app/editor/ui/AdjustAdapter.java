/*
 * Shows a list of image adjustments as icon-and-label rows and tracks which row is selected. Each
 * AdjustItem holds a min, default and max value. Its mapProgress and apply turn a 0..1 slider
 * position into a value and send it to an ImageGLSurfaceView, using the item's type as the filter
 * index. Tapping a row stores its position in selectedIndex, hands the item to the AdjustListener,
 * and redraws every row. Only the selected row then shows its icon from the parallel selectedItems
 * list. Both lists are built in the constructor, so the given Context must resolve their strings
 * and drawables at that point.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import listener.AdjustListener;
import org.wysaid.view.ImageGLSurfaceView;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder> {

    /**
     * Row order is list order, but type does not always equal position: the items keyed hue,
     * sharpen and hightlight sit at positions 3, 4 and 5 yet carry types 5, 3 and 4, and apply
     * sends the type, not the position.
     */
    public List<AdjustItem> items = new ArrayList<>();
    /**
     * Must hold the same entries in the same order as items, because bindItem reads both lists
     * with one position; only the icon is taken from here.
     */
    public List<AdjustItem> selectedItems = new ArrayList<>();
    public AdjustListener listener;
    /**
     * Starts at 0, so the first row is drawn as selected and getSelectedItem returns it before any
     * tap.
     */
    public int selectedIndex = 0;
    public String effectTemplate =
            " @adjust brightness 0" +
                    " @adjust contrast 1" +
                    " @adjust saturation 1" +
                    " @adjust sharpen 0" +
                    " @adjust exposure 0" +
                    " @adjust hue 0" +
                    " @vigblend mix 0 0 0 255 0 0 1.0 0.5 0.5 3"
    ;
    private Context ctx;

    public AdjustAdapter(Context ctx,AdjustListener listener){
        this.ctx = ctx;
        this.listener = listener;
        initItems();
    }

    /**
     * Replaces both lists with fresh ones; each adjustment is built twice with identical ranges,
     * once with its plain icon and once with its selected icon.
     */
    private void initItems(){
        items = new ArrayList<>();
        AdjustItem item = null;
        item = new AdjustItem(0,ctx.getString(R.string.brightness),"brightness",ctx.getDrawable(R.drawable.ic_brightness_icon),-1,0,1);
        items.add(item);
        item = new AdjustItem(1,ctx.getString(R.string.contrast),"contrast",ctx.getDrawable(R.drawable.ic_contrast_icon),0.1f,1,3);
        items.add(item);
        item = new AdjustItem(2,ctx.getString(R.string.saturation),"saturation",ctx.getDrawable(R.drawable.ic_saturation_icon),0,1,3);
        items.add(item);
        item = new AdjustItem(5,ctx.getString(R.string.hue),"hue",ctx.getDrawable(R.drawable.ic_hue_icon),-2,0,2);
        items.add(item);
        item = new AdjustItem(3,ctx.getString(R.string.sharpen),"sharpen",ctx.getDrawable(R.drawable.ic_clarity_icon),-1,0,10);
        items.add(item);
        item = new AdjustItem(4,ctx.getString(R.string.hightlight),"hightlight",ctx.getDrawable(R.drawable.ic_highlight_icon),-2,0,2);
        items.add(item);
        item = new AdjustItem(6,ctx.getString(R.string.vignette),"vignette",ctx.getDrawable(R.drawable.ic_vignette_icon),-2,0,12);
        items.add(item);

        selectedItems = new ArrayList<>();
        AdjustItem itemSelected = null;
        itemSelected = new AdjustItem(0,ctx.getString(R.string.brightness),"brightness",ctx.getDrawable(R.drawable.ic_brightness_icon_selected),-1,0,1);
        selectedItems.add(itemSelected);
        itemSelected = new AdjustItem(1,ctx.getString(R.string.contrast),"contrast",ctx.getDrawable(R.drawable.ic_contrast_icon_selected),0.1f,1,3);
        selectedItems.add(itemSelected);
        itemSelected = new AdjustItem(2,ctx.getString(R.string.saturation),"saturation",ctx.getDrawable(R.drawable.ic_saturation_icon_selected),0,1,3);
        selectedItems.add(itemSelected);
        itemSelected = new AdjustItem(5,ctx.getString(R.string.hue),"hue",ctx.getDrawable(R.drawable.ic_hue_icon_selected),-2,0,2);
        selectedItems.add(itemSelected);
        itemSelected = new AdjustItem(3,ctx.getString(R.string.sharpen),"sharpen",ctx.getDrawable(R.drawable.ic_clarity_icon_selected),-1,0,10);
        selectedItems.add(itemSelected);
        itemSelected = new AdjustItem(4,ctx.getString(R.string.hightlight),"hightlight",ctx.getDrawable(R.drawable.ic_highlight_icon_selected),-2,0,2);
        selectedItems.add(itemSelected);
        itemSelected = new AdjustItem(6,ctx.getString(R.string.vignette),"vignette",ctx.getDrawable(R.drawable.ic_vignette_icon_selected),-2,0,12);
        selectedItems.add(itemSelected);
    }

    public String buildEffectString(){
        return MessageFormat.format(effectTemplate
                ,""+items.get(0).defaultValue
                ,""+items.get(1).defaultValue
                ,""+items.get(2).defaultValue
                ,""+items.get(3).defaultValue
                ,""+items.get(4).defaultValue
                ,""+items.get(5).defaultValue
                ,""+items.get(5).defaultValue
        );
    }

    /**
     * Holders are recycled, so the icon is chosen on every bind by comparing selectedIndex with
     * pos rather than being kept in the holder.
     */
    public void bindItem(AdjustViewHolder holder,int pos){
        holder.label.setText(items.get(pos).label);
        holder.icon.setImageDrawable(items.get(pos).icon);
        holder.icon.setImageDrawable(selectedIndex == pos ? selectedItems.get(pos).icon : items.get(pos).icon);
    }

    /**
     * Every row uses the same layout, so the view-type argument (named pos here) does not change
     * what is inflated.
     */
    @Override
    public AdjustViewHolder onCreateViewHolder(ViewGroup vg, int pos) {
        return new AdjustViewHolder(LayoutInflater.from(vg.getContext()).inflate(R.layout.adjust_item_layout,vg,false));
    }

    /**
     * Notifies the listener without changing selectedIndex or redrawing, unlike a tap; a pos
     * outside the list throws IndexOutOfBoundsException from get.
     */
    public void dispatchSelect(int pos){
        listener.onAdjustSelected(items.get(pos), pos, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustViewHolder holder, int pos) {
        bindItem(holder,pos);
    }

    /**
     * Non-static inner class, so the click handler reads and writes the adapter's selectedIndex,
     * items and listener directly.
     */
    class AdjustViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;

        AdjustViewHolder(View itemView){
            super(itemView);
            icon = itemView.findViewById(R.id.main_icon);
            label = itemView.findViewById(R.id.main_txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap between a full rebind and the next layout has no position (-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // selectedIndex is set before the listener runs, so a listener calling
                    // getSelectedItem on the passed adapter gets the tapped item. The full redraw
                    // that follows swaps the old row back to its plain icon.
                    selectedIndex = getAdapterPosition();
                    listener.onAdjustSelected(items.get(selectedIndex), selectedIndex, AdjustAdapter.this);
                    AdjustAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public class AdjustItem {

        AdjustItem(int type,String label,String key,Drawable icon,float min,float def,float max){
            this.type = type;
            this.label = label;
            this.key = key;
            this.icon = icon;
            this.minValue = min;
            this.defaultValue = def;
            this.maxValue = max;
        }
        String key;
        public String label;
        Drawable icon;
        public int type;
        public float minValue;
        public float maxValue;
        public float defaultValue;
        /**
         * Stays 0 until apply runs with a non-null view.
         */
        public float currentValue;
        /**
         * 0.5 maps to defaultValue in mapProgress, so an item that was never moved sits at its
         * default.
         */
        public float progress = .5f;

        // Maps a 0..1 slider position onto min..default..max, with 0.5 at the default value.
        public float mapProgress(float p){
            // Positions at or beyond the ends clamp to minValue or maxValue.
            if(p<=0) return minValue;
            if(p>=1) return maxValue;
            // Lower half example for brightness (-1, 0, 1): p = 0.25 gives -1 + (0 - -1) * 0.25 *
            // 2 = -0.5, and p = 0.5 gives exactly the default.
            if(p<=.5f){
                return minValue + (defaultValue - minValue) * p * 2;
            }
            // Upper half example for contrast (0.1, 1, 3): p = 0.75 gives 3 + (1 - 3) * 0.25 * 2 =
            // 2.
            return maxValue + (defaultValue - maxValue) * (1 - p) * 2;
        }

        /**
         * With a null view nothing is stored, so progress and currentValue keep their previous
         * values; withOldType is passed through unchanged.
         */
        public void apply(ImageGLSurfaceView glSurfaceView,float p,boolean withOldType){
            if(glSurfaceView!=null) {
                progress = p;
                currentValue = mapProgress(p);
                glSurfaceView.setFilterIntensityForIndex(currentValue,type,withOldType);
            }
        }

    }

    /**
     * Indexes items, not selectedItems, so the caller gets the entry with the plain icon.
     */
    public AdjustItem getSelectedItem(){
        return items.get(selectedIndex);
    }

}
