package app.status;

import app.main.core.status.common.StatusPageFragment;
import app.status.model.SavedStatusItem;

/**
 * Builds the saved details pager's page for a saved item.
 */
public class SavedFragmentFactory {
    public static StatusPageFragment newInstance(SavedStatusItem item) {
        return StatusPageFragment.newInstance(item.type, item.path);
    }
}
