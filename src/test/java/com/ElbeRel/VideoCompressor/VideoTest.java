package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a real 4 s clip of 330x250 made with ffmpeg (noise, so that the encoder
 * meets the chosen bit rate), the real metadata of a video for Robolectric's
 * MediaMetadataRetriever, and waiting for ffmpeg. Movies lies in external storage, as on a
 * device, so that the FileProvider's external-path serves Movies/Video_Compress.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VideoTest {
    static final File CLIP = new File("target/clips/clip.mp4").getAbsoluteFile();

    @Before
    public void putMoviesInExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).mkdirs();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void makeClip() throws Exception {
        if (!CLIP.exists()) {
            CLIP.getParentFile().mkdirs();
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=330x250:rate=25:duration=4",
                    "-f", "lavfi", "-i", "sine=duration=4", "-vf", "noise=alls=60:allf=t", "-pix_fmt", "yuv420p",
                    "-shortest", CLIP.getPath());
        }
        register(CLIP.getPath());
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Runs a command and gives what it printed. */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertTrue(String.join(" ", command), process.waitFor() == 0);
        return output;
    }

    /** ffprobe's width, height, r_frame_rate, bit_rate and duration of the video's first video stream. */
    static Map<String, String> probe(String path) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String field : run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,r_frame_rate,bit_rate,duration", "-of", "default=nw=1", path).split("\n")) {
            fields.put(field.split("=")[0], field.split("=")[1]);
        }
        return fields;
    }

    /** Tells MediaMetadataRetriever the size and duration of the video that ffprobe gives. */
    static void register(String path) throws Exception {
        Map<String, String> video = probe(path);
        register(path, video.get("width"), video.get("height"),
                String.valueOf(Math.round(Double.parseDouble(video.get("duration")) * 1000)));
    }

    /** Tells MediaMetadataRetriever, by path and by file Uri, a video's size and duration. */
    static void register(String path, String width, String height, String durationMs) {
        for (DataSource source : new DataSource[]{DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
    }

    /** Runs the main looper until done holds, while ffmpeg works on its thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The text of the snackbar the activity shows. */
    static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}
