/*
 * Shows a full-screen, swipeable pager over a copy of the image paths held statically by
 * GalleryShowImageActivity, opening at the index passed as the "posi" extra. The share, crop and
 * delete buttons each get a listener built from this activity and the pager. When a crop returns
 * with request code 69 and RESULT_OK, the cropped image is loaded into previewImage and
 * ShareActivity is started with its file path.
 */
package com.calviza.vflymagic.actiivty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.collage.activities.ShareActivity;
import com.calviza.vflymagic.gallery.Actiivty.GalleryShowImageActivity;

import d.app.core.gallery.adapters.ImagePagerAdapter;
import app.ui.listeners.CropClickListener;
import app.ui.listeners.DeleteClickListener;
import app.ui.listeners.ShareClickListener;
import app.ui.listeners.SwipePageListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SwipeActivity extends AppCompatActivity {
    /**
     * Snapshot of GalleryShowImageActivity.imagePaths taken in onCreate; its indices are the
     * pager's page positions.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public String cropImagePath = ".png";
    public ImageView setAsButton, previewImage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 69: crop request code, 96: crop error result code
            if (resultCode == RESULT_OK && requestCode == 69) {

                // The keys read here are the ones the uCrop library uses for its output URI and
                // its error. A null data intent or a missing URI throws here and is swallowed by
                // the catch below, so nothing is shown or started.
                Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                Glide.with(this).load(resultUri).into(previewImage);

                startActivity(new Intent(getApplicationContext(), ShareActivity.class).putExtra("imagePath", resultUri.getPath()));
                Log.e("Tag", "Resul--" + resultUri);
            } else if (resultCode == 96) {
                final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.swipe_layout);

        // The copy must be non-empty and contain the start index, or imagePaths.get(position)
        // below throws IndexOutOfBoundsException.
        imagePaths.addAll(GalleryShowImageActivity.imagePaths);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        int position = getIntent().getIntExtra("posi", 0);

        ViewPager mPager = (ViewPager) findViewById(R.id.viewPager);

        ImagePagerAdapter adapterView = new ImagePagerAdapter(getApplicationContext(), imagePaths);
        mPager.setAdapter(adapterView);
        mPager.setCurrentItem(position);

        LinearLayout linearLayout = findViewById(R.id.ll_native);
        mPager.setOnPageChangeListener(new SwipePageListener(this, linearLayout));

        ImageView deleteView = findViewById(R.id.imgDelete);


        ImageView shareButton = findViewById(R.id.imgShare);

        setAsButton = findViewById(R.id.imgSetAs);
        // previewImage and setAsButton both refer to the imgSetAs view, so the starting image and
        // a later crop result both appear on that button.
        previewImage = findViewById(R.id.imgSetAs);
        previewImage.setImageURI(Uri.parse(imagePaths.get(position)));

        shareButton.setOnClickListener(new ShareClickListener(this,mPager));

        setAsButton.setOnClickListener(new CropClickListener(this,mPager));

        deleteView.setOnClickListener(new DeleteClickListener(this,mPager));

        RelativeLayout rl_remove_border = findViewById(R.id.rl_remove_border);
        RelativeLayout rl_ads = findViewById(R.id.rl_ads);

        getApplicationContext();
        rl_remove_border.setVisibility(View.GONE);

    }
}
