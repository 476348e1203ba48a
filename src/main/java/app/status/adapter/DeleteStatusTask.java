package app.status.adapter;

import android.os.AsyncTask;

import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;

/**
 * Deletes the file at status.path in the background. The true or false result is handed to
 * onPostExecute as a Boolean, which removes the row only after a successful delete.
 */
public class DeleteStatusTask extends AsyncTask {
    public final StatusAdapter adapter;
    public final StatusItem status;

    public DeleteStatusTask(StatusAdapter adapter, StatusItem status) {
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
        boolean deleted = (boolean) obj;
        super.onPostExecute(obj);

        if (deleted) {
            DownloadedFileChecker.showToast(adapter.context, "Status deleted");
            adapter.statusList.remove(status);
            adapter.notifyDataSetChanged();
        } else {
            DownloadedFileChecker.showToast(adapter.context, "Failed to delete");
        }

        if (adapter.statusList.isEmpty() && adapter.emptyListener != null) {
            adapter.emptyListener.onListEmpty();
        }
    }

}
