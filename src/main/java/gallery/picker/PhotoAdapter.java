/*
 * Binds a list of photo paths to grid cells and loads each image into a PhotoHolder with Glide.
 * Each image gets a transition name made from its position. A tap passes the holder, the position
 * and the full list to the PickerListener through a PhotoClickListener.
 */
package gallery.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calviza.vflymagic.R;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    public ArrayList<PhotoItem> items;
    public final PickerListener listener;
    public Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhotoHolder holder = (PhotoHolder) viewHolder;
        PhotoItem item = this.items.get(position);
        com.bumptech.glide.Glide.with(this.context).load(item.path).into(holder.thumbnail);
        // Position 3 gives the transition name 3_image, so each position has its own name for
        // shared-element transitions.
        ViewCompat.setTransitionName(holder.thumbnail, String.valueOf(position) + "_image");
        holder.thumbnail.setOnClickListener(new PhotoClickListener(this, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_holder_item, parent, false);
        return new PhotoHolder(view);
    }

    public PhotoAdapter(ArrayList<PhotoItem> items, Context context, PickerListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
