/*
 * Checks SharePage, the screen shown after a compression, on a fixed case: a 4000-byte source and
 * a 1000-byte output in the public Movies/Video_Compress folder. It covers the size texts, sharing
 * to one named app or through the system chooser, a device with only Wi-Fi, and the thumbnail,
 * home and back controls. install and assertSharesTheVideo are package-level so the player test
 * reuses them.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;

public class SharePageTest extends VideoTest {
    private File compressed;
    private SharePage page;

    /** A compression of 4000 bytes into 1000. */
    @Before
    public void openTheResult() throws Exception {
        File before = new File(CLIP.getParentFile(), "before.mp4");
        // setLength gives a file of the exact byte count, so sizes are fixed without real video
        // data.
        new RandomAccessFile(before, "rw").setLength(4000);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Video_Compress");
        dir.mkdirs();
        compressed = new File(dir, "Vid17-10-00-00.mp4");
        new RandomAccessFile(compressed, "rw").setLength(1000);
        // The original's path goes through this static field rather than the intent, so it is set
        // before the activity is built.
        VideoCompressor.pathvideo = before.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePage.class)
                .putExtra("file_dir", compressed.getPath());
        page = Robolectric.buildActivity(SharePage.class, intent).setup().get();
    }

    /**
     * Registers a package with Robolectric's package manager so the screen sees that app as
     * installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The video, sent through the app's FileProvider with a read grant. */
    static void assertSharesTheVideo(Intent share, File video) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows the file went out through the FileProvider, not as a file URI.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".myfileprovider", stream.getAuthority());
        assertEquals(video.getName(), stream.getLastPathSegment());
        // Without the read grant, the receiving app couldn't open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void showsTheSavingAndSharesToTheChosenApp() {
        // 4000 / 1024 = 3.906…, shown as 3.91 KB; 1000 is under 1024, so it stays in bytes.
        assertEquals("3.91 KB", page.initialmb.getText().toString());
        assertEquals("1000.00 Bytes", page.updatemp.getText().toString());
        // 3000 bytes saved: 3000 / 1024 = 2.93 KB, and 3000 / 4000 = 75%.
        assertEquals("2.93 KB(75)% size was saved", page.updatetext.getText().toString());

        page.whatsapp.performClick();
        // With the package absent, the screen shows a snackbar and starts nothing.
        assertEquals("Please Install Application", snackbarText(page));
        assertNull(shadowOf(page).getNextStartedActivity());

        install("com.whatsapp");
        page.whatsapp.performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        // Once installed, the share intent is aimed at that single package.
        assertEquals("com.whatsapp", share.getPackage());
        assertSharesTheVideo(share, compressed);

        page.more.performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the same share intent in EXTRA_INTENT.
        assertSharesTheVideo(chooser.getParcelableExtra(Intent.EXTRA_INTENT), compressed);
    }

    @Test
    public void opensOnADeviceWithoutMobileData() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all and only Wi-Fi connected; the screen must still open and
        // show its banner and sizes.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePage.class)
                .putExtra("file_dir", compressed.getPath());
        SharePage tablet = Robolectric.buildActivity(SharePage.class, intent).setup().get();
        assertEquals(View.VISIBLE, tablet.adContainerView.getVisibility());
        assertEquals("1000.00 Bytes", tablet.updatemp.getText().toString());
    }

    @Test
    public void theThumbnailOpensAViewerAndHomeGoesBack() {
        page.imageframe.performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets the file as data with an mp4 type.
        assertEquals("video/mp4", view.getType());
        assertEquals(compressed.getName(), view.getData().getLastPathSegment());

        page.findViewById(R.id.home).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to an existing home screen instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
