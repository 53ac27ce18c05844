/*
 * Checks VideoPlayer on a copy of the sample clip in Movies/Video_Compress: it plays the file,
 * pauses and resumes with the activity, shares to YouTube and closes on back. A second test shows
 * the banner container visible while a network is connected and hidden when mobile and Wi-Fi are
 * both disconnected, with the AdView added either way.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

public class VideoPlayerTest extends VideoTest {

    private static ActivityController<VideoPlayer> play(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putExtra("file_dir", video.getPath());
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup();
    }

    private static File compressed() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Video_Compress");
        dir.mkdirs();
        File video = new File(dir, "Vid17-11-00-00.mp4");
        // Files.copy throws when the target exists, so this name must not already be in the
        // folder.
        Files.copy(CLIP.toPath(), video.toPath());
        return video;
    }

    @Test
    public void playsPausesResumesAndShares() throws Exception {
        File video = compressed();
        ActivityController<VideoPlayer> controller = play(video);
        VideoPlayer player = controller.get();
        // The player's video view gets the path passed as file_dir.
        assertEquals(video.getPath(), shadowOf(player.video).getVideoPath());
        assertTrue(player.video.isPlaying());
        // Pausing the activity pauses the video, and resuming plays it again.
        controller.pause();
        assertFalse(player.video.isPlaying());
        controller.resume();
        assertTrue(player.video.isPlaying());

        // Reuses SharePage's helpers; the YouTube package has to be installed for the share to
        // start.
        SharePageTest.install("com.google.android.youtube");
        player.youtube.performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals("com.google.android.youtube", share.getPackage());
        SharePageTest.assertSharesTheVideo(share, video);

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theBannerShowsOnlyWhileMobileOrWifiIsConnected() throws Exception {
        File video = compressed();
        // Under the default network state, the banner container is shown.
        VideoPlayer online = play(video).get();
        assertEquals(View.VISIBLE, online.adContainerView.getVisibility());
        assertTrue(online.adContainerView.getChildAt(0) instanceof AdView);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are marked disconnected, since either one connected keeps the banner.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        VideoPlayer offline = play(video).get();
        assertEquals(View.GONE, offline.adContainerView.getVisibility());
        // The AdView is still added while offline; only its container is hidden.
        assertTrue(offline.adContainerView.getChildAt(0) instanceof AdView);
    }
}
