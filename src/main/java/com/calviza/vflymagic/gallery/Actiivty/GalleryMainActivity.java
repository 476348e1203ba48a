/*
 * Lists the device's image folders in a two-column grid. onCreate requests storage read access if
 * it is missing, then queries the media store for every image and folds the rows into one
 * FolderInfo per folder path, holding the last image seen as its thumbnail and a running count. An
 * empty result shows the empty view; otherwise FolderAdapter shows the folders. A granted
 * permission recreates the activity so the scan runs again, and a folder tap opens
 * GalleryShowImageActivity with that folder's path and name.
 */
package com.calviza.vflymagic.gallery.Actiivty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;

import gallery.picker.FolderAdapter;
import gallery.picker.FolderInfo;
import gallery.picker.PhotoHolder;
import gallery.picker.PhotoItem;
import gallery.picker.PickerListener;
import gallery.picker.SpacingDecoration;

import java.util.ArrayList;

public class GalleryMainActivity extends AppCompatActivity implements PickerListener {

    public RecyclerView folderRecyclerView;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_main_layout);

        RelativeLayout imgViewF = findViewById(R.id.rl_remove_border);
        RelativeLayout adLayoutFrame = findViewById(R.id.adLayouts);
        getApplicationContext();


        imgViewF.setVisibility(View.GONE);

        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        // The request is asynchronous, so the scan below still runs without access this time;
        // onRequestPermissionsResult recreates the screen once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        emptyView = findViewById(R.id.empty);
        folderRecyclerView = findViewById(R.id.folderRecycler);
        folderRecyclerView.addItemDecoration(new SpacingDecoration(this));
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);

        folderRecyclerView.setLayoutManager(layoutManager);

        ArrayList<FolderInfo> pictureFolders;
        pictureFolders = new ArrayList();
        // Holds each folder path already added, to choose between creating a folder entry and
        // updating an existing one.
        ArrayList<String> picPaths = new ArrayList();

        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID};
        // If the cursor is null or empty, or reading is not granted yet, the first read throws.
        // The catch then leaves pictureFolders empty, so the empty view is shown, and a grant
        // recreates the screen. An exception partway through keeps the folders gathered so far.
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(allImagesuri, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {
                FolderInfo folds = new FolderInfo();
                @SuppressLint("Range") String name_Of_Image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                @SuppressLint("Range") String folder_Of_Image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                @SuppressLint("Range") String path_Of_Image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

                // Cuts the file path at the last place the bucket name plus "/" occurs and appends
                // it back, giving the folder path with a trailing slash; e.g.
                // "/sdcard/DCIM/Camera/a.jpg" with bucket "Camera" gives "/sdcard/DCIM/Camera/". A
                // path without that segment makes lastIndexOf return -1, substring throws, and the
                // scan ends in the catch.
                String path_Of_Imagefolder = path_Of_Image.substring(0, path_Of_Image.lastIndexOf(folder_Of_Image + "/")) + folder_Of_Image + "/";

                // Folders are keyed by full path rather than name, so two buckets with the same
                // name in different places stay separate entries.
                if (!picPaths.contains(path_Of_Imagefolder)) {
                    picPaths.add(path_Of_Imagefolder);
                    folds.path = path_Of_Imagefolder;
                    folds.name = folder_Of_Image;
                    folds.thumbnail = path_Of_Image;
                    folds.count += 1;
                    pictureFolders.add(folds);
                } else {
                    // Updates the matching entry, so its count rises by one for each further image
                    // and its thumbnail ends as the folder's last row in cursor order.
                    for (int i = 0; i < pictureFolders.size(); i++) {
                        if (pictureFolders.get(i).path.equals(path_Of_Imagefolder)) {
                            pictureFolders.get(i).thumbnail = path_Of_Image;
                            pictureFolders.get(i).count += 1;
                        }
                    }
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        for (int i = 0; i < pictureFolders.size(); i++) {
            Log.d("picture folders", pictureFolders.get(i).name + " and path = " + pictureFolders.get(i).path + " " + pictureFolders.get(i).count);
        }
        if (pictureFolders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // The activity, as PickerListener, receives folder taps in onFolderClick.
            FolderAdapter folderAdapter = new FolderAdapter(pictureFolders, this, (this));
            folderRecyclerView.setAdapter(folderAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the storage request above, with a granted first result triggers a
        // rebuild; a denial leaves the screen as it is.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * This screen lists folders, not photos, so photo taps need no handling.
     */
    @Override
    public void onPhotoClick(PhotoHolder holder, int position, ArrayList<PhotoItem> images) {

    }

    @Override
    public void onFolderClick(String path, String name) {

        // The receiving screen lists images directly inside "folderPath", so the trailing slash
        // built during the scan matters to its query.
        Intent in = new Intent(this, GalleryShowImageActivity.class);
        in.putExtra("folderPath", path);
        in.putExtra("folderName", name);

        startActivity(in);
    }
}
