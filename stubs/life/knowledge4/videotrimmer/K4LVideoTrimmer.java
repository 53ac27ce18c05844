// Stand-in for the K4L video trimmer library (no registry serves it): plays the video, lets the
// user choose the start and the end with two seek bars, and cuts that range with Debian's ffmpeg.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {
    private final VideoView videoView;
    private final TextView information;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private Uri src;
    private String destinationPath;
    private int maxDuration = Integer.MAX_VALUE;
    private int mDuration;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        information = new TextView(context);
        addView(information);
        startBar = new SeekBar(context);
        addView(startBar);
        endBar = new SeekBar(context);
        addView(endBar);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The start stays before the end, and the range within the max duration.
                int start = startBar.getProgress();
                int end = endBar.getProgress();
                if (bar == startBar) {
                    bar.setProgress(Math.min(Math.max(progress, end - maxDuration), end));
                } else {
                    bar.setProgress((int) Math.max(Math.min(progress, (long) start + maxDuration), start));
                }
                videoView.seekTo(bar.getProgress());
                showInformation();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);
    }

    /** seconds: the longest range the user may choose. */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    /** Reads the duration, chooses the whole video (up to the max duration) and plays it. */
    public void setVideoURI(Uri uri) {
        src = uri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), uri);
        mDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startBar.setMax(mDuration);
        endBar.setMax(mDuration);
        endBar.setProgress(Math.min(mDuration, maxDuration));
        showInformation();
        videoView.setVideoURI(uri);
        videoView.start();
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onVideoPrepared();
        }
    }

    /** The duration of the video, in milliseconds. */
    public int getmDuration() {
        return mDuration;
    }

    /** path: the folder the trimmed file goes to. */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? VISIBLE : GONE);
    }

    /** This stand-in has no save and cancel buttons of its own: the screen calls onSaveClicked and onCancelClicked. */
    public void hideSaveCancel() {
    }

    public void stopVideo() {
        videoView.stopPlayback();
    }

    public void destroy() {
        stopVideo();
    }

    /** True when the chosen range is not the whole video. */
    public boolean isTrimNeeded() {
        return startBar.getProgress() > 0 || endBar.getProgress() < mDuration;
    }

    /**
     * Cuts the chosen range with ffmpeg, off the main thread, into trim_NAME.mp4 in the
     * destination folder; getResult or onError come from that thread, and the screen moves its
     * UI work to the main thread.
     */
    public void onSaveClicked() {
        onTrimVideoListener.onTrimStarted();
        videoView.pause();
        String name = new File(src.getPath()).getName().replaceFirst("\\.[^.]*$", "");
        File output = new File(destinationPath, "trim_" + name + ".mp4");
        String[] command = {"ffmpeg", "-nostdin", "-v", "error", "-y", "-ss", seconds(startBar.getProgress()),
                "-i", src.getPath(), "-t", seconds(endBar.getProgress() - startBar.getProgress()), output.getPath()};
        new Thread(() -> {
            int exitCode;
            try {
                exitCode = new ProcessBuilder(command).inheritIO().start().waitFor();
            } catch (IOException | InterruptedException e) {
                exitCode = -1;
            }
            if (exitCode == 0) {
                onTrimVideoListener.getResult(Uri.fromFile(output));
            } else {
                onTrimVideoListener.onError("The video could not be trimmed (ffmpeg exit code " + exitCode + ")");
            }
        }).start();
    }

    public void onCancelClicked() {
        stopVideo();
        onTrimVideoListener.cancelAction();
    }

    private void showInformation() {
        information.setText(String.format(Locale.US, "%s - %s of %s s", seconds(startBar.getProgress()),
                seconds(endBar.getProgress()), seconds(mDuration)));
    }

    private static String seconds(int milliseconds) {
        return String.format(Locale.US, "%.3f", milliseconds / 1000.0);
    }
}
