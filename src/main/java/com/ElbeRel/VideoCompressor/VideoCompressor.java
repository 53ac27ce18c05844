/*
 * Plays a video whose path arrives in the launching intent, lets the user trim it on a timeline
 * and pick size, frame rate and bit rate, then runs an ffmpeg command on the chosen range and
 * opens the share screen with the result. A handler loop copies the playback position into a seek
 * bar. The timeline handles set minValue and maxValue in milliseconds, which adjustResolutionVideo
 * turns into -ss and -t. Spinner choices are written to shared preferences and reread only when
 * compress is tapped, so the command uses the last saved positions. Compression callbacks drive a
 * dialog the user cannot dismiss, while a banner and a preloaded interstitial ad run alongside.
 */
package com.ElbeRel.VideoCompressor;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.OnEditorListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoCompressor extends AppCompatActivity {
    ImageView play;
    VideoView videoView;
    SeekBar progress;
    Runnable seekRunnable;
    Handler progressHandler;
    static String pathvideo;
    TextView textleft, textright;
    /**
     * Length of the loaded video in milliseconds, read in onCreate; it is the seek bar maximum and
     * scales the timeline fractions into positions.
     */
    int duration;
    Button compress;
    /**
     * Trim range in milliseconds. It starts at 0 and the full length, so an untouched timeline
     * compresses the whole video; the timeline handles overwrite either end.
     */
    float minValue, maxValue;
    Bitmap photo;
    File file, newDir, newDir1;
    String fotoname;
    ImageView submit;
    RelativeLayout donelayout;
    String time = "1.0";
    private OnEditorListenerClass onEditorListener;
    boolean connected = false;
    VideoTimelineView videoTimelineView;
    /**
     * Set while this screen has started playback; seekprogress reposts itself only while it is
     * set, and pausing clears it so the loop ends.
     */
    boolean mediaclick = false;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;

    AdView adView;
    public ProgressDialog progressBar;
    private Uri selectedImage;
    private UpdateProgressRunnable updateProgressRunnable;

    /**
     * rates is index-aligned with the frame-rate spinner labels and qualities with low, Medium and
     * High, so a stored spinner position picks the matching ffmpeg value directly.
     */
    private String[] rates = {"15", "20", "25", "30", "35"};
    private String[] qualities = {"1000k", "1500k", "2000k"};
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Positions last chosen in the three spinners, kept in the compress preferences; they index
     * sizes, rates and qualities when the command is built.
     */
    int sizeIndex, rateIndex, qualityIndex;
    /**
     * Resolution strings that ImageUtility gives for this video, shown in the first spinner and
     * passed as the -s value.
     */
    private String[] sizes;
    private File file1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_compressor);
        // bind fills adContainerView, which the banner needs on the next lines, so it has to run
        // right after setContentView.
        ButterKnife.bind(this);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this, adView);

        // Both objects are created once and reused for every compression run from this screen.
        onEditorListener = new OnEditorListenerClass();
        updateProgressRunnable = new UpdateProgressRunnable();
        donelayout = findViewById(R.id.donelayout);
        compress = findViewById(R.id.compress);
        ImageView img_back = findViewById(R.id.back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidelayout();
            }
        });


        Intent intent = getIntent();
        // The path sits in a static field and feeds every later step: playback, duration,
        // timeline, resolution list and the ffmpeg input.
        pathvideo = intent.getStringExtra("filenew");


        videoView = findViewById(R.id.video);
        videoView.setVideoPath(pathvideo);
        maxValue = lengthvideo(pathvideo);
        textleft = findViewById(R.id.lefttext);
        textright = findViewById(R.id.righttext);


        minValue = 0;
        duration = lengthvideo(pathvideo);
        videoView.start();
        mediaclick = true;
        progressHandler = new Handler();

        try {
            // The right label starts at the full length; for example, 3,725,000 ms shows 01:02:05.
            textright.setText(convert(duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }



        progress = findViewById(R.id.progress);
        // setProgress counts milliseconds of the video
        progress.setMax(duration);
        seekRunnable = new Runnable() {
            @Override
            public void run() {
                seekprogress();
            }
        };
        // VideoView starts a prepared video right after this listener, so the first step is posted.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressHandler.post(seekRunnable);
            }
        });

        //when video completes show the play icon
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setImageResource(R.mipmap.play);
            }
        });


        //pause video or play video
        play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    mediaclick = false;
                    play.setImageResource(R.mipmap.play);
                } else {
                    videoView.start();
                    mediaclick = true;
                    play.setImageResource(R.mipmap.stop);
                    // a step still queued from before a quick pause would start a second loop
                    progressHandler.removeCallbacks(seekRunnable);
                    seekprogress();
                }
            }
        });


        // The keys "size", "rate" and "qualty" must be spelled identically wherever they are read
        // or written.
        settings = getSharedPreferences("compress", MODE_PRIVATE);
        editor = settings.edit();
        sizeIndex = settings.getInt("size", 0);
        rateIndex = settings.getInt("rate", 0);
        qualityIndex = settings.getInt("qualty", 0);


        sizes = ImageUtility.getInstance().getResolutionSize(this, pathvideo);

        MaterialSpinner spinner = findViewById(R.id.spinner1);
        spinner.setTextColor(ContextCompat.getColor(this, R.color.black));
        spinner.setItems(sizes);
        // Restores the saved choice; the stored position has to stay below sizes.length here and
        // later in adjustResolutionVideo.
        spinner.setSelectedIndex(sizeIndex);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Only the preference is written; sizeIndex itself is refreshed from it when
                // compress is tapped, and the other two spinners work the same way.
                editor.putInt("size", position);
                editor.commit();
            }

        });


        MaterialSpinner spinner2 = findViewById(R.id.spinner2);
        spinner2.setTextColor(ContextCompat.getColor(this, R.color.black));
        spinner2.setItems(new String[]{"Frame Rate(15)", "Frame Rate(20)", "Frame Rate(25)", "Frame Rate(30)",
                "Frame Rate(35)"});
        spinner2.setSelectedIndex(rateIndex);
        spinner2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                editor.putInt("rate", position);
                editor.commit();
            }

        });

        MaterialSpinner spinner3 = findViewById(R.id.spinner3);
        spinner3.setTextColor(ContextCompat.getColor(this, R.color.black));
        spinner3.setItems(new String[]{"low", "Medium", "High"});
        spinner3.setSelectedIndex(qualityIndex);
        spinner3.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                editor.putInt("qualty", position);
                editor.commit();
            }

        });


        // The banner is shown only when mobile or Wi-Fi is connected.
        if (checkInternet(this)) {
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);

        } else {
            connected = false;
            adContainerView.setVisibility(View.GONE);

        }
        // The interstitial is requested early so onSuccess can show it if it has loaded by then;
        // the request is made whether or not a network is connected.
        loadInterstitialAd();

        videoTimelineView = findViewById(R.id.video_timeline_view);
        videoTimelineView.setVideoPath(pathvideo);
        videoTimelineView.setDelegate(new VideoTimelineView.VideoTimelineViewDelegate() {
            @Override
            public void onLeftProgressChanged(float progress) {
                if (videoView == null) {
                    return;
                }
                // Pausing before the bar moves keeps seekprogress from overwriting the handle's
                // position, since the loop only updates and reposts while the video plays.
                try {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        mediaclick = false;
                        play.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                // The parameter shadows the seek bar field, hence the qualified
                // VideoCompressor.this.progress. For example, a fraction of 0.25 on a 60,000 ms
                // video sets the bar and minValue to 15,000 and the label to 00:00:15.
                progress = videoTimelineView.getLeftProgress();
                VideoCompressor.this.progress.setProgress((int) (progress * duration));
                minValue = progress * duration;
                try {
                    textleft.setText(convert((int) minValue));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightProgressChanged(float progress) {
                if (videoView == null) {
                    return;
                }
                try {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        mediaclick = false;
                        play.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                // The seek bar keeps following the left handle; only maxValue and the right label
                // take the right fraction, e.g. 0.75 of 60,000 ms gives 45,000.
                progress = videoTimelineView.getLeftProgress();
                VideoCompressor.this.progress.setProgress((int) (progress * duration));
                maxValue = videoTimelineView.getRightProgress()* duration;
                try {
                    textright.setText(convert((int) maxValue));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        submit = findViewById(R.id.submit);
        progressBar = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit icon toggles the options panel; compress and the back button also
                // hide it.
                if (donelayout.getVisibility() == View.VISIBLE) {
                    donelayout.setVisibility(View.GONE);
                } else {
                    donelayout.setVisibility(View.VISIBLE);
                }
            }
        });
        compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donelayout.setVisibility(View.GONE);
                // The spinners only write preferences, so the positions are reread here to pick up
                // any change made since onCreate.
                sizeIndex = settings.getInt("size", 0);
                rateIndex = settings.getInt("rate", 0);
                qualityIndex = settings.getInt("qualty", 0);
                if (pathvideo == null) {
                    Toast.makeText(getApplicationContext(), R.string.no_video_selected, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    compressVideo();
                }
            }
        });
    }

    /**
     * Back first closes an open options panel and finishes the activity only when the panel is
     * hidden. It calls super.onBackPressed directly because the overridden onBackPressed would
     * come straight back here.
     */
    void hidelayout() {
        if (donelayout.getVisibility() == View.VISIBLE) {
            donelayout.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hidelayout();

    }

    /**
     * One step of the seek bar loop. It copies the playback position in milliseconds and reposts
     * itself after 50 ms while mediaclick is set and the video plays, so a pause, completion or
     * stop ends the loop until play or onPrepared starts it again.
     */
    private void seekprogress() {
        if (videoView != null && videoView.isPlaying()) {
            progress.setProgress(videoView.getCurrentPosition());
        }
        if (mediaclick) {
            if (videoView.isPlaying()) {
                progressHandler.postDelayed(seekRunnable, 50);
            }
        }

    }

    /**
     * Formats milliseconds as hours, minutes and seconds, taking each unit's remainder after the
     * larger one: 3,725,000 ms is 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, giving
     * 01:02:05. Hours do not wrap, and callers catch the declared ParseException.
     */
    public String convert(int duration) throws ParseException {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Stops playback and shows a dialog that cannot be dismissed, then builds the output file
     * Movies/Video_Compress/Vid<yyyyMMdd>-<HH-mm-ss>.mp4. The full date and the 24-hour clock keep
     * the names of two runs apart, since ffmpeg's -y overwrites an existing file.
     */
    public void compressVideo() {
        // Stopping playback also ends the seek loop, since seekprogress reposts only while the
        // video plays.
        if (videoView.isPlaying())
            videoView.stopPlayback();
        // show dialog to start progress
        progressBar.show();
        progressBar.setMessage(getResources().getString(R.string.loading));
        progressBar.setCanceledOnTouchOutside(false);
        // Since the user cannot cancel the dialog, only onSuccess or onFailure close it.
        progressBar.setCancelable(false);
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
        try {
            newDir = new File(root + "/Video_Compress");
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }

        // mkdir creates only the last folder, so this relies on the public Movies directory
        // already existing.
        if (!newDir.exists()) {
            newDir.mkdir();
        }
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH-mm-ss");
        String mdate = dateFormat.format(new Date());
        String mtime = timeFormat.format(new Date());
        // For example, a run at 14:05:09 gets the time part 14-05-09, with the eight-digit date
        // before it.
        String fileName = "Vid" + mdate + "-" + mtime + ".mp4";
        file = new File(newDir, fileName);


        // The command reads pathvideo, the trim range and the settings, and writes to file, so
        // file has to be assigned before this call.
        adjustResolutionVideo(pathvideo);
    }

    /**
     * Receives the compression callbacks. outputPath is set by adjustResolutionVideo before exec
     * runs, so onSuccess can hand the finished file on.
     */
    private class OnEditorListenerClass implements OnEditorListener {
        private String outputPath;

        @Override
        public void onSuccess() {
            // Callbacks that arrive after the activity is destroyed are ignored; isDestroyed
            // exists only from API 17, so older devices skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                return;
            }
            // runOnUiThread moves the dialog and navigation work onto the UI thread, whichever
            // thread reports success.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    progressBar.dismiss();
                    // Registers the new file with the gallery, then opens SharePage with its path
                    // and value 1; an interstitial that has loaded by then is shown over it.
                    ImageUtility.getInstance().updateGallery(VideoCompressor.this, outputPath);
                    Intent intent = new Intent(VideoCompressor.this, SharePage.class);
                    intent.putExtra("file_dir", outputPath);
                    intent.putExtra("value", 1);
                    startActivity(intent);
                    if (interstitial != null) {


                        interstitial.show(VideoCompressor.this);
                    }


                }

            });
        }

        @Override
        public void onFailure() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                return;
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Failure only closes the dialog; no message is shown.
                    progressBar.dismiss();

                }
            });
        }

        @Override
        public void onProgress(float progress) {
            // Values above 1 are dropped, so the percentage never exceeds 100; for example, 0.42
            // becomes 42.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed() || progress > 1) {
                return;
            }
            // A single runnable is reused, so the dialog shows whatever value it holds when the UI
            // thread runs it.
            updateProgressRunnable.progress = (int) (progress * 100);
            runOnUiThread(updateProgressRunnable);
            System.out.println("Progress: " + progress);

        }
    }

    /**
     * Shows the current percentage in the dialog through the format argument of the processing
     * string.
     */
    private class UpdateProgressRunnable implements Runnable {
        private int progress;

        @Override
        public void run() {
            progressBar.setMessage(String.format(getString(R.string.processing), progress));
        }
    }


    /**
     * Reads the duration metadata, a millisecond count stored as text, and narrows it to int;
     * release is wrapped because it declares IOException.
     */
    public int lengthvideo(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        int duration = (int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }


    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * The array length is fixed at 27, so adding options means resizing it, and the output path
     * must stay last. -ab 48000 is the audio bit rate, -ac 2 gives stereo and -ar 22050 is the
     * sample rate in Hz. -ss and -t keep the range marked on the timeline, in seconds.
     */
    public void adjustResolutionVideo(String inputVideo) {
        String[] commands = new String[27];
        commands[0] = "ffmpeg";
        commands[1] = "-y";
        commands[2] = "-i";
        commands[3] = inputVideo;
        commands[4] = "-strict";
        commands[5] = "experimental";
        commands[6] = "-s";
        // The three positions come from preferences as reread on compress, and each must lie
        // within its array.
        commands[7] = sizes[sizeIndex];
        commands[8] = "-r";
        commands[9] = rates[rateIndex];
        commands[10] = "-vcodec";
        commands[11] = "mpeg4";
        commands[12] = "-b";
        commands[13] = qualities[qualityIndex];//bit rate
        commands[14] = "-ab";
        commands[15] = "48000";
        commands[16] = "-ac";
        commands[17] = "2";//if stereo =2
        commands[18] = "-ar";
        commands[19] = "22050";
        commands[20] = "-preset";
        commands[21] = "ultrafast";
        commands[22] = "-ss";
        // minValue is in milliseconds, so 15,000 becomes 15.000; Locale.US keeps a period as the
        // decimal separator whatever the device language.
        commands[23] = String.format(Locale.US, "%.3f", minValue / 1000);
        commands[24] = "-t";
        // This is the length of the range, not its end: from 15,000 to 45,000 ms it is 30.000. The
        // estimate passed to exec below scales the same way, so a 30,000 ms range of a 60,000 ms
        // video passes half of the value VideoUitls reports.
        commands[25] = String.format(Locale.US, "%.3f", (maxValue - minValue) / 1000);

        // The output path goes last in the command and is also stored on the listener for
        // onSuccess.
        commands[26] = onEditorListener.outputPath = file.toString();

        // Progress counts against the range: its share of the video's duration.
        FFmpegCmd.exec(commands, (long) (VideoUitls.getDuration(inputVideo) * (maxValue - minValue) / duration), onEditorListener);
    }


    /**
     * Each resume toggles playback: a playing video pauses and shows the play icon, and a paused
     * one starts and shows the stop icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView.isPlaying()) {
            videoView.pause();
            mediaclick = false;
            play.setImageResource(R.mipmap.play);
        } else {
            videoView.start();
            mediaclick = true;
            play.setImageResource(R.mipmap.stop);
        }
    }

    /**
     * When the video is playing, stops it, clears mediaclick and removes any queued seek step; the
     * view is then dropped, and the timeline delegate returns early once it is null.
     */
    public void recycle() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                mediaclick = false;
                progressHandler.removeCallbacks(seekRunnable);
            }
            videoView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback and the seek loop end before the banner is destroyed and the activity finishes
        // its teardown.
        recycle();
        adView.destroy();
        super.onDestroy();
    }

    InterstitialAd interstitial;

    /**
     * Requests one interstitial; once loaded it is kept in interstitial for onSuccess and given
     * callbacks that request the next one after a click or dismissal.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.add_idntra), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitial = interstitialAd;
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Clearing the field before reloading keeps onSuccess from showing
                                // an ad that has already been seen.
                                interstitial = null;
                                loadInterstitialAd();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed show clears the ad without requesting another.
                                interstitial = null;
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitial = null;
                        // Retries at once, but only while a network is connected.
                        if (checkInternet(VideoCompressor.this)) {
                            loadInterstitialAd();
                        }
                    }
                });
    }

    /**
     * True if mobile or Wi-Fi is connected; any exception yields false.
     */
    public boolean checkInternet(Context context) {

        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean value = false;
        try {

        // Mobile is checked first, then Wi-Fi; a null NetworkInfo for either type counts as not
        // connected.
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
            value = true;
        else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
            value = true;

    } catch (Exception e) {
        e.printStackTrace();
    }
        return value;
    }



}
