/*
 * Stand-in for the ffmpeg wrapper (com.github.hiteshsondhi88.libffmpeg). The served AAR carries an ffmpeg
 * binary built for Android devices, which can't run here, so this runs the machine's own ffmpeg program
 * (Debian's, found on the PATH; the system property "ffmpeg.binary" names another) with the given arguments
 * on a worker thread. Callbacks come on the main thread: onStart, each output line to onProgress, then
 * onSuccess or onFailure by the exit code with the whole output, then onFinish.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String program() {
        return System.getProperty("ffmpeg.binary", "ffmpeg");
    }

    private static boolean programExists() {
        String program = program();
        if (program.contains("/")) {
            return new File(program).canExecute();
        }
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, program).canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports on the main thread whether there is an ffmpeg program to run.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean found = programExists();
        mainHandler.post(() -> {
            handler.onStart();
            if (found) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
            handler.onFinish();
        });
    }


    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        List<String> command = new ArrayList<>();
        command.add(program());
        for (String arg : cmd) {
            command.add(arg);
        }
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String progress = line;
                        output.append(line).append('\n');
                        mainHandler.post(() -> handler.onProgress(progress));
                    }
                }
                success = process.waitFor() == 0;
            } catch (IOException e) {
                output.append(e.getMessage());
                success = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                success = false;
            }
            String result = output.toString();
            boolean succeeded = success;
            mainHandler.post(() -> {
                running = false;
                if (succeeded) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }
}
