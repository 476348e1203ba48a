package app.status;

import android.app.Activity;
import android.os.AsyncTask;

import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;

/**
 * Saves the item in view of the saved details screen in the background, then says how it went.
 */
public class SavedDownloadTask extends AsyncTask<Void, Void, Boolean> {
    public final Activity activity;
    public final SavedStatusItem item;

    public SavedDownloadTask(Activity activity, SavedStatusItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return DownloadedFileChecker.saveStatus(item.path);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            DownloadedFileChecker.showToast(activity, "Status saved");
        } else {
            DownloadedFileChecker.showToast(activity, "Failed to save");
        }
    }
}
