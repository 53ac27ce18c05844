/*
 * Checks that getResolutionSize swaps width and height for a 90-degree rotation: a 1280x720 video
 * tagged 90 through Robolectric's MediaMetadataRetriever shadow yields portrait sizes from
 * 720x1280 down to a quarter of it.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaMetadataRetriever;

import com.ElbeRel.VideoCompressor.utility.ImageUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class ImageUtilityTest extends VideoTest {

    @Test
    public void aRotatedVideoGetsSizesAsShown() {
        String path = "/storage/emulated/0/DCIM/portrait.mp4";
        register(path, "1280", "720", "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        assertArrayEquals(new String[]{"720x1280", "540x960", "360x640", "180x320"},
                ImageUtility.getInstance().getResolutionSize(RuntimeEnvironment.getApplication(), path));
    }
}
