/*
 * Robolectric tests for the album screen. Each test first writes files into the emulated external
 * storage, under the creations folder and the WhatsApp statuses folder. It then opens the album
 * from the dashboard, grants its permission request and idles the main looper before checking the
 * two lists and the screens they open. setUp grants storage access, gives every media player a
 * known duration and runs AsyncTask work inline on the calling thread. One test swaps that
 * executor for a queue, so it can control when the background status refill runs.
 */
package com.calviza.vflymagic.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.DashActivity;
import com.calviza.vflymagic.collage.activities.VideoShareActivity;
import com.calviza.vflymagic.statussever.StatusDetailsActivity;
import com.calviza.vflymagic.statussever.StatusSeverClickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /**
     * Robolectric's emulated external storage root, which every path in these tests hangs from.
     */
    final File ROOT = Environment.getExternalStorageDirectory();
    /**
     * Folder the album scans for the user's own videos, listed in the video_list grid.
     */
    final File CREATIONS = new File(ROOT, "VFlyMagic");
    /**
     * Folder the album reads WhatsApp statuses from, listed in the recy_status strip.
     */
    final File STATUSES = new File(ROOT, "WhatsApp/Media/.Statuses");

    @Before
    public void setUp() {
        // Both grants are needed before the album is opened, so that its storage reads succeed
        // once the permission result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every media source reports a 100 ms duration and no preparation delay, so VideoView
        // playback on the share screen can start without real media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // AsyncTasks run on the calling thread as soon as they are executed, so a background
        // status scan finishes inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Creates the folder if needed and fills the file with size zero bytes. File size is the only
     * thing the album checks here, as the 1024/1025 pair below shows. The file is returned so a
     * caller can change its modified time.
     */
    static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Starts the album from the dashboard's img_share and answers its permission request. */
    static AlbumActivity openAlbum() {
        // The album is reached the way a user reaches it, so the test also checks that the
        // dashboard button targets AlbumActivity.
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.img_share).performClick();
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, next).setup().get();
        // The album asks for storage access on start. It is answered with its own request code and
        // result 0, which is PERMISSION_GRANTED, so loading proceeds as on a device.
        ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
        album.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // Results posted back to the main thread only reach the adapters once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /**
     * Robolectric does not lay out views by itself. Measuring and laying out a 1000×1000 box makes
     * the RecyclerView create child views, so getChildAt works.
     */
    static RecyclerView laidOut(AlbumActivity album, int id) {
        RecyclerView list = album.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void albumListsCreationsAndRecentStatuses() throws Exception {
        // At 1025 bytes this is the only file expected in the creations grid.
        File video = write(CREATIONS, "clip.mp4", 1025);
        // A file of exactly 1024 bytes is left out of the grid, together with the non-mp4 file and
        // the folder named like a video below.
        write(CREATIONS, "edge.mp4", 1024);
        write(CREATIONS, "notes.txt", 4000);
        new File(CREATIONS, "folder.mp4").mkdirs();
        write(STATUSES, "a.jpg", 10);
        write(STATUSES, "b.mp4", 10);
        write(STATUSES, "c.txt", 10);
        // Dated two days back, so it is not a recent status and must not appear.
        write(STATUSES, "old.jpg", 10).setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        write(STATUSES, "saved.jpg", 10);
        // A status already saved into Pictures/Status Downloader is left out of the strip. With
        // old.jpg and c.txt also gone, only a.jpg and b.mp4 remain: two items.
        write(new File(ROOT, "Pictures/Status Downloader"), "saved.jpg", 10);

        AlbumActivity album = openAlbum();

        RecyclerView videos = laidOut(album, R.id.video_list);
        assertEquals(2, ((StaggeredGridLayoutManager) videos.getLayoutManager()).getSpanCount());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(video.getPath(), album.videoPaths.get(0));
        // A creation was found, so the "no creation" toast must not have been shown.
        assertNull(ShadowToast.getLatestToast());

        RecyclerView statuses = laidOut(album, R.id.recy_status);
        assertEquals(2, statuses.getAdapter().getItemCount());
        // Images are tagged type 1 and videos type 2 in mediaItems.
        assertTrue(album.mediaItems.stream().anyMatch(s -> s.type == 1 && s.name.equals("a.jpg")));
        assertTrue(album.mediaItems.stream().anyMatch(s -> s.type == 2 && s.name.equals("b.mp4")));
        // Tapping the first status row's main view starts StatusDetailsActivity from the
        // application context with the int extra "status" set to 5.
        statuses.getChildAt(0).findViewById(R.id.main).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StatusDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("status", 0));

        // txtx_view opens the full status list for a result rather than as a plain start.
        album.findViewById(R.id.txtx_view).performClick();
        assertEquals(StatusSeverClickActivity.class.getName(), shadowOf(album).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void creationPlaysAndSharesOnVideoShareScreen() throws Exception {
        // 2048 bytes is above the size floor, so this video becomes the grid's first cell.
        File video = write(CREATIONS, "made.mp4", 2048);
        laidOut(openAlbum(), R.id.video_list).getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getStringExtra("imagePath"));

        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, next).setup().get();
        VideoView player = share.findViewById(R.id.img_share);
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
        // The share screen starts playback on its own as soon as it is set up.
        assertTrue(player.isPlaying());
        ImageView play = share.findViewById(R.id.img_play);
        // The play button toggles playback. On pause it switches its icon to ic_btn_play, and a
        // second tap resumes.
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(player.isPlaying());

        // Each of the four share targets opens a chooser. The wrapped intent carries a content URI
        // from the app's FileProvider authority, whose path ends with the video's folder and name.
        for (int id : new int[]{R.id.ll_fb, R.id.ll_insta, R.id.ll_wp, R.id.ll_more}) {
            share.findViewById(id).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("com.calviza.vflymagic.my.package.name.provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith("VFlyMagic/made.mp4"));
        }
        // The back button finishes the share screen.
        share.findViewById(R.id.img_back_).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void emptyOrRefusedShowsNoCreations() throws Exception {
        // 100 bytes is below the size floor, so no creation qualifies even after access is
        // granted.
        write(CREATIONS, "tiny.mp4", 100);
        // Built without the dashboard intent. The request code 786 is passed directly and a result
        // of -1 means denied, so the album loads nothing and shows no toast.
        AlbumActivity refused = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        refused.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(ShadowToast.getLatestToast());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Once granted, the album finds no qualifying video: it toasts, never attaches an adapter
        // to video_list, and attaches an empty one to the status strip.
        album.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Any Creation Found.", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) album.findViewById(R.id.video_list)).getAdapter());
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.recy_status)).getAdapter().getItemCount());
    }

    @Test
    public void statusRefillInTheBackgroundReachesTheStripOnlyWhenDone() throws Exception {
        write(STATUSES, "a.jpg", 10);
        // From here on, AsyncTask work is queued instead of run, so the test decides when the
        // background refill happens.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AlbumActivity album = openAlbum();
        // Written after the album opened but before the queued background work runs, so only the
        // refill can find it.
        write(STATUSES, "b.mp4", 10);
        background.forEach(Runnable::run);
        // The refill has run but its result is still waiting on the main looper, so the strip
        // still shows only a.jpg.
        assertEquals(1, laidOut(album, R.id.recy_status).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper delivers the refill, and the strip now shows both statuses.
        assertEquals(2, laidOut(album, R.id.recy_status).getAdapter().getItemCount());
    }

    @Test
    public void statusesShowWhenTheDownloadFolderCannotBeMade() throws Exception {
        write(STATUSES, "a.jpg", 10);
        // A plain file named Pictures sits at the root, so the Pictures/Status Downloader folder
        // cannot be created. The strip must still list a.jpg.
        write(ROOT, "Pictures", 10);
        assertEquals(1, laidOut(openAlbum(), R.id.recy_status).getAdapter().getItemCount());
    }
}
