/*
 * Application class that stores itself in mInstance at process start, so getInstance returns it
 * once onCreate has run. It clears Glide's memory cache on the main thread and its disk cache on a
 * new thread, which Glide requires. isSelectingFile is one static flag behind instance accessors.
 */
package com.ElbeRel.VideoCompressor;

import android.app.Activity;
import android.app.Application;

import com.bumptech.glide.Glide;

public class VideoCompressorApp extends Application {
    public static VideoCompressorApp mInstance;

    public static VideoCompressorApp getInstance() {
        return mInstance;
    }

    private Activity currentActivity;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(VideoCompressorApp.this).clearDiskCache();
        }
    };
    public static boolean isSelectingFile = false;

    public boolean isIsSelectingFile() {
        return isSelectingFile;
    }

    public void setIsSelectingFile(boolean isSelectingFile) {
        VideoCompressorApp.isSelectingFile = isSelectingFile;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Glide.get(this).clearMemory();
        new Thread(runnable).start();
    }


}
