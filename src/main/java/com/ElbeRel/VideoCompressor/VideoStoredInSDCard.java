/*
 * Shows the device's videos in a grid, read from MediaStore newest first by date taken, and opens
 * the trim screen for a tapped video. initialization queries id, file path, display name and size
 * into one cursor that the activity keeps. The adapter's getView moves that shared cursor to each
 * requested position and fills a cell with the name, a size string from formatFileSize and a Glide
 * thumbnail. Each cell's tag holds the file path, which the click listener reads and passes to
 * VideoTrimActivity. A banner ad is shown only when mobile or Wi-Fi is connected.
 */
package com.ElbeRel.VideoCompressor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class VideoStoredInSDCard extends AppCompatActivity {

    String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID};
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    /**
     * One cursor over all listed videos, shared with the adapter; every row read repositions it.
     */
    private Cursor videoCursor;
    GridView videolist;
    AdView adView;
    int count;
    boolean connected = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.folder_actibity);
        // Must run before adContainerView is used below, since this binding is the only thing that
        // sets that field.
        ButterKnife.bind(this);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this , adView);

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
        ImageView back =  findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initialization();
    }

    private void initialization() {
        System.gc();
        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};

        // managedQuery ties the cursor to the activity lifecycle, so it is not closed here. The
        // sort string is the DATE_TAKEN column followed by DESC, which puts the most recent videos
        // first.
        videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        count = videoCursor.getCount();

        videolist = findViewById(R.id.gridView1);
        videolist.setAdapter(new VideoListAdapter(getApplicationContext()));
        videolist.setOnItemClickListener(videogridlistener);

    }

    private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // The tag was set to the row's file path in getView, so the path comes from the tapped
            // view rather than from the cursor.
            String path = (String) v.getTag();
            Intent intent = new Intent(VideoStoredInSDCard.this , VideoTrimActivity.class);
            // Passing false means the trim screen will not delete the chosen original file.
            intent.putExtras(VideoTrimActivity.getBundle(path, false));
            startActivity(intent);


        }
    };

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Divides by 1024 per step and picks the largest unit whose value is strictly greater than 1,
     * with two decimals. For 1,572,864 bytes, m is 1.5, giving "1.50 MB". Exactly 1024 bytes gives
     * k equal to 1.0, which is not greater than 1, so it prints "1024.00 Bytes". Zero prints "0.00
     * Bytes".
     */
    public static String formatFileSize(long size) {
        double b = size;
        double k = b / 1024.0d;
        double m = k / 1024.0d;
        double g = m / 1024.0d;
        double t = g / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (t > 1.0d) {
            return decimalFormat.format(t).concat(" TB");
        }
        if (g > 1.0d) {
            return decimalFormat.format(g).concat(" GB");
        }
        if (m > 1.0d) {
            return decimalFormat.format(m).concat(" MB");
        }
        if (k > 1.0d) {
            return decimalFormat.format(k).concat(" KB");
        }
        return decimalFormat.format(b).concat(" Bytes");
    }

    public class VideoListAdapter extends BaseAdapter {
        private Context vContext;
        int layoutResourceId;
        public VideoListAdapter(Context c) {
            vContext = c;
        }

        /**
         * The row count comes straight from the cursor, so the grid has one cell per queried
         * video.
         */
        public int getCount() {
            return videoCursor.getCount();
        }

        /**
         * Returns the position itself rather than row data; rows are read from the cursor in
         * getView.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled view is given; a recycled view keeps its old text and
            // tag until they are overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(vContext).inflate(
                        R.layout.listitem, parent, false);
            }
            String displayName = "";
            long size = 0;
            TextView txtTitle = convertView
                    .findViewById(R.id.txtTitle);
            TextView txtSize = convertView
                    .findViewById(R.id.txtSize);
            ImageView imgIcon = convertView
                    .findViewById(R.id.imgIcon);

            // getColumnIndexOrThrow throws if the column is not in the projection; DISPLAY_NAME
            // and SIZE are both in proj.
            int displayNameIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            // The cursor is shared by every row, so it must be moved to this position before each
            // read.
            videoCursor.moveToPosition(position);
            displayName = videoCursor.getString(displayNameIndex);
            txtTitle.setText(displayName);

            int sizeIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            videoCursor.moveToPosition(position);
            try {
                // A non-numeric SIZE leaves txtSize empty, but the row is still shown.
                size = Long.parseLong(videoCursor.getString(sizeIndex));
                txtSize.setText(formatFileSize(size));
            } catch (NumberFormatException e) {
                txtSize.setText("");
                e.printStackTrace();
            }

            final int videoPathIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            final String videoPath = videoCursor.getString(videoPathIndex);
            // Glide decodes a frame from the video file path, sized to 200 by 200 and
            // center-cropped, and shows the play icon until the frame is ready.
            Glide.with(VideoStoredInSDCard.this)
                    .load(videoPath)
                    .override(200, 200)
                    .centerCrop()
                    .placeholder(R.mipmap.play)
                    .into(imgIcon);
            // Set on every bind, so a recycled view never carries another video's path into the
            // click listener.
            convertView.setTag(videoPath);

            return convertView;
        }
    }


}
