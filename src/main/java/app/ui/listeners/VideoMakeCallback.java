/*
 * Handles events from an FFmpeg binary run on behalf of the video-making screen. Progress lines
 * are parsed for their "time=" field, and the screen shows that time as a percentage. A failure
 * shows a toast and closes the screen. On success, the earlier screens still held in static fields
 * are closed, the share screen opens with EffectUi.outputPath, and this screen finishes, so back
 * navigation does not return to the editing steps.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calviza.vflymagic.actiivty.VideoFlyMakingActivity;
import com.calviza.vflymagic.collage.activities.VideoShareActivity;
import com.calviza.vflymagic.photovideo.activity.EffectUi;
import com.calviza.vflymagic.photovideo.activity.ImagedEditActivity;
import com.calviza.vflymagic.photovideo.activity.MakeVdieoActivity;
import com.calviza.vflymagic.photovideo.activity.PicturedSelectionActivity;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class VideoMakeCallback extends ExecuteBinaryResponseHandler {

    public final VideoFlyMakingActivity activity;

    public VideoMakeCallback(VideoFlyMakingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Failure logs the message, tells the user and closes the progress screen.
     */
    @Override
    public void onFailure(String message) {

        Log.e("Tag", "onFailure: " + message);
        Toast.makeText(activity.getApplicationContext(), "Video making failed", Toast.LENGTH_LONG).show();
        activity.finish();

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onProgress(String message) {

        // The status label is set again on every progress line, whether or not that line has a
        // time.
        activity.effectText.setText("Photo effect applying...(1/1)");

        // Only lines that contain both "time=" and " bitrate" are parsed. Adding 5 skips past
        // "time=", so the substring is the raw time text between the two markers.
        int timeIndex = message.indexOf("time=");
        int bitrateIndex = message.indexOf(" bitrate");
        String abc = "";
        if (timeIndex != -1 && bitrateIndex != -1) {
            timeIndex = timeIndex + 5;
            abc = message.substring(timeIndex, bitrateIndex);


            if (abc != "") {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                TimeZone utc = TimeZone.getTimeZone("UTC");
                simpleDateFormat.setTimeZone(utc);

                String[] values = abc.split(":");


                // The lookbehind matches only the digits, colons and dots right after "time=", so a
                // field not known yet ("time=N/A") gives no match.
                String patternString = "(?<=time=)[\\d:.]+";

                Pattern pattern = Pattern.compile(patternString);
                Scanner scanner = new Scanner(message);

                String result = scanner.findWithinHorizon(pattern, 0);

                if (result != null) {

                    // The match is read as hours:minutes:seconds. For example, "00:00:15.00" gives
                    // 0 + 0 + 15 seconds, and 15 / 30 * 100 = 50, so the screen shows "50 %".
                    // Progress is measured against a fixed 30-second length.
                    String[] token = result.split(":");

                    int hours = Integer.parseInt(token[0]) * 3600;
                    int minutes = Integer.parseInt(token[1]) * 60;
                    float seconds = Float.parseFloat(token[2]);

                    float duration = 30.f;
                    float dt = (hours + minutes + seconds) / duration * 100;

                    // Any time past 30 seconds would go above 100, so the display is capped at
                    // "100 %". Values below that are truncated to whole percent by the int cast.
                    if (dt <= 100) {
                        activity.progressText.setText((int) dt + " %");
                    } else if (dt > 100) {
                        activity.progressText.setText(100 + " %");
                    }
                }


            }
        }


    }


    @Override
    public void onSuccess(String message) {

        Toast.makeText(activity.getApplicationContext(), "Video Make Successfully...", Toast.LENGTH_LONG)
                .show();


        // Each earlier screen is finished only if its static reference is set, so screens that
        // were never opened are skipped.
        if (PicturedSelectionActivity.selectionActivity != null) {
            PicturedSelectionActivity.selectionActivity.finish();
        }

        if (ImagedEditActivity.editActivity != null) {
            ImagedEditActivity.editActivity.finish();
        }

        if (MakeVdieoActivity.makeVideoActivity != null) {
            MakeVdieoActivity.makeVideoActivity.finish();
        }

        // The share screen gets the output path under the "imagePath" extra. This screen then
        // finishes itself after starting it.
        Intent intent = new Intent(activity.getApplicationContext(), VideoShareActivity.class);
        intent.putExtra("imagePath", EffectUi.outputPath);
        activity.startActivity(intent);

        activity.finish();

    }

}
