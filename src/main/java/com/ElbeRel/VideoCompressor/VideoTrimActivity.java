/*
 * Lets the user trim one video and hands the result to VideoCompressor. The path and a delete flag
 * arrive in the bundle built by getBundle. onCreate loads the file into K4LVideoTrimmer, using
 * ImageUtility's temp directory as the output location. It also hides the trimmer's own buttons,
 * so saving goes through the action bar item and cancelling through the back key. When a trim
 * runs, onTrimVideoListener receives the outcome on the UI thread: it checks the output's metadata
 * before forwarding its path, or finishes with RESULT_CANCELED on cancel or error. The visibility
 * of progressBarView is the busy state that blocks a second save and back presses while work is
 * running.
 */
package com.ElbeRel.VideoCompressor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class VideoTrimActivity extends AppCompatActivity {

    private String path;
    private boolean deleteVideo;
    /**
     * Set from the trimmer once it reports the video as prepared.
     */
    private int duration;

    private ImageUtility imageUtility;

    /**
     * Builds the extras this screen reads in onCreate; the keys "url" and "deleteVideo" must match
     * the getString and getBoolean calls there.
     */
    public static Bundle getBundle(String url, boolean deleteVideo) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("deleteVideo", deleteVideo);
        return bundle;
    }

    @BindView(R.id.videoTrimView)
    K4LVideoTrimmer mVideoTrimmer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarView)
    View progressBarView;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        ButterKnife.bind(this);
        // Expects the launching intent to carry the bundle from getBundle; a missing deleteVideo
        // key reads as false.
        path = getIntent().getExtras().getString("url");
        deleteVideo = getIntent().getExtras().getBoolean("deleteVideo");
        imageUtility = ImageUtility.getInstance();
        getSupportActionBar().show();
        setActionBarTextAndColor(getSupportActionBar(), R.color.colorAccent, R.string.trimVideo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this , adView);

        ConnectivityManager  connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            adContainerView.setVisibility(View.VISIBLE);
        }
        else {
            adContainerView.setVisibility(View.GONE);
        }


        try {
            mVideoTrimmer.setMaxDuration(3600);
            mVideoTrimmer.setOnTrimVideoListener(onTrimVideoListener);
            mVideoTrimmer.setOnK4LVideoListener(new OnK4LVideoListener() {
                @Override
                public void onVideoPrepared() {
                    duration = mVideoTrimmer.getmDuration();
                }
            });
            // The trimmer receives a file URI built from the raw path.
            mVideoTrimmer.setVideoURI(Uri.fromFile(new File(path)));
            // Trimmed output goes under the shared temp directory, passed with a trailing
            // separator appended.
            mVideoTrimmer.setDestinationPath(ImageUtility.getInstance().getTempDir().getPath() + File.separator);
            mVideoTrimmer.setVideoInformationVisibility(
                    true);
            // With these hidden, onOptionsItemSelected and onBackPressed are the only routes to
            // saving and cancelling.
            mVideoTrimmer.hideSaveCancel();

        } catch (IllegalStateException e) {
            Toast.makeText(VideoTrimActivity.this, "Some error happens, please try with another video", Toast.LENGTH_SHORT).show();
            supportFinishAfterTransition();
        } catch (RuntimeException e) {
            Toast.makeText(VideoTrimActivity.this, "Some error happens, please try with another video", Toast.LENGTH_SHORT).show();
            supportFinishAfterTransition();
        }
    }

    /**
     * Drops the alpha byte and writes the remaining RGB as a six-digit hex color in a font tag
     * around the title. For a color of 0xFF3F51B5, color becomes 0x3F51B5 and the tag reads
     * "#3F51B5".
     */
    private void setActionBarTextAndColor(ActionBar ab, int textcolorid, int titleid) {
        int textcolor = getResources().getColor(textcolorid);
        int color = textcolor & 0x00FFFFFF;
        ab.setTitle(Html.fromHtml("<font color=" + "\"" + String.format(Locale.US, "#%06X", color) + "\">" + getString(titleid) + "</font>"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_save:
                onDoneClick();
                return true;
            // The up arrow takes the same path as the back key, so it obeys the same busy check.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private OnTrimVideoListener onTrimVideoListener = new OnTrimVideoListener() {
        @Override
        public void onTrimStarted() {
            // Showing the progress view marks the screen busy until a result, cancel or error
            // hides it, or the screen is left.
            showProgressBar();
        }

        @Override
        public void getResult(final Uri uri) {
            // From API 17 on, a callback arriving after the activity is destroyed is dropped; on
            // older versions this check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (VideoTrimActivity.this.isDestroyed())
                    return;
            }
            // The view changes, toasts and activity start below are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever
                            .setDataSource(VideoTrimActivity.this, uri);
                    // The output is rejected when the retriever reports no width, no duration or a
                    // duration of "0"; extractMetadata returns null for a key it cannot read.
                    if (mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) == null
                            || mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null
                            || mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            .equals("0")) {
                        // Removes the unusable output and clears the busy state, so the user can
                        // adjust and save again.
                        imageUtility.deleteFile(uri.getPath());
                        hideProgressBar();
                        Toast.makeText(VideoTrimActivity.this, R.string.videoLengthCannotBeSmaller, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        // The source is deleted only when asked, only once the output is checked,
                        // and only when the output is a different file, so a result that returns
                        // the input path never removes it.
                        if (deleteVideo && !path.equals(uri.getPath()))
                            imageUtility.deleteFile(path);
                        // The trimmer is released before leaving; goToDoneActivity then stops its
                        // video and finishes this screen.
                        mVideoTrimmer.destroy();
                        goToDoneActivity(uri.getPath());
                    }
                    // release is declared to throw IOException, so the exception is caught here
                    // and only logged.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void cancelAction() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (VideoTrimActivity.this.isDestroyed())
                    return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    mVideoTrimmer.destroy();
                    // Tells a caller that started this screen for a result that nothing was
                    // produced.
                    setResult(Activity.RESULT_CANCELED, null);
                    supportFinishAfterTransition();
                }
            });
        }

        @Override
        public void onError(final String message) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (VideoTrimActivity.this.isDestroyed())
                    return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    Toast.makeText(VideoTrimActivity.this, message, Toast.LENGTH_SHORT).show();
                    mVideoTrimmer.destroy();
                    setResult(Activity.RESULT_CANCELED, null);
                    supportFinishAfterTransition();

                }
            });
        }
    };

    /**
     * Passes the final path to VideoCompressor as "filenew", with "value" set to 1. It then
     * finishes this screen, so going back from VideoCompressor does not return here.
     */
    private void goToDoneActivity(String path ) {
        hideProgressBar();
        mVideoTrimmer.stopVideo();
        Intent intent = new Intent(this , VideoCompressor.class);
        intent.putExtra("filenew" , path);
        intent.putExtra("value" , 1);
        startActivity(intent);
        supportFinishAfterTransition();
    }


    /**
     * Ignores repeated save taps while a trim is already in progress.
     */
    public void onDoneClick() {
        if (progressBarView.isShown())
            return;
        trimVideo();
    }

    private void trimVideo() {

        // When a trim is needed, onSaveClicked starts it and the outcome arrives through
        // onTrimVideoListener. Otherwise the untouched source path is forwarded directly, and
        // deleteVideo is not applied because the forwarded file is the source itself.
        if (mVideoTrimmer.isTrimNeeded()) {
            mVideoTrimmer.onSaveClicked();
        } else {
            mVideoTrimmer.destroy();
            showProgressBar();
            goToDoneActivity(path);
        }
    }

    @Override
    public void onBackPressed() {
        // While busy, back only shows a wait message; otherwise cancellation is handed to the
        // trimmer.
        if (progressBarView.isShown()) {
            Toast.makeText(VideoTrimActivity.this, R.string.pleaseWait, Toast.LENGTH_SHORT).show();
        } else
            mVideoTrimmer.onCancelClicked();
    }

    @Override
    protected void onDestroy() {
        // Releases the AdView created in onCreate before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }


    /**
     * This visibility is read by onDoneClick and onBackPressed as the busy flag.
     */
    private void showProgressBar() {
        progressBarView.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBarView.setVisibility(View.GONE);
    }
}
