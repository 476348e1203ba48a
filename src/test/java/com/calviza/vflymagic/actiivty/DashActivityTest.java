/*
 * Drives the dashboard activity under Robolectric and follows its buttons to what they start: the
 * store page, the collage gallery and its editors, the camera and the system picker, the gallery,
 * status and photo-video screens. A content provider registered as "media" answers image queries
 * from rows that each test adds through image(), over real PNG files on external storage. setUp
 * clears those rows, registers the provider and grants storage before the activity is built.
 * Permission prompts are answered by granting on the shadow application and then calling
 * onRequestPermissionsResult directly, and started activities are taken one by one from the
 * shadow's queue.
 */
package com.calviza.vflymagic.actiivty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calviza.vflymagic.MainActivity;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.collage.activities.ShareActivity;
import com.calviza.vflymagic.collage.collagelib.CollageActivity;
import com.calviza.vflymagic.photovideo.activity.PicturedSelectionActivity;
import com.calviza.vflymagic.statussever.StatusSeverClickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.photo.editor.collage.editor.CollageEditorActivity;
import app.photo.editor.collage.gallery.GalleryFragment;
import com.calviza.vflymagic.gallery.Actiivty.GalleryMainActivity;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {

    /** MediaStore under "media": path and bucket of each image the test makes; a LIKE arg filters by path. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric builds and the test methods share one list;
         * it outlives each test, so setUp clears it.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection string is not read; only the first arg filters.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // With no args every row goes out; otherwise the first arg with its % signs
                // removed is a path prefix, so "/x/DCIM/%" keeps rows under /x/DCIM/.
                if (args == null || row[0].startsWith(args[0].replace("%", ""))) {
                    // A one-column projection gets just the path; any other projection gets the
                    // whole path and bucket row, which MatrixCursor accepts only if the projection
                    // has exactly two columns.
                    cursor.addRow(projection.length == 1 ? new Object[]{row[0]} : row);
                }
            }
            return cursor;
        }

        /**
         * Writes are accepted and dropped: insert returns no uri, delete and update report zero
         * rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app = RuntimeEnvironment.getApplication();
    DashActivity dash;

    @Before
    public void setUp() {
        // Cleared before the activity is built, so nothing it queries at start comes from an
        // earlier test.
        Media.rows.clear();
        // MediaStore content uris use the authority "media", so the app's MediaStore queries reach
        // this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granted first, so the dashboard starts with storage already allowed.
        dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        // Runs work the activity posted while starting, before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a real w by h PNG so decoding works, and records its path and folder name as a Media
     * row; the name is the last folder segment, so "DCIM/Camera" lists as Camera.
     */
    static String image(String folder, String name, int w, int h) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.rows.add(new String[]{file.getPath(), dir.getName()});
        return file.getPath();
    }

    /**
     * Idles so the fragment transaction from the click has committed before the fragment is
     * fetched.
     */
    GalleryFragment openCollage() {
        dash.findViewById(R.id.img_collage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return GalleryFragment.getGalleryFragment(dash);
    }

    static View row(RecyclerView recycler, int i, int id) {
        // Measured and laid out on each call so rows exist; 1000 as a raw spec has zero mode bits,
        // meaning UNSPECIFIED with size 1000, and child i is row i only while the list starts at
        // the top.
        recycler.measure(1000, 1000);
        recycler.layout(0, 0, 1000, 1000);
        return recycler.getChildAt(i).findViewById(id);
    }

    /**
     * Each call takes one intent from the queue, so a later call sees the one started after it.
     */
    static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The shadow grant comes first, so any permission check the callback makes agrees with the
     * granted result passed to it.
     */
    void grant(int code, String permission) {
        shadowOf(app).grantPermissions(permission);
        dash.onRequestPermissionsResult(code, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void launcherIsFullScreenAndHidesTheEmptyAdArea() {
        // Bit test: the window flags include FLAG_FULLSCREEN.
        assertTrue((dash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, dash.findViewById(R.id.rl_remove_border).getVisibility());
        // rl_ads with no children means no ad view was added.
        assertEquals(0, ((android.view.ViewGroup) dash.findViewById(R.id.rl_ads)).getChildCount());
    }

    /**
     * The view intent must point at the store's details page for this package id.
     */
    @Test
    public void rateOpensTheStorePageOfThisPackage() {
        dash.findViewById(R.id.img_rate).performClick();
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.calviza.vflymagic", intent.getDataString());
    }

    /**
     * Three images in two folders: Camera with a and b, Shots with c; folders show as "(count)
     * name", so Camera reads "(2) Camera".
     */
    @Test
    public void collageListsFoldersThenPhotosAndPickOpensEditor() throws Exception {
        image("DCIM/Camera", "a.png", 8, 8);
        String b = image("DCIM/Camera", "b.png", 8, 8);
        image("Pictures/Shots", "c.png", 8, 8);
        GalleryFragment gallery = openCollage();
        assertEquals(R.id.gallery_fragment_container, ((View) gallery.getView().getParent()).getId());
        RecyclerView recycler = gallery.recyclerView;
        assertEquals("(2) Camera", ((TextView) row(recycler, 0, R.id.folderName)).getText().toString());
        assertEquals(2, recycler.getAdapter().getItemCount());

        // Opening Camera lists its two photos with the folder name as title.
        row(recycler, 0, R.id.folderPic).performClick();
        assertEquals("Camera", gallery.titleView.getText().toString());
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Back with a folder open returns to the folder list instead of finishing the activity.
        dash.onBackPressed();
        assertFalse(dash.isFinishing());
        assertFalse(gallery.canGoBack());
        assertEquals(2, recycler.getAdapter().getItemCount());
        // After going back the second folder row again reads "(1) Shots".
        assertEquals("(1) Shots", ((TextView) row(recycler, 1, R.id.folderName)).getText().toString());

        // Row 1 in Camera is b.png, and picking it passes its path and a positive MAX_SIZE to the
        // editor.
        row(recycler, 0, R.id.folderPic).performClick();
        row(recycler, 1, R.id.image).performClick();
        Intent editor = next(dash, CollageEditorActivity.class);
        assertEquals(b, editor.getStringExtra("selectedImagePath"));
        assertTrue(editor.getIntExtra("MAX_SIZE", 0) > 0);

        // With the file gone the same pick starts nothing and shows the not-found message.
        new File(b).delete();
        row(recycler, 1, R.id.image).performClick();
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals(dash.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAsksPermissionThenCapturesIntoPhotoCollageAndOpensCollage() throws Exception {
        GalleryFragment gallery = openCollage();
        assertEquals(View.VISIBLE, gallery.cameraButton.getVisibility());
        // The first press only asks for CAMERA under CAMERA_PERMISSION_REQUEST; capture starts
        // after the grant.
        gallery.cameraButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(dash).getLastRequestedPermission();
        assertEquals(dash.CAMERA_PERMISSION_REQUEST, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        grant(dash.CAMERA_PERMISSION_REQUEST, Manifest.permission.CAMERA);
        Intent capture = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture writes to the file named by EXTRA_OUTPUT, which must lie in Pictures/Photo
        // Collage.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Collage"), photo.getParentFile());
        // RESULT_OK opens CollageActivity with the captured path; RESULT_CANCELED for the same
        // request only shows a toast.
        shadowOf(dash).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), next(dash, CollageActivity.class).getStringExtra("selected_image_path"));

        shadowOf(dash).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemPickGoesThroughHandleResultToTheEditor() throws Exception {
        String path = image("Download", "p.png", 8, 8);
        // Built with these flags the fragment shows a gallery button, whose press asks for read
        // permission under galleryPermissionRequest.
        dash.showGalleryFragment(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        dash.tmpfragment.galleryButton.performClick();
        assertEquals(dash.galleryPermissionRequest, shadowOf(dash).getLastRequestedPermission().requestCode);

        // After the grant a chooser starts under PICK_IMAGE_REQUEST.
        grant(dash.galleryPermissionRequest, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult chooser = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(dash.PICK_IMAGE_REQUEST, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A file uri comes back and its path goes straight to the editor.
        shadowOf(dash).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        assertEquals(path, next(dash, CollageEditorActivity.class).getStringExtra("selectedImagePath"));
    }

    @Test
    public void systemPickOfAContentUriOpensTheFileMediaStoreNamesForIt() throws Exception {
        String path = image("Download", "q.png", 8, 8);
        // A content uri is looked up through Media; with only q.png's row present, that path is
        // the one that reaches the editor.
        dash.onActivityResult(dash.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(path, next(dash, CollageEditorActivity.class).getStringExtra("selectedImagePath"));
    }

    @Test
    public void editorsReadAtMaxSizeSaveIntoPhotoCollageAndShare() throws Exception {
        // wide.png is 40 by 20; with MAX_SIZE 10 the editor scales the longer side to 10 and keeps
        // the ratio, giving 10 by 5.
        String path = image("DCIM/Camera", "wide.png", 40, 20);
        Intent intent = new Intent(app, CollageEditorActivity.class).putExtra("selectedImagePath", path).putExtra("MAX_SIZE", 10);
        CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
        assertEquals(10, shown.getWidth());
        assertEquals(5, shown.getHeight());
        // Saving writes a non-empty file into Photo Collage and hands its path to ShareActivity.
        editor.findViewById(R.id.editor_save).performClick();
        File saved = new File(next(editor, ShareActivity.class).getStringExtra("imagePath"));
        assertEquals("Photo Collage", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);

        // Given no MAX_SIZE, CollageActivity shows the full 40-pixel width.
        intent = new Intent(app, CollageActivity.class).putExtra("selected_image_path", path);
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        assertEquals(40, ((BitmapDrawable) collage.imageView.getDrawable()).getBitmap().getWidth());
        collage.findViewById(R.id.editor_save).performClick();
        assertTrue(new File(next(collage, ShareActivity.class).getStringExtra("imagePath")).isFile());
    }

    /**
     * With the collage gallery open, one back press finishes the dashboard.
     */
    @Test
    public void backFinishesOrWhenTheCacheIsNotReadyAsksForASecondPress() throws Exception {
        openCollage();
        dash.onBackPressed();
        assertTrue(dash.isFinishing());

        DashActivity other = Robolectric.buildActivity(DashActivity.class).setup().get();
        // A second dashboard whose "collage" cache entry is made an empty plain file needs two
        // back presses: the first only toasts.
        File cache = new File(other.getCacheDir(), "collage");
        cache.delete();
        cache.createNewFile();
        other.onBackPressed();
        assertFalse(other.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /**
     * MainActivity shows the dashboard layout full screen with its action bar hidden.
     */
    @Test
    public void mainActivityShowsTheDashboardFullScreenWithoutActionBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.getSupportActionBar().isShowing());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(main.findViewById(R.id.img_collage));
    }

    /**
     * The gallery button is pressed first and opens GalleryMainActivity; the camera grant that
     * follows must still start a capture.
     */
    @Test
    public void collageCameraGrantCapturesEvenAfterTheGalleryButtonAsked() {
        dash.findViewById(R.id.img_gallery).performClick();
        next(dash, GalleryMainActivity.class);
        openCollage().cameraButton.performClick();
        grant(dash.CAMERA_PERMISSION_REQUEST, Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(dash).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void photoVideoGrantStartsTheSelectionEvenAfterTheStatusButtonAsked() {
        // The status button is pressed first, and the activity it starts is taken off the queue.
        dash.findViewById(R.id.img_stats).performClick();
        shadowOf(dash).getNextStartedActivity();
        // With storage now denied, the photo-video button asks under request code 2000, and
        // granting write under that code opens PicturedSelectionActivity.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dash.findViewById(R.id.img_photo_video).performClick();
        assertEquals(2000, shadowOf(dash).getLastRequestedPermission().requestCode);
        grant(2000, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        next(dash, PicturedSelectionActivity.class);
    }

    @Test
    public void refusedStorageOpensNeitherGalleryNorStatusScreenAndAGrantDoes() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // For both the gallery and the status button, a denied result starts no activity.
        for (int id : new int[]{R.id.img_gallery, R.id.img_stats}) {
            dash.findViewById(id).performClick();
            shadowOf(dash).getNextStartedActivity(); // the permission prompt
            dash.onRequestPermissionsResult(dash.storagePermissionRequest, write, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(dash).getNextStartedActivity());
        }
        // The last button pressed was img_stats, and the grant under storagePermissionRequest
        // opens the status screen.
        grant(dash.storagePermissionRequest, write[0]);
        next(dash, StatusSeverClickActivity.class);
    }
}
