/*
 * Saves a status file via DownloadedFileChecker.saveStatus on a background thread, then reports
 * the result on the main thread. The boolean reaches onPostExecute boxed as an Object. On success
 * the captured button shows the saved icon, the item is flagged saved and removed from the
 * SavedStatusAdapter list; otherwise a failure toast appears. After either outcome, an empty list
 * with a non-null emptyListener resets the SavedStatusFragment delete menu icon.
 */
package app.status.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;

import com.calviza.vflymagic.R;

import app.status.SavedStatusFragment;
import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;

public class SaveSavedStatusTask extends AsyncTask {

    public final SavedStatusAdapter adapter;
    public final SavedStatusItem status;
    public final ImageView imageView;

    public SaveSavedStatusTask(SavedStatusAdapter adapter, SavedStatusItem status, ImageView imageView) {
        this.adapter = adapter;
        this.status = status;
        this.imageView = imageView;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] paramArrayOfParams) {
        boolean downloaded = DownloadedFileChecker.saveStatus(status.path);

        return downloaded;
    }

    @Override
    public void onPostExecute(Object obj) {
        boolean downloaded = (boolean) obj;
        super.onPostExecute(obj);

        new Handler().postDelayed(new ResetDelayRunnable(), 1000);

        if (downloaded) {
            DownloadedFileChecker.showToast(adapter.context, "Status saved");
            // imageView is the row's button captured when the task started. The following
            // notifyDataSetChanged rebinds rows, so another item bound to that holder may set a
            // different icon.
            imageView.setImageResource(R.drawable.download_big_select);
            status.saved = true;
            // saved is set before removal, so any other reference to this same object sees it as
            // saved.
            adapter.statusList.remove(status);
            adapter.notifyDataSetChanged();
        } else {
            DownloadedFileChecker.showToast(adapter.context, "Failed to save");
        }

        // Checked after either outcome, so it depends only on the list being empty and a listener
        // being set.
        if (adapter.statusList.isEmpty() && adapter.emptyListener != null) {
            SavedStatusFragment.SavedAdapterCallback callback = (SavedStatusFragment.SavedAdapterCallback) adapter.emptyListener;
            MenuItem deleteMenuItem = SavedStatusFragment.deleteMenuItem;
            // The static menu item is null-checked before its icon is changed.
            if (deleteMenuItem != null) {
                deleteMenuItem.setIcon(R.drawable.ic_menu_delete);
            }
        }
    }

    public class ResetDelayRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

}
