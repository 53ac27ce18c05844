/*
 * Checks SplashPage's start-up. With camera and video-read permissions granted, it opens the home
 * screen after three seconds and finishes; when the user denies one, it shows a snackbar and
 * stays. The main looper is advanced by hand, so delays run only when the test idles it.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashPageTest extends VideoTest {

    @Test
    public void allGrantedOpensHomeAfterThreeSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VIDEO);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        // At 2.9 s nothing has started; the next 100 ms reaches 3 s, when home opens.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oneDeniedShowsTheSnackbarAndStays() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // Only camera is granted, so the screen asks for the missing one; the request holds the
        // code and names to answer with.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog

        // The results follow requestedPermissions in order, and one denial among them is enough to
        // keep the screen.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(splash.getString(R.string.give_permission_access), snackbarText(splash));
        // Idling well past three seconds shows that no delayed start to home was scheduled.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
