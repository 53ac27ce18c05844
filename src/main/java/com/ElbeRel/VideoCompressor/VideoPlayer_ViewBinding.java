/*
 * Binds VideoPlayer's adContainerView by looking up R.id.adContainerView under the decor view or a
 * given root, and fails if that view is absent or not a RelativeLayout. unbind clears the field
 * and throws IllegalStateException when called a second time.
 */
package com.ElbeRel.VideoCompressor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoPlayer_ViewBinding implements Unbinder {
  private VideoPlayer target;

  public VideoPlayer_ViewBinding(VideoPlayer target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayer_ViewBinding(VideoPlayer target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
