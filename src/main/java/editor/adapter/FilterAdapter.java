/*
 * Supplies one filter cell per thumbnail resource id. Every cell shows the same preview bitmap,
 * and Glide loads the thumbnail for that position into a second image view. Both image views are
 * sized to a fifth of the given size. The cell at EffectUi.effectIndex gets a highlight
 * background. Views are recycled through a FilterHolder that is stored as each view's tag.
 */
package editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calviza.vflymagic.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.calviza.vflymagic.photovideo.activity.EffectUi;

public class FilterAdapter extends BaseAdapter {
    public Context context;
    /**
     * Drawable resource ids, one per filter. The array length is the item count.
     */
    public Integer[] thumbnails;
    /**
     * Base size in pixels. Each image view gets 20% of it, cut to an int, so 500 gives 100 and 333
     * gives 66.
     */
    public int size;
    /**
     * The same bitmap is drawn in every cell's thumbnailView.
     */
    public Bitmap previewBitmap;

    public class FilterHolder{
        public ImageView glitchView;
        public ImageView thumbnailView;
    }

    /**
     * The Activity type is needed because getView casts the context to Activity to get its layout
     * inflater. The int argument i is not stored.
     */
    public FilterAdapter(Activity localContext, Integer[] thumbnail, int i, int size, Bitmap bitmap){
        super();
        this.context = localContext;
        this.thumbnails = thumbnail;
        this.size = size;
        this.previewBitmap = bitmap;
    }

    @Override
    public int getCount() {
        return this.thumbnails.length ;
    }

    @Override
    public Object getItem(int position) {
        return this.thumbnails[position] ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterAdapter.FilterHolder holder;
        // A view is inflated only when none is offered for reuse. Its child views are looked up
        // once and kept in the holder tag, so recycled views skip findViewById.
        if (convertView == null){
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.filter_single_view, parent, false);
            holder = new FilterAdapter.FilterHolder();
            holder.glitchView = (ImageView)convertView.findViewById(R.id.glitch);
            holder.thumbnailView= (ImageView)convertView.findViewById(R.id.thumbnail_view);
            holder.thumbnailView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }else{
            holder = (FilterAdapter.FilterHolder)convertView.getTag();
        }
        holder.thumbnailView.setImageBitmap(this.previewBitmap);
        // The params objects the views already hold are changed in place; setLayoutParams is not
        // called.
        ViewGroup.LayoutParams layoutParams = holder.glitchView.getLayoutParams();
        layoutParams.height = (int) (this.size * 0.2D);
        layoutParams = holder.glitchView.getLayoutParams();
        layoutParams.width = (int) (this.size * 0.2D);
        layoutParams = holder.thumbnailView.getLayoutParams();
        layoutParams.height = (int) (this.size * 0.2D);
        layoutParams = holder.thumbnailView.getLayoutParams();
        layoutParams.width = (int) (this.size * 0.2D);
        // The thumbnail for this position is loaded into glitchView. The white color and the
        // placeholder are set before into(...) runs the load.
        RequestBuilder<Drawable> myRequest = Glide.with(this.context).load(this.thumbnails[position]);
        myRequest = myRequest.placeholder(R.color.white);
        myRequest = myRequest.error(this.context.getResources().getDrawable(R.drawable.image_placeholder));
        myRequest.into(holder.glitchView);
        // The cell at position EffectUi.effectIndex is highlighted. Every other cell is reset to
        // transparent so that recycled views drop an old highlight.
        if (EffectUi.effectIndex == position){
            holder.thumbnailView.setBackgroundColor(this.context.getResources().getColor(R.color.filter_color));
        }else{
            holder.thumbnailView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
