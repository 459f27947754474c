/*
 * Tests the MainActivity home grid. A cell needs storage permission, then opens a content picker.
 * The picked image reaches the matching tool as a one-path "imgpaths" array whose file has the
 * picked file's length. Cell 8 opens the history list directly. Static ADSDK fields select a
 * channel: "HW1" asks with its own dialog before any system request, and mIsGDT or "HW2" hide the
 * title-bar menu. tearDown restores those fields because they outlive each activity.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.Enity.Custom_Enums;
import com.pelletro.croppingas.Page.Function.*;
import com.pelletro.croppingas.Page.HisLook;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Home grid: permission, picker and the tool each cell starts; batch quality; title-bar menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<MainActivity> ctl;
    private MainActivity main;

    @Before
    public void setUp() {
        // setup runs the activity through create, start and resume.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
    }

    @After
    public void tearDown() {
        ADSDK.nowCheckVersion = "default";
        ADSDK.mIsGDT = false;
    }

    /**
     * Lays out the grid so a view holder exists; i is the adapter position of the cell.
     */
    private void click(int i) {
        RecyclerView g = main.findViewById(R.id.home_custom);
        g.measure(0, 0);
        g.layout(0, 0, 1000, 2000);
        g.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    /**
     * Takes the last permission request and, when granting, also grants it in the shadow
     * application so that later checks pass; then delivers the result to the activity.
     */
    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        if (grant) shadowOf(main.getApplication()).grantPermissions(req.requestedPermissions);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /**
     * Grants storage up front so that the cell goes straight to the picker without a request.
     */
    private void grantStorage() {
        shadowOf(main.getApplication()).grantPermissions(YYPerUtils.storagePermission());
    }

    /**
     * Peeks without consuming, leaving the intent for pick; returns null when the next
     * started-for-result intent is not a GET_CONTENT picker.
     */
    private Intent pickerIntent() {
        ShadowActivity.IntentForResult r = shadowOf(main).peekNextStartedActivityForResult();
        return r != null && Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()) ? r.intent : null;
    }

    @Test
    public void cellsOpenTheirToolWithThePickedImage() throws Exception {
        Object[][] table = {{"裁剪图形", Crop_Graphic.class}, {"自由裁剪", ImageCrop.class},
                {"格式转换", Format_Conversion.class}, {"指定尺寸", Specify_Dimensions.class},
                {"图片压缩", Image_Compression.class}, {"证件照", ID_Photo.class},
                {"等比例缩放", Isometric_Scaling.class}};
        File f = png("a.png", 40, 30);
        for (int i = 0; i < table.length; i++) {
            // Grid positions follow Function_en order, and each enum title matches the table
            // entry.
            assertEquals(table[i][0], Custom_Enums.Function_en.values()[i].getT1());
            click(i);
            if (i == 0) answerPermission(true); // later cells find the permission granted
            // Single-image tools do not ask the picker for multiple selection.
            assertFalse(pickerIntent().hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
            pick(main, f);
            Intent it = shadowOf(main).getNextStartedActivity();
            assertEquals((String) table[i][0], ((Class<?>) table[i][1]).getName(), it.getComponent().getClassName());
            String[] paths = it.getStringArrayExtra("imgpaths");
            assertEquals(1, paths.length);
            // Equal length shows that the passed path holds the picked file's content.
            assertEquals(f.length(), new File(paths[0]).length());
        }
        // Cell 8 opens HisLook without a picker.
        click(8);
        assertEquals(HisLook.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionAndEmptyPickStartNothing() {
        click(0);
        answerPermission(false);
        // Denial shows a toast and opens no picker.
        assertEquals("好吧", lastToast());
        assertNull(pickerIntent());

        grantStorage();
        click(1);
        // pick with no files acts as a cancel.
        pick(main); // cancel
        assertEquals("没有选择图片！", lastToast());
        click(1);
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        // An OK result with an empty intent is treated the same as a cancel.
        shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, new Intent()); // nothing picked
        idle();
        assertEquals("没有选择图片！", lastToast());
        // Whatever was started has no component, so no tool screen was opened.
        for (Intent it; (it = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(it.getComponent());
    }

    @Test
    public void hwChannelAsksWithOwnDialog() throws Exception {
        // On "HW1" the app's own dialog comes first; declining it gives the denial toast, with no
        // picker and no system permission request.
        ADSDK.nowCheckVersion = "HW1";
        click(2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("好吧", lastToast());
        assertNull(pickerIntent());
        assertNull(shadowOf(main).getLastRequestedPermission());

        click(2);
        // Accepting the dialog leads on to the picker and the tool.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        pick(main, png("b.png", 20, 20));
        assertEquals(Format_Conversion.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batchCellStoresQualityAndPassesAllPicks() throws Exception {
        grantStorage();
        // Cell 7 shows a quality list; choosing item 2 stores 2 under "uu" before the multi-select
        // picker opens, and every picked path is forwarded.
        click(7);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals(2, app().getIntData("uu"));
        assertTrue(pickerIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        pick(main, png("a.png", 20, 20), png("b.png", 30, 30), png("c.png", 40, 40));
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(Batch_Compression.class.getName(), it.getComponent().getClassName());
        assertEquals(3, it.getStringArrayExtra("imgpaths").length);
    }

    @Test
    public void titleBarMenuThanksAndHidesOnAdChannels() {
        View menu = main.findViewById(R.id.home_titlebar).findViewWithTag("menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        assertEquals("感谢支持！", lastToast());
        // Tapping the menu shows thanks and sets "svipdata".
        assertTrue(app().getBooleanData("svipdata"));

        ADSDK.mIsGDT = true;
        // Visibility is re-evaluated on resume, so a pause and resume applies each new channel
        // value.
        ctl.pause().resume();
        assertEquals(View.GONE, menu.getVisibility());
        ADSDK.mIsGDT = false;
        ADSDK.nowCheckVersion = "HW2";
        ctl.pause().resume();
        assertEquals(View.GONE, menu.getVisibility());
        ADSDK.nowCheckVersion = "HO2";
        ctl.pause().resume();
        // "HO2" leaves the menu visible; of the values tested, only mIsGDT and "HW2" hide it.
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
