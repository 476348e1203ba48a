/*
 * Click handler that plays a tap sound, restyles the activity's status and saved tabs and shows a
 * new StatusFragment in mode 5. Clicks are counted in the activity's public tap field, reset on
 * every third click, the only case where the status label turns white instead of black.
 */
package app.status;

import android.media.MediaPlayer;
import android.view.View;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.statussever.StatusSeverClickActivity;

public class SeverClickListener implements View.OnClickListener{

     /**
      * The activity owns the tap counter and the views this listener writes to directly.
      */
     private final StatusSeverClickActivity statusSeverClickActivity;

    public SeverClickListener(StatusSeverClickActivity statusSeverClickActivity) {

        this.statusSeverClickActivity=statusSeverClickActivity;
    }

    @Override
    public void onClick(View v) {
        statusSeverClickActivity.tap++;
        // Example: counts 1 and 2 take the else branch; at 3 the counter goes back to 0, so the
        // next click starts again at 1.
        if(statusSeverClickActivity.tap==3){
            statusSeverClickActivity.tap=0;
            MediaPlayer tapSound = MediaPlayer.create(statusSeverClickActivity, R.raw.button_tap);
            // Frees each click's player once its sound ends, without keeping a reference to it.
            tapSound.setOnCompletionListener(MediaPlayer::release);
            tapSound.start();

            statusSeverClickActivity.layoutStatus.setBackgroundResource(R.drawable.sever_down);
            statusSeverClickActivity.textSaved.setTextColor(statusSeverClickActivity.getResources().getColor(R.color.white));
            statusSeverClickActivity.textStatus.setTextColor(statusSeverClickActivity.getResources().getColor(R.color.white));
            statusSeverClickActivity.layoutSaved.setBackgroundResource(R.drawable.saved_down_black);

            // A fresh fragment is created on every click, so its list is loaded anew.
            statusSeverClickActivity.showFragment(new StatusFragment(), 5);

        }
        else {
            MediaPlayer tapSound = MediaPlayer.create(statusSeverClickActivity, R.raw.button_tap);
            tapSound.setOnCompletionListener(MediaPlayer::release);
            tapSound.start();

            statusSeverClickActivity.layoutStatus.setBackgroundResource(R.drawable.sever_down);
            statusSeverClickActivity.textSaved.setTextColor(statusSeverClickActivity.getResources().getColor(R.color.white));
            statusSeverClickActivity.textStatus.setTextColor(statusSeverClickActivity.getResources().getColor(R.color.black));
            statusSeverClickActivity.layoutSaved.setBackgroundResource(R.drawable.saved_down_black);

            statusSeverClickActivity.showFragment(new StatusFragment(), 5);

        }
    }
}
