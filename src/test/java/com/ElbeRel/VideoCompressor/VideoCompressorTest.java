/*
 * Exercises the VideoCompressor screen on the sample clip: the settings panel's size, frame-rate
 * and quality dropdowns, the timeline handles with their time labels and seek bar, a full
 * compression whose output is read back, and a compression of a file that isn't video. Choices are
 * stored in the compress preferences, and compression ends later than the click, so those tests
 * wait with waitFor for its outcome.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class VideoCompressorTest extends VideoTest {

    private static VideoCompressor open(String path) {
        // The video path goes in the filenew extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCompressor.class).putExtra("filenew", path);
        return Robolectric.buildActivity(VideoCompressor.class, intent).setup().get();
    }

    /** Picks an item as a tap in the open dropdown does; the dropdown leaves out the selected one. */
    private static void choose(VideoCompressor compressor, int spinnerId, int index) {
        MaterialSpinner spinner = compressor.findViewById(spinnerId);
        // The selected item isn't listed, so it can't be chosen this way.
        assertTrue(index != spinner.getSelectedIndex());
        spinner.expand();
        // The open list leaves out the selected item, so indexes above it shift down one: with
        // item 1 selected, index 3 is row 2 and index 0 stays row 0.
        int position = index > spinner.getSelectedIndex() ? index - 1 : index;
        spinner.getListView().performItemClick(null, position, position);
    }

    private static int mipmapOf(VideoCompressor compressor) {
        // Reads which mipmap the play button's drawable came from, to tell play from stop.
        return shadowOf(compressor.play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSettingsPanelOffersSizesOfTheVideoAndStoresTheChoices() {
        VideoCompressor compressor = open(CLIP.getPath());
        MaterialSpinner sizes = compressor.findViewById(R.id.spinner1);
        // The clip is 330x250; each scale is rounded down to even, so 0.75 gives 247.5x187.5 and
        // then 246x186.
        assertEquals(Arrays.asList("330x250", "246x186", "164x124", "82x62"), sizes.getItems());
        assertEquals(View.GONE, compressor.donelayout.getVisibility());

        // The submit button opens the settings panel, which starts hidden.
        compressor.submit.performClick();
        assertEquals(View.VISIBLE, compressor.donelayout.getVisibility());
        choose(compressor, R.id.spinner1, 2);
        choose(compressor, R.id.spinner2, 3);
        choose(compressor, R.id.spinner3, 1);
        SharedPreferences settings = compressor.getSharedPreferences("compress", 0);
        // Each choice is saved at once as its index under size, rate and qualty.
        assertEquals(2, settings.getInt("size", -1));
        assertEquals(3, settings.getInt("rate", -1));
        assertEquals(1, settings.getInt("qualty", -1));

        compressor.play.performClick();
        // Playing swaps the button to the stop image, and a second tap swaps it back.
        assertEquals(R.mipmap.stop, mipmapOf(compressor));
        compressor.play.performClick();
        assertEquals(R.mipmap.play, mipmapOf(compressor));

        // The first back only closes the open panel; the second leaves the screen.
        compressor.onBackPressed();
        assertEquals(View.GONE, compressor.donelayout.getVisibility());
        assertFalse(compressor.isFinishing());
        compressor.onBackPressed();
        assertTrue(compressor.isFinishing());
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Down, one move and up are the full sequence the timeline needs to pick a handle, move it
        // and release it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void draggingTheHandlesMovesTheTimeLabelsAndTheBar() {
        VideoCompressor compressor = open(CLIP.getPath());
        VideoTimelineView timeline = compressor.videoTimelineView;
        int width = timeline.getWidth();
        assertTrue(width > 0);

        // From x 0 the left handle is nearer, and moving to half width puts it at 0.5.
        drag(timeline, 0, width / 2f);
        assertEquals(0.5f, timeline.getLeftProgress(), 0.01f);
        // Half of the 4-second clip is 2 s, shown as 00:00:02.
        assertEquals("00:00:02", compressor.textleft.getText().toString());
        // The seek bar follows the left handle to within 2% of the duration.
        assertEquals(compressor.duration / 2, compressor.progress.getProgress(), compressor.duration / 50);

        // the right handle stops at the left one
        drag(timeline, width, width / 4f);
        // Dragged toward 0.25, the right handle is held at the left's 0.5.
        assertEquals(0.5f, timeline.getRightProgress(), 0.01f);
        assertEquals("00:00:02", compressor.textright.getText().toString());
    }

    @Test
    public void compressWritesTheChosenSizeRateAndBitRateThenOpensTheResult() throws Exception {
        VideoCompressor compressor = open(CLIP.getPath());
        compressor.submit.performClick();
        choose(compressor, R.id.spinner1, 2);
        choose(compressor, R.id.spinner2, 1);
        choose(compressor, R.id.spinner3, 2);
        // the range from 1 s to 3 s of the 4 s clip
        int width = compressor.videoTimelineView.getWidth();
        // Left to 0.25 and right to 0.75 of the 4 s clip marks 1 s to 3 s, a 2 s output.
        drag(compressor.videoTimelineView, 0, width / 4f);
        drag(compressor.videoTimelineView, width, width * 3 / 4f);
        compressor.compress.performClick();
        // The progress dialog shows as soon as compression starts.
        assertTrue(compressor.progressBar.isShowing());

        // Compression finishes later, so the test waits until a started activity appears.
        waitFor(() -> shadowOf(compressor).peekNextStartedActivity() != null);
        Intent result = shadowOf(compressor).getNextStartedActivity();
        assertEquals(SharePage.class.getName(), result.getComponent().getClassName());
        File output = new File(result.getStringExtra("file_dir"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "Video_Compress"), output.getParentFile());
        // The output is named Vid plus eight digits and three two-digit groups.
        assertTrue(output.getName(), output.getName().matches("Vid\\d{8}-\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        Map<String, String> video = probe(output.getPath());
        // Size index 2 of 330x250 is 164x124, and rate index 1 comes out as 20 frames per second.
        assertEquals("164x124 20/1", video.get("width") + "x" + video.get("height") + " " + video.get("r_frame_rate"));
        // The trimmed length of 2 s, within 0.1 s.
        assertEquals(2.0, Double.parseDouble(video.get("duration")), 0.1);
        long bitRate = Long.parseLong(video.get("bit_rate"));
        // Quality index 2 is checked as a bit-rate range, 1.6 to 2.6 Mbit/s, rather than one
        // value.
        assertTrue(String.valueOf(bitRate), bitRate > 1600000 && bitRate < 2600000);
        // The output was passed to the media scanner so the gallery lists it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getPath()));
        assertFalse(compressor.progressBar.isShowing());
        String message = shadowOf(compressor.progressBar).getMessage().toString();
        // The dialog's last message has the form Processing… followed by a percentage.
        assertTrue(message, message.matches("Processing… \\d+%"));
    }

    @Test
    public void aFailedCompressionClosesTheDialog() throws Exception {
        File broken = new File(CLIP.getParentFile(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        // Faked metadata lets the screen open normally, so the failure comes only from
        // compressing.
        register(broken.getPath(), "330", "250", "4000");
        VideoCompressor compressor = open(broken.getPath());
        compressor.compress.performClick();
        assertTrue(compressor.progressBar.isShowing());

        // On failure the dialog still closes and no result screen opens.
        waitFor(() -> !compressor.progressBar.isShowing());
        assertNull(shadowOf(compressor).getNextStartedActivity());
    }
}
