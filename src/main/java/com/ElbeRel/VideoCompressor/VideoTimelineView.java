/*
 * Draws a strip of frames sampled from a video and lets a finger drag two handles that mark a
 * start and end fraction of it. setVideoPath fills the frame list, onDraw stretches each frame
 * into an equal-width cell and dims outside the chosen range, and onTouchEvent picks a handle on
 * press, moves it on each move and reports the new fraction to the delegate. Progress is kept as
 * fractions, so it stays valid when the view is resized.
 */
package com.ElbeRel.VideoCompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the video's frames with two handles, left and right, that a finger drags. Their
 * progress is a fraction 0..1 of the video, the left never past the right, and each drag tells
 * the delegate.
 */
public class VideoTimelineView extends View {

    public interface VideoTimelineViewDelegate {
        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);
    }

    /**
     * Frames sampled per video; fewer are drawn when some can't be read.
     */
    private static final int FRAME_COUNT = 8;
    /**
     * Pixel height each frame is scaled to; its width follows the frame's aspect ratio.
     */
    private static final int FRAME_HEIGHT = 96;

    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Rect cell = new Rect();
    private final int handleColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
    /**
     * 8 dp converted to pixels, so the handle bars have the same physical width at any screen
     * density.
     */
    private final float handleWidth = 8 * getResources().getDisplayMetrics().density;
    private float leftProgress = 0;
    private float rightProgress = 1;
    /** The handle the finger holds: -1 none, 0 left, 1 right. */
    private int dragged = -1;
    private VideoTimelineViewDelegate delegate;

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads a row of frames spread over the video's duration; a frame the video can't give is
     * left out.
     */
    public void setVideoPath(String path) {
        frames.clear();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // Duration metadata is in milliseconds while getFrameAtTime takes microseconds, hence the
        // factor 1000; a missing duration makes parseLong throw.
        long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        for (int i = 0; i < FRAME_COUNT; i++) {
            // Sample i sits at i/8 of the duration, so a 4000 ms video gives frames at 0, 500, …
            // 3500 ms and none at the very end.
            Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAME_COUNT);
            if (frame != null) {
                // Keeps the aspect ratio at 96 px high: a 330x250 frame becomes 126x96 (330*96/250
                // = 126.72, truncated), and Math.max keeps a very tall frame at least 1 px wide.
                frames.add(Bitmap.createScaledBitmap(frame,
                        Math.max(1, frame.getWidth() * FRAME_HEIGHT / frame.getHeight()), FRAME_HEIGHT, true));
            }
        }
        try {
            // Frees the retriever's native resources; the catch is needed because release is
            // declared to throw IOException.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setDelegate(VideoTimelineViewDelegate delegate) {
        this.delegate = delegate;
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < frames.size(); i++) {
            // Integer math makes each cell end exactly where the next begins, so no gaps appear:
            // width 1000 with 8 frames gives 0–125, 125–250 and so on.
            cell.set(width * i / frames.size(), 0, width * (i + 1) / frames.size(), height);
            canvas.drawBitmap(frames.get(i), null, cell, null);
        }
        float left = leftProgress * width;
        float right = rightProgress * width;
        // the parts left out are dimmed, the handles are solid bars inside the chosen part
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, height, paint);
        canvas.drawRect(right, 0, width, height, paint);
        paint.setColor(handleColor);
        // Clamped so a bar stays on screen even when the left fraction is 1 or the right is 0.
        float leftHandle = Math.min(left, width - handleWidth);
        float rightHandle = Math.max(right - handleWidth, 0);
        canvas.drawRect(leftHandle, 0, leftHandle + handleWidth, height, paint);
        canvas.drawRect(rightHandle, 0, rightHandle + handleWidth, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x becomes a fraction clamped to 0..1, so a finger past either edge sets that
        // end exactly.
        float progress = Math.min(1, Math.max(0, event.getX() / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the finger takes the nearer handle; of two at one place, the one on its side
                float toLeft = Math.abs(progress - leftProgress);
                float toRight = Math.abs(progress - rightProgress);
                // Example: with both handles at 0.2, a touch at 0.1 is equally far from each and
                // at or left of the left one, so it takes the left handle, while a touch at 0.3
                // takes the right.
                dragged = toLeft < toRight || (toLeft == toRight && progress <= leftProgress) ? 0 : 1;
                // Keeps a scrolling parent from stealing the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 0) {
                    // Held at the right handle so the range never inverts; the delegate receives
                    // the clamped value.
                    leftProgress = Math.min(progress, rightProgress);
                    if (delegate != null) {
                        delegate.onLeftProgressChanged(leftProgress);
                    }
                } else if (dragged == 1) {
                    rightProgress = Math.max(progress, leftProgress);
                    if (delegate != null) {
                        delegate.onRightProgressChanged(rightProgress);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so later moves without a new down change nothing.
                dragged = -1;
                return true;
        }
        // Other actions, such as a second pointer, are not handled.
        return false;
    }
}
