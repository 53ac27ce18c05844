/*
 * Shows the outcome of a compression and lets the user view or share the compressed video. The
 * compressed file's path comes from the "file_dir" extra. The original's size is read from the
 * static VideoCompressor.pathvideo to show both sizes and the percentage saved. A banner ad is
 * created on each run that gets past the original-file check, but its container is shown only when
 * mobile data or Wi-Fi reports CONNECTED. Each app icon first checks with checkapp that the target
 * package is installed and then calls shareVideo, which sends a FileProvider content URI; "more"
 * skips the check and opens the system chooser.
 */
package com.ElbeRel.VideoCompressor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;

public class SharePage extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind through SharePage_ViewBinding, so it is null before that call.
     */
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    AdView adView;
    ImageView facebook, instagram, more, email, line, whatsapp, youtube;

    Intent intent;
    File file;
    boolean checker = false;
    RelativeLayout mainlayout;
    int check;
    ImageView messenger;
    TextView initialmb;
    TextView updatemp;
    TextView updatetext;
    ImageView imageframe;
    String pathvideo;

    boolean connected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_page);

        ButterKnife.bind(this);

        findViewById(R.id.home).setOnClickListener(view -> {
            Intent mainIntent = new Intent(SharePage.this, MainActivity.class);
            // With CLEAR_TOP, activities above an existing MainActivity in the task are cleared,
            // including this page, instead of stacking a new copy on top.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        });

        imageframe =  findViewById(R.id.imageframe);
        initialmb =  findViewById(R.id.initialmb);
        updatemp =  findViewById(R.id.updatemp);
        updatetext =  findViewById(R.id.updatetext);

        pathvideo = getIntent().getStringExtra("file_dir");
        // Glide draws a frame of the local video as a 200x200 center-cropped thumbnail and shows
        // the play icon until it loads.
        Glide.with(this)
                .load(pathvideo)
                .apply(new RequestOptions().override(200, 200).centerCrop()
                        .placeholder(R.mipmap.play))
                .into(imageframe);

        // Returning here skips the banner, the size texts and every click listener. The size math
        // below needs a real original length.
        File originalFile = new File(VideoCompressor.pathvideo);
        if (!originalFile.exists()){
            finish();
            return;
        }

        initialmb.setText(formatFileSize(originalFile.length()));
        // Example: an original of 10,485,760 bytes compressed to 2,621,440 saves 7,864,320. Then
        // 7,864,320*100/10,485,760 gives 75 in long integer division, so the text reads "7.50
        // MB(75)% size was saved". Fractions of a percent are truncated.
        long savedSize = originalFile.length() - new File(pathvideo).length();
        updatemp.setText(formatFileSize(new File(pathvideo).length()));
        updatetext.setText(formatFileSize(savedSize)
                + "(" + savedSize * 100 / originalFile.length() + ")" + "% size was saved");

        mainlayout = findViewById(R.id.mainlayout);

        // The ad view is built in code, and its unit id is set before it is attached and handed to
        // ImageUtility.loadBanner.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);

        ImageUtility.getInstance().loadBanner(this,adView);

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //we are connected to a network
        // A device without mobile data (or Wi-Fi) hardware has no NetworkInfo for that type.
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either connection type being CONNECTED counts as online. The banner is still requested
        // either way; only its container's visibility changes.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adContainerView.setVisibility(View.GONE);
        }



        findViewById(R.id.back).setOnClickListener(view -> finish());

        facebook = findViewById(R.id.facebook);
        instagram = findViewById(R.id.instagram);
        more = findViewById(R.id.more);
        email = findViewById(R.id.emial);
        youtube = findViewById(R.id.youtube);
        messenger = findViewById(R.id.messenger);
        line = findViewById(R.id.line);
        whatsapp = findViewById(R.id.whatsapp);

        imageframe.setOnClickListener(view -> {
            VideoCompressorApp.getInstance().setIsSelectingFile(true);
            File videoFile = new File(pathvideo);
            Uri videoURI;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                videoURI = Uri.fromFile(videoFile);
            } else {
                videoURI = FileProvider.getUriForFile(SharePage.this, getApplicationContext().getPackageName() + ".myfileprovider", videoFile);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the external player read the content URI without holding storage permission
            // itself.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(videoURI, "video/mp4");
            startActivity(intent);
        });


        file = new File(pathvideo);
        facebook.setOnClickListener(view -> {
            if (checkapp("com.facebook.katana")) {
                shareVideo("com.facebook.katana");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });

        instagram.setOnClickListener(view -> {
            if (checkapp("com.instagram.android")) {
                shareVideo("com.instagram.android");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });
        whatsapp.setOnClickListener(view -> {
            if (checkapp("com.whatsapp")) {
                shareVideo("com.whatsapp");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });
        email.setOnClickListener(view -> {
            if (checkapp("com.google.android.gm")) {
                shareVideo("com.google.android.gm");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });


        line.setOnClickListener(view -> {
            if (checkapp("jp.naver.line.android")) {
                shareVideo("jp.naver.line.android");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });

        youtube.setOnClickListener(view -> {
            if (checkapp("com.google.android.youtube")) {
                shareVideo("com.google.android.youtube");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });

        messenger.setOnClickListener(view -> {
            if (checkapp("com.facebook.orca")) {
                shareVideo("com.facebook.orca");
            } else {
                Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
            }
        });
        // No install check here, because a null package makes shareVideo open the system chooser.
        more.setOnClickListener(view -> shareVideo(null));
    }

    @Override
    protected void onDestroy() {
        // The page closes before making the banner when the original file is gone.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Uses the largest unit whose value is strictly above 1 and two decimals. Example: 1536 gives
     * k = 1.5, so "1.50 KB", while exactly 1024 gives k = 1.0, which is not above 1, so "1024.00
     * Bytes". DecimalFormat follows the default locale, so the decimal separator may be a comma.
     * Null is returned only if formatting throws.
     */
    public static String formatFileSize(long size) {
        // 2^10 = 1024, 2^20 = 1024^2, 2^30 = 1024^3, 2^40 = 1024^4
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        try {
            DecimalFormat dec = new DecimalFormat("0.00");
            return t > 1 ? dec.format(t).concat(" TB")
                    : g > 1 ? dec.format(g).concat(" GB")
                    : m > 1 ? dec.format(m).concat(" MB")
                    : k > 1 ? dec.format(k).concat(" KB")
                    : dec.format(b).concat(" Bytes");
        } catch (NullPointerException err) {
            err.printStackTrace();
        } catch (RuntimeException err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * is turned into false. Flags 0 request no extra metadata.
     */
    private boolean checkapp(String packageName) {
        boolean installed = false;
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    void shareVideo(String packageName) {
        File videoFile = new File(pathvideo);
        Uri videoURI = FileProvider.getUriForFile(SharePage.this, getPackageName() + ".myfileprovider", videoFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, videoURI);
        // setFlags replaces any existing flags, leaving just the read grant the receiver needs for
        // EXTRA_STREAM.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            share.setPackage(packageName);
            startActivity(share);
        } else {
            startActivity(Intent.createChooser(share, "Share"));
        }
    }
}
