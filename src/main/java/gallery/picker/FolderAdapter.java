/*
 * Shows one card per media folder, with a thumbnail loaded by Glide and a label that puts the item
 * count in parentheses before the folder name. A tap on a thumbnail sends that folder's path and
 * name to the PickerListener through a FolderClickListener. Rows are inflated from
 * picture_folder_item into a FolderHolder, which keeps the card, image and text views.
 */
package gallery.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calviza.vflymagic.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    public ArrayList<FolderInfo> items;
    public Context context;
    public PickerListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderAdapter.FolderHolder holder = (FolderAdapter.FolderHolder) viewHolder;
        FolderInfo item = this.items.get(position);
        com.bumptech.glide.Glide.with(this.context).load(item.thumbnail).into(holder.thumbnail);
        // For example, count 12 and name Camera give the label (12) Camera.
        String display = "(" + item.count + ") " + item.name;
        holder.nameText.setText(display);
        // Only the thumbnail gets a click listener here; the name text and the card do not.
        holder.thumbnail.setOnClickListener(new FolderClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row gets layout params from the
        // RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_folder_item, parent, false);
        return new FolderHolder(view);
    }

    public FolderAdapter(ArrayList<FolderInfo> items, Context context, PickerListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView thumbnail;
        public TextView nameText;

        public FolderHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.folderPic);
            this.nameText = (TextView) itemView.findViewById(R.id.folderName);
            this.card = (CardView) itemView.findViewById(R.id.folderCard);
        }
    }
}
