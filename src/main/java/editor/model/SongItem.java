package editor.model;

/**
 * A device song as the library list shows it.
 */
public class SongItem {
    public String path;
    public String title;
    public String album;
    public int albumId;
}
