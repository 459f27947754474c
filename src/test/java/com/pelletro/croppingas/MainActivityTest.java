/*
 * Builds MainActivity with its full lifecycle and checks the switch between tabs. The Set list is
 * looked up only after the second tab's menu control is clicked, and it must be shown with 5 rows
 * while the 9-item Home grid is hidden.
 */
package com.pelletro.croppingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity shows the Home grid of 9 tools; the second tab shows Set. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnHomeAndSwitchesToSet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.home_custom);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertTrue(grid.isShown());

        main.findViewById(R.id.id_menu_mine).performClick();
        RecyclerView rows = main.findViewById(R.id.set_items);
        // Checked non-null before its adapter is used, so a missing list fails clearly here.
        assertNotNull(rows);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertTrue(rows.isShown());
        assertFalse(grid.isShown());
    }
}
