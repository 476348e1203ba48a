/*
 * Passes a click to the adapter's PickerListener, with the path and name of the folder captured
 * when the row was bound.
 */
package gallery.picker;

import android.view.View;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderInfo info;

    @Override
    public void onClick(View view) {
        adapter.listener.onFolderClick(info.path, info.name);
    }

    public FolderClickListener(FolderAdapter adapter, FolderInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
}
