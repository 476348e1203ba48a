/*
 * Receives progress updates as a float value, a text label and a speed.
 */
package editor;

public interface ProgressListener {
    void setProgress(float progress);

    void setLabel(String label);

    void setSpeed(float speed);
}
