/*
 * Opens the in-app browser screens, whose web view wraps the system WebView, and fetches the same
 * URLs straight from the StubServer to check the content, because Robolectric's WebView does not
 * load pages. The help page test reaches the browser from the "my" tab and passes the page title
 * to the chrome client by hand. The links test takes the openPage('...') targets from the help
 * page, calls the bridge registered as "java_qy" directly and checks each activity it starts. The
 * last test follows the login screen's privacy link and checks that the system-engine page handles
 * a link inside its own view.
 */
package com.yr.cdread.activity;

import android.content.Intent;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.web.x5.QYWebJsBridge;
import com.yr.cdread.web.x5.QYWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages: the help page the "my" tab names loads from the stand-in server in the
 * inner browser and takes its title; the page's links go through the bridge and the URL router to
 * the screens they name, and a link the router does not know opens nothing; the login screen's
 * agreements load in the X5 page, and the system-engine page keeps links in its own view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebTest {
    /**
     * This server's baseUrl builds the expected URLs, which shows that links naming the app's web
     * host end up on it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        AppContext.getInstance().screenHangState = 1;
    }

    @Test
    public void helpPageFromTheServerLoadsInTheInnerBrowser() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_advice_layout).performClick();
        // The browser is opened from the intent main started; after that main is destroyed, since
        // only the browser is needed.
        InnerBrowserActivity browser = open(shadowOf(main).getNextStartedActivity(), InnerBrowserActivity.class);
        controller.pause().stop().destroy();

        String url = browser.<QYWebView>findViewById(R.id.wv_inner_browser).getUrl();
        assertEquals(server.baseUrl() + "h5/v1-5/problem_2.html", url);
        // The page is fetched straight from the server, because the web view holds only its URL.
        String page = fetch(url);
        assertTrue(page.contains("怎样开通会员"));

        // the engine reports the page's title, which the browser shows
        android.webkit.WebView engine = engine(browser);
        // The title is passed in by hand as the text between the title tags; "<title>T</title>",
        // for example, gives "T".
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, between(page, "<title>", "</title>"));
        assertEquals("常见问题", browser.<TextView>findViewById(R.id.tv_title).getText().toString());
    }

    @Test
    public void pageLinksOpenTheScreensTheyName() throws Exception {
        // The URL names the app's web host, and the check at 565 shows such URLs are served by the
        // server.
        Intent help = new Intent().putExtra("url", "http://wap.reader.example/h5/v1-5/problem_2.html");
        InnerBrowserActivity browser = open(help, InnerBrowserActivity.class);
        // The links come back in page order; the test depends on the first three being the login,
        // VIP list and agreement routes.
        List<String> links = links(fetch(browser.<QYWebView>findViewById(R.id.wv_inner_browser).getUrl()));
        QYWebJsBridge bridge = (QYWebJsBridge) ((ShadowWebView) shadowOf(engine(browser))).getJavascriptInterface("java_qy");

        // Each openPage call starts one activity, and reading it removes it from the queue, so
        // each check sees only the latest call.
        bridge.openPage(links.get(0));
        assertEquals(LoginActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        bridge.openPage(links.get(1));
        assertEquals(VipBookSortListActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        bridge.openPage(links.get(2));
        Intent agreement = shadowOf(browser).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), agreement.getComponent().getClassName());
        InnerBrowserActivity second = open(agreement, InnerBrowserActivity.class);
        String url = second.<QYWebView>findViewById(R.id.wv_inner_browser).getUrl();
        assertEquals(server.baseUrl() + "h5/vipAgrement.html", url);
        assertTrue(fetch(url).contains("会员服务协议"));

        bridge.openPage("fiction://reader.example/book_detail?id=1004");
        Intent detail = shadowOf(browser).getNextStartedActivity();
        assertEquals(BookInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", ((BookInfo) detail.getSerializableExtra("bookInfo")).getId());

        // Neither an unknown path nor an unknown host starts anything, so the queue is still empty
        // after both calls.
        bridge.openPage("fiction://reader.example/no_such_page");
        bridge.openPage("fiction://other.example/login");
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void agreementFromTheLoginScreenLoadsInTheX5PageAndWebPageLinksStayInTheirView() throws Exception {
        LoginActivity login = open(new Intent(), LoginActivity.class);
        login.findViewById(R.id.tv_btn_privacy).performClick();
        X5WebActivity x5 = open(shadowOf(login).getNextStartedActivity(), X5WebActivity.class);
        String url = x5.<QYWebView>findViewById(R.id.wv_container).getUrl();
        assertEquals(server.baseUrl() + "h5/privacy.html", url);
        assertTrue(fetch(url).contains("隐私政策"));

        // the system-engine page opens a link inside its own view
        WebActivity web = open(new Intent().putExtra("url", url), WebActivity.class);
        QYWebView view = web.findViewById(R.id.qywebview);
        android.webkit.WebView engine = (android.webkit.WebView) view.getView();
        // true means the client handled the link itself: it loads the link in the same view, whose
        // URL changes, and starts no activity.
        assertTrue(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "http://wap.reader.example/h5/userAgrement.html"));
        assertEquals(server.baseUrl() + "h5/userAgrement.html", view.getUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    private static <T extends android.app.Activity> T open(Intent intent, Class<T> screen) {
        // The explicit component is set under the package "com.yr.cdread", so an empty intent can
        // open any of these screens.
        intent.setClassName("com.yr.cdread", screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** the system web view the X5 view wraps when no X5 core is installed */
    private static android.webkit.WebView engine(InnerBrowserActivity browser) {
        // getView returns the wrapped view, and the cast expects it to be the system WebView.
        return (android.webkit.WebView) browser.<QYWebView>findViewById(R.id.wv_inner_browser).getView();
    }

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; the whole body is decoded
        // as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> links(String page) throws Exception {
        List<String> routes = new ArrayList<>();
        // Captures the text inside openPage('...'). "openPage('a?x=1&amp;y=2')", for example,
        // gives "a?x=1&y=2" once the HTML entity is undone.
        Matcher m = Pattern.compile("openPage\\('([^']+)'\\)").matcher(page);
        while (m.find()) {
            routes.add(m.group(1).replace("&amp;", "&"));
        }
        return routes;
    }

    private static String between(String s, String from, String to) {
        // The search for the end marker starts after the opening marker; between("<b>T</b>",
        // "<b>", "</b>"), for example, gives "T".
        int start = s.indexOf(from) + from.length();
        return s.substring(start, s.indexOf(to, start));
    }
}
