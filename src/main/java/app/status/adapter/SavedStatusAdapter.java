/*
 * Binds the saved-status list to RecyclerView rows. Each row gets a Glide thumbnail from
 * status.path, a photo or video badge, and buttons whose icons depend on mode and status.saved.
 * Each bind creates fresh listeners for that item, and they read and change this adapter's public
 * fields. Through those fields, the save and delete tasks update the shared list and the ad
 * listeners find the current interstitial.
 */
package app.status.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ads.ShareHelper;

import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;

import com.facebook.ads.InterstitialAd;
import com.calviza.vflymagic.R;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter {

    /**
     * While true, the WhatsApp share and view-file handlers ignore taps.
     */
    public boolean downloading = false;
    /**
     * Replaced by OpenSavedDetailsListener on each row tap and read back by
     * SavedAdDismissListener.onAdLoaded.
     */
    public InterstitialAd interstitialAd;
    public Context context;
    /**
     * The same list object is mutated by the save and delete tasks and passed whole in the details
     * intent.
     */
    public ArrayList<SavedStatusItem> statusList;
    /**
     * The value 6 selects the share layout; any other value shows save or delete icons.
     */
    public int mode;
    /**
     * Tasks only check it for null before resetting the fragment's delete menu icon.
     */
    public SavedEmptyListListener emptyListener;

    public SavedStatusAdapter(Context context, ArrayList<SavedStatusItem> statusList, int mode) {
        this.context = context;
        this.statusList = statusList;
        this.mode = mode;
        // These ShareHelper calls run again each time an adapter is constructed.
        ShareHelper.initInterstitial(context);
        ShareHelper.showInterstitial();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout._status_list_item_saved_1_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        SavedStatusViewHolder holder = (SavedStatusViewHolder) h;

        SavedStatusItem status = statusList.get(pos);

        // Only type 2 gets the video badge; every other value, including unexpected ones, gets the
        // photo badge.
        if (status.type == 2) {
            holder.videoIcon.setImageResource(R.drawable.video);
        } else {
            holder.videoIcon.setImageResource(R.drawable.photo);
        }

        // Loads from a file Uri built on the raw path, and centerCrop fills the thumbnail view.
        RequestBuilder<Drawable> request = Glide.with(context).load(Uri.fromFile(new File(status.path)));
        request.centerCrop();
        request.into(holder.thumbnail);

        if (mode == 6) {
            holder.downloadButton.setImageResource(R.drawable.share_select);
            holder.whatsAppButton.setVisibility(View.VISIBLE);

        } else {
            holder.whatsAppButton.setVisibility(View.INVISIBLE);
            // Outside share mode the icon follows status.saved: saved items show the download
            // icon, others the delete icon.
            if (status.saved) {
                holder.downloadButton.setImageResource(R.drawable.download_big_select);
            }else{
                holder.downloadButton.setImageResource(R.drawable.delete_select);
            }

        }
        // The listeners that follow are built per bind. The position given to
        // OpenSavedDetailsListener holds until the list changes, and the tasks'
        // notifyDataSetChanged calls rebind rows to refresh it.
        holder.deleteButton.setVisibility(View.GONE);

        // set button background
        holder.downloadButton.setBackgroundResource(DownloadedFileChecker.getButtonBackground(context));
        // on-click
        holder.downloadButton.setOnClickListener(new StatusItemClickListener(this, status, holder));

        // set delete button background
        holder.deleteButton.setBackgroundResource(DownloadedFileChecker.getButtonBackground(context));
        // on-click
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, status));

        // set share button background
        holder.whatsAppButton.setBackgroundResource(DownloadedFileChecker.getButtonBackground(context));
        // on-click
        holder.whatsAppButton.setOnClickListener(new SavedWhatsAppShareClickListener(this, status));

        // set item background
        holder.mainLayout.setBackgroundResource(DownloadedFileChecker.getItemBackground(context));

        // open status in full screen
        holder.mainLayout.setOnClickListener(new OpenSavedDetailsListener(this, pos));
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list, so removals by the tasks shrink the view after the next
        // notify.
        return statusList.size();
    }

    /**
     * Declares no methods; tasks cast a non-null value to
     * SavedStatusFragment.SavedAdapterCallback.
     */
    public interface SavedEmptyListListener {
    }

    /**
     * Looks up each row's views once when it is inflated, so binds reuse them instead of calling
     * findViewById again.
     */
    public static class SavedStatusViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLayout;
        public ImageView deleteButton;
        public ImageView downloadButton;
        public ImageView whatsAppButton;
        public ImageView thumbnail;
        public ImageView videoIcon;


        public SavedStatusViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.main);
            deleteButton = itemView.findViewById(R.id.imgDeleteSavedStatus);
            // This single view acts as save, share or view button, depending on mode.
            downloadButton = itemView.findViewById(R.id.imgDownloadShare);
            whatsAppButton = itemView.findViewById(R.id.imgShareSavedWhatsApp);
            thumbnail = itemView.findViewById(R.id.imgStatus);
            videoIcon = itemView.findViewById(R.id.txtVideoImage);

        }
    }
}
