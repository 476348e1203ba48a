/*
 * Holds a folder's thumbnail path, name, path and item count; the count starts at zero.
 */
package gallery.picker;

public class FolderInfo {
    public String thumbnail;
    public String name;
    public String path;
    public int    count     = 0;
}
