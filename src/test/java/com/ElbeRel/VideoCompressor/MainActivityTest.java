/*
 * Drives MainActivity under Robolectric and checks where each entry point leads: the device-videos
 * button, the camera-then-trim path, and the list of compressed videos. The shadow activity
 * records started intents, so each test reads the next one instead of a real screen opening.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class MainActivityTest extends VideoTest {

    @Test
    public void deviceVideosOpensTheirList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.deviceVideos).performClick();
        assertEquals(VideoStoredInSDCard.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecordingGoesToTrimAsATempFileToDelete() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.recordVideo).performClick();

        // The capture goes through the registered launcher, so it appears as an intent started for
        // a result.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI from the app's FileProvider, not a file path.
        assertEquals(main.getPackageName() + ".myfileprovider", output.getAuthority());

        // Feeding RESULT_OK back runs the launcher's callback, which is what starts the trim
        // screen.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent trim = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        // The url extra carries the path of the recording the camera was told to write.
        File recording = new File(trim.getStringExtra("url"));
        assertEquals(ImageUtility.getInstance().getTempDir(), recording.getParentFile());
        // The trim screen gets the very file the camera wrote, so the path's name matches the
        // URI's last segment.
        assertEquals(recording.getName(), output.getLastPathSegment());
        // The true that MainActivity passes with the path arrives as the deleteVideo extra.
        assertTrue(trim.getBooleanExtra("deleteVideo", false));
    }

    @Test
    public void listsTheCompressedVideosNewestFirstAndPlaysOne() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Video_Compress");
        dir.mkdirs();
        File older = new File(dir, "Vid01-10-00-00.mp4");
        File newer = new File(dir, "Vid01-09-00-00.mp4");
        older.createNewFile();
        newer.createNewFile();
        // Fixed times make the order certain: 2000000 ms beats 1000000 ms, so newer must be row 0.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.compressedVideos);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer.getName(), list.getAdapter().getItem(0));

        // a video compressed meanwhile shows when the screen comes back
        File newest = new File(dir, "Vid02-08-00-00.mp4");
        // Its name sorts last alphabetically, yet it must come first, which shows the order comes
        // from modification time.
        newest.createNewFile();
        // Pausing and resuming reruns onResume, which rereads the folder.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(newest.getName(), list.getAdapter().getItem(0));

        // After the rescan, row 1 is the file modified at 2000000, so its path must arrive as
        // file_dir.
        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getPath(), play.getStringExtra("file_dir"));
    }
}
