package app.status.adapter;

import android.view.View;

import app.status.model.StatusItem;

/**
 * Bound to the delete button. It starts DeleteStatusTask, which deletes the file at status.path in
 * the background.
 */
public class DeleteStatusClickListener implements View.OnClickListener {
    public final StatusItem status;
    public final StatusAdapter adapter;

    public DeleteStatusClickListener(StatusAdapter adapter, StatusItem status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        new DeleteStatusTask(adapter, status).execute();
    }

}
