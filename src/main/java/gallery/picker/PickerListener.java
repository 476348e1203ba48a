/*
 * Receives taps on a photo, with its holder, position and list, or on a folder, with its path and
 * name.
 */
package gallery.picker;

import java.util.ArrayList;

public interface PickerListener {
    void onPhotoClick(PhotoHolder holder, int position, ArrayList<PhotoItem> items);
    void onFolderClick(String path, String name);
}
