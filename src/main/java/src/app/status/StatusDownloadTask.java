package app.status;

import android.app.Activity;
import android.os.AsyncTask;

import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;

/**
 * Saves the status in view of the details screen in the background, then says how it went.
 */
public class StatusDownloadTask extends AsyncTask<Void, Void, Boolean> {
    public final Activity activity;
    public final StatusItem item;

    public StatusDownloadTask(Activity activity, StatusItem item) {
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
