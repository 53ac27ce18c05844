/*
 * ButterKnife binding for SharePage that looks up adContainerView as a RelativeLayout and assigns
 * it. The one-argument constructor searches the window's decor view. unbind clears both the field
 * and the target, so a second call throws IllegalStateException.
 */
package com.ElbeRel.VideoCompressor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SharePage_ViewBinding implements Unbinder {
    private SharePage target;

    public SharePage_ViewBinding(SharePage sharePage) {
        this(sharePage, sharePage.getWindow().getDecorView());
    }

    public SharePage_ViewBinding(SharePage sharePage, View view) {
        this.target = sharePage;
        sharePage.adContainerView = Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SharePage sharePage = this.target;
        if (sharePage != null) {
            this.target = null;
            sharePage.adContainerView = null;
            return;
        }
        // Reached only when target was already nulled by an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
