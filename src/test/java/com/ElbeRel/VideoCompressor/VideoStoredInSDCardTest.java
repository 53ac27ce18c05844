/*
 * Inserts two videos into Robolectric's MediaStore before each test, then starts
 * VideoStoredInSDCard and checks its grid. The tests cover the order by date taken, the size text,
 * that a tap starts VideoTrimActivity with the row's path and deleteVideo false, that back
 * finishes, and that a reused cell view is rebound to its new row. JUnit runs VideoTest's @Before
 * methods first, so the clip and Movies folder exist too.
 */
package com.ElbeRel.VideoCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoStoredInSDCardTest extends VideoTest {

    @Before
    public void addVideos() {
        // new.mp4 has the later date taken (2000 against 1000), so it should be the grid's first
        // cell.
        addVideo("old.mp4", 1024, 1000);
        // 1572864 is 1.5 × 1048576, which the grid shows as "1.50 MB".
        addVideo("new.mp4", 1572864, 2000);
    }

    private static void addVideo(String name, long size, long dateTaken) {
        ContentValues values = new ContentValues();
        // The relative path puts DCIM into each stored path, which the later checks on "/DCIM/"
        // look for.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndATapOpensTrimKeepingTheSource() {
        VideoStoredInSDCard videos = Robolectric.buildActivity(VideoStoredInSDCard.class).setup().get();
        GridView grid = videos.findViewById(R.id.gridView1);
        View first = grid.getChildAt(0);
        assertEquals("new.mp4", text(first, R.id.txtTitle));
        assertEquals("1.50 MB", text(first, R.id.txtSize));

        grid.performItemClick(first, 0, 0);
        Intent trim = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertTrue(trim.getStringExtra("url").contains("/DCIM/new"));
        // The default here is true, so the assertion passes only if the activity puts false
        // explicitly.
        assertFalse(trim.getBooleanExtra("deleteVideo", true));

        videos.findViewById(R.id.back).performClick();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void aRecycledCellShowsAndOpensItsOwnRow() {
        VideoStoredInSDCard videos = Robolectric.buildActivity(VideoStoredInSDCard.class).setup().get();
        GridView grid = videos.findViewById(R.id.gridView1);
        ListAdapter adapter = grid.getAdapter();
        View cell = adapter.getView(0, null, grid);

        // The first cell is passed back as convertView, and assertSame shows the adapter reuses it
        // rather than inflating a new one.
        View recycled = adapter.getView(1, cell, grid);
        assertSame(cell, recycled);
        assertEquals("old.mp4", text(recycled, R.id.txtTitle));
        // 1024 bytes stays in bytes rather than turning into 1.00 KB.
        assertEquals("1024.00 Bytes", text(recycled, R.id.txtSize));

        grid.performItemClick(recycled, 1, 1);
        // The tag was set when the cell was rebound to row 1, so the started activity must get
        // old.mp4's path and not new.mp4's.
        String path = (String) recycled.getTag();
        assertTrue(path, path.contains("/DCIM/old"));
        assertEquals(path, shadowOf(videos).getNextStartedActivity().getStringExtra("url"));
    }
}
