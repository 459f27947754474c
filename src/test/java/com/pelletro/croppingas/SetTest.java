/*
 * Covers the Set tab: what each of its five rows starts, the exit button, the web page activity,
 * and the Set_main toggle stored as issaveb. The row helper lays the list out, clicks one row,
 * runs the main looper and pops the next started intent from the activity's shadow. The toggle
 * test builds a new Set_main after each click, so the checked button must come from the stored
 * boolean and not from the old view's state.
 */
package com.pelletro.croppingas;

import static com.pelletro.croppingas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.Page.Set_Page.Set_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Set tab rows and exit, the web page they open, and the Set_main switch. */
@RunWith(RobolectricTestRunner.class)
public class SetTest {
    private Intent row(MainActivity main, int i) {
        RecyclerView rows = main.findViewById(R.id.set_items);
        rows.measure(0, 0);
        // Holders exist only after a layout, so the list is measured and laid out before each
        // lookup.
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        // Pops the intent, so a later call sees only what its own click started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPagesAndExitClosesAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_menu_mine).performClick();

        Intent mail = row(main, 0);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        Intent store = row(main, 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Title and path ending for rows 2 and 3; only the https scheme and the ending of the url
        // are checked, not the host.
        String[][] pages = {{"《隐私政策》", "/private.html"}, {"《服务协议》", "/server.html"}};
        for (int i = 0; i < 2; i++) {
            Intent web = row(main, 2 + i);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i][0], web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://")
                    && web.getStringExtra("url").endsWith(pages[i][1]));
        }
        assertEquals(Set_main.class.getName(), row(main, 4).getComponent().getClassName());

        // Built before the exit click; its finishing shows that exit ends other open activities as
        // well as MainActivity.
        Set_main other = Robolectric.buildActivity(Set_main.class).setup().get();
        main.findViewById(R.id.set_b1).performClick();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndGoesBack() {
        Intent it = new Intent(app(), WebViewActivity.class)
                .putExtra("title", "《服务协议》").putExtra("url", "https://example.org/server.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        TextView title = web.findViewById(R.id.id_title_bar).findViewWithTag("title");
        assertEquals("《服务协议》", title.getText().toString());
        WebView view = web.findViewById(R.id.webView);
        // The shadow records the last URL loaded into the WebView, which must be the url extra
        // unchanged.
        assertEquals("https://example.org/server.html", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.id_title_bar).findViewWithTag("back").performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void setMainSwitchesIssaveb() {
        Set_main page = Robolectric.buildActivity(Set_main.class).setup().get();
        // Off is checked while issaveb has not been stored yet.
        assertTrue(((RadioButton) page.findViewById(R.id.off)).isChecked());
        page.findViewById(R.id.on).performClick();
        assertTrue(app().getBooleanData("issaveb"));
        // A new instance must read the stored value, so this checks that the choice was saved.
        page = Robolectric.buildActivity(Set_main.class).setup().get();
        assertTrue(((RadioButton) page.findViewById(R.id.on)).isChecked());
        assertFalse(((RadioButton) page.findViewById(R.id.off)).isChecked());
        page.findViewById(R.id.off).performClick();
        assertFalse(app().getBooleanData("issaveb"));
        page = Robolectric.buildActivity(Set_main.class).setup().get();
        assertTrue(((RadioButton) page.findViewById(R.id.off)).isChecked());
    }
}
