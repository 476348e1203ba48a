/*
 * Starts a DeleteSavedStatusTask for the adapter and item captured at bind time, so the file
 * deletion runs off the main thread.
 */
package app.status.adapter;

import android.view.View;

import app.status.model.SavedStatusItem;

public class DeleteClickListener implements View.OnClickListener {
    public final SavedStatusItem status;
    public final SavedStatusAdapter adapter;

    public DeleteClickListener(SavedStatusAdapter adapter, SavedStatusItem status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        new DeleteSavedStatusTask(adapter, status).execute();
    }
}
