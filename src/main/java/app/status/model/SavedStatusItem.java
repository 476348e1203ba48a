package app.status.model;

import java.io.Serializable;

/**
 * One file listed by the saved tab: type 1 is an image, 2 a video. downloaded marks a file already
 * in the Status Downloader folder, saved one that was saved from the list.
 */
public class SavedStatusItem implements Serializable {
    public int type;
    public String path;
    public String name;
    public boolean downloaded;
    public boolean saved;

    public SavedStatusItem(int type, String path, String name) {
        this.type = type;
        this.path = path;
        this.name = name;
    }

    @Override
    public String toString() {
        return "SavedStatusItem{type=" + type + ", path=" + path + ", name=" + name + ", downloaded=" + downloaded + ", saved=" + saved + "}";
    }
}
