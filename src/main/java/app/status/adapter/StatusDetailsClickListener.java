/*
 * Opens StatusDetailsActivity behind an interstitial ad. On click it packs the full status list,
 * the tapped position and the adapter mode into an intent. It then shows a transparent loading
 * dialog that cannot be cancelled, stores a new InterstitialAd on the adapter and loads it.
 * AdDismissListener shows the ad, and on dismissal or error it closes the dialog and starts the
 * intent.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.facebook.ads.InterstitialAd;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.statussever.StatusDetailsActivity;

public class StatusDetailsClickListener implements View.OnClickListener {
    public final int position;
    public final StatusAdapter adapter;

    public StatusDetailsClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, StatusDetailsActivity.class);
        intent.putExtra("model_status", adapter.statusList);
        intent.putExtra("position", position);
        // "status" carries the adapter mode, so the details screen knows whether the list is in
        // share mode.
        intent.putExtra("status", adapter.mode);

        // Loading dialog shown while the interstitial loads
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        // Along with setCanceledOnTouchOutside(false), this leaves the ad listener's callbacks as
        // the only way the dialog closes.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Assigned before loadAd because AdDismissListener reads this field from the adapter in
        // onAdLoaded.
        adapter.interstitialAd = new InterstitialAd(adapter.context, "YOUR_PLACEMENT_ID");

        AdDismissListener listener = new AdDismissListener(adapter, dialog, adapter.context, intent);

        adapter.interstitialAd.setAdListener(listener);

        // Returns without waiting; the outcome arrives through AdDismissListener.
        adapter.interstitialAd.loadAd();
    }

}
