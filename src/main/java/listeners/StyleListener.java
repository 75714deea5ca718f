package listeners;

/**
 * The text tool's Format tab. Style: 1 bold italic, 2 bold, 3 italic, 4 normal, 5 capitals on,
 * 6 capitals off. Gravity: 1 left, 2 centre, 3 right.
 */
public interface StyleListener {
    void setTextStyle(int style);

    void setTextGravity(int gravity);

    void setLetterSpacing(float letterSpacing);

    void setLineSpacing(int spacing);

    void setPaddingAll(int padding);

    void setFrameRadius(int radius);
}
