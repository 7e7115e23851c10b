/*
 * Tests the book page, a WebView in the second home fragment that is shown after a tap on the book
 * tab. The tests check the first URL and its Referer header, and how the WebViewClient routes
 * links by scheme. They also check that the back key goes back only when the page has history, and
 * that the "demo" JavaScript bridge shows a toast on the main thread and then runs a script.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.market.moringsaynew.fragment.WebBookFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebBookTest {
    HomePageActivity home;
    WebView web;

    @Before
    public void setUp() throws Exception {
        Api.start();
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.bookTab.performClick();
        // The fragment's view is read only after the tab click has shown page 1.
        web = home.fragments.get(1).getView().findViewById(R.id.WVH5);
    }

    @Test
    public void bookTabLoadsPageWithReferer() {
        // The first load must carry exactly this URL along with a Referer header.
        assertEquals("https://h5.reader.example/?aid=YOUR_AID", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://www.baidu.com", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void appSchemesLeaveWebViewHttpStays() {
        for (String url : new String[] {"weixin://dl/business", "alipays://platformapi/startapp",
                "mailto://a@b.example", "tel://10086", "mailto:a@b.example", "tel:10086"}) {
            assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
            Intent sent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(url, sent.getDataString());
        }
        String link = "http://h5.reader.example/chapter/2";
        // An http link is also handled by the client, but it loads in the same WebView and starts
        // no activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackOnlyWhenHistoryAllows() {
        // The WebView stand-in dispatches no keys, so call the listener that View.dispatchKeyEvent calls.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ShadowWebView shadow = shadowOf(web);
        shadow.setCanGoBack(true);
        // One press is a key down and a key up: it goes back one page.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        // Without history the listener returns false and makes no goBack call.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void bridgeDemoShowsToast() throws Exception {
        WebBookFragment.JsBridge demo = (WebBookFragment.JsBridge) shadowOf(web).getJavascriptInterface("demo");
        // WebView calls the bridge on a thread of its own.
        Thread bridge = new Thread(() -> demo.showToast("x"));
        bridge.start();
        bridge.join();
        // The bridge posts its work to the main looper, so the looper must be idled before the
        // toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x", ShadowToast.getTextOfLatestToast());
        // After the toast, the bridge loads a javascript: URL that calls the page's init function.
        assertEquals("javascript:init('abc')", shadowOf(web).getLastLoadedUrl());
    }
}
