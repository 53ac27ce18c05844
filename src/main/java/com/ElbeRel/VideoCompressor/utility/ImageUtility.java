package com.ElbeRel.VideoCompressor.utility;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.util.DisplayMetrics;

import com.ElbeRel.VideoCompressor.VideoCompressorApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * The helpers every screen shares: banners, output sizes, the gallery and the temp files.
 */
public class ImageUtility {
    private static ImageUtility instance;

    /**
     * The output sizes offered for every video, as parts of its own size. The count stays the same,
     * so the stored "size" index fits every video.
     */
    private static final float[] SCALES = {1f, 0.75f, 0.5f, 0.25f};

    public static ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    /**
     * Loads a banner as wide as the screen into the AdView the screen has already added.
     */
    public void loadBanner(Activity activity, AdView adView) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity,
                (int) (metrics.widthPixels / metrics.density)));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The sizes for ffmpeg's -s, "WxH" with even numbers, from the video's own size as shown
     * (a rotation of 90 or 270 swaps width and height). Example: 1280x720 gives "1280x720",
     * "960x540", "640x360", "320x180".
     */
    public String[] getResolutionSize(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ("90".equals(rotation) || "270".equals(rotation)) {
            int swap = width;
            width = height;
            height = swap;
        }
        String[] sizes = new String[SCALES.length];
        for (int i = 0; i < SCALES.length; i++) {
            sizes[i] = even(width * SCALES[i]) + "x" + even(height * SCALES[i]);
        }
        return sizes;
    }

    private static int even(float length) {
        return Math.max(2, (int) (length / 2) * 2);
    }

    /**
     * Makes the new file known to the media store, so the gallery shows it.
     */
    public void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The app's folder for trims and camera recordings, made when missing.
     */
    public File getTempDir() {
        File dir = new File(VideoCompressorApp.getInstance().getCacheDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }
}
