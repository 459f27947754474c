/*
 * Exercises the library's FileUtils.delete_File and the Home grid's long-press. Deletion must
 * remove a nested tree with files at two levels, then return without throwing when called again on
 * the missing path and on null. The grid test lays the RecyclerView out by hand so that view
 * holders exist, long-presses the first cell, lays it out again and checks that the cell's check
 * box is GONE.
 */
package com.pelletro.croppingas;

import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.tools.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The library module where no HisLook path reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    @Test
    public void deleteFileRemovesTreeAndIgnoresMissingPath() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tree");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdirs());
        assertTrue(new File(dir, "a.png").createNewFile());
        assertTrue(new File(sub, "b.png").createNewFile());
        FileUtils.delete_File(dir.getPath());
        assertFalse(dir.exists());
        // The path no longer exists; the test passes only if this call and the null call below
        // throw nothing.
        FileUtils.delete_File(dir.getPath());
        FileUtils.delete_File(null);
    }

    @Test
    public void homeLongPressLeavesNoCheckBoxes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.home_custom);
        // View holders exist only after a layout pass, so the grid is measured and laid out before
        // the lookup.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        // Laid out again so that the holder shows any change the long-press made.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyle_dialog01_check01).getVisibility());
    }
}
