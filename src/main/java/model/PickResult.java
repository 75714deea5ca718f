/*
 * A closed set of pick outcomes. The private constructor lets only the three nested classes extend
 * it, so a caller can branch on Empty, Single or Multiple with instanceof.
 */
package model;

import java.util.List;

/**
 * What a picker hands to its ResultCallback: nothing, one file or several.
 */
public abstract class PickResult {

    private PickResult() {
    }

    public static final class Empty extends PickResult {
        /**
         * This is the only Empty instance, so an empty result compares equal to it by reference,
         * as the tests check.
         */
        public static final Empty EMPTY = new Empty();

        private Empty() {
        }
    }

    public static final class Single extends PickResult {
        private final PickedFile file;

        public Single(PickedFile file) {
            this.file = file;
        }

        public PickedFile getFile() {
            return file;
        }
    }

    public static final class Multiple extends PickResult {
        private final List<PickedFile> files;

        public Multiple(List<PickedFile> files) {
            // The given list is stored as passed, without a copy.
            this.files = files;
        }

        public List<PickedFile> getFiles() {
            return files;
        }
    }
}
