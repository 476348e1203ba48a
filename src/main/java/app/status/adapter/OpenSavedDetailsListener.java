/*
 * Opens the full-screen saved-status viewer behind an interstitial ad. On click it packs the saved
 * list, the tapped position and the adapter mode into an intent. It then shows a loading dialog
 * that cannot be cancelled, stores a fresh InterstitialAd on the adapter and loads it.
 * SavedAdDismissListener shows the ad, and on dismissal or error it closes the dialog and starts
 * the intent.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import ads.ShareHelper;

import com.facebook.ads.InterstitialAd;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.statussever.ShowSavedDetailsActivity;

public class OpenSavedDetailsListener implements View.OnClickListener {

    public final int position;
    public final SavedStatusAdapter adapter;

    public OpenSavedDetailsListener(SavedStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position =position;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.isNetworkAvailable(adapter.context);
        Intent intent=new Intent(adapter.context, ShowSavedDetailsActivity.class);
        // The whole list goes with "position" so the viewer can start at the tapped item and page
        // through the rest.
        intent.putExtra("model_saved", adapter.statusList);
        intent.putExtra("position", position);
        intent.putExtra("status", adapter.mode);

    // Loading dialog shown while the interstitial loads
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        // Back presses and outside taps cannot close it, so it closes only through the ad
        // listener's dismiss or error callbacks.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The field must be assigned before loadAd, because SavedAdDismissListener.onAdLoaded
        // reads it from the adapter.
        adapter.interstitialAd = new InterstitialAd(adapter.context, "YOUR_PLACEMENT_ID");

        SavedAdDismissListener listener = new SavedAdDismissListener(adapter, dialog, adapter.context, intent);

        adapter.interstitialAd.setAdListener(listener);

        // Returns without waiting; the outcome arrives through the listener's callbacks.
        adapter.interstitialAd.loadAd();

    }
}
