/*
 * Shows recent WhatsApp statuses in a two-column grid, leaving out files whose names are already
 * in the Status Downloader folder. onCreateView fills the statuses list synchronously through
 * loadStatuses and builds the adapter over it; a swipe rebuilds the adapter the same way and then
 * starts StatusLoadTask, which loads again in the background, marks downloaded items and refills
 * that same list on the main thread. The static statusDir is set by loadStatuses and read back by
 * later calls. Playback callbacks are ignored.
 */
package app.status;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.adapter.StatusAdapter;
import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;
import app.status.player.StatusPlayerFragment;
import app.status.util.FileComparators;
import app.util.StringUtils;

import com.calviza.vflymagic.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StatusFragment extends BaseStatusFragment implements StatusPlayerFragment{

    private RecyclerView recyclerView;
    private StatusAdapter adapter;

    private View emptyView;

    private SwipeRefreshLayout swipeRefresh;

    private int statusType;

    private ArrayList<StatusItem> statuses = new ArrayList<>();

    /**
     * Written only when loadStatuses runs with type 5; other types reuse whatever an earlier call
     * left here.
     */
    public static File statusDir;

    /**
     * Required by StatusPlayerFragment; playback start and stop leave the list unchanged.
     */
    @Override
    public void onPlaybackStart() {
    }

    @Override
    public void onPlaybackStop() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status_a argument picks the mode, defaulting to 5; only mode 5 yields rows, because
        // loadStatuses collects no files for any other mode.
        View view = inflater.inflate(R.layout.status_fragment_stat_layout, container, false);

        // get status type
        statusType = getArguments().getInt("status_a", 5);

        // init recycler view
        recyclerView = view.findViewById(R.id.recyclerViewStatus);

        // empty layout
        emptyView = view.findViewById(R.id.layoutEmpty);

        // init refresh layout
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);

        // fill data
        int orientation = GridLayoutManager.VERTICAL;

        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // init statuses adapter
        adapter = new StatusAdapter(getActivity(), loadStatuses(statusType, statuses), statusType);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, orientation, false));
        recyclerView.setAdapter(adapter);

        // set refresh listener
        swipeRefresh.setOnRefreshListener(new StatusRefreshListener());

        // open whatsapp button
        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(DownloadedFileChecker.getButtonBackground(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new StatusOpenWhatsAppListener());

        return view;
    }

    private class StatusOpenWhatsAppListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DownloadedFileChecker.openWhatsApp(getActivity());
        }
    }

    private class StatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Rebuilds the adapter at once on the main thread. StatusLoadTask then reloads the
            // statuses in the background and refills the same list when it finishes.
            swipeRefresh.setRefreshing(true);

            // fill data
            int orientation = GridLayoutManager.VERTICAL;

            adapter = new StatusAdapter(getActivity(), loadStatuses(statusType, statuses), statusType);

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, orientation, false));
            recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();

            swipeRefresh.setRefreshing(false);

            new StatusLoadTask().execute();
        }
    }

    private class StatusLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * The task's own list, filled off the main thread so the adapter's list is not touched
         * there.
         */
        private final ArrayList<StatusItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fills a list of its own off the main thread; onPostExecute copies it into the
                // adapter's list and tells the adapter.
                loadStatuses(statusType, loaded);

                // Flags are set only on this background copy, so items shown from the synchronous
                // load keep their default flag until onPostExecute swaps these in.
                if (statusType == 5) {
                    for (StatusItem statusItem : loaded)
                        if (DownloadedFileChecker.isDownloaded(new File(statusItem.path).getName()))
                            statusItem.downloaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // return
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);

            // statuses is the list the current adapter was built with, in onCreateView or the
            // latest refresh, so refilling it and notifying updates the grid.
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Builds the path from the external storage root and the WhatsApp, Media and .Statuses names;
     * the folder is neither checked nor created here.
     */
    public static File getWhatsAppStatusDir() {
        return new File(StringUtils.concat(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("WhatsApp").append(File.separator).append("Media"), File.separator, ".Statuses"));
    }

    /**
     * Clears and fills the given list and returns it, but returns null instead if resolving the
     * WhatsApp folder throws, so callers can receive a null list.
     */
    public static ArrayList<StatusItem> loadStatuses(int statusType, ArrayList<StatusItem> statuses) {
        statuses.clear();

        // get status directory path
        if (statusType == 5) {
            try {
                statusDir = getWhatsAppStatusDir();
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }

        // A missing folder yields the empty list rather than an error.
        if (!statusDir.exists() || !statusDir.isDirectory())
            return statuses;

        // statuses file array
        List<File> files = new ArrayList<File>();

        // Only mode 5 collects files; for any other mode files stays empty and the returned list
        // is empty.
        if (statusType == 5) {
            // get recent statuses that not downloaded before
            File[] recent = statusDir.listFiles(new StatusFileFilter(System.currentTimeMillis()));
            List<File> recentFiles = recent != null ? Arrays.asList(recent) : new ArrayList<File>();
            ArrayList<File> nRecentFiles = new ArrayList<File>(recentFiles);

            // Same Status Downloader path as SavedStatusFragment.getSaveDir, created when absent;
            // a failed mkdirs leaves saveDir null and the saved-name list empty, so no recent file
            // is excluded.
            File saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Status Downloader" + File.separator);

            if (!saveDir.exists() && !saveDir.isDirectory())
                if (!saveDir.mkdirs())
                    saveDir = null;

            File directory1 = saveDir;
            File[] fList = directory1 != null ? directory1.listFiles() : null;
            if (fList == null)
                fList = new File[0];

            ArrayList<File> dSaved = new ArrayList<>();

            // Name-only match against every saved file; matches are removed after the loop, and
            // nRecentFiles is a copy because the fixed-size Arrays.asList list cannot be shrunk by
            // removeAll.
            for (File r : nRecentFiles) {
                boolean found = false;
                for (File f : fList) {
                    if (r.getName().equals(f.getName())) {
                        found = true;
                    }
                }

                if (found) {
                    dSaved.add(r);
                }
            }

            nRecentFiles.removeAll(dSaved);
            files.addAll(nRecentFiles);
        }

        // sort files
        Collections.sort(files, FileComparators.SORT_ORDER);

        // Classifies by MIME type guessed from the name: image becomes kind 1, video kind 2, and
        // anything else, including an unknown extension that guesses null, is dropped.
        for (File file : files) {
            String fileType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());

            if (fileType != null && fileType.startsWith("image")) {
                statuses.add(new StatusItem(1, file.getAbsolutePath(), file.getName()));
            } else if (URLConnection.guessContentTypeFromName(file.getAbsolutePath()) != null && URLConnection.guessContentTypeFromName(file.getAbsolutePath()).startsWith("video")) {
                statuses.add(new StatusItem(2, file.getAbsolutePath(), file.getName()));
            }
        }

        return statuses;
    }

    // accepts files modified within the last 24 hours
    private static class StatusFileFilter implements FileFilter {
        /**
         * Holds the current time when the filter is built rather than a cutoff; accept measures
         * file age against it.
         */
        private final long cutoffTime;

        StatusFileFilter(long currentTime) {
            this.cutoffTime = currentTime;
        }

        @Override
        public boolean accept(File pathFile) {
            // Keeps files modified at most 86,400,000 ms (24 hours) before the reference; e.g. 23
            // hours earlier gives 82,800,000 and is kept, while 25 hours gives 90,000,000 and is
            // rejected.
            long diff = cutoffTime - pathFile.lastModified();

            return diff <= 86400000L;
        }
    }
}
