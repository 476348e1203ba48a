/*
 * Shows the images held directly in one folder in a three-column grid, in reverse media store row
 * order. onCreate reads the folder path and name from the intent, queries the media store
 * synchronously with a LIKE filter, reverses the rows and hands them to PhotoAdapter. A photo tap
 * copies every listed path into the static imagePaths list and opens SwipeActivity at the tapped
 * position, so that list is state shared through the class.
 */
package com.calviza.vflymagic.gallery.Actiivty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.SwipeActivity;

import gallery.picker.PhotoAdapter;
import gallery.picker.PhotoHolder;
import gallery.picker.PhotoItem;
import gallery.picker.PickerListener;
import gallery.picker.SpacingDecoration;

import java.util.ArrayList;

public class GalleryShowImageActivity extends AppCompatActivity  implements PickerListener {


    public RecyclerView recyclerView;
    public ProgressBar loader;
    public TextView folderNameView;

    public String folderPath;

    public ArrayList<PhotoItem> images;



    /**
     * Shared by all instances and readable from other classes; cleared and rebuilt on each photo
     * tap, so it holds the folder of the latest tap.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sax_gallery_image_display);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        folderNameView = findViewById(R.id.foldername);
        folderNameView.setText(getIntent().getStringExtra("folderName"));

        RelativeLayout imgViewF = findViewById(R.id.rl_remove_border);
        RelativeLayout adLayoutFrame = findViewById(R.id.adLayouts);


        imgViewF.setVisibility(View.GONE);
        ImageView backBtn = findViewById(R.id.img_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expected to end with "/", as the folder paths built by GalleryMainActivity do; the LIKE
        // patterns below depend on it.
        folderPath = getIntent().getStringExtra("folderPath");

        images = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler);

        recyclerView.addItemDecoration(new SpacingDecoration(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL,false));

        loader = findViewById(R.id.loader);
        // images was set to a new empty list just above, so this branch runs on every onCreate.
        if (images.isEmpty()) {

            loader.setVisibility(View.VISIBLE);
            final String folders = folderPath;
            ArrayList<PhotoItem> photos1 = new ArrayList();
            Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String PROJECTION[] = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE};
            String SELECTION = MediaStore.Images.ImageColumns.DATA + " like ? and " + MediaStore.Images.ImageColumns.DATA + " not like ? ";

            // Matches paths that start with folderPath (it ends with "/"), but not those with a
            // further "/" after it, so images in nested folders are left out.
            String[] selectionARGS = new String[]{folders + "%", folders + "%/%"};
            final Cursor cursor = getContentResolver().query(allImagesuri, PROJECTION, SELECTION, selectionARGS, null);
            try {
                // With no rows or a null cursor the first read throws, and the catch leaves
                // photos1 empty, so an empty grid is shown.
                cursor.moveToFirst();
                do {
                    PhotoItem photoItem = new PhotoItem();
                    @SuppressLint("Range") String name_Of_Image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    @SuppressLint("Range") String path_Of_Image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    @SuppressLint("Range") String size_Of_Image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));

                    photoItem.path = path_Of_Image;
                    photos1.add(photoItem);
                } while (cursor.moveToNext());

                // Reverses the rows, e.g. A, B, C becomes C, B, A; since this sits inside the try,
                // an exception while reading leaves the rows read so far in their original order.
                ArrayList<PhotoItem> selectApphotos = new ArrayList<>();
                for (int i = photos1.size() - 1; i > -1; i--) {
                    selectApphotos.add(photos1.get(i));
                }
                photos1 = selectApphotos;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            images = photos1;
            recyclerView.setAdapter(new PhotoAdapter(photos1, this, this));
            // The loader is hidden in the same pass that showed it, because the query above runs
            // synchronously.
            loader.setVisibility(View.GONE);
        }

    }


    @Override
    public void onPhotoClick(PhotoHolder holder, int position, ArrayList<PhotoItem> images) {
        try {
            String path = images.get(position).path;
            // Cleared first so paths from an earlier folder don't remain, then rebuilt in adapter
            // order, so position points at the same image in both lists.
            imagePaths.clear();

            for (int k = 0; k < images.size(); k++) {
                imagePaths.add(images.get(k).path);
            }

            // SwipeActivity gets the tapped path and its index as "posi"; an out-of-range position
            // throws before this point and the catch starts nothing.
            Intent intent = new Intent(getApplicationContext(), SwipeActivity.class);
            intent.putExtra("imagePath", images.get(position).path);
            intent.putExtra("posi",position);
            startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onFolderClick(String path, String name) {

    }
}
