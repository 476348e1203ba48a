/*
 * Robolectric tests for the gallery flow: the dashboard opens the folder list, a folder opens its
 * image grid, and an image opens the swipe viewer, which can share, crop or delete. Media stands
 * in for MediaStore under the "media" authority, and image() keeps it in step by writing a real
 * PNG and adding a row for it. setUp has to clear the static rows and FileProvider's static root
 * cache before each test, because both outlive a single test. The helpers next and sharedStream
 * read the intent an activity started last, then either launch that screen or pull out its shared
 * URI.
 */
package com.calviza.vflymagic.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.DashActivity;
import com.calviza.vflymagic.actiivty.SwipeActivity;
import com.calviza.vflymagic.collage.activities.ShareActivity;
import com.calviza.vflymagic.gallery.Actiivty.GalleryMainActivity;
import com.calviza.vflymagic.gallery.Actiivty.GalleryShowImageActivity;
import com.yalantis.ucrop.UCropActivity;

import gallery.picker.PhotoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** MediaStore under authority "media": one row per image the test makes; a LIKE arg filters by path. */
    public static class Media extends ContentProvider {
        /**
         * Static so that image() and the provider instance Robolectric creates see the same list.
         * Each row is the file path and its bucket, meaning the last folder name.
         */
        static final List<String[]> rows = new ArrayList<>(); // path, bucket

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Refusing a query without read access, using 0 for PERMISSION_GRANTED, lets the
            // permission test see an empty gallery first and a full one once access is granted.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != 0) throw new SecurityException();
            // Columns follow whatever projection the caller asks for, so each screen gets the
            // shape it queried.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // Only the first selection arg is used, as a LIKE pattern: its % signs are
                // stripped and rows whose path contains the rest are kept. For example
                // "/sdcard/DCIM/Camera/%" keeps only the Camera images. With null args every row
                // is returned.
                if (args != null && !row[0].contains(args[0].replace("%", ""))) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // _data gives the path, _display_name the file name, _size the current file
                    // length, and any other column gets the bucket name.
                    values[i] = col.equals("_data") ? row[0] : col.equals("_display_name") ? new File(row[0]).getName()
                            : col.equals("_size") ? new File(row[0]).length() : row[1];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static map; every test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Rows are static, so rows from an earlier test would otherwise show up as extra folders.
        Media.rows.clear();
        // Registered under "media", the authority the MediaStore URIs use, so the gallery's
        // queries land on Media.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a readable 8×8 PNG, which image loaders and the cropper need, and registers it. The
     * bucket is the text after the last '/': "DCIM/Camera" gives "Camera", and "Pictures" has no
     * '/' so lastIndexOf gives -1 and the whole name is kept.
     */
    static String image(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.rows.add(new String[]{file.getPath(), folder.substring(folder.lastIndexOf('/') + 1)});
        return file.getPath();
    }

    /**
     * Reads folderName from each child currently attached, so it only covers rows that have been
     * laid out.
     */
    static List<String> labels(RecyclerView recycler) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(((TextView) recycler.getChildAt(i).findViewById(R.id.folderName)).getText().toString());
        }
        return out;
    }

    /**
     * Checks the class of the last started intent and builds the next screen from that same
     * intent, so its extras carry over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A share is expected to be wrapped in a chooser. The URI returned is the EXTRA_STREAM of the
     * wrapped intent.
     */
    static Uri sharedStream(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Opens the folder grid directly with the extras the folder list would send, taps the cell at
     * position, and returns the swipe viewer that tap starts. Callers pass the folder with a
     * trailing '/'.
     */
    SwipeActivity swipeFromFolder(String folder, int position) {
        Intent intent = new Intent(app, GalleryShowImageActivity.class).putExtra("folderPath", folder).putExtra("folderName", "Camera");
        GalleryShowImageActivity grid = Robolectric.buildActivity(GalleryShowImageActivity.class, intent).setup().get();
        grid.recyclerView.getChildAt(position).performClick();
        return next(grid, SwipeActivity.class);
    }

    @Test
    public void dashboardGalleryListsFoldersWithCountsInTwoColumns() throws Exception {
        image("DCIM/Camera", "a.png");
        image("DCIM/Camera", "b.png");
        image("Pictures/Shots", "c.png");
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.img_gallery).performClick();
        GalleryMainActivity gallery = next(dash, GalleryMainActivity.class);
        assertEquals(2, ((GridLayoutManager) gallery.folderRecyclerView.getLayoutManager()).getSpanCount());
        // Two Camera images and one Shots image give two folder labels in the form "(count) name".
        assertEquals(List.of("(2) Camera", "(1) Shots"), labels(gallery.folderRecyclerView));
        assertEquals(View.GONE, gallery.emptyView.getVisibility());

        // With no rows, a fresh folder list shows its empty view.
        Media.rows.clear();
        GalleryMainActivity none = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
    }

    @Test
    public void folderOpensItsImagesReversedInThreeColumns() throws Exception {
        String a = image("DCIM/Camera", "a.png");
        String b = image("DCIM/Camera", "b.png");
        image("Pictures/Shots", "c.png");
        GalleryMainActivity gallery = Robolectric.buildActivity(GalleryMainActivity.class).setup().get();
        // The Camera folder is first, matching the label order in the previous test.
        gallery.folderRecyclerView.getChildAt(0).findViewById(R.id.folderPic).performClick();
        GalleryShowImageActivity grid = next(gallery, GalleryShowImageActivity.class);
        assertEquals("Camera", grid.folderNameView.getText().toString());
        assertEquals(3, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        PhotoAdapter adapter = (PhotoAdapter) grid.recyclerView.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Images come out reversed from the order they were added, so b comes before a.
        assertEquals(b, adapter.items.get(0).path);
        assertEquals(a, adapter.items.get(1).path);
    }

    @Test
    public void imageOpensSwipeViewerThatSharesAndCrops() throws Exception {
        String a = image("DCIM/Camera", "a.png");
        String b = image("DCIM/Camera", "b.png");
        image("DCIM/Camera", "c.png");
        // The grid shows c, b, a, so position 1 is b. The viewer opens on that page and keeps the
        // same order in imagePaths.
        SwipeActivity swipe = swipeFromFolder(new File(a).getParent() + "/", 1);
        ViewPager pager = swipe.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(b, swipe.imagePaths.get(1));

        // Page 2 is a, so sharing must send a.png.
        pager.setCurrentItem(2);
        swipe.findViewById(R.id.imgShare).performClick();
        assertTrue(sharedStream(swipe).getPath().endsWith("/DCIM/Camera/a.png"));

        // "Set as" starts UCrop. Running UCropActivity produces its result, and feeding that back
        // to the viewer makes it open ShareActivity with the cropped file.
        swipe.findViewById(R.id.imgSetAs).performClick();
        Intent crop = shadowOf(swipe).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(swipe).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ShareActivity share = next(swipe, ShareActivity.class);
        File cropped = new File(share.imagePath);
        // The cropped output is written into the viewer's cache directory.
        assertEquals(swipe.getCacheDir(), cropped.getParentFile());
        assertTrue(cropped.length() > 0);
    }

    @Test
    public void shareScreenShowsImageAndSharesToEachTarget() throws Exception {
        String path = image("Pictures", "s.png");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("imagePath", path)).setup().get();
        ImageView shown = share.findViewById(R.id.img_share);
        // The image is decoded off the main thread, so this polls up to 100 times at 50 ms, about
        // 5 s, idling the looper each time until a drawable appears.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shown.getDrawable());
        // Each share target must send the shown file.
        for (int id : new int[]{R.id.ll_fb, R.id.ll_insta, R.id.ll_wp, R.id.ll_more}) {
            share.findViewById(id).performClick();
            assertTrue(sharedStream(share).getPath().endsWith("/Pictures/s.png"));
        }
        share.findViewById(R.id.img_back_).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void deleteAsksThenDropsTheFileAndKeepsPagerInStep() throws Exception {
        String a = image("DCIM/Camera", "a.png");
        String b = image("DCIM/Camera", "b.png");
        // The grid order is b, a, so position 1 opens a.
        SwipeActivity swipe = swipeFromFolder(new File(a).getParent() + "/", 1);
        ViewPager pager = swipe.findViewById(R.id.viewPager);

        swipe.findViewById(R.id.imgDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answering no leaves the file in place.
        ask.findViewById(R.id.delete_no).performClick();
        assertTrue(new File(a).exists());

        swipe.findViewById(R.id.imgDelete).performClick();
        // Answering yes deletes a, leaves imagePaths as just b, and keeps the pager at one page on
        // index 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(new File(a).exists());
        assertEquals(List.of(b), swipe.imagePaths);
        pager.setCurrentItem(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The last broadcast asks the media scanner to rescan the deleted path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(a, scan.getData().getPath());

        // Deleting the last image empties the pager. After the looper runs, the viewer toasts that
        // no image is left and finishes.
        swipe.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void galleryOpenedBeforeReadIsGrantedListsFoldersOnceItIs() throws Exception {
        image("DCIM/Camera", "a.png");
        // Without read access Media throws, so the folder list starts out showing its empty view.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.img_gallery).performClick();
        ActivityController<GalleryMainActivity> gallery = Robolectric.buildActivity(GalleryMainActivity.class, shadowOf(dash).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, gallery.get().emptyView.getVisibility());

        // Granting access and then answering the gallery's own permission request makes it reload
        // and list the Camera folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery.get()).getLastRequestedPermission();
        gallery.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("(1) Camera"), labels(gallery.get().folderRecyclerView));
    }
}
