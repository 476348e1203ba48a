/*
 * Shares a status file directly to WhatsApp. A tap is ignored while the adapter's downloading flag
 * or the static DownloadedFileChecker.shareLocked flag is set. Otherwise the lock is raised, a
 * ShareUnlockRunnable is posted for one second later, and an ACTION_SEND intent for the
 * com.whatsapp package carries a Uri for the file. If no matching activity exists, the exception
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

import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;

public class WhatsAppShareClickListener implements View.OnClickListener {
    public final StatusItem status;
    public final StatusAdapter adapter;

    public WhatsAppShareClickListener(StatusAdapter adapter, StatusItem status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.downloading) {
            Context context = adapter.context;
            // ignore repeated taps until the delayed reset runs
            if (!DownloadedFileChecker.shareLocked) {
                // The flag is static and shared with SavedWhatsAppShareClickListener, so one tap
                // locks sharing on every row of both lists.
                DownloadedFileChecker.shareLocked = true;
                new Handler().postDelayed(new DownloadedFileChecker.ShareUnlockRunnable(), 1000L);
                // getUri converts the path into the Uri sent as EXTRA_STREAM.
                // FLAG_GRANT_READ_URI_PERMISSION below lets the receiving app read it.
                Uri uri = DownloadedFileChecker.getUri(context, new File(status.path));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType(DownloadedFileChecker.isVideo(status.path) ? "video/*" : "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // With setPackage set, a missing WhatsApp raises ActivityNotFoundException
                    // here instead of falling back to a chooser.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    DownloadedFileChecker.showToast(context, "Install WhatsApp first");
                }
            }
        }
    }
}
