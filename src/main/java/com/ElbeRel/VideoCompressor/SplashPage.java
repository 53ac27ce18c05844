/*
 * Splash screen that asks for runtime permissions as soon as it is created. The set is chosen by
 * API level. When every permission is granted, it waits three seconds, starts MainActivity and
 * finishes itself. If any permission is denied, it shows a snackbar and stays on screen.
 */
package com.ElbeRel.VideoCompressor;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

public class SplashPage extends AppCompatActivity {
    private RelativeLayout parentL;

    /**
     * These permissions are requested below Android 13. From 13 on, multiPerm13 asks for
     * READ_MEDIA_VIDEO in place of WRITE_EXTERNAL_STORAGE.
     */
    private String[] multiPerm = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Static and reassigned on every onCreate. registerForActivityResult has to run before the
     * activity is started, so setUpLauncher is called ahead of launch.
     */
    public static ActivityResultLauncher<String[]> mPermissionResultMultiple;
    private String[] multiPerm13 = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_VIDEO,

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        parentL = findViewById(R.id.parentL);
        setUpLauncher();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissionResultMultiple.launch(multiPerm13);
        } else {
            mPermissionResultMultiple.launch(multiPerm);
        }
    }

    private void setUpLauncher() {
        mPermissionResultMultiple =
                registerForActivityResult(
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        result -> {
                            // One denied entry is enough to block navigation. An empty result map,
                            // as when the request is cancelled, leaves this true and proceeds.
                            boolean areAllGranted = true;
                            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                                if (!entry.getValue()) {
                                    areAllGranted = false;
                                }
                            }
                            if (areAllGranted) {
                               performAction();
                            } else {
                                Snackbar.make(parentL, getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                            }
                        });
    }

    public void performAction() {
        // The no-argument Handler posts to the current thread's looper, here the main thread. The
        // isDestroyed check stops MainActivity from opening after the user has left the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                goToMain();
            }
        }, 3000);
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));

        // Finishes the splash so back does not return to it, after any shared-element exit
        // transition has run.
        supportFinishAfterTransition();
    }



}
