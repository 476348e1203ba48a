/*
 * Deletes a saved status file on a background thread, then updates the SavedStatusAdapter list on
 * the main thread. doInBackground returns the boolean from DownloadedFileChecker.deleteFile, and
 * AsyncTask passes it boxed to onPostExecute. The row is removed only when that result is true.
 * Afterwards, if the list is empty and an emptyListener is set, the icon of the static
 * SavedStatusFragment delete menu item is reset.
 */
package app.status.adapter;

import android.os.AsyncTask;
import android.view.MenuItem;

import com.calviza.vflymagic.R;

import app.status.SavedStatusFragment;
import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;

public class DeleteSavedStatusTask extends AsyncTask {
    public final SavedStatusAdapter adapter;
    public final SavedStatusItem status;

    public DeleteSavedStatusTask(SavedStatusAdapter adapter, SavedStatusItem status) {
        this.adapter = adapter;
        this.status = status;

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] paramArrayOfParams) {
        boolean deleted = DownloadedFileChecker.deleteFile(status.path);
        return deleted;
    }

    @Override
    public void onPostExecute(Object obj) {

        boolean deleted = (boolean)obj;
        super.onPostExecute(obj);

        if (deleted) {
            DownloadedFileChecker.showToast(adapter.context, "Status deleted");
            // List.remove(Object) matches by equals, so the item goes wherever it now sits.
            // notifyDataSetChanged then rebinds every row, giving the other listeners fresh
            // positions.
            adapter.statusList.remove(status);
            adapter.notifyDataSetChanged();
        } else {
            DownloadedFileChecker.showToast(adapter.context, "Failed to delete");
        }

        // Runs after either outcome, and the icon reset needs a non-null emptyListener as well as
        // an empty list.
        if (adapter.statusList.isEmpty() && adapter.emptyListener != null){
            SavedStatusFragment.SavedAdapterCallback callback = (SavedStatusFragment.SavedAdapterCallback) adapter.emptyListener;
            MenuItem deleteMenuItem = SavedStatusFragment.deleteMenuItem;
            // The static menu item is null-checked because it may not have been assigned when this
            // runs.
            if (deleteMenuItem != null) {
                deleteMenuItem.setIcon(R.drawable.ic_menu_delete);
            }
        }
    }

}
