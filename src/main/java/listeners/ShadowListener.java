package listeners;

/**
 * The text tool's Shadow tab. The alpha is two hex digits, as "66".
 */
public interface ShadowListener {
    void setTextShadow(int offset);

    void setShadowRadius(int radius);

    void setShadowColor(int color);

    void setShadowAlpha(String alpha);
}
