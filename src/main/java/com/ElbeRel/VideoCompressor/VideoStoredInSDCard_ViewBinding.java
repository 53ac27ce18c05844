/*
 * Binds VideoStoredInSDCard's adContainerView from R.id.adContainerView under the window's decor
 * view or a supplied root, and fails when that view is missing or has another type. unbind nulls
 * the field and throws IllegalStateException if the bindings were already cleared.
 */
package com.ElbeRel.VideoCompressor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoStoredInSDCard_ViewBinding implements Unbinder {
  private VideoStoredInSDCard target;

  public VideoStoredInSDCard_ViewBinding(VideoStoredInSDCard target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoStoredInSDCard_ViewBinding(VideoStoredInSDCard target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoStoredInSDCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
