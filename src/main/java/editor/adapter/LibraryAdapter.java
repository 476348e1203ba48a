/*
 * Binds a list of songs to RecyclerView rows that show title, album and album art. Glide loads the
 * art from the media store's album-art URI for the song's album id. A click on a row's container
 * goes to a SongSelectListener for that position, which reads the song back from this adapter's
 * items list and uses its listener field.
 */
package editor.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calviza.vflymagic.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import editor.model.SongItem;
import editor.selection.SelectionListener;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Set from outside after construction. SongSelectListener casts it to
     * AddSongUi.LibrarySelectionListener, so it must be that type before any row is clicked.
     */
    public SelectionListener<Boolean, SongItem, Integer> listener;
    public ArrayList<SongItem> items;

    public class LibraryHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView albumText;
        public ImageView albumArt;

        public LibraryHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.myaudio);
            this.titleText = (TextView) itemView.findViewById(R.id.row_title);
            this.albumText = (TextView) itemView.findViewById(R.id.row_album);
            this.albumArt = (ImageView) itemView.findViewById(R.id.audio_album_thumb);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LibraryHolder holder = (LibraryHolder) viewHolder;
        SongItem item = this.items.get(position);
        holder.titleText.setText(item.title);
        holder.albumText.setText(item.album);
        // Appends the album id as the last path segment, so album id 42 gives a URI ending in /42.
        Uri artUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), item.albumId);
        RequestBuilder<Drawable> request = Glide.with(context).load(artUri);
        // ic_default_art is set before into(...) starts the load.
        request = request.placeholder(R.drawable.ic_default_art);
        request.into(holder.albumArt);
        // The position is captured at bind time, and the listener looks it up in items only when
        // clicked. If the list changes without a rebind, a click picks whatever song is now at
        // that index.
        holder.container.setOnClickListener(new SongSelectListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_select_row, null);
        return new LibraryHolder(view);
    }

    public LibraryAdapter(Context context, ArrayList<SongItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
