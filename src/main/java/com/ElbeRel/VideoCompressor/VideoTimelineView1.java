package com.ElbeRel.VideoCompressor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The timeline of the compressor screen.
 */
public class VideoTimelineView1 extends VideoTimelineView {
    public VideoTimelineView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
