/*
 * Runs the status saver screens under Robolectric over real files: a statuses folder that the
 * status tab reads and a saved folder that saving copies into, both under external storage. Each
 * test writes files with set ages, starts StatusSeverClickActivity or a details activity, lays the
 * list out by hand and clicks views inside rows, then checks toasts, started intents, files on
 * disk and the adapter's list. setUp runs background work inline, but results still reach the
 * screen only when the main looper is idled, so the helpers idle before reading views. Static
 * state that would leak between tests is reset in setUp.
 */
package app.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.main.core.status.common.StatusPageFragment;
import app.status.adapter.SavedStatusAdapter;
import app.status.adapter.StatusAdapter;
import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.statussever.ShowSavedDetailsActivity;
import com.calviza.vflymagic.statussever.StatusDetailsActivity;
import com.calviza.vflymagic.statussever.StatusSeverClickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The status saver, through its activities, fragments and adapters. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * One hour in milliseconds, used as a file age: old.jpg at 25 * HOUR falls outside what the
     * status tab lists, while files at 2 * HOUR or 3 * HOUR are inside it.
     */
    static final long HOUR = 3600_000L;
    /**
     * Made again in setUp for each test: the folder statuses are read from, and the folder that
     * saving copies into.
     */
    File statuses, saved;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Every media source reports a 100 ms duration and no preparation delay, so video views
        // can reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Background work of async tasks runs at once on the calling thread; posting the result to
        // the main thread still waits for the looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both folders sit under the test's external storage root; mkdirs makes their parents too.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Downloader");
        statuses.mkdirs();
        saved.mkdirs();
        // FileProvider keeps the roots it read in a static cache; each test has another storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // static: a share in an earlier test leaves it set until its delayed reset, which never runs
        DownloadedFileChecker.shareLocked = false;
    }

    /**
     * Writes the file's own name as its content, so a copy can be checked by reading it back, and
     * back-dates its modified time by age ms, so age 0 makes it the newest.
     */
    static File file(File dir, String name, long age) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        // The returned file lets a test check or remove the source later.
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a finished load reaches the adapter, then measures and lays out at a fixed
     * 1000 by 4000, so rows exist as view holders for findViewHolderForAdapterPosition.
     */
    static RecyclerView list(Activity activity) {
        idle();
        RecyclerView rv = activity.findViewById(R.id.recyclerViewStatus);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    /**
     * The row at pos must have been laid out, or findViewHolderForAdapterPosition gives null;
     * after a change that refills the list, call list() before clicking again.
     */
    static void click(RecyclerView rv, int pos, int id) {
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads the adapter's own list, so it shows what the adapter holds even before the view is
     * laid out again.
     */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (StatusItem item : ((StatusAdapter) rv.getAdapter()).statusList) names.add(item.name);
        return names;
    }

    /**
     * The fragment now in the container whose id is contrainer, which the tab buttons swap.
     */
    Fragment shown(StatusSeverClickActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contrainer);
    }

    /**
     * Six files, of which only two are listed: old.jpg is too old, kept.jpg already has a copy in
     * saved, note.txt has another extension, leaving b.mp4 (1 h) before a.jpg (2 h).
     */
    @Test
    public void statusTabListsRecentUnsavedMediaNewestFirstRefreshesAndSwitchesTabs() throws Exception {
        file(statuses, "a.jpg", 2 * HOUR);
        file(statuses, "b.mp4", HOUR);
        file(statuses, "old.jpg", 25 * HOUR);
        file(statuses, "kept.jpg", HOUR);
        file(saved, "kept.jpg", HOUR);
        file(statuses, "note.txt", 0);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        RecyclerView rv = list(activity);
        assertTrue(shown(activity) instanceof StatusFragment);
        assertEquals(List.of("b.mp4", "a.jpg"), names(rv));

        // c.png at age 0 becomes the newest; no swipe gesture is made, so the refresh listener is
        // read from SwipeRefreshLayout's private mListener field and called directly.
        file(statuses, "c.png", 0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(List.of("c.png", "b.mp4", "a.jpg"), names(list(activity)));
        // The reload ends with the refresh indicator turned off.
        assertFalse(swipe.isRefreshing());

        // No app for this button is installed here, so the click only shows a toast.
        activity.findViewById(R.id.txtBtnOpenWhatsApp).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());

        // Each tab button puts its own fragment in the container; idle lets the transaction commit
        // before it is checked.
        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        assertTrue(shown(activity) instanceof SavedStatusFragment);
        activity.findViewById(R.id.rl_status).performClick();
        idle();
        assertTrue(shown(activity) instanceof StatusFragment);
    }

    /**
     * Rows come newest first: b.mp4 (1 h), a.jpg (2 h), c.jpg (3 h).
     */
    @Test
    public void statusRowSavesDeletesAndOpensDetails() throws Exception {
        File a = file(statuses, "a.jpg", 2 * HOUR);
        File b = file(statuses, "b.mp4", HOUR);
        file(statuses, "c.jpg", 3 * HOUR);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        RecyclerView rv = list(activity);
        // On the status tab the share button of a row is INVISIBLE, which keeps its space in the
        // row.
        View share = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgShareSavedWhatsApp);
        assertEquals(View.INVISIBLE, share.getVisibility());

        // Saving row 1 (a.jpg) copies it into saved with the same bytes and keeps the source, and
        // the row leaves the list, as the status tab skips files that already have a saved copy.
        click(rv, 1, R.id.imgDownloadShare);
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertEquals("a.jpg", new String(java.nio.file.Files.readAllBytes(new File(saved, "a.jpg").toPath())));
        assertTrue(a.exists());
        assertEquals(List.of("b.mp4", "c.jpg"), names(list(activity)));

        // Delete removes the source file itself, and the list is reloaded without it.
        click(rv, 0, R.id.imgDeleteSavedStatus);
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(b.exists());
        assertEquals(List.of("c.jpg"), names(list(activity)));

        // Tapping the row body opens the details screen at that row's position.
        click(rv, 0, R.id.main);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("position", -1));

        // rl_download shows a dialog that is gone once the looper runs, then opens details with a
        // status extra of 5.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("status", -1));
    }

    /**
     * Saved tab rows come newest first: new.mp4, then old.jpg; the 48-hour file is still listed,
     * so age does not limit this tab.
     */
    @Test
    public void savedTabViewsSharesToWhatsAppAndOpensSavedDetails() throws Exception {
        file(saved, "old.jpg", 48 * HOUR);
        file(saved, "new.mp4", HOUR);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        activity.findViewById(R.id.rl_saved).performClick();
        RecyclerView rv = list(activity);
        SavedStatusAdapter adapter = (SavedStatusAdapter) rv.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("new.mp4", adapter.statusList.get(0).name);

        // On this tab the same button views the file: ACTION_VIEW on a content uri, with a video
        // MIME type for the .mp4.
        click(rv, 0, R.id.imgDownloadShare);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("content", view.getData().getScheme());

        // Sharing a saved row sends ACTION_SEND aimed at one fixed package.
        click(rv, 1, R.id.imgShareSavedWhatsApp);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());

        // The body of a saved row opens the saved details screen at its position.
        click(rv, 1, R.id.main);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSavedDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("position", -1));
    }

    /**
     * Row 0 is s2.mp4, the newer file.
     */
    @Test
    public void savedShareToWhatsAppHandsTheProvidersUriToRead() throws Exception {
        file(saved, "s1.jpg", 2 * HOUR);
        file(saved, "s2.mp4", HOUR);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        activity.findViewById(R.id.rl_saved).performClick();
        click(list(activity), 0, R.id.imgShareSavedWhatsApp);
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The receiving app can open the uri only with this read grant on the intent.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the uri through the resolver gives the file's name, which file() wrote as its
        // content, so the provider maps the uri back to the right file.
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals("s2.mp4", new String(in.readAllBytes()));
        }
    }

    /**
     * The details screen is given its list, the start position and a status extra directly in the
     * intent.
     */
    @Test
    public void detailsPagesSwipePlayAndSaveOrShareTheItemInView() throws Exception {
        File a = file(statuses, "a.jpg", HOUR);
        File b = file(statuses, "b.mp4", HOUR);
        // Position 1 is b.mp4, so the screen opens on the video.
        ArrayList<StatusItem> items = new ArrayList<>(List.of(new StatusItem(1, a.getPath(), "a.jpg"), new StatusItem(2, b.getPath(), "b.mp4")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDetailsActivity.class)
                .putExtra("model_status", items).putExtra("position", 1).putExtra("status", 5);
        StatusDetailsActivity activity = Robolectric.buildActivity(StatusDetailsActivity.class, intent).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.pagerStatus);
        assertEquals(1, pager.getCurrentItem());
        // The fragment for page 1 holds the video view, which is playing once the page is shown.
        StatusPageFragment video = (StatusPageFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());

        // Moving to page 0 pauses the video that left the view.
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video.videoView).getCurrentVideoState());
        // The button saves the page in view, a.jpg; pressing it again finds the copy and only
        // toasts.
        activity.findViewById(R.id.fabDownloadStatus).performClick();
        idle();
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "a.jpg").exists());
        activity.findViewById(R.id.fabDownloadStatus).performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        // The saved details screen, given status 6, uses the same button to share: it starts a
        // chooser whose EXTRA_INTENT is an ACTION_SEND for the file.
        intent = new Intent(RuntimeEnvironment.getApplication(), ShowSavedDetailsActivity.class)
                .putExtra("model_saved", new ArrayList<>(List.of(new app.status.model.SavedStatusItem(1, new File(saved, "a.jpg").getPath(), "a.jpg"))))
                .putExtra("status", 6);
        ShowSavedDetailsActivity savedActivity = Robolectric.buildActivity(ShowSavedDetailsActivity.class, intent).setup().get();
        savedActivity.findViewById(R.id.fabDownloadStatus).performClick();
        Intent chooser = shadowOf(savedActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("a.jpg"));
    }

    /**
     * tap counts presses of rl_saved: two presses give 2, and rl_status sets it back to 0 and
     * turns the status label white.
     */
    @Test
    public void tapsOnBothTabsCountInOneField() throws Exception {
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        activity.findViewById(R.id.rl_saved).performClick();
        activity.findViewById(R.id.rl_saved).performClick();
        assertEquals(2, activity.tap);
        activity.findViewById(R.id.rl_status).performClick();
        assertEquals(0, activity.tap);
        assertEquals(activity.getResources().getColor(R.color.white), activity.textStatus.getCurrentTextColor());
    }

    /**
     * The source is removed behind the adapter's back after the list is loaded.
     */
    @Test
    public void failedDeleteOrSaveKeepsTheRowAndTheLastDeleteTellsTheListIsEmpty() throws Exception {
        File a = file(statuses, "a.jpg", HOUR);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        RecyclerView rv = list(activity);
        // Both delete and save then fail, each with its own toast; no copy is made and the row
        // stays.
        a.delete();
        click(rv, 0, R.id.imgDeleteSavedStatus);
        assertEquals("Failed to delete", ShadowToast.getTextOfLatestToast());
        click(rv, 0, R.id.imgDownloadShare);
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved, "a.jpg").exists());
        assertEquals(List.of("a.jpg"), names(rv));

        // With the file back, delete succeeds and empties the list, which calls emptyListener,
        // replaced here by a flag setter.
        file(statuses, "a.jpg", HOUR);
        boolean[] empty = {false};
        ((StatusAdapter) rv.getAdapter()).emptyListener = () -> empty[0] = true;
        click(rv, 0, R.id.imgDeleteSavedStatus);
        assertTrue(empty[0]);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /**
     * Switches to a queue executor after the first load, so a background job runs only when the
     * test takes it from jobs.
     */
    @Test
    public void listsAreRefilledOnlyWhenTheLoadReachesTheMainThread() throws Exception {
        file(statuses, "a.jpg", HOUR);
        file(saved, "s.jpg", HOUR);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        RecyclerView rv = list(activity);
        List<Runnable> jobs = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(jobs::add);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Made after the refresh was asked for but before its job runs, so the job's scan finds
        // b.jpg.
        file(statuses, "b.jpg", 0);
        // Running the job alone leaves the adapter unchanged; the new list shows only after list()
        // idles the main looper.
        jobs.remove(0).run();
        assertEquals(List.of("a.jpg"), names(rv));
        assertEquals(List.of("b.jpg", "a.jpg"), names(list(activity)));

        // The tab switch queues the saved tab's load; after the job runs, its adapter is empty
        // until the looper is idled, then it holds s.jpg.
        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        jobs.remove(0).run();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerViewStatus)).getAdapter().getItemCount());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    /**
     * A plain file named Pictures takes the place of the folder, so the save folder cannot be
     * made; the status tab still lists a.jpg and the saved tab loads with no rows.
     */
    @Test
    public void bothTabsLoadWhenTheSaveFolderCannotBeMade() throws Exception {
        file(statuses, "a.jpg", HOUR);
        saved.delete();
        saved.getParentFile().delete();
        file(saved.getParentFile().getParentFile(), "Pictures", 0);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        assertEquals(List.of("a.jpg"), names(list(activity)));
        activity.findViewById(R.id.rl_saved).performClick();
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    /**
     * showFragment with 5 makes the saved fragment list statuses: a.jpg only, since b.jpg already
     * has a saved copy.
     */
    @Test
    public void savedFragmentOfType5ListsRecentStatusesNotYetSaved() throws Exception {
        file(statuses, "a.jpg", HOUR);
        file(statuses, "b.jpg", HOUR);
        file(saved, "b.jpg", HOUR);
        StatusSeverClickActivity activity = Robolectric.buildActivity(StatusSeverClickActivity.class).setup().get();
        activity.showFragment(new SavedStatusFragment(), 5);
        List<app.status.model.SavedStatusItem> items = ((SavedStatusAdapter) list(activity).getAdapter()).statusList;
        assertEquals(1, items.size());
        assertEquals("a.jpg", items.get(0).name);
    }
}
