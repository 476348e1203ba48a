/*
 * Saves a status file via DownloadedFileChecker.saveStatus on a background thread, then reports
 * the result with a toast on the main thread. On success the tapped download button shows the
 * saved icon, the item is flagged saved and dropped from the StatusAdapter list. If that leaves
 * the list empty, the adapter's emptyListener.onListEmpty is called. StatusAdapter starts this
 * task only for items that isDownloaded reports as not yet saved.
 */
package app.status.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.calviza.vflymagic.R;

import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;

public class SaveStatusTask extends AsyncTask {
    public final StatusAdapter adapter;
    public final StatusItem status;
    public final ImageView imageView;

    public SaveStatusTask(StatusAdapter adapter, StatusItem status, ImageView imageView) {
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
        boolean downloaded = (boolean)obj;
        super.onPostExecute(obj);

        new Handler().postDelayed(new ResetDelayRunnable(), 1000);

        if (downloaded) {
            DownloadedFileChecker.showToast(adapter.context, "Status saved");
            imageView.setImageResource(R.drawable.download_big_select);
            status.saved = true;
            // Removing by object rather than index stays correct even if rows shifted while the
            // copy ran.
            adapter.statusList.remove(status);
            adapter.notifyDataSetChanged();
        } else {
            DownloadedFileChecker.showToast(adapter.context, "Failed to save");
        }

        // Checked after either outcome, so a null listener silently skips the callback.
        if (adapter.statusList.isEmpty() && adapter.emptyListener != null){
            adapter.emptyListener.onListEmpty();
        }

    }

    public class ResetDelayRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

}
