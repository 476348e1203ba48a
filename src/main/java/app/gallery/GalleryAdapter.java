package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.collage.activities.VideoShareActivity;

import java.util.ArrayList;

/**
 * Grid of the album's finished videos, one thumbnail per path. A tap opens VideoShareActivity
 * with that path under "imagePath".
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.VideoHolder> {
    public Activity activity;
    public ArrayList<String> videoPaths;

    public GalleryAdapter(Activity activity, ArrayList<String> videoPaths) {
        this.activity = activity;
        this.videoPaths = videoPaths;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        String path = videoPaths.get(position);
        Glide.with(activity).load(path).centerCrop().into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, VideoShareActivity.class);
            intent.putExtra("imagePath", path);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_video_thumb);
        }
    }
}
