package com.calviza.vflymagic.photovideo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

/**
 * The application class. Holds the photos picked for the photo-to-video maker, in the order they
 * were picked.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public ArrayList<String> selectedImages = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void resetSelection() {
        selectedImages.clear();
    }

    /**
     * Whether a service of the given class is running in this app.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
