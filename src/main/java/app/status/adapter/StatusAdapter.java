/*
 * Binds the status list to RecyclerView rows with a Glide thumbnail, a photo or video badge and
 * mode-dependent buttons. In mode 6 the main button views the file and the WhatsApp button is
 * visible. Otherwise the main button starts SaveStatusTask for unsaved items. Tapping
 * downloadLayout opens the details screen behind an interstitial, while tapping the row itself
 * opens it directly. Listeners and tasks share state through this adapter's public fields.
 */
package app.status.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ads.ShareHelper;

import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;

import com.facebook.ads.InterstitialAd;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.statussever.StatusDetailsActivity;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter {
    /**
     * While true, the view-file branch and WhatsAppShareClickListener ignore taps.
     */
    public boolean downloading = false;
    /**
     * Replaced by StatusDetailsClickListener on each tap and read back by
     * AdDismissListener.onAdLoaded.
     */
    public InterstitialAd interstitialAd;
    public Context context;
    /**
     * The same list object is mutated by SaveStatusTask and DeleteStatusTask and passed whole in
     * the details intents.
     */
    public ArrayList<StatusItem> statusList;
    public int mode;
    /**
     * Called by the save and delete tasks once the list becomes empty; when null, no callback is
     * made.
     */
    public EmptyListListener emptyListener;

    public StatusAdapter(Context context, ArrayList<StatusItem> statusList, int mode) {
        this.context = context;
        this.statusList = statusList;
        this.mode = mode;
        // These ShareHelper calls run again each time an adapter is constructed.
        ShareHelper.initInterstitial(context);
        ShareHelper.showInterstitial();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saved_show_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        StatusViewHolder holder = (StatusViewHolder) h;

        StatusItem status = statusList.get(pos);

        // Only type 2 gets the video badge; any other value gets the photo badge.
        if (status.type == 2) {
            holder.videoIcon.setImageResource(R.drawable.video);
        } else {
            holder.videoIcon.setImageResource(R.drawable.photo);
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(Uri.fromFile(new File(status.path)));
        request.centerCrop();
        request.into(holder.thumbnail);

        // The value 6 selects the share layout. Unlike the saved adapter, other modes always show
        // the download icon regardless of status.saved.
        if (mode == 6) {
            holder.downloadButton.setImageResource(R.drawable.share_select);
            holder.whatsAppButton.setVisibility(View.VISIBLE);

        } else {
            holder.whatsAppButton.setVisibility(View.INVISIBLE);
            holder.downloadButton.setImageResource(R.drawable.download_big_select);

        }

        // This route shows an ad first, while the mainLayout listener below opens the same screen
        // with the same extras and no ad.
        holder.downloadLayout.setOnClickListener(new StatusDetailsClickListener(this, pos));

        // set button background
        holder.downloadButton.setBackgroundResource(DownloadedFileChecker.getButtonBackground(context));
        // on-click
        holder.downloadButton.setOnClickListener(v -> {
            // The branch is chosen from mode at tap time, not at bind time.
            if (mode == 6) {
                if (!downloading) {
                    DownloadedFileChecker.viewFile(context, status.path);

                }
            } else {

                ImageView imgDownload = holder.downloadButton;
                Log.d("myFilName", status.toString());
                // Checked by name, so an item already saved does nothing on tap and no second copy
                // task starts.
                if (!DownloadedFileChecker.isDownloaded(status.name)) {
                    new SaveStatusTask(StatusAdapter.this, status, imgDownload).execute();
                }

            }
        });

        // set delete button background
        holder.deleteButton.setBackgroundResource(DownloadedFileChecker.getButtonBackground(context));
        // on-click
        holder.deleteButton.setOnClickListener(new DeleteStatusClickListener(this, status));


        // set share button background
        holder.whatsAppButton.setBackgroundResource(DownloadedFileChecker.getButtonBackground(context));
        // on-click
        holder.whatsAppButton.setOnClickListener(new WhatsAppShareClickListener(this, status));

        // set item background
        holder.mainLayout.setBackgroundResource(DownloadedFileChecker.getItemBackground(context));

        // open status in full screen
        holder.mainLayout.setOnClickListener(v -> {
            ShareHelper.isNetworkAvailable(context);
            Intent intent=new Intent(context, StatusDetailsActivity.class);
            // The extras match StatusDetailsClickListener's, so the details screen gets identical
            // data either way.
            intent.putExtra("model_status", statusList);
            // pos is the captured bind position. It stays valid because the tasks call
            // notifyDataSetChanged after changing the list.
            intent.putExtra("position", pos);
            intent.putExtra("status", mode);
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    public interface EmptyListListener {
        /**
         * Called after a save or delete leaves statusList empty, so the host can update its
         * screen.
         */
        void onListEmpty();
    }

    /**
     * Looks up each row's views once when it is inflated, so binds reuse them.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout downloadLayout;
        public RelativeLayout mainLayout;
        public ImageView deleteButton;
        public ImageView downloadButton;
        public ImageView whatsAppButton;
        public ImageView thumbnail;
        public ImageView videoIcon;


        public StatusViewHolder(View itemView) {
            super(itemView);

            // Only this holder has downloadLayout; it is the tap target for the ad-gated details
            // route.
            downloadLayout = itemView.findViewById(R.id.rl_download);
            mainLayout = itemView.findViewById(R.id.main);
            deleteButton = itemView.findViewById(R.id.imgDeleteSavedStatus);
            downloadButton = itemView.findViewById(R.id.imgDownloadShare);
            whatsAppButton = itemView.findViewById(R.id.imgShareSavedWhatsApp);
            thumbnail = itemView.findViewById(R.id.imgStatus);
            videoIcon = itemView.findViewById(R.id.txtVideoImage);

        }
    }
}
