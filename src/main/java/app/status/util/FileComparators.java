package app.status.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders of the status file lists.
 */
public class FileComparators {
    /**
     * Newest first: the file changed last comes first.
     */
    public static final Comparator<File> SORT_ORDER = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(b.lastModified(), a.lastModified());
        }
    };
}
