/*
 * Shares a saved status file directly to WhatsApp. A tap is ignored while the adapter's
 * downloading flag or the static DownloadedFileChecker.shareLocked flag is set. Otherwise the lock
 * is raised, a ShareUnlockRunnable is posted for one second later, and an ACTION_SEND intent aimed
 * at the com.whatsapp package carries a Uri for the file. If no activity matches, the exception
 * becomes a toast.
 */
package app.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.io.File;

import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;

public class SavedWhatsAppShareClickListener implements View.OnClickListener {
    public final SavedStatusItem status;
    public final SavedStatusAdapter adapter;

    public SavedWhatsAppShareClickListener(SavedStatusAdapter adapter, SavedStatusItem status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.downloading) {
            Context context = adapter.context;
            // ignore repeated taps until the delayed reset runs
            if (!DownloadedFileChecker.shareLocked) {
                // The flag is static and also used by WhatsAppShareClickListener, so the lock
                // covers every share button in both lists.
                DownloadedFileChecker.shareLocked = true;
                new Handler().postDelayed(new DownloadedFileChecker.ShareUnlockRunnable(), 1000L);
                // getUri turns the path into the Uri sent in EXTRA_STREAM. The read grant below
                // lets the receiving app open it.
                Uri uri = DownloadedFileChecker.getUri(context, new File(status.path));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType(DownloadedFileChecker.isVideo(status.path) ? "video/*" : "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // setPackage restricts the target, so an absent WhatsApp raises
                    // ActivityNotFoundException here instead of opening a chooser.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    DownloadedFileChecker.showToast(context, "Install WhatsApp first");
                }
            }
        }
    }
}
