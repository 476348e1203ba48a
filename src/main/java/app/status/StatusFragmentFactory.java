package app.status;

import app.main.core.status.common.StatusPageFragment;
import app.status.model.StatusItem;

/**
 * Builds the details pager's page for a status item.
 */
public class StatusFragmentFactory {
    public static StatusPageFragment newInstance(StatusItem item) {
        return StatusPageFragment.newInstance(item.type, item.path);
    }
}
