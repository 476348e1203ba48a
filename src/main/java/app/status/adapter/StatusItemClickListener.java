/*
 * Handles the main button on saved-status rows. Outside mode 6 it starts SaveSavedStatusTask for
 * items that DownloadedFileChecker.isDownloaded reports as unsaved. It hands the task the row's
 * download button so the task can switch its icon. In mode 6 it opens the file with viewFile
 * unless the adapter's downloading flag is set.
 */
package app.status.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;

public class StatusItemClickListener implements View.OnClickListener {
    public final SavedStatusItem status;
    public final SavedStatusAdapter.SavedStatusViewHolder viewHolder;
    public final SavedStatusAdapter adapter;

    public StatusItemClickListener(SavedStatusAdapter adapter, SavedStatusItem status,
                                   SavedStatusAdapter.SavedStatusViewHolder viewHolder) {
        this.adapter = adapter;
        this.status = status;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // mode is read at tap time, so a mode change applies even before rows rebind.
        if (adapter.mode != 6) {
            ImageView imgDownload = viewHolder.downloadButton;
            Log.d("myFilName", status.toString());

            // Name-based check: a saved item does nothing on tap.
            if (!DownloadedFileChecker.isDownloaded(status.name)) {
                new SaveSavedStatusTask(adapter, status, imgDownload).execute();
            }
        }
        else {
            if (!adapter.downloading) {
                DownloadedFileChecker.viewFile(adapter.context, status.path);

            }
        }
    }

}
