/*
 * Plays one video file whose path arrives in the "file_dir" intent extra, and offers buttons that
 * share that same file. onCreate sets everything up once. The ButterKnife-bound banner container
 * receives a new AdView and is hidden when no network is connected, and each share button gets a
 * click listener. Every app-specific button first asks checkapp whether its target package is
 * installed, then either calls shareVideo with that package or shows a Snackbar. The "more" button
 * passes null to get the system chooser. onResume and onPause start and pause playback, and
 * onDestroy releases the ad view.
 */
package com.ElbeRel.VideoCompressor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class VideoPlayer extends AppCompatActivity {

    // Path of the video file
    String pathvideo;
    /**
     * The VideoView that plays pathvideo; onResume and onPause read its playing state to decide
     * whether to start or pause it.
     */
    VideoView video;
    File file;
    Intent intent;
    int check;
    ImageView facebook, instagram, more, email , youtube , messenger , line , whatsapp;
    RelativeLayout mainlayout;
    AdView adView ;
    /**
     * Filled by ButterKnife.bind in onCreate, not by findViewById, so it stays null until that
     * call has run.
     */
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    boolean connected = false;

    boolean checker = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        // Must follow setContentView, because binding looks the container up in the inflated
        // layout. It must also precede the ad code below, which adds the AdView to that container.
        ButterKnife.bind(this);
        mainlayout=findViewById(R.id.mainlayout);

        video = findViewById(R.id.video);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        // The ad is requested whatever the connectivity; the check below only decides whether its
        // container is visible.
        ImageUtility.getInstance().loadBanner(this , adView);

        // The banner container is shown only when mobile or Wi-Fi reports CONNECTED, and is
        // removed from layout otherwise.
        ConnectivityManager  connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);
        }
        else {
            connected = false;
            adContainerView.setVisibility(View.GONE);
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        facebook=findViewById(R.id.facebook);
        instagram=findViewById(R.id.instagram);
        more=findViewById(R.id.more);
        email=findViewById(R.id.emial);
        youtube=findViewById(R.id.youtube);
        messenger=findViewById(R.id.messenger);
        line=findViewById(R.id.line);
        whatsapp=findViewById(R.id.whatsapp);

        // Picking video from previous activity
        pathvideo = getIntent().getStringExtra("file_dir");
        // Playback begins as soon as the path is set; onResume also calls start whenever the video
        // is not already playing.
        video.setVideoPath(pathvideo);
        video.start();

            file = new File(pathvideo);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The installed check guards the targeted share, since an intent pinned with
             // setPackage to an absent app has no activity to handle it.
             if(checkapp("com.facebook.katana")){
                 shareVideo("com.facebook.katana");
             }
                else{

                 // Anchored to mainlayout, the root view looked up at the start of onCreate.
                 Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
             }
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkapp("com.instagram.android")){
                    shareVideo("com.instagram.android");
                }
                else{
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkapp("com.whatsapp")){
                    shareVideo("com.whatsapp");
                }
                else{
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkapp("com.google.android.gm")){
                    shareVideo("com.google.android.gm");
                }
                else{
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkapp("jp.naver.line.android")){
                    shareVideo("jp.naver.line.android");
                }
                else{
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkapp("com.google.android.youtube")){
                    shareVideo("com.google.android.youtube");
                }
                else{
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkapp("com.facebook.orca")){
                    shareVideo("com.facebook.orca");
                }
                else{
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null package makes shareVideo wrap the intent in a chooser instead of
                // targeting one app.
                shareVideo(null);
            }
        });

    }
    /**
     * Returns true when the package manager knows an application with this package name.
     * getApplicationInfo throws NameNotFoundException otherwise, which is mapped to false; flags 0
     * request no extra details.
     */
    private boolean checkapp(String name){
        try {
            getPackageManager().getApplicationInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onResume() {
        super.onResume();
        // Only starts playback when it is not already running, for example after onPause paused
        // it.
        if (!video.isPlaying()) {

            // Starting the video
            video.start();
        }
    }

    protected void onPause() {
        super.onPause();
        if (video.isPlaying()) {

            // Pausing the video
            video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The AdView was created in onCreate, so it is released here before the activity is torn
        // down.
        adView.destroy();
        super.onDestroy();
    }
    /**
     * Builds the share intent from pathvideo on every call, so it always sends the file this
     * screen is playing.
     */
    void shareVideo(String package_name) {

          File sharedfile = new File(pathvideo);
          // Turns the file path into a content URI through the FileProvider whose authority is the
          // app package name plus ".myfileprovider". That authority must match the provider
          // declared for the app, and getUriForFile throws IllegalArgumentException for a file
          // outside the provider's configured paths.
          Uri uri = FileProvider.getUriForFile(this, getPackageName()+".myfileprovider", sharedfile);

          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("video/*");
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          // Grants the receiving app read access to the content URI; setFlags replaces any earlier
          // flags, leaving only this one.
          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // With a package, the intent goes directly to that app; without one, the chooser lets
          // the user pick any app that accepts video.
          if (package_name != null) {
              intent.setPackage(package_name);
              startActivity(intent);
          } else {
              startActivity(Intent.createChooser(intent, "Share"));
          }
    }




}
