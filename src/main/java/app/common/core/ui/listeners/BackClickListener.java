package app.common.core.ui.listeners;

import android.app.Activity;
import android.view.View;

/**
 * Click listener for a screen's back button: finishes the activity it was made for.
 */
public class BackClickListener implements View.OnClickListener {
    public Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
