/*
 * Stand-in for the ffmpeg wrapper (com.github.hiteshsondhi88.libffmpeg): thrown by execute while a command runs.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
