package listeners;

/**
 * The text tool's Color tab: text colour, text alpha (0 to 255) and the frame's border colour.
 */
public interface ColorListener {
    void setTextColor(int color);

    void setTextAlpha(int alpha);

    void setStrokeColor(int color);
}
