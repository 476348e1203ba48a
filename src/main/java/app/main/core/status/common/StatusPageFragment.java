package app.main.core.status.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One page of the details pagers: the image of an item, or its video. The pager's listener starts
 * the page in view and stops its neighbours; a start asked for before the page has its view
 * begins when the view is made.
 */
public class StatusPageFragment extends Fragment {

    public int type;
    public String path;
    public VideoView videoView;
    public boolean playing = false;

    /**
     * Arguments: "type" (1 image, 2 video) and "path" of the item's file.
     */
    public static StatusPageFragment newInstance(int type, String path) {
        StatusPageFragment fragment = new StatusPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type", 1);
        path = getArguments().getString("path");
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (type == 2) {
            videoView = new VideoView(inflater.getContext());
            videoView.setVideoPath(path);
            root.addView(videoView, params);
            if (playing) {
                videoView.start();
            }
        } else {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(imageView, params);
            Glide.with(this).load(new File(path)).into(imageView);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView = null;
    }

    /**
     * Plays the video of this page; an image page has nothing to play.
     */
    public void startPlayback() {
        playing = true;
        if (videoView != null) {
            videoView.start();
        }
    }

    public void stopPlayback() {
        playing = false;
        if (videoView != null) {
            videoView.pause();
        }
    }
}
