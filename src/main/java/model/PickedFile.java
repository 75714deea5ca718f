package model;

import java.io.File;

/**
 * One picked picture: how it was picked and the file that holds it.
 */
public final class PickedFile {
    private final PickMode mode;
    private final File file;

    public PickedFile(PickMode mode, File file) {
        this.mode = mode;
        this.file = file;
    }

    public PickMode getMode() {
        return mode;
    }

    public File getFile() {
        return file;
    }
}
