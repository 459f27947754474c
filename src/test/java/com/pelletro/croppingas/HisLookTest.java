/*
 * Tests the HisLook history list and the BigLook pager it opens. open saves n small bitmaps into
 * the app files dir, records each with the title tn, and starts HisLook. Tapping a row opens
 * BigLook at that position. The row popup shares a file, copies it to Pictures/Croppingas or
 * deletes it. A long press enters a selection mode with two bars that cancel, select all, delete,
 * share or save to the album. Across a test, state is held in the record store, in the stored
 * boolean flags and in the public Pictures folder.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Page.BigLook;
import com.pelletro.croppingas.Page.HisLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** HisLook (rows, row menu, selection mode) and BigLook opened from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HisLookTest {
    /**
     * The activity started by open; every helper below reads it.
     */
    private HisLook a;

    /** n saved images (files in the app's files dir, widths 20+i) recorded, then HisLook opened. */
    private HisLook open(int n) {
        for (int i = 0; i < n; i++) {
            Imgs r = new Imgs();
            r.setTitle("t" + i);
            // Widths 20+i make each file distinct; the returned path is what the row stores and
            // what the album copy is named after.
            r.setPath(app().saveBitmpToAPPFile(Bitmap.createBitmap(20 + i, 10, Bitmap.Config.ARGB_8888), "h" + i));
            r.setTime("2024-01-0" + i);
            app().insertData(r);
        }
        return a = start(HisLook.class);
    }

    private View row(int p) {
        RecyclerView rv = a.findViewById(R.id.hislook_custom);
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is measured and laid out before each lookup.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    private int count() {
        // Adapter count, which reflects deletions made on screen.
        return ((RecyclerView) a.findViewById(R.id.hislook_custom)).getAdapter().getItemCount();
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void menu(int p, int item) {
        // The row's right button opens a PopupMenu; its item listener is called directly with the
        // item at the given index.
        row(p).findViewById(R.id.chu_recyle01_right).performClick();
        PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().getItem(item));
        idle();
    }

    private void select() {
        row(0).performLongClick();
        // The selection bars appear only after a delay (hidden at 100 ms, shown by 500 ms in the
        // test below), so 500 ms is advanced.
        idleFor(500);
    }

    private static void until(BooleanSupplier c) {
        // Advances the scheduler 50 ms between checks so that delayed main-looper work can finish
        // while waiting.
        waitFor(() -> { idleFor(50); return c.getAsBoolean(); });
    }

    private static File album(String path) {
        // The album copy is expected to keep the source file name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Croppingas/" + new File(path).getName());
    }

    private static List<Imgs> rows() {
        return app().queryAll(Imgs.class);
    }

    @Test
    public void tapOpensBigLookAtThatImage() {
        open(3);
        row(2).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(BigLook.class.getName(), it.getComponent().getClassName());
        // The index extra is the tapped adapter position.
        assertEquals(2, it.getIntExtra("index", -1));
        BigLook b = Robolectric.buildActivity(BigLook.class, it).setup().get();
        ViewPager pager = b.findViewById(R.id.big_view_pager);
        // The pager holds every record and starts at the tapped one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        View bar = b.findViewById(R.id.biglook_titlebar);
        assertEquals("t2", ((TextView) bar.findViewWithTag("title")).getText().toString());
        // The title bar follows the current page.
        pager.setCurrentItem(0, false);
        assertEquals("t0", ((TextView) bar.findViewWithTag("title")).getText().toString());
        bar.findViewWithTag("back").performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void rowsInStoreOrderAndRowMenu() throws Exception {
        open(3);
        for (int i = 0; i < 3; i++)
            assertEquals("t" + i, ((TextView) row(i).findViewById(R.id.chu_recyle01_t1)).getText().toString());
        // Read before the delete below shifts positions.
        String p1 = rows().get(1).getPath();

        menu(1, 1); // 分享
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI, not a raw file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        menu(1, 2); // 保存到相册
        // The album copy is byte-for-byte identical to the stored file.
        assertArrayEquals(Files.readAllBytes(new File(p1).toPath()), Files.readAllBytes(album(p1).toPath()));
        assertEquals("保存成功！", lastToast());

        menu(0, 0); // 删除
        // Deleting row 0 removes its record, and both the store and the adapter shrink so that
        // "t1" moves to the top.
        assertEquals(2, rows().size());
        assertEquals("t1", rows().get(0).getTitle());
        assertEquals(2, count());
        assertEquals("t1", ((TextView) row(0).findViewById(R.id.chu_recyle01_t1)).getText().toString());
    }

    @Test
    public void selectionModeCancelDeleteAndBack() {
        open(3);
        List<Imgs> before = rows();
        row(0).performLongClick();
        idleFor(100);
        // Not yet visible at 100 ms, but both bars are shown by 500 ms.
        assertFalse(shown(R.id.hislook_lin01));
        idleFor(400);
        assertTrue(shown(R.id.hislook_lin01) && shown(R.id.hislook_lin02));
        // Check boxes appear in every row in selection mode and are GONE again after cancel.
        assertTrue(row(2).findViewById(R.id.chu_recyle01_check).isShown());
        click(R.id.hislook_cancle);
        assertFalse(shown(R.id.hislook_lin01) || shown(R.id.hislook_lin02));
        assertEquals(View.GONE, row(2).findViewById(R.id.chu_recyle01_check).getVisibility());

        select();
        // Back while selecting only leaves selection mode, so the activity keeps running.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertFalse(shown(R.id.hislook_lin01) || shown(R.id.hislook_lin02));

        select();
        click(R.id.hislook_all);
        click(R.id.hislook_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion runs only after the positive button and finishes later, hence the polling wait.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        until(() -> count() == 0);
        assertTrue(rows().isEmpty());
        // The image files on disk are removed along with their records.
        for (Imgs r : before) assertFalse(new File(r.getPath()).exists());
        assertFalse(shown(R.id.hislook_lin01));

        // Outside selection mode, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareNeedsOneToNine() {
        open(10);
        select();
        click(R.id.hislook_share);
        // With nothing selected, share only warns.
        assertEquals("还没有选择要分享的图片", lastToast());
        click(R.id.hislook_all);
        click(R.id.hislook_share);
        // All ten selected exceed the limit of nine, so nothing is started.
        assertEquals("图片一次性分享不能超过9张！", lastToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Tapping a check box toggles that row, leaving nine selected, which are sent as one
        // SEND_MULTIPLE.
        row(0).findViewById(R.id.chu_recyle01_check).performClick();
        click(R.id.hislook_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(9, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void saveToAlbumAsksForAdOnlyForBatchesWithoutVip() {
        open(3);
        List<Imgs> r = rows();
        File pictures = album(r.get(0).getPath()).getParentFile();

        // two images, no vip: confirm dialog about the ad, then saved, flag false after
        select();
        row(0).findViewById(R.id.chu_recyle01_check).performClick();
        row(1).findViewById(R.id.chu_recyle01_check).performClick();
        click(R.id.hislook_send);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Two images without "svipdata" bring up the ad confirmation, and nothing is copied until
        // the positive button is pressed.
        assertEquals("多个保存相册操作需要观看一次广告！", shadowOf(d).getMessage().toString());
        assertFalse(album(r.get(0).getPath()).exists());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        until(() -> !shown(R.id.hislook_lin01));
        assertTrue(album(r.get(0).getPath()).exists() && album(r.get(1).getPath()).exists());
        assertFalse(album(r.get(2).getPath()).exists());
        // The flag is still false after the batch save.
        assertFalse(app().getBooleanData("svipdata"));

        // vip: all three saved at once, no dialog, flag reset
        com.pelletro.mylibrary.tools.FileUtils.delete_File(pictures.getPath());
        // With the flag set, all three images are copied with no new dialog, and the flag is
        // cleared afterwards.
        app().setBooleanData("svipdata", true);
        select();
        click(R.id.hislook_all);
        click(R.id.hislook_send);
        // The same dialog object means no new dialog was created.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        until(() -> !shown(R.id.hislook_lin01));
        for (Imgs i : r) assertTrue(album(i.getPath()).exists());
        assertFalse(app().getBooleanData("svipdata"));

        // one image: at once, no dialog
        com.pelletro.mylibrary.tools.FileUtils.delete_File(pictures.getPath());
        // A single image is copied at once even without the flag.
        select();
        row(2).findViewById(R.id.chu_recyle01_check).performClick();
        click(R.id.hislook_send);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        until(() -> !shown(R.id.hislook_lin01));
        assertTrue(album(r.get(2).getPath()).exists());
        assertFalse(album(r.get(0).getPath()).exists());
    }
}
