package listeners;

/**
 * The text tool's Font tab: font, size and the size bar's position.
 */
public interface TextListener {
    void setFontFromAsset(String fontName);

    void setTextSize(int size);

    void onProgressChanged(int progress);
}
