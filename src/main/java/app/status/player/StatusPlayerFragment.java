package app.status.player;

/**
 * A status screen that is told when playback starts and stops.
 */
public interface StatusPlayerFragment {
    void onPlaybackStart();

    void onPlaybackStop();
}
