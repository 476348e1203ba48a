/*
 * Home screen that loads one native ad into its ads container and sends each button to its screen:
 * album, photo-video, store rating, status, gallery or collage. Status, gallery and collage set
 * stringRunBefor, then call requestStoragePermission; true opens the screen at once, false leaves
 * a dialog whose answer onRequestPermissionsResult turns into the same action. Photo-video asks
 * under code 2000, and startPhotoVideo picks the waiting or selection screen from the running
 * services. cameraImageUri survives recreation through the saved state so onActivityResult can
 * pass the captured path to the collage screen.
 */
package com.calviza.vflymagic.actiivty;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.album.AlbumActivity;
import com.calviza.vflymagic.collage.collagelib.CollageActivity;
import com.calviza.vflymagic.gallery.Actiivty.GalleryMainActivity;
import com.calviza.vflymagic.photovideo.MyApplication;
import com.calviza.vflymagic.photovideo.activity.PicturedSelectionActivity;
import com.calviza.vflymagic.photovideo.activity.WaitingActivity;
import com.calviza.vflymagic.photovideo.service.CreateVideoService;
import com.calviza.vflymagic.photovideo.service.ImageCreatorService;
import com.calviza.vflymagic.statussever.StatusSeverClickActivity;

import app.photo.editor.collage.editor.CollageEditorActivity;
import app.photo.editor.collage.gallery.GalleryFragment;
import app.photo.editor.collage.picker.DashInteractions;
import app.photo.editor.collage.util.ImageUtils;
import app.ui.listeners.DashActionCallback;
import app.ui.listeners.DashAdFailListener;
import app.ui.listeners.DashEmptyAdListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * stringRunBefor records which button last asked for storage permission.
 * onRequestPermissionsResult picks its follow-up from it: "1" routes by request code, "3" reopens
 * the status screen and "4" the gallery once granted, and "2" does nothing. The photo-video code 2000 is
 * answered before it: its grant starts the photo-video flow.
 */
public class DashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * collageButton is handled by onClick with this activity as listener; the others get lambdas
     * in onCreate, and statsButton and galleryButton go through the storage permission check on
     * API 23 and above.
     */
    public ImageView collageButton, galleryButton, statsButton, rateButton;
    public ImageView photoVideoButton;
    /**
     * Created in onCreate with this activity; its selectedImagePath feeds openEditor and
     * processSelectedImage, and a RESULT_OK answer to PICK_IMAGE_REQUEST goes to its handleResult.
     */
    public DashInteractions imagePicker;
    /**
     * Target file of the camera capture; set before the capture intent starts, read in
     * onActivityResult, and stored under "file_uri" across recreation.
     */
    public Uri cameraImageUri;
    public int CAMERA_REQUEST_CODE = 100;
    public String photoCollageFolder = "Photo Collage";
    /**
     * getOutputMediaFile builds a file only for this type; any other value gives null.
     */
    public int CAMERA_FILE_TYPE = 1;
    /**
     * Permission request codes; onRequestPermissionsResult tells them apart only while
     * stringRunBefor is "1", and requestStoragePermission asks under storagePermissionRequest.
     */
    public int CAMERA_PERMISSION_REQUEST = 44;
    public int storagePermissionRequest = 11;
    public int galleryPermissionRequest = 55;
    public int photoVideoPermissionRequest = 33;
    public int fragmentPermissionRequest = 22;
    /**
     * Holds the fragment most recently added by showGalleryFragment.
     */
    public GalleryFragment tmpfragment;
    /**
     * Request code of the image chooser; onActivityResult handles it only on RESULT_OK.
     */
    public int PICK_IMAGE_REQUEST = 3;
    /**
     * True from the first back press until the delayed task runs two seconds later; a press while
     * it is true takes the default back action.
     */
    public boolean pendingExit = false;
    /**
     * Starts as "1", so a permission result that arrives before any button sets it is routed by
     * request code.
     */
    public String stringRunBefor = "1";
    /**
     * The ad currently shown, kept so it can be destroyed when a newer one replaces it or in
     * onDestroy.
     */
    public UnifiedNativeAd nativeAd;
    public RelativeLayout removeBorderLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_layout);
        removeBorderLayout = findViewById(R.id.rl_remove_border);
        // Shows the loaded native ad in the ads container, replacing any previous one
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener = (UnifiedNativeAd nativeAd) -> {
            // The ad shown so far is destroyed before its reference is overwritten.
            if (DashActivity.this.nativeAd != null) {
                DashActivity.this.nativeAd.destroy();
            }
            // Stored before the view is built so onDestroy releases this ad even if binding later
            // throws.
            DashActivity.this.nativeAd = nativeAd;
            // The old ad view stays in this container until the new one is fully bound and swapped
            // in below.
            RelativeLayout relativeLayout = findViewById(R.id.rl_ads);
            // Inflated without a parent so it can be added to the container at the end.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            // Each asset view is registered on the ad view so the ad SDK knows which view shows
            // which asset; the text and images are set separately below.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // Missing optional assets are hidden; INVISIBLE keeps their space in the layout, while
            // a missing icon uses GONE and gives its space up.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Handed over after every asset view is filled in.
            adView.setNativeAd(nativeAd);
            VideoController videoController = nativeAd.getVideoController();
            // Video lifecycle events go to DashEmptyAdListener only when the ad carries video.
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new DashEmptyAdListener(DashActivity.this));
            }
            // Clearing first keeps at most one ad view in the container.
            relativeLayout.removeAllViews();
            relativeLayout.addView(adView);
        };
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        DashAdFailListener adFailListener = new DashAdFailListener(this);
        // One loader and one request per onCreate; a loaded ad reaches adListener and a failure
        // goes to adFailListener.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").forUnifiedNativeAd(adListener)
                .withNativeAdOptions(nativeAdOptions).withAdListener(adFailListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        imagePicker = new DashInteractions(this);
        imagePicker.actionCallback = new DashActionCallback(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        collageButton = findViewById(R.id.img_collage);
        galleryButton = findViewById(R.id.img_gallery);
        statsButton = findViewById(R.id.img_stats);
        rateButton = findViewById(R.id.img_rate);
        // Opens the album screen; any exception from the start is only printed.
        ImageView btnAlbum = findViewById(R.id.img_share);
        btnAlbum.setOnClickListener(view -> {
            try {
                startActivity(new Intent(DashActivity.this, AlbumActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        photoVideoButton = findViewById(R.id.img_photo_video);
        photoVideoButton.setOnClickListener(view -> {
            // Below API 23 storage permissions are granted at install, so the flow starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                List<String> listPermissionsNeeded = new ArrayList<>();
                boolean allOK = true;
                // Only missing permissions are asked for: with write granted and read denied the
                // array holds just READ_EXTERNAL_STORAGE.
                if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    allOK = false;
                }
                if (permissionRead != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    allOK = false;
                }
                if (!allOK) {
                    // onRequestPermissionsResult answers 2000 first, whatever stringRunBefor
                    // holds: after the grant it calls startPhotoVideo.
                    int MULTIPLE_PERMISSIONS = 2000;
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                } else {
                    startPhotoVideo();
                }
            } else {
                startPhotoVideo();
            }
        });
        rateButton.setOnClickListener(view -> {
            // Opens this package's store page; if no activity handles the flagged intent, a plain
            // VIEW intent to the same address is tried.
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + DashActivity.this.getPackageName());
            Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
            // NO_HISTORY keeps the page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
            // opens it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + DashActivity.this.getPackageName())));
            }
        });
        statsButton.setOnClickListener(view -> {
            try {
                // Set before the check so a later grant reopens the status screen.
                stringRunBefor = "3";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(getApplicationContext(), StatusSeverClickActivity.class));
                    ImageUtils.isReady(getApplicationContext());
                } else {
                    // False means a permission dialog is showing; the status screen then opens
                    // from onRequestPermissionsResult after a grant.
                    if (!requestStoragePermission()) {
                        return;
                    }
                    startActivity(new Intent(getApplicationContext(), StatusSeverClickActivity.class));
                    ImageUtils.isReady(getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        collageButton.setOnClickListener(this);
        galleryButton.setOnClickListener(view -> {
            try {
                // Set before the check so a later grant reopens the gallery screen.
                stringRunBefor = "4";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(getApplicationContext(), GalleryMainActivity.class));
                    ImageUtils.isReady(getApplicationContext());
                } else {
                    // False means a dialog is showing; the grant handler opens the gallery for
                    // mode "4".
                    if (!requestStoragePermission()) {
                        return;
                    }
                    startActivity(new Intent(getApplicationContext(), GalleryMainActivity.class));
                    ImageUtils.isReady(getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * If the video or the image creation service is running, the waiting screen opens instead of a
     * new selection; otherwise the picture selection screen opens and the shared selection in
     * MyApplication is reset.
     */
    public final void startPhotoVideo() {
        try {
            boolean serviceIsRunning = false;
            if (MyApplication.isServiceRunning(DashActivity.this, CreateVideoService.class) || MyApplication.isServiceRunning(DashActivity.this, ImageCreatorService.class))
                serviceIsRunning = true;
            if (serviceIsRunning) {
                startActivity(new Intent(DashActivity.this, WaitingActivity.class));
                overridePendingTransition(0, 0);
                // With the zero transition above, the dash disappears without animation, and back
                // from the waiting screen does not return to it.
                finish();
            } else {
                startActivity(new Intent(DashActivity.this, PicturedSelectionActivity.class));
                // startActivity only queues the launch, so the selection is reset before the
                // selection screen is created.
                MyApplication.instance.resetSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // When ImageUtils.isReady is true, back first steps back inside the fragment tagged
        // "myFragmentTag" if it can, and otherwise finishes at once.
        if (ImageUtils.isReady(getApplicationContext())) {
            GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag("myFragmentTag");
            if (galleryFragment == null || !galleryFragment.canGoBack()) {
                finish();
            } else {
                galleryFragment.goBack();
            }
        } else {
            // Otherwise the first press only arms pendingExit and shows a toast; a second press
            // within two seconds takes the default back action.
            if (pendingExit) {
                super.onBackPressed();
            } else {
                this.pendingExit = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Runs 2000 ms after the first press whether or not a second press came, then
                // clears pendingExit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Found here through GalleryFragment.getGalleryFragment instead of the tag
                        // lookup above.
                        GalleryFragment galleryFragment = GalleryFragment.getGalleryFragment(DashActivity.this);
                        if (galleryFragment == null || !galleryFragment.canGoBack()) {
                            finish();
                        } else {
                            galleryFragment.goBack();
                        }
                        pendingExit = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Keeps the pending camera target so a recreated activity can still read the captured
        // file's path when the result arrives.
        savedState.putParcelable("file_uri", cameraImageUri);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onDestroy() {
        // Releases the last ad shown before the activity goes away.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        cameraImageUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2000 is answered first, whatever stringRunBefor holds; only grantResults[0] is
        // read, so with write granted and read denied the flow still starts.
        if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startPhotoVideo();
            return;
        }
        // In mode "1" each known code checks permissions[0] against the current permission state,
        // not grantResults. A grant runs that code's action, toasts and returns; a denial falls
        // through to the "Permission denied" toast; an unknown code returns silently.
        if (stringRunBefor.equals("1")) {
            if (requestCode == storagePermissionRequest) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    // Same default gallery fragment that onClick shows when permission is already
                    // held.
                    showGalleryFragment(false, false, false);
                    Toast.makeText(DashActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (requestCode == fragmentPermissionRequest) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    // Camera visible; with isPhotoVideo false, showGalleryFragment then applies
                    // DEFAULT_MODE to the camera visibility.
                    showGalleryFragment(true, false, false);
                    Toast.makeText(DashActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (requestCode == photoVideoPermissionRequest) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    // isPhotoVideo true makes the gallery visible and skips the DEFAULT_MODE call,
                    // so camera visibility stays false.
                    showGalleryFragment(false, true, false);
                    Toast.makeText(DashActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (requestCode == CAMERA_PERMISSION_REQUEST) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Set before the capture starts so onActivityResult can read the path from it.
                    cameraImageUri = Uri.fromFile(getOutputMediaFile(CAMERA_FILE_TYPE));
                    intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intentCapture, CAMERA_REQUEST_CODE);
                    Toast.makeText(DashActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (requestCode == galleryPermissionRequest) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    Intent chooser = Intent.createChooser(intent, "Select Picture");
                    // The chosen image comes back under PICK_IMAGE_REQUEST in onActivityResult.
                    startActivityForResult(chooser, PICK_IMAGE_REQUEST);
                    Toast.makeText(DashActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }
            Toast.makeText(DashActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
        } else if (!stringRunBefor.equals("2") && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (stringRunBefor.equals("3")) {
                try {
                    startActivity(new Intent(getApplicationContext(), StatusSeverClickActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (stringRunBefor.equals("4")) {
                try {
                    startActivity(new Intent(getApplicationContext(), GalleryMainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Returns a new timestamped image file in the public pictures folder, or null if the folder cannot be created
    private File getOutputMediaFile(int type) {
        // Folder "Photo Collage" under the shared Pictures directory; null is returned only when
        // it is missing and mkdirs also fails.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoCollageFolder);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(photoCollageFolder, "Oops! Failed create " + photoCollageFolder + " directory");
            return null;
        }
        // The timestamp has one-second resolution, so two captures within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // Any other type leaves mediaFile null.
        if (type == CAMERA_FILE_TYPE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    /**
     * Adds the gallery fragment to gallery_fragment_container, keeps it in tmpfragment and applies
     * the flags. When isPhotoVideo is false, setCameraVisible is called a second time with
     * DEFAULT_MODE after the isCamera value.
     */
    public void showGalleryFragment(boolean isCamera, boolean isPhotoVideo, boolean isLoading) {
        tmpfragment = GalleryFragment.addGalleryFragment(this, R.id.gallery_fragment_container, null, true, null);
        tmpfragment.setCameraVisible(isCamera);
        tmpfragment.setGalleryVisible(isPhotoVideo);
        tmpfragment.loading = isLoading;
        if (!isPhotoVideo) {
            tmpfragment.setCameraVisible(GalleryFragment.DEFAULT_MODE);
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. Returns true when it is held; otherwise asks for it
     * under storagePermissionRequest and returns false, so the caller stops and
     * onRequestPermissionsResult continues according to stringRunBefor.
     */
    public final boolean requestStoragePermission() {
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        boolean allOK = true;
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            allOK = false;
        }
        if (!allOK) {
            ActivityCompat.requestPermissions(DashActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), storagePermissionRequest);
        } else {
            return true;
        }
        return false;
    }


    public final void openEditor() {
        // Size limit from ImageUtils.getImageSize with 1500 as its float argument, sent as
        // MAX_SIZE together with the selected path and isSession false.
        int maxSize = ImageUtils.getImageSize(this, 1, 1500.0F);
        Intent intent = new Intent(getApplicationContext(), CollageEditorActivity.class);
        intent.putExtra("selectedImagePath", imagePicker.selectedImagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", maxSize);
        // The cache is cleared before the editor starts.
        ImageUtils.clearCache();
        startActivity(intent);
    }

    /**
     * Static helper that takes the activity explicitly; decodes the selected file with the same
     * size limit as openEditor, then opens the editor.
     */
    public static void processSelectedImage(DashActivity dashActivity) {
        ImageUtils.decodeFile(new File(dashActivity.imagePicker.selectedImagePath), ImageUtils.getImageSize(dashActivity, 1, 1500.0F));
        dashActivity.openEditor();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Camera results are handled for every result code, with a separate toast for cancel
            // and for failure; picks are handled only on RESULT_OK.
            if (requestCode == CAMERA_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(DashActivity.this, CollageActivity.class);
                    System.out.println("CAMERA IMAGE PATH" + cameraImageUri.getPath());
                    // cameraImageUri came from Uri.fromFile, so getPath gives the file path on
                    // disk.
                    intent.putExtra("selected_image_path", cameraImageUri.getPath());
                    startActivity(intent);
                } else if (resultCode == RESULT_CANCELED) {

                    Toast.makeText(getApplicationContext(),
                            "User cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
                try {
                    // A failure inside handleResult is caught here and shown as the
                    // image-not-found message.
                    imagePicker.handleResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "" + getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is set only on collageButton; any other view returns at once.
        if (collageButton != view) {
            return;
        }
        // Mode "1" makes a later permission result route by request code; storagePermissionRequest
        // there opens the same default gallery fragment as below.
        stringRunBefor = "1";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showGalleryFragment(false, false, false);
            ImageUtils.isReady(getApplicationContext());

        } else {
            if (requestStoragePermission()) {
                showGalleryFragment(false, false, false);
                ImageUtils.isReady(getApplicationContext());
            }
        }
    }
}
