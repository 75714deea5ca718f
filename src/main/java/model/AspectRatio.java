package model;

/**
 * One crop ratio entry: ratioX:ratioY, its icon and its label. 10:10 stands for the free crop.
 */
public class AspectRatio {
    private final int ratioX;
    private final int ratioY;
    private final int iconRes;
    public String name;

    public AspectRatio(int ratioX, int ratioY, int iconRes, String name) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    public int getIconRes() {
        return iconRes;
    }
}
