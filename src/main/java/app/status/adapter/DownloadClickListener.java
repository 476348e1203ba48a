package app.status.adapter;

import android.view.View;

import app.status.model.StatusItem;

/**
 * Bound to the delete button. It starts ShareStatusTask, which deletes the file at status.path in
 * the background.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final StatusItem status;
    public final StatusAdapter adapter;

    public DownloadClickListener(StatusAdapter adapter, StatusItem status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        new ShareStatusTask(adapter, status).execute();
    }

}
