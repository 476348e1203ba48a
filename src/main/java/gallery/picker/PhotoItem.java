/*
 * Carries one photo's path for the picker's photo list.
 */
package gallery.picker;

public class PhotoItem {
    public String path;
    public PhotoItem() {
    }
}
