package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.SwipeActivity;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {

    public final SwipeActivity activity;
    public final ViewPager pager;

    public DeleteClickListener(SwipeActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {

        // Getting position of current image
        final int position = pager.getCurrentItem();

        // Final Option dialog for confirmation of user
        final Dialog dialog = new Dialog(activity);
        // With no title bar and a transparent background, only the layout's own views show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_album_delete_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside dismisses the dialog without deleting anything.
        dialog.setCanceledOnTouchOutside(true);
        TextView yes = (TextView) dialog.findViewById(R.id.delete_yes);
        TextView no = (TextView) dialog.findViewById(R.id.delete_no);

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the page index captured when the dialog was opened.
                File imgFile = new File(activity.imagePaths.get(position));

                if (imgFile.exists()) {
                    imgFile.delete();
                }

                // The entry is removed by index even when the file was already gone.
                activity.imagePaths.remove(position);
                // The adapter shares this list: its pages are made again from the list as it now is.
                pager.getAdapter().notifyDataSetChanged();

                // Asks the media scanner to rescan the deleted path so media listings drop it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(imgFile.toString()))));

                // When the list is empty, a toast is shown and the screen closes, as it has no page
                // left for share, crop or delete to act on. The dialog still closes as usual.
                if (activity.imagePaths.size() == 0){
                    Toast.makeText(activity.getApplicationContext(), "No Image Found..", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
