/*
 * Stand-in for the ffmpeg wrapper (com.github.hiteshsondhi88.libffmpeg): thrown when this device can't run ffmpeg.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
