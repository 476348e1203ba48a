/*
 * On a click, passes the holder, the position captured at bind time and the adapter's whole
 * current list to the PickerListener, so the receiver can look up the tapped photo or animate from
 * its view.
 */
package gallery.picker;

import android.view.View;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final PhotoHolder holder;
    public final int position;

    @Override
    public void onClick(View view) {
        adapter.listener.onPhotoClick(this.holder, this.position, adapter.items);
    }

    public PhotoClickListener(PhotoAdapter adapter, PhotoHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
