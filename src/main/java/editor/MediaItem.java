/*
 * Carries one media item's path as a public mutable field.
 */
package editor;

public class MediaItem {
    public String path;
    public MediaItem() {

    }
}
