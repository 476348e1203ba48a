/*
 * Each resume or swipe empties the shared list, redraws the grid and starts a background task that
 * rebuilds the rows through loadStatuses, then swaps them in on the main thread. loadStatuses also
 * runs once synchronously in onCreateView to seed the adapter. Rows come from files sorted by
 * FileComparators and kept only when their guessed MIME type is an image (kind 1) or a video (kind
 * 2). The static savedDir is rewritten by every loadStatuses call.
 */
package app.status;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.adapter.SavedStatusAdapter;
import app.status.adapter.SavedStatusAdapter.SavedEmptyListListener;
import app.status.model.SavedStatusItem;
import app.status.util.DownloadedFileChecker;
import app.status.util.FileComparators;

import com.calviza.vflymagic.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists files from the Status Downloader folder under Pictures, or for type 5 the recent WhatsApp
 * statuses that are not in it yet. The statuses list is the one instance handed to the adapter, so
 * it is always refilled in place and followed by notifyDataSetChanged.
 */
public class SavedStatusFragment extends BaseStatusFragment {

    private RecyclerView recyclerView;
    private SavedStatusAdapter adapter;

    private View emptyView;

    private SwipeRefreshLayout swipeRefresh;

    private int statusType;

    /**
     * Reassigning this field would leave the adapter showing the old list, so only its contents
     * change.
     */
    private ArrayList<SavedStatusItem> statuses = new ArrayList<>();

    /**
     * Set by loadStatuses to the result of getSaveDir, so it is null when the folder could not be
     * created.
     */
    public static File savedDir;
    public static MenuItem deleteMenuItem;

    @Override
    public void onResume() {
        super.onResume();
        reloadStatuses();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.downloading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the grid at once and shows the spinner; SavedLoadTask turns the spinner off when it
     * finishes. It touches the views and adapter, so onCreateView must have run first.
     */
    private void reloadStatuses() {
        emptyView.setVisibility(View.INVISIBLE);
        swipeRefresh.setRefreshing(true);

        statuses.clear();

        adapter.notifyDataSetChanged();

        new SavedLoadTask().execute();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode comes from the status_a argument, falling back to 5, the recent WhatsApp mode;
        // getArguments must be set or the read throws.
        View view = inflater.inflate(R.layout._status_fragment_status_layout, container, false);

        // get status type
        statusType = getArguments().getInt("status_a", 5);

        setHasOptionsMenu(true);

        // init recycler view
        recyclerView = view.findViewById(R.id.recyclerViewStatus);

        // empty layout
        emptyView = view.findViewById(R.id.layoutEmpty);

        // init refresh layout
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);

        // init statuses adapter
        adapter = new SavedStatusAdapter(getActivity(), loadStatuses(statusType, statuses), statusType);

        // fill data
        RecyclerView.LayoutManager recyclerViewLayoutManager;

        // The adapter already holds the statuses list filled synchronously by loadStatuses on the
        // main thread; onResume then clears it and reloads in the background.
        recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(adapter);

        // set refresh listener
        swipeRefresh.setOnRefreshListener(new SavedRefreshListener());

        // open whatsapp button
        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(DownloadedFileChecker.getButtonBackground(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new SavedOpenWhatsAppListener());

        // Registers the empty-list callback on the adapter; SavedAdapterCallback declares no
        // members of its own.
        adapter.emptyListener = new SavedAdapterCallback();

        return view;
    }

    public class SavedAdapterCallback implements SavedEmptyListListener {
    }

    private class SavedOpenWhatsAppListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DownloadedFileChecker.openWhatsApp(getActivity());
        }
    }

    private class SavedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            reloadStatuses();
        }
    }

    /**
     * An exception in the background is only printed; onPostExecute still runs, publishes whatever
     * was loaded before the failure, possibly nothing, and stops the spinner.
     */
    private class SavedLoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<SavedStatusItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fills a list of its own off the main thread; onPostExecute copies it into the
                // shared list and tells the adapter.
                loadStatuses(statusType, loaded);

                // Only recent WhatsApp statuses get the downloaded flag, looked up by bare file
                // name, so an item at a path ending in .Statuses/a.jpg is checked as a.jpg.
                if (statusType == 5) {
                    for (SavedStatusItem statusItem : loaded)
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

            // Runs on the main thread, so the list the adapter reads is only changed here and
            // never from the background thread.
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Returns the Status Downloader folder under Pictures on external storage, creating it and any
     * missing parents when absent; null only when mkdirs fails, which callers such as loadStatuses
     * test for.
     */
    public static File getSaveDir() {
        File saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Status Downloader" + File.separator);

        if (!saveDir.exists() && !saveDir.isDirectory())
            if (!saveDir.mkdirs())
                saveDir = null;

        return saveDir;
    }

    /**
     * Clears and fills the given list and returns that same list, so callers may pass either the
     * shared list or a task's private one. The list is returned empty when the save folder is
     * unusable.
     */
    private static ArrayList<SavedStatusItem> loadStatuses(int statusType, ArrayList<SavedStatusItem> statuses) {
        statuses.clear();

        // get saved directory path
        savedDir = getSaveDir();

        if (savedDir == null || !savedDir.exists() || !savedDir.isDirectory())
            return statuses;

        // statuses file array
        List<File> files = new ArrayList<File>();

        // Type 5 lists WhatsApp status files from the last 24 hours and drops any whose name
        // already appears in the save folder; e.g. recent a.jpg and b.mp4 with a.jpg saved leaves
        // only b.mp4. Other types list the whole save folder.
        if (statusType == 5) {
            // get recent statuses that are not in the save directory
            File[] recent = StatusFragment.getWhatsAppStatusDir().listFiles(new SavedFileFilter(System.currentTimeMillis()));
            // listFiles returns null when the folder is missing or unreadable; that is treated as
            // no files.
            List<File> recentFiles = recent != null ? Arrays.asList(recent) : new ArrayList<File>();
            // Copied because Arrays.asList gives a fixed-size list that removeAll cannot shrink.
            ArrayList<File> nRecentFiles = new ArrayList<File>(recentFiles);

            File directory1 = getSaveDir();
            File[] fList = directory1.listFiles();
            if (fList == null)
                fList = new File[0];

            ArrayList<File> dSaved = new ArrayList<>();

            // Matches by name only, comparing each recent file with every saved one; matches are
            // gathered in dSaved and removed after the loop, since removing while iterating would
            // throw ConcurrentModificationException.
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
        } else if (savedDir.listFiles() != null)
            // add all files
            files.addAll(Arrays.asList(savedDir.listFiles()));

        // sort files
        Collections.sort(files, FileComparators.SORT_ORDER);

        // Keeps only files whose MIME type guessed from the name starts with image (kind 1) or
        // video (kind 2); e.g. a.jpg guesses image/jpeg and becomes kind 1, while a name with no
        // known extension guesses null and is skipped.
        for (File file : files) {
            String fileType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());

            if (fileType != null && fileType.startsWith("image")) {
                statuses.add(new SavedStatusItem(1, file.getAbsolutePath(), file.getName()));
            } else if (URLConnection.guessContentTypeFromName(file.getAbsolutePath()) != null && URLConnection.guessContentTypeFromName(file.getAbsolutePath()).startsWith("video")) {
                statuses.add(new SavedStatusItem(2, file.getAbsolutePath(), file.getName()));
            }
        }

        return statuses;
    }

    // accepts files modified within the last 24 hours
    private static class SavedFileFilter implements FileFilter {
        /**
         * Holds the current time taken when the filter is built; accept measures file age against
         * it.
         */
        private final long cutoffTime;

        SavedFileFilter(long currentTime) {
            this.cutoffTime = currentTime;
        }

        @Override
        public boolean accept(File pathFile) {
            // Accepts when the file is at most 86,400,000 ms (24 hours) older than the reference
            // time; e.g. a file modified 25 hours earlier gives 90,000,000 and is rejected, while
            // a modification time after the reference gives a negative difference and is accepted.
            long diff = cutoffTime - pathFile.lastModified();

            return diff <= 86400000L;
        }
    }
}
