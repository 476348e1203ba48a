/*
 * Lists the app's saved videos and recent status files from a fixed folder on external storage.
 * After the write-storage permission is granted, or at once below Android M, loadVideos scans the
 * output folder for .mp4 files and shows them in a two-column grid. It also fills a horizontal
 * strip of statuses twice: first synchronously through collectMedia, then again in LoadMediaTask,
 * which marks downloaded items and swaps them into the adapter's list. collectMedia shares the
 * static statusFolder across calls and threads. An interstitial ad is loaded when the screen is
 * created.
 */
package com.calviza.vflymagic.album;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.statussever.StatusSeverClickActivity;

import app.gallery.GalleryAdapter;
import app.status.adapter.StatusAdapter;
import d.app.core.config.storage.AppConstants;
import app.status.model.StatusItem;
import app.status.util.FileComparators;
import app.status.util.DownloadedFileChecker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class AlbumActivity extends AppCompatActivity {
    /**
     * Set by collectMedia whenever type is 5 and read by every call, including the one running on
     * LoadMediaTask's background thread.
     */
    public static File statusFolder;
    public InterstitialAd interstitialAd;
    /**
     * savedVideoPaths is cleared at the start of each loadVideos; videoPaths is never cleared, so
     * each call appends the current saved paths to it.
     */
    public ArrayList<String> savedVideoPaths = new ArrayList<>();
    public ArrayList<String> videoPaths = new ArrayList<>();
    public RecyclerView videoRecycler;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public RecyclerView statusRecycler;
    public StatusAdapter statusAdapter;
    public ArrayList<StatusItem> mediaItems = new ArrayList<>();
    /**
     * 5 makes collectMedia point statusFolder at the status folder and list recent statuses. With
     * any other value it adds nothing, so given statusFolder is already set, the list comes back
     * empty.
     */
    public int mediaType = 5;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.album_activity);
        loadInterstitialAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rl_remove_border = findViewById(R.id.rl_remove_border);
        RelativeLayout rl_ads = findViewById(R.id.rl_ads_s);
        rl_remove_border.setVisibility(View.GONE);

        this.videoRecycler = findViewById(R.id.video_list);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());

        // 786 is matched in onRequestPermissionsResult; if the permission is denied, loadVideos
        // never runs and the screen stays empty with no message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 786);
        } else {
            loadVideos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    public final void loadVideos() {
        this.savedVideoPaths.clear();
        // AppConstants.outputFolder is resolved under the external storage root and created if
        // missing, so a first run lists an empty folder.
        File file = new File(Environment.getExternalStorageDirectory().toString(), AppConstants.outputFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getPath();
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        File[] listFiles = new File(path).listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isFile()) {
                    System.out.println("File " + listFiles[i].getName());
                    // The name only has to contain ".mp4" anywhere, and the file must be over 1024
                    // bytes. For example, "clip.mp4.tmp" at 2000 bytes is listed, while a
                    // 1024-byte "clip.mp4" is not.
                    if (listFiles[i].getName().contains(".mp4") && new File(listFiles[i].getPath().toString()).length() > 1024) {
                        this.savedVideoPaths.add(listFiles[i].getPath());
                    }
                } else if (listFiles[i].isDirectory()) {
                    System.out.println("Directory " + listFiles[i].getName());
                }
            }
        }
        findViewById(R.id.txt_count).setSelected(true);
        findViewById(R.id.txtx_view).setOnClickListener(view -> {
            // A new player is made per tap and releases itself when playback completes.
            MediaPlayer tapSound = MediaPlayer.create(this, R.raw.button_tap);
            tapSound.setOnCompletionListener(MediaPlayer::release);
            tapSound.start();
            startActivityForResult(new Intent(getApplicationContext(), StatusSeverClickActivity.class), 100);

        });
        statusRecycler = findViewById(R.id.recy_status);
        // The adapter gets mediaItems itself, filled here on the UI thread. LoadMediaTask then
        // loads a list of its own in the background and puts it into mediaItems on the UI thread.
        // If getStatusFolder throws, collectMedia returns null and the adapter receives null.
        statusAdapter = new StatusAdapter(this, collectMedia(mediaType, mediaItems), mediaType);
        statusRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        statusRecycler.setAdapter(statusAdapter);
        statusAdapter.notifyDataSetChanged();
        new LoadMediaTask().execute();
        // The task above is already started, so statuses still load when no saved videos are found
        // and the toast is shown.
        if (this.savedVideoPaths.size() > 0) {
            for (int i = 0; i < this.savedVideoPaths.size(); i++) {
                this.videoPaths.add(this.savedVideoPaths.get(i));
            }
            if (this.videoPaths != null && this.videoPaths.size() > 0) {
                GalleryAdapter adapter = new GalleryAdapter(this, this.videoPaths);
                this.staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                this.videoRecycler.setLayoutManager(this.staggeredLayoutManager);
                this.videoRecycler.setAdapter(adapter);
                return;
            }
            return;
        }
        Toast.makeText(this, "No Any Creation Found.", Toast.LENGTH_LONG).show();
    }


    /**
     * Clears and refills items, and returns that same list. For a type other than 5, statusFolder
     * is not set here and must already be non-null, or statusFolder.exists() throws
     * NullPointerException.
     */
    public static ArrayList<StatusItem> collectMedia(int type, ArrayList<StatusItem> items) {
        // The caller's list is emptied first, so it is empty even when this returns null.
        items.clear();
        if (type == 5) {
            try {
                statusFolder = getStatusFolder();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // A missing or non-directory folder leaves the cleared list as the result.
        if (statusFolder.exists() && statusFolder.isDirectory()) {
            ArrayList statusFiles = new ArrayList();
            StatusItem statusItem = null;
            if (type == 5) {
                // The filter is built with the current time, so "recent" means the 24 hours before
                // this call. A folder that can't be listed gives no statuses.
                File[] recentFiles = statusFolder.listFiles(new RecentFileFilter(System.currentTimeMillis()));
                ArrayList recentStatuses = new ArrayList(Arrays.asList(recentFiles != null ? recentFiles : new File[0]));
                File downloadFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
                // The download folder is created if it's missing, so its listing can be compared
                // against the statuses. One that can't be made or listed has no downloads to skip.
                File[] listFiles = downloadFolder.exists() || downloadFolder.isDirectory() || downloadFolder.mkdirs() ? downloadFolder.listFiles() : null;
                ArrayList downloadedStatuses = new ArrayList();
                Iterator it = recentStatuses.iterator();
                // Skip statuses that were already downloaded
                while (listFiles != null && it.hasNext()) {
                    File status = (File) it.next();
                    for (File download : listFiles) {
                        // Matching is by file name alone: a status "IMG-1.jpg" is dropped if the
                        // download folder holds any file named "IMG-1.jpg", whatever its content.
                        if (status.getName().equals(download.getName())) {
                            downloadedStatuses.add(status);
                        }
                    }
                }
                recentStatuses.removeAll(downloadedStatuses);
                // Only type 5 adds files, so for any other type statusFiles stays empty and the
                // returned list is empty.
                statusFiles.addAll(recentStatuses);
            }
            // Sorting happens before typing, so the output list keeps FileComparators.SORT_ORDER.
            Collections.sort(statusFiles, FileComparators.SORT_ORDER);
            Iterator it2 = statusFiles.iterator();
            while (it2.hasNext()) {
                File file = (File) it2.next();
                Math.random();
                // The type is guessed from the file name's extension. For example, "a.jpg" gives
                // image/jpeg and becomes item type 1, while a name with no known type gives null
                // and the file is skipped.
                String contentType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                // Item type 1 is an image, 2 is a video
                if (contentType != null && contentType.startsWith("image")) {
                    statusItem = new StatusItem(1, file.getAbsolutePath(), file.getName());
                } else {
                    String videoContentType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                    if (videoContentType != null && videoContentType.startsWith("video")) {
                        statusItem = new StatusItem(2, file.getAbsolutePath(), file.getName());
                    } else {
                        continue;
                    }
                }
                items.add(statusItem);
            }
        }
        return items;
    }

    /**
     * Only builds the path; the folder isn't created here, and collectMedia checks that it exists.
     */
    public static File getStatusFolder() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    /** Accepts files modified within the last 24 hours. */
    public static class RecentFileFilter implements FileFilter {
        public final long cutoffTime;

        public RecentFileFilter(long cutoffTime) {
            this.cutoffTime = cutoffTime;
        }

        @Override
        public boolean accept(File file) {
            // cutoffTime serves as the current time. A file modified 23 hours earlier gives
            // 82,800,000 ≤ 86,400,000 and is kept, and one from 25 hours earlier is dropped. A
            // timestamp after cutoffTime gives a negative difference and is also kept.
            return this.cutoffTime - file.lastModified() <= 86400000;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Non-static, so it reads mediaType and writes mediaItems and statusAdapter of the activity
     * that started it.
     */
    public class LoadMediaTask extends AsyncTask<Void, Void, Void> {
        /** Filled off the UI thread; the adapter's mediaItems take it over in onPostExecute. */
        public ArrayList<StatusItem> loadedItems = new ArrayList<>();

        public LoadMediaTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Fills loadedItems off the UI thread; collectMedia also rewrites the static
                // statusFolder here.
                AlbumActivity.collectMedia(AlbumActivity.this.mediaType, loadedItems);
                if (AlbumActivity.this.mediaType == 5) {
                    for (StatusItem statusItem : loadedItems) {
                        // Items stay in the list; those DownloadedFileChecker reports by file name
                        // are only flagged as downloaded.
                        if (DownloadedFileChecker.isDownloaded(new File(statusItem.path).getName())) {
                            statusItem.downloaded = true;
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The list is refilled in place rather than replaced, so when the adapter holds this
            // same list it sees the new items after notifyDataSetChanged.
            AlbumActivity.this.mediaItems.clear();
            AlbumActivity.this.mediaItems.addAll(loadedItems);
            AlbumActivity.this.statusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads one interstitial per call; onAdFailedToLoad is empty, so a failed load is ignored.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
    }

}
