package editor;

/**
 * The kinds of layer that PhotoEditor places over the picture.
 */
public enum ViewLayer {
    TEXT,
    STICKER
}
