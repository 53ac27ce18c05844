/*
 * Runs the home screen's three paths. A button opens the device video list. A second button starts
 * the camera writing into a fresh temp file and, on success, passes that file to the trim screen.
 * A list shows the compressed outputs and opens one in the player. The recording file is kept in a
 * field between the click that creates it and the result callback that reads it, and the list is
 * rebuilt in onResume from the adapter made in onCreate.
 */
package com.ElbeRel.VideoCompressor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;

import java.io.File;
import java.util.Arrays;

/**
 * The home screen: opens the device's videos, records a video with the camera and hands it to
 * VideoTrimActivity, and lists the compressed videos, newest first, each opening in VideoPlayer.
 */
public class MainActivity extends AppCompatActivity {
    private ActivityResultLauncher<Intent> mRecordVideo;
    private File recording;
    /**
     * Starts empty rather than null, so onResume and the item-click handler always have an array;
     * its order matches the adapter rows, so a clicked position indexes it directly.
     */
    private File[] compressedVideos = new File[0];
    private ArrayAdapter<String> videoNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered in onCreate, as the Activity Result API requires registration before the
        // activity is started; launching it later from a click is allowed.
        mRecordVideo = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The recording is a temp file, so the trim screen may delete it once trimmed.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = new Intent(MainActivity.this, VideoTrimActivity.class);
                        // The callback reads the field, not a captured value, so it gets the file
                        // chosen by the most recent record click.
                        intent.putExtras(VideoTrimActivity.getBundle(recording.getPath(), true));
                        startActivity(intent);
                    }
                });

        findViewById(R.id.deviceVideos).setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, VideoStoredInSDCard.class)));

        findViewById(R.id.recordVideo).setOnClickListener(view -> {
            // The millisecond time in the name makes each recording a new file in the temp folder,
            // which getTempDir creates when missing.
            recording = new File(ImageUtility.getInstance().getTempDir(), "Rec" + System.currentTimeMillis() + ".mp4");
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The camera app gets a content URI from the app's FileProvider instead of a raw path;
            // getUriForFile throws if no provider with this authority is declared.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".myfileprovider", recording));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mRecordVideo.launch(intent);
        });

        ListView list = findViewById(R.id.compressedVideos);
        videoNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(videoNames);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(MainActivity.this, VideoPlayer.class);
            // The position lines up with compressedVideos because onResume fills the adapter from
            // that array in the same order.
            intent.putExtra("file_dir", compressedVideos[position].getPath());
            startActivity(intent);
        });
    }

    /**
     * Lists Movies/Video_Compress, where VideoCompressor writes, newest first, each time the
     * screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "Video_Compress").listFiles();
        // listFiles gives null when the folder doesn't exist yet or can't be read, so the screen
        // then shows an empty list.
        compressedVideos = files == null ? new File[0] : files;
        // Comparing b before a reverses the order, so the newest comes first: with times 1000000
        // and 2000000, the file at 2000000 is row 0.
        Arrays.sort(compressedVideos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Clearing first keeps rows from piling up each time the screen returns.
        videoNames.clear();
        for (File video : compressedVideos) {
            videoNames.add(video.getName());
        }
    }
}
