/*
 * Sends the image on the pager's current page to the uCrop crop screen. It records the chosen path
 * on the activity, names a new PNG file in the app cache as the output, and packs the input and
 * output URIs and the crop options into one extras bundle. The crop screen is then started for a
 * result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.SwipeActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class CropClickListener implements View.OnClickListener {

    public final SwipeActivity activity;
    public final ViewPager pager;

    public CropClickListener(SwipeActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {

        int position = pager.getCurrentItem();

        activity.cropImagePath = activity.imagePaths.get(position);

        // Using the current time in milliseconds gives each crop its own output file name in the
        // cache directory.
        String filename = System.currentTimeMillis() + ".png";

        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), filename));
        Uri sourceUri = Uri.fromFile(new File(activity.cropImagePath));

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);

        // The options go into their own bundle and are then merged into the main one with putAll,
        // so the crop screen gets a single flat set of extras.
        Bundle optionsBundle = new Bundle();
        optionsBundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.PNG.name());
        optionsBundle.putInt("com.yalantis.ucrop.CompressionQuality", 90);

        optionsBundle.putInt("com.yalantis.ucrop.UcropColorWidgetActive", activity.getColor(R.color.white));

        optionsBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
        bundle.putAll(optionsBundle);

        intent.setClass(activity, UCropActivity.class);
        intent.putExtras(bundle);

        // The crop result comes back to the activity's onActivityResult under request code 69.
        activity.startActivityForResult(intent, 69);

    }
}
