package app.status;

import android.app.Activity;

import app.status.model.SavedStatusItem;

/**
 * Saves the item in view of the saved details screen in the background, then says how it went.
 */
public class SavedDownloadTask extends StatusDownloadTask {

    public SavedDownloadTask(Activity activity, SavedStatusItem item) {
        super(activity, item.path);
    }
}
