/*
 * Shows a fixed palette of opaque colors as swatch rows and reports a tapped color through
 * ColorListener. buildColors fills the palette once, in the constructor. bindItem paints each
 * swatch and shows a check mark only on the row whose position equals selectedPosition. A tap
 * reaches ColorViewHolder.handleClick, which passes the color int to the listener, records the
 * position, and redraws every row so the mark moves.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Display order of the swatches. Some values repeat, for example the same hex under two names
     * and one name added twice, so one int can sit at several positions. Selection is kept by
     * position, so only the tapped copy gets the mark.
     */
    List<Integer> colors;
    /**
     * Used only by onCreateViewHolder to get a LayoutInflater.
     */
    Context ctx;
    /**
     * handleClick calls this without a null check, so a non-null listener is needed before the
     * first tap.
     */
    ColorListener listener;
    /**
     * -1 equals no row position, so no check mark is visible until the first tap.
     */
    int selectedPosition = -1;

    public ColorAdapter(Context ctx, ColorListener listener) {
        // buildColors reads no field, so it can run before ctx and listener are assigned.
        colors = buildColors();
        this.ctx = ctx;
        this.listener = listener;
    }

    private List<Integer> buildColors() {
        // Color.parseColor reads "#RRGGBB" and fills the missing alpha with 0xFF, so "#CD5C5C"
        // becomes 0xFFCD5C5C. A malformed string throws IllegalArgumentException here, during
        // construction.
        List<Integer> colors = new ArrayList<>();

        //Indianred
        colors.add(Color.parseColor("#CD5C5C"));
        //lightcoral
        colors.add(Color.parseColor("#F08080"));
        //salmon
        colors.add(Color.parseColor("#FA8072"));
        //darksalmon
        colors.add(Color.parseColor("#E9967A"));
        //lightsalmon
        colors.add(Color.parseColor("#FFA07A"));
        //crimson
        colors.add(Color.parseColor("#DC143C"));
        //red
        colors.add(Color.parseColor("#FF0000"));
        //firebrick
        colors.add(Color.parseColor("#B22222"));
        //darkred
        colors.add(Color.parseColor("#8B0000"));


        //pink
        colors.add(Color.parseColor("#FFC0CB"));
        //lightpink
        colors.add(Color.parseColor("#FFB6C1"));
        //hotpink
        colors.add(Color.parseColor("#FF69B4"));
        //deeppink
        colors.add(Color.parseColor("#FF1493"));
        //mediumvioletred
        colors.add(Color.parseColor("#C71585"));
        //palevioletred
        colors.add(Color.parseColor("#DB7093"));


        //lightsalmon
        colors.add(Color.parseColor("#FFA07A"));
        //coral
        colors.add(Color.parseColor("#FF7F50"));
        //tomato
        colors.add(Color.parseColor("#FF6347"));
        //orangered
        colors.add(Color.parseColor("#FF4500"));
        //darkorange
        colors.add(Color.parseColor("#FF8C00"));
        //orange
        colors.add(Color.parseColor("#FFA500"));

        //Yellows

        //gold
        colors.add(Color.parseColor("#FFD700"));
        //yellow
        colors.add(Color.parseColor("#FFFF00"));
        //lightyellow
        colors.add(Color.parseColor("#FFFFE0"));
        //lemonchiffon
        colors.add(Color.parseColor("#FFFACD"));
        //lightgoldenrodyellow
        colors.add(Color.parseColor("#FAFAD2"));
        //papayawhip
        colors.add(Color.parseColor("#FFEFD5"));
        //moccasin
        colors.add(Color.parseColor("#FFE4B5"));
        //peachpuff
        colors.add(Color.parseColor("#FFDAB9"));
        //palegoldenrod
        colors.add(Color.parseColor("#EEE8AA"));
        //khaki
        colors.add(Color.parseColor("#F0E68C"));
        //darkkhaki
        colors.add(Color.parseColor("#BDB76B"));

        //Purples
        //lavender
        colors.add(Color.parseColor("#E6E6FA"));
        //thistle
        colors.add(Color.parseColor("#D8BFD8"));
        //plum
        colors.add(Color.parseColor("#DDA0DD"));
        //violet
        colors.add(Color.parseColor("#EE82EE"));
        //orchid
        colors.add(Color.parseColor("#DA70D6"));
        //fuchsia
        colors.add(Color.parseColor("#FF00FF"));
        //magenta
        colors.add(Color.parseColor("#FF00FF"));
        //mediumorchid
        colors.add(Color.parseColor("#BA55D3"));
        //mediumpurple
        colors.add(Color.parseColor("#9370DB"));
        //rebeccapurple
        colors.add(Color.parseColor("#663399"));
        //blueviolet
        colors.add(Color.parseColor("#8A2BE2"));
        //darkviolet
        colors.add(Color.parseColor("#9400D3"));
        //darkorchid
        colors.add(Color.parseColor("#9932CC"));
        //darkmagenta
        colors.add(Color.parseColor("#8B008B"));
        //purple
        colors.add(Color.parseColor("#800080"));
        //indigo
        colors.add(Color.parseColor("#4B0082"));
        //slateblue
        colors.add(Color.parseColor("#6A5ACD"));
        //darkslateblue
        colors.add(Color.parseColor("#483D8B"));
        //mediumslateblue
        colors.add(Color.parseColor("#7B68EE"));
        //Greens
        //greenyellow
        colors.add(Color.parseColor("#ADFF2F"));
        //chartreuse
        colors.add(Color.parseColor("#7FFF00"));
        //lawngreen
        colors.add(Color.parseColor("#7CFC00"));
        //lime
        colors.add(Color.parseColor("#00FF00"));
        //limegreen
        colors.add(Color.parseColor("#32CD32"));
        //palegreen
        colors.add(Color.parseColor("#98FB98"));
        //lightgreen
        colors.add(Color.parseColor("#90EE90"));
        //mediumspringgreen
        colors.add(Color.parseColor("#00FA9A"));
        //springgreen
        colors.add(Color.parseColor("#00FF7F"));
        //mediumseagreen
        colors.add(Color.parseColor("#3CB371"));
        //seagreen
        colors.add(Color.parseColor("#2E8B57"));
        //forestgreen
        colors.add(Color.parseColor("#228B22"));
        //green
        colors.add(Color.parseColor("#008000"));
        //darkgreen
        colors.add(Color.parseColor("#006400"));
        //yellowgreen
        colors.add(Color.parseColor("#9ACD32"));
        //olivedrab
        colors.add(Color.parseColor("#6B8E23"));
        //Dark dull yellow
        //olive
        colors.add(Color.parseColor("#808000"));
        //dark olive green
        //darkolivegreen
        colors.add(Color.parseColor("#556B2F"));
        //mediumaquamarine
        colors.add(Color.parseColor("#66CDAA"));
        //darkseagreen
        colors.add(Color.parseColor("#8FBC8B"));
        //lightseagreen
        colors.add(Color.parseColor("#20B2AA"));
        //darkcyan
        colors.add(Color.parseColor("#008B8B"));
        //teal
        colors.add(Color.parseColor("#008080"));

        //aqua
        colors.add(Color.parseColor("#00FFFF"));
        //cyan
        colors.add(Color.parseColor("#00FFFF"));
        //lightcyan
        colors.add(Color.parseColor("#E0FFFF"));
        //paleturquoise
        colors.add(Color.parseColor("#AFEEEE"));
        //aquamarine
        colors.add(Color.parseColor("#7FFFD4"));

        //turquoise
        colors.add(Color.parseColor("#40E0D0"));
        //mediumturquoise
        colors.add(Color.parseColor("#48D1CC"));
        //darkturquoise
        colors.add(Color.parseColor("#00CED1"));
        //cadetblue
        colors.add(Color.parseColor("#5F9EA0"));

        //Blues/Cyans
        //steelblue
        colors.add(Color.parseColor("#4682B4"));
        //lightsteelblue
        colors.add(Color.parseColor("#B0C4DE"));
        //powderblue
        colors.add(Color.parseColor("#B0E0E6"));
        //lightblue
        colors.add(Color.parseColor("#ADD8E6"));
        //skyblue
        colors.add(Color.parseColor("#87CEEB"));
        //lightskyblue
        colors.add(Color.parseColor("#87CEFA"));
        //dodgerblue
        colors.add(Color.parseColor("#1E90FF"));
        //cornflowerblue
        colors.add(Color.parseColor("#6495ED"));
        //mediumslateblue
        colors.add(Color.parseColor("#7B68EE"));
        //royalblue
        colors.add(Color.parseColor("#4169E1"));
        //blue
        colors.add(Color.parseColor("#0000FF"));
        //mediumblue
        colors.add(Color.parseColor("#0000CD"));
        //darkblue
        colors.add(Color.parseColor("#00008B"));
        //navy
        colors.add(Color.parseColor("#000080"));
        //midnightblue
        colors.add(Color.parseColor("#191970"));
        //Browns
        //cornsilk
        colors.add(Color.parseColor("#FFF8DC"));
        //blanchedalmond
        colors.add(Color.parseColor("#FFEBCD"));
        //bisque
        colors.add(Color.parseColor("#FFE4C4"));
        //navajowhite
        colors.add(Color.parseColor("#FFDEAD"));
        //wheat
        colors.add(Color.parseColor("#F5DEB3"));
        //burlywood
        colors.add(Color.parseColor("#DEB887"));
        //tan
        colors.add(Color.parseColor("#D2B48C"));
        //rosybrown
        colors.add(Color.parseColor("#BC8F8F"));
        //sandybrown
        colors.add(Color.parseColor("#F4A460"));
        //goldenrod
        colors.add(Color.parseColor("#DAA520"));
        //darkgoldenrod
        colors.add(Color.parseColor("#B8860B"));
        //peru
        colors.add(Color.parseColor("#CD853F"));
        //chocolate
        colors.add(Color.parseColor("#D2691E"));
        //saddlebrown
        colors.add(Color.parseColor("#8B4513"));
        //sienna
        colors.add(Color.parseColor("#A0522D"));
        //brown
        colors.add(Color.parseColor("#A52A2A"));
        //maroon
        colors.add(Color.parseColor("#800000"));
        //White/Grey
        //white
        colors.add(Color.parseColor("#FFFFFF"));
        //snow
        colors.add(Color.parseColor("#FFFAFA"));
        //honeydew
        colors.add(Color.parseColor("#F0FFF0"));
        //mintcream
        colors.add(Color.parseColor("#F5FFFA"));
        //azure
        colors.add(Color.parseColor("#F0FFFF"));
        //aliceblue
        colors.add(Color.parseColor("#F0F8FF"));
        //ghostwhite
        colors.add(Color.parseColor("#F8F8FF"));
        //whitesmoke
        colors.add(Color.parseColor("#F5F5F5"));
        //seashell
        colors.add(Color.parseColor("#FFF5EE"));
        //beige
        colors.add(Color.parseColor("#F5F5DC"));
        //oldlace
        colors.add(Color.parseColor("#FDF5E6"));
        //floralwhite
        colors.add(Color.parseColor("#FFFAF0"));
        //ivory
        colors.add(Color.parseColor("#FFFFF0"));
        //antiquewhite
        colors.add(Color.parseColor("#FAEBD7"));
        //linen
        colors.add(Color.parseColor("#FAF0E6"));
        //lavenderblush
        colors.add(Color.parseColor("#FFF0F5"));
        //mistyrose
        colors.add(Color.parseColor("#FFE4E1"));
        //Grey
        //gainsboro
        colors.add(Color.parseColor("#DCDCDC"));
        //lightgrey
        colors.add(Color.parseColor("#D3D3D3"));
        //silver
        colors.add(Color.parseColor("#C0C0C0"));
        //darkgray
        colors.add(Color.parseColor("#A9A9A9"));
        //gray
        colors.add(Color.parseColor("#808080"));
        //dimgray
        colors.add(Color.parseColor("#696969"));
        //lightslategray
        colors.add(Color.parseColor("#778899"));
        //slategray
        colors.add(Color.parseColor("#708090"));
        //darkslategray
        colors.add(Color.parseColor("#2F4F4F"));
        //black
        colors.add(Color.parseColor("#000000"));

        // Returns a new ArrayList on each call; the adapter keeps only the one made in the
        // constructor.
        return colors;
    }

    /**
     * Both branches are needed because holders are recycled. A holder that showed the mark at one
     * position may be bound next to a different position, and must hide it.
     */
    public void bindItem(ColorViewHolder holder, int pos) {

        if (selectedPosition == pos) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also removes the mark from the row's layout.
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The int is the packed ARGB value from buildColors, painted as the ImageView's
        // background.
        holder.swatch.setBackgroundColor(colors.get(pos));
    }

    @Override
    public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's ctx rather than the parent's context. attachToRoot is
        // false because RecyclerView attaches the row itself.
        return new ColorViewHolder(LayoutInflater.from(ctx).inflate(R.layout.color_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed after construction, since nothing else adds to or removes from colors.
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.ColorViewHolder holder, int pos) {
        bindItem(holder, pos);
    }

    /**
     * Non-static inner class, so handleClick can reach the adapter's colors, listener,
     * selectedPosition and notifyDataSetChanged.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        ImageView swatch;
        ImageView selectedMark;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
            selectedMark = itemView.findViewById(R.id.check_mark);
            // The whole row, not just the swatch, takes the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(v);
                }
            });
        }

        public void handleClick(View v) {
            // The index is checked against the list size before the color is read. Between a full
            // rebind and the next layout it is -1 (NO_POSITION), and the tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < colors.size()) {
                // The listener gets the color value, not the position, so two rows holding the
                // same value look the same to it.
                listener.onColorSelected(colors.get(getAdapterPosition()));
                selectedPosition = getAdapterPosition();
                // Rebinds every visible row, hiding the mark on the previously selected row and
                // showing it on the new one. Without this, the old row would keep its mark until
                // it is next bound.
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Implemented by the caller; onColorSelected receives the ARGB int exactly as parsed in
     * buildColors.
     */
    public interface ColorListener {
        void onColorSelected(int color);
    }

}
