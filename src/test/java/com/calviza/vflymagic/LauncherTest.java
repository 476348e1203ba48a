/*
 * Checks that the launcher activity started through AppStart.launch is the dashboard and that each
 * of its six buttons is visible and has a click listener.
 */
package com.calviza.vflymagic;

import android.app.Activity;
import android.view.View;

import com.calviza.vflymagic.actiivty.DashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheDashboardButtons() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof DashActivity);
        // An id absent from the layout makes findViewById return null, which fails the test.
        for (int id : new int[]{R.id.img_collage, R.id.img_gallery, R.id.img_stats, R.id.img_rate, R.id.img_share,
                R.id.img_photo_video}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }
}
