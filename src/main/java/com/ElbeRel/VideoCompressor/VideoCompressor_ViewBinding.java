/*
 * Binds the adContainerView of a VideoCompressor by id, searching the given view or else the
 * activity's decor view. findRequiredViewAsType throws if that view is absent or of another type.
 * unbind clears the field and the target, so a second call throws IllegalStateException.
 */
package com.ElbeRel.VideoCompressor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoCompressor_ViewBinding implements Unbinder {
    private VideoCompressor target;

    public VideoCompressor_ViewBinding(VideoCompressor target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoCompressor_ViewBinding(VideoCompressor target, View source) {
        this.target = target;

        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoCompressor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adContainerView = null;
    }
}
