/*
 * Finds four views in a layout and stores them in fields of a VideoTrimActivity, then clears those
 * fields on unbind. The one-argument constructor searches the activity's whole window.
 */
package com.ElbeRel.VideoCompressor;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimActivity_ViewBinding implements Unbinder {
  private VideoTrimActivity target;

  public VideoTrimActivity_ViewBinding(VideoTrimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoTrimActivity_ViewBinding(VideoTrimActivity target, View source) {
    this.target = target;

    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimView, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    // No type is given here, so the field receives a plain View.
    target.progressBarView = Utils.findRequiredView(source, R.id.progressBarView, "field 'progressBarView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoTrimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means a second unbind call reaches the null check above and
    // throws instead of unbinding again.
    this.target = null;

    target.mVideoTrimmer = null;
    target.progressBarView = null;
    target.progressBar = null;
    target.adContainerView = null;
  }
}
