/*
 * Lists the device's photos and keeps an ordered pick list in MyApplication.selectedImages.
 * onCreate loads the photo paths once, newest first, into photos. Each tap goes through toggle,
 * which edits the shared list and rebinds every cell. Each cell reads its 1-based place from that
 * same list. onNext then starts ImageCreatorService, which copies the list, and shows
 * WaitingActivity while the video is made. The static selectionActivity points at the live screen
 * from onCreate until its own onDestroy.
 */
package com.calviza.vflymagic.photovideo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.gallery.Utils.AutoFitRecyclerView;
import com.calviza.vflymagic.photovideo.MyApplication;
import com.calviza.vflymagic.photovideo.service.ImageCreatorService;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the device's photos in a grid. A tap picks a photo or puts it back; the picked ones, in
 * order, are kept in MyApplication. Next makes the video of them.
 */
public class PicturedSelectionActivity extends AppCompatActivity {

    /**
     * The running selection screen, closed when the video is finished.
     */
    public static PicturedSelectionActivity selectionActivity;

    public ArrayList<String> photos = new ArrayList<>();
    public AutoFitRecyclerView photoGrid;
    public PhotoAdapter adapter;
    public TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictured_selection);
        // Set before anything else, so other code can reach the screen as soon as it exists.
        selectionActivity = this;
        photos = loadPhotos();
        countText = findViewById(R.id.txt_selected_count);
        photoGrid = findViewById(R.id.photo_grid);
        adapter = new PhotoAdapter();
        photoGrid.setAdapter(adapter);
        findViewById(R.id.btn_next).setOnClickListener(view -> onNext());
        showCount();
    }

    /**
     * The paths of the device's photos that exist on disk, newest first.
     */
    public ArrayList<String> loadPhotos() {
        ArrayList<String> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Newest photos come first because rows are sorted by DATE_ADDED descending. Only the DATA
        // column, the file path, is read below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows with no path, or whose file has since been deleted, are dropped so the grid
                // and the frame writer only see readable files.
                if (path != null && new File(path).exists()) {
                    list.add(path);
                }
            }
            cursor.close();
        }
        return list;
    }

    public void toggle(String path) {
        ArrayList<String> selected = MyApplication.getInstance().selectedImages;
        // remove returns false when the path was not picked, and the path is then appended at the
        // end. Removing a photo shifts the later ones down. For example, with A, B, C picked,
        // removing A makes B 1 and C 2.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        // Every cell's number may change, so all rows are bound again.
        adapter.notifyDataSetChanged();
        showCount();
    }

    public void showCount() {
        countText.setText(MyApplication.getInstance().selectedImages.size() + " selected");
    }

    public void onNext() {
        // With nothing picked, no service starts and a toast is shown instead.
        if (MyApplication.getInstance().selectedImages.isEmpty()) {
            Toast.makeText(this, "Please select at least one photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The service reads the selection from MyApplication, not from this Intent.
        // WaitingActivity closes itself once both services have stopped.
        startService(new Intent(this, ImageCreatorService.class));
        startActivity(new Intent(this, WaitingActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, because a newer instance's onCreate may already
        // have replaced it.
        if (selectionActivity == this) {
            selectionActivity = null;
        }
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView number;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            number = itemView.findViewById(R.id.selected_number);
        }
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_select_row, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            final String path = photos.get(position);
            Glide.with(PicturedSelectionActivity.this).load(new File(path)).centerCrop().into(holder.photo);
            // A picked photo shows its place in the video.
            int order = MyApplication.getInstance().selectedImages.indexOf(path);
            holder.number.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            holder.number.setText(String.valueOf(order + 1));
            // The listener is set again on every bind because holders are recycled across
            // different photos.
            holder.itemView.setOnClickListener(view -> toggle(path));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
