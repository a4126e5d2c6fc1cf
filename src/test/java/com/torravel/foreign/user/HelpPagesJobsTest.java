/*
 * Checks the app's two web screens using Robolectric's WebView shadow, which records loaded pages,
 * cache clears and back calls. The help centre, reached from the Me tab, handles in-page links of
 * its own scheme through its WebViewClient: refresh reloads the start page, back closes. The web
 * page opened from a settings entry sends its title-bar back press into the WebView's history
 * first and closes only when nothing is left to go back to.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.MeScreens.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.system.view.activity.FitBitActivity;
import com.torravel.foreign.system.view.activity.WebActivity;
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity;
import com.yolanda.foreign.R;

import org.junit.Test;

/** Help pages: the help centre and its in-page links, and the web page the sync screens open. */
public class HelpPagesJobsTest extends AppTest {

    @Test
    public void helpCentreFollowsItsBackAndRefreshLinks() {
        signedIn();
        MainActivity main = meTab();
        Activity help = Screens.click(main, main.getString(R.string.user_help));
        assertEquals(PrivacyPolicyActivity.class, help.getClass());
        // The page's WebView comes from the activity's getter, so its shadow can be read directly.
        WebView web = ((PrivacyPolicyActivity) help).getWebView();
        String page = "https://support.example?app=Foreign&lang=en&refresh=1";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Moves to another page first, so the refresh below can be seen to reload the start page
        // itself.
        web.loadUrl("https://support.example/article");
        // Returning true means the client consumes the link: it reloads the start page and clears
        // the cache, while the screen stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "Foreign://center.help/refresh"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertFalse(help.isFinishing());

        // The back link is consumed the same way but closes the screen instead of loading
        // anything.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "Foreign://center.help/back"));
        assertTrue(help.isFinishing());
    }

    @Test
    public void fitbitFaqOpensTheWebPageAndBackWalksItsHistory() {
        signedIn();
        MainActivity main = meTab();
        Activity settings = Screens.click(main, main.getString(R.string.user_settings));
        // The entry is found by its visible text, which is not a string resource.
        Activity fitbit = Screens.click(settings, "Fitbit");
        assertEquals(FitBitActivity.class, fitbit.getClass());
        Activity web = Screens.click(fitbit, fitbit.getString(R.string.fitbit_checkQuestion));
        assertEquals(WebActivity.class, web.getClass());
        WebView view = web.findViewById(R.id.webView);
        assertEquals("http://help.example/?app=Foreign&lang=en&id=how_to_connect_fitbit", shadowOf(view).getLastLoadedUrl());

        // a link followed inside the page: the WebView's history holds both pages
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory("http://help.example/?app=Foreign&lang=en&id=other_page");
        // This is the title bar's back button, not the system back key.
        View back = ((WebActivity) web).getTitleBar().getBackBtn();
        back.performClick();
        // With two history entries the first press goes back inside the page, counted once by the
        // shadow, rather than closing.
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        Screens.settle();
        // The test expects this second press to close the screen.
        back.performClick();
        assertTrue(web.isFinishing());
    }
}
