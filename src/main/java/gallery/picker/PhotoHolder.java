/*
 * Holds one grid cell of the photo picker and keeps its image view, which is looked up once when
 * the holder is created.
 */
package gallery.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calviza.vflymagic.R;

public class PhotoHolder extends RecyclerView.ViewHolder {
    public ImageView   thumbnail;
    public PhotoHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.image);
    }
}
