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
    public final String path;

    public StatusDownloadTask(Activity activity, StatusItem item) {
        this(activity, item.path);
    }

    protected StatusDownloadTask(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return DownloadedFileChecker.saveStatus(path);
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
