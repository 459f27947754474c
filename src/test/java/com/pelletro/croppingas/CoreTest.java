/*
 * Exercises the record store and two static HandleData helpers directly, without starting any
 * activity. The store test inserts four Imgs rows and reads them back through queryAll in
 * insertion order. It then removes one row by object and two by a set of ids, checking the
 * remaining titles after each step. The second test checks that the counter advances separately
 * for each key, and that the extension reader uses only the file name's last suffix.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.app;
import static org.junit.Assert.*;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The history store, the per-key save counter and the file extension rule. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Keeps queryAll order, so the list comparisons below check row order as well as content.
     */
    private static List<String> titles() {
        List<String> t = new ArrayList<>();
        for (Imgs i : app().queryAll(Imgs.class)) t.add(i.getTitle());
        return t;
    }

    @Test
    public void historyStoreInsertsListsAndDeletes() {
        Imgs[] rows = new Imgs[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = new Imgs();
            rows[i].setTitle("t" + i);
            rows[i].setPath("/p/" + i + ".png");
            rows[i].setTime("2024-01-0" + (i + 1));
            app().insertData(rows[i]);
            // insertData is expected to write the new id back onto the object that was passed in.
            assertNotNull(rows[i].getId());
        }
        assertEquals(List.of("t0", "t1", "t2", "t3"), titles());
        Imgs first = app().queryAll(Imgs.class).get(0);
        assertEquals(rows[0].getId(), first.getId());
        assertEquals("/p/0.png", first.getPath());
        assertEquals("2024-01-01", first.getTime());

        app().deleteData(rows[1]);
        assertEquals(List.of("t0", "t2", "t3"), titles());
        // Removing ids 0 and 3 as one set leaves only "t2", so every id in the set is deleted.
        app().deleteById(new HashSet<>(List.of(rows[0].getId(), rows[3].getId())));
        assertEquals(List.of("t2"), titles());
    }

    @Test
    public void countsPerKeyAndReadsExtensions() {
        // The first call for a key yields 1 and each later call yields one more; "b" starts at 1
        // after "a" has reached 2, so the counts are kept per key.
        assertEquals(1, HandleData.count("a"));
        assertEquals(2, HandleData.count("a"));
        assertEquals(1, HandleData.count("b"));
        assertEquals(3, HandleData.count("a"));
        assertEquals(2, HandleData.count("b"));

        // "y.z" is a directory, so only the last dot of "photo.PNG" counts and the result is
        // lower-cased; a name with no dot gives an empty string.
        assertEquals("png", HandleData.Path_FileFormat("/x/y.z/photo.PNG"));
        assertEquals("webp", HandleData.Path_FileFormat("/x/a.b.webp"));
        assertEquals("", HandleData.Path_FileFormat("/x/y.z/noext"));
    }
}
