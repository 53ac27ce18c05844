/*
 * Drives VideoTrimActivity through the trimmer's two seek bars and its save menu item, while
 * ffmpeg cuts on its own thread and waitFor runs the main looper until the result appears. The
 * cases are a range handed to VideoCompressor with the temp source deleted, the whole video passed
 * on unchanged, an output the retriever can't read being deleted while the user stays, a failing
 * ffmpeg run that finishes with an error toast, and back cancelling.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class VideoTrimActivityTest extends VideoTest {

    private static VideoTrimActivity open(String path, boolean deleteVideo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimActivity.class)
                .putExtras(VideoTrimActivity.getBundle(path, deleteVideo));
        // setup() takes the activity through create, start and resume, so the trimmer has read the
        // video's duration before a test touches it.
        return Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
    }

    /** The user's choice of start and end, in milliseconds, on the trimmer's seek bars. */
    private static void choose(VideoTrimActivity trim, int start, int end) {
        ((SeekBar) trim.mVideoTrimmer.getChildAt(2)).setProgress(start);
        ((SeekBar) trim.mVideoTrimmer.getChildAt(3)).setProgress(end);
    }

    /**
     * Tests that delete their source use a copy, since CLIP is made once and shared by every test.
     */
    private static File tempCopy(String name) throws Exception {
        File copy = new File(ImageUtility.getInstance().getTempDir(), name);
        Files.copy(CLIP.toPath(), copy.toPath());
        register(copy.getPath());
        return copy;
    }

    @Test
    public void trimsTheChosenRangeForTheCompressorAndDeletesATempSource() throws Exception {
        File source = tempCopy("Rec1.mp4");
        File output = new File(ImageUtility.getInstance().getTempDir(), "trim_Rec1.mp4");
        // MediaMetadataRetriever knows only registered sources, so the output gets a 2000 ms
        // duration here ahead of the trim.
        register(output.getPath(), "330", "250", "2000");
        VideoTrimActivity trim = open(source.getPath(), true);
        assertEquals(trim.getString(R.string.trimVideo), trim.getSupportActionBar().getTitle().toString());

        // A start of 1000 and an end of 3000 become ffmpeg's -ss 1.000 and -t 2.000, hence the 2.0
        // ± 0.1 s duration checked below.
        choose(trim, 1000, 3000);
        shadowOf(trim).clickMenuItem(R.id.action_save);
        // Back during a trim only shows the please-wait toast and keeps the screen open.
        trim.onBackPressed();
        assertEquals(trim.getString(R.string.pleaseWait), ShadowToast.getTextOfLatestToast());
        assertFalse(trim.isFinishing());

        // Polls up to 1200 × 50 ms, which is 60 s, idling the main looper so results posted from
        // the ffmpeg thread run.
        waitFor(() -> shadowOf(trim).peekNextStartedActivity() != null);
        Intent compress = shadowOf(trim).getNextStartedActivity();
        assertEquals(VideoCompressor.class.getName(), compress.getComponent().getClassName());
        assertEquals(output.getPath(), compress.getStringExtra("filenew"));
        assertEquals(2.0, Double.parseDouble(probe(output.getPath()).get("duration")), 0.1);
        // deleteVideo was true, so the temp source is gone once the trim is handed on.
        assertFalse(source.exists());
        assertTrue(trim.isFinishing());
    }

    @Test
    public void theWholeVideoPassesTheOriginalOn() {
        VideoTrimActivity trim = open(CLIP.getPath(), false);
        // With no range chosen, the whole video is selected, so no trim is needed.
        shadowOf(trim).clickMenuItem(R.id.action_save);
        assertEquals(CLIP.getPath(), shadowOf(trim).getNextStartedActivity().getStringExtra("filenew"));
        assertTrue(CLIP.exists());
    }

    @Test
    public void anOutputWithoutVideoIsDeletedAndTheUserStays() throws Exception {
        File source = tempCopy("Rec2.mp4");
        VideoTrimActivity trim = open(source.getPath(), true);
        // Unlike the first test, trim_Rec2.mp4 is never registered with the retriever.
        choose(trim, 0, 2000);
        shadowOf(trim).clickMenuItem(R.id.action_save);

        String tooShort = trim.getString(R.string.videoLengthCannotBeSmaller);
        waitFor(() -> tooShort.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(ImageUtility.getInstance().getTempDir(), "trim_Rec2.mp4").exists());
        assertTrue(source.exists());
        // The progress bar is hidden again so that the user can choose another range.
        assertEquals(View.GONE, trim.progressBarView.getVisibility());
        assertNull(shadowOf(trim).getNextStartedActivity());
        assertFalse(trim.isFinishing());
    }

    @Test
    public void aFailedTrimShowsTheErrorAndFinishes() throws Exception {
        File broken = new File(ImageUtility.getInstance().getTempDir(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        // Registering metadata lets the trimmer read a 4000 ms duration, while ffmpeg itself fails
        // on the bytes.
        register(broken.getPath(), "330", "250", "4000");
        VideoTrimActivity trim = open(broken.getPath(), false);
        choose(trim, 1000, 2000);
        shadowOf(trim).clickMenuItem(R.id.action_save);

        waitFor(trim::isFinishing);
        // The message comes from the trimmer's onError, which includes ffmpeg's exit code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("could not be trimmed"));
        assertNull(shadowOf(trim).getNextStartedActivity());
    }

    @Test
    public void backCancels() {
        VideoTrimActivity trim = open(CLIP.getPath(), false);
        trim.onBackPressed();
        assertTrue(trim.isFinishing());
        assertNull(shadowOf(trim).getNextStartedActivity());
    }
}
