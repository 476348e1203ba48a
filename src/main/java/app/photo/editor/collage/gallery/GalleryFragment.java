package app.photo.editor.collage.gallery;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.DashActivity;

import java.io.File;
import java.util.ArrayList;

import gallery.picker.FolderAdapter;
import gallery.picker.FolderInfo;
import gallery.picker.PhotoAdapter;
import gallery.picker.PhotoHolder;
import gallery.picker.PhotoItem;
import gallery.picker.PickerListener;
import gallery.picker.SpacingDecoration;

/**
 * The collage picker over the dashboard: the image folders MediaStore knows, then a folder's photos. A
 * picked photo goes to DashActivity.imagePicker. Optional buttons: the camera and the system picker.
 */
public class GalleryFragment extends Fragment implements PickerListener {
    /**
     * Whether the camera button shows in collage use.
     */
    public static final boolean DEFAULT_MODE = true;
    public static final String TAG = "myFragmentTag";

    /**
     * Set while a pick is being handed on; further taps are ignored meanwhile.
     */
    public boolean loading;
    public boolean cameraVisible, galleryVisible;
    /**
     * The folder whose photos show, or null while the folders show.
     */
    public String openFolder;
    public View cameraButton, galleryButton;
    public TextView titleView, emptyView;
    public RecyclerView recyclerView;

    /**
     * Adds the fragment to containerId under TAG, or shows the one already there, and returns it.
     * arguments (if any) go to a new fragment; bringToFront raises the container over its siblings;
     * hideView (if any) is hidden while the gallery shows.
     */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, Bundle arguments, boolean bringToFront, View hideView) {
        FragmentManager manager = activity.getSupportFragmentManager();
        GalleryFragment fragment = (GalleryFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new GalleryFragment();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            manager.beginTransaction().add(containerId, fragment, TAG).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        if (bringToFront) {
            activity.findViewById(containerId).bringToFront();
        }
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
        return fragment;
    }

    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_gallery_fragment, container, false);
        titleView = view.findViewById(R.id.gallery_title);
        emptyView = view.findViewById(R.id.gallery_empty);
        cameraButton = view.findViewById(R.id.gallery_camera);
        galleryButton = view.findViewById(R.id.gallery_pick);
        recyclerView = view.findViewById(R.id.gallery_recycler);
        recyclerView.addItemDecoration(new SpacingDecoration(getContext()));
        DashActivity dash = (DashActivity) getActivity();
        cameraButton.setOnClickListener(v -> ActivityCompat.requestPermissions(dash, new String[]{Manifest.permission.CAMERA}, dash.CAMERA_PERMISSION_REQUEST));
        galleryButton.setOnClickListener(v -> ActivityCompat.requestPermissions(dash, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, dash.galleryPermissionRequest));
        setCameraVisible(cameraVisible);
        setGalleryVisible(galleryVisible);
        showFolders();
        return view;
    }

    public void setCameraVisible(boolean visible) {
        cameraVisible = visible;
        if (cameraButton != null) {
            cameraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setGalleryVisible(boolean visible) {
        galleryVisible = visible;
        if (galleryButton != null) {
            galleryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean canGoBack() {
        return openFolder != null;
    }

    public void goBack() {
        showFolders();
    }

    /**
     * One entry per folder holding images, named by its bucket, with its image count and last image.
     */
    public void showFolders() {
        openFolder = null;
        titleView.setText("Select a folder");
        ArrayList<FolderInfo> folders = new ArrayList<>();
        for (String[] image : queryImages(null, null)) {
            String folderPath = new File(image[0]).getParent();
            FolderInfo folder = null;
            for (FolderInfo known : folders) {
                if (known.path.equals(folderPath)) {
                    folder = known;
                }
            }
            if (folder == null) {
                folder = new FolderInfo();
                folder.path = folderPath;
                folder.name = image[1];
                folders.add(folder);
            }
            folder.thumbnail = image[0];
            folder.count++;
        }
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new FolderAdapter(folders, getContext(), this));
    }

    @Override
    public void onFolderClick(String path, String name) {
        openFolder = path;
        titleView.setText(name);
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (String[] image : queryImages(MediaStore.Images.Media.DATA + " like ?", new String[]{path + "/%"})) {
            if (path.equals(new File(image[0]).getParent())) {
                PhotoItem photo = new PhotoItem();
                photo.path = image[0];
                photos.add(photo);
            }
        }
        emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new PhotoAdapter(photos, getContext(), this));
    }

    /**
     * Hands the tapped photo to the dashboard's picker, which opens the editor; an unreadable photo says so.
     */
    @Override
    public void onPhotoClick(PhotoHolder holder, int position, ArrayList<PhotoItem> items) {
        if (loading) {
            return;
        }
        loading = true;
        DashActivity dash = (DashActivity) getActivity();
        try {
            dash.imagePicker.selectedImagePath = items.get(position).path;
            dash.imagePicker.actionCallback.onAction();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(dash, dash.getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
        } finally {
            loading = false;
        }
    }

    /**
     * Path and bucket name of each image MediaStore lists for the selection.
     */
    public ArrayList<String[]> queryImages(String selection, String[] selectionArgs) {
        ArrayList<String[]> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    images.add(new String[]{cursor.getString(0), cursor.getString(1)});
                }
            }
        }
        return images;
    }
}
