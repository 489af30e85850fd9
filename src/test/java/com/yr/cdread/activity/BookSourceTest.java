/*
 * Exercises a crawled book against the stub backend: its detail opening without the server's
 * parsing rules, switching to a second source with the catalogue reloading from it, reading a
 * transcoded chapter through ChapterParser, the one-time consent before reading, and the transcode
 * browser loading a source page. Every test starts with the backend's base URL stored in base, a
 * signed-in current user and screenHangState set to 1. Tests that need ChapterParser to know a
 * rule for base call fetchRules first. Catalogue chapters are read straight from the detail
 * activity's private chapterList field.
 */
package com.yr.cdread.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.fragment.BookChangeChannelFragmnet;
import com.yr.cdread.navigation.ContentCache;
import com.yr.cdread.translate.ChapterParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.yr.cdread.activity.BookDetailTest.openCatalogue;
import static com.yr.cdread.activity.BookDetailTest.openDetail;
import static com.yr.cdread.activity.BookDetailTest.tap;
import static com.yr.cdread.activity.BookDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A crawled book: its sources, changing the source, and its chapters read from the source pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookSourceTest {
    /**
     * Base URL of the stub backend; the assertions append relative paths such as src/1005/1.html
     * to it.
     */
    private String base;

    @Before
    public void startApp() throws Exception {
        base = AppHarness.backend().baseUrl();
        AppHarness.prepareDevice();
        AppContext.getInstance().screenHangState = 1;
        // Signs in by fetching the backend's current user synchronously with blockingGet and
        // installing it in AppContext.
        AppContext.getInstance().setCurrentUser(EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData());
    }

    @After
    public void closeScreens() {
        BookDetailTest.closeAll();
    }

    /** the start fetches the config, and with it the parsing rules the server names */
    private void fetchRules() {
        AppContext.getInstance().fetchRemoteConfigs();
        // fetchRemoteConfigs returns before the rules arrive, so this polls until a rule for base
        // exists and fails after 10000 ms.
        assertTrue(AppHarness.waitFor(() -> ChapterParser.findRule(base) != null, 10000));
    }

    @Test
    public void aCrawledBooksDetailOpensBeforeTheRulesForItsSiteAreKnown() {
        // as on a fresh install: the app's built-in rules, none for the server's site
        ContentCache.getInstance().cacheObject("key_translate_rules", ChapterParser.getDefaultRules());
        // Reloading after caching only the built-in rules leaves ChapterParser with no rule for
        // base, which the next line confirms.
        AppContext.getInstance().loadTranslateRules();
        assertNull(ChapterParser.findRule(base));
        // The book name appearing shows that the detail opens even though its site has no rule.
        BookInfoDetailActivity detail = openDetail("1005");
        assertEquals("南山小记", text(detail, R.id.book_name));
    }

    @Test
    public void choosingAnotherSourceReloadsTheCatalogueFromIt() {
        fetchRules();
        BookInfoDetailActivity detail = openDetail("1005");
        assertEquals("本地书源", text(detail, R.id.tv_channel_name));
        openCatalogue(detail);
        // Before any change, the first chapter points at the default source: base followed by
        // src/1005/1.html.
        assertEquals(base + "src/1005/1.html", chapters(detail).get(0).getTranslateUrl());

        tap(detail.findViewById(R.id.layout_channel));
        // A one-element array lets the lambda below store the list it finds, because a lambda may
        // only capture effectively final locals.
        RecyclerView[] sources = new RecyclerView[1];
        assertTrue(AppHarness.waitFor(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof BookChangeChannelFragmnet && f.getView() != null) {
                    sources[0] = f.getView().findViewById(R.id.rv_bookChannels);
                }
            }
            // Polls until the source fragment's list holds both rows; row 0 is the source in use
            // and row 1 is the mirror.
            return sources[0] != null && sources[0].getChildCount() == 2;
        }, 10000));
        assertEquals("来源：镜像书源", text(sources[0].getChildAt(1), R.id.tv_site_name));
        assertEquals("第三章 秋收", text(sources[0].getChildAt(1), R.id.tv_channel_url));
        // The selected mark sits on row 0, the current source.
        assertEquals(View.VISIBLE, sources[0].getChildAt(0).findViewById(R.id.iv_current_selected).getVisibility());

        tap(sources[0].getChildAt(1));
        assertTrue(AppHarness.waitFor(() -> text(detail, R.id.tv_channel_name).equals("镜像书源"), 10000));
        // Emptiness is checked before get(0) because the reload may have emptied the list. The
        // mirror's chapter URLs carry an extra segment, for example src/1005/2/1.html.
        assertTrue(AppHarness.waitFor(() -> !chapters(detail).isEmpty()
                && chapters(detail).get(0).getTranslateUrl().equals(base + "src/1005/2/1.html"), 10000));
        assertEquals(3, chapters(detail).size());
    }

    @Test
    public void aTranscodedChapterIsReadFromItsSourcePage() {
        fetchRules();
        BookInfoDetailActivity detail = openDetail("1005");
        openCatalogue(detail);
        ChapterInfo second = chapters(detail).get(1);
        assertTrue(second.isTranslate());
        assertEquals("第二章 邻家阿婆", second.getChapterName());

        // blockingFirst fetches and parses the page synchronously. The result must contain the
        // body sentences but not the chapter heading.
        String content = ChapterParser.getChapterContent(second.getTranslateUrl()).blockingFirst();
        assertTrue(content, content.contains("隔壁住着一位阿婆，独自一人，养了一群鸡和一条黄狗。"));
        assertTrue(content, content.contains("那些故事，比父亲书里的还要好听。"));
        assertFalse(content, content.contains("第二章"));
    }

    @Test
    public void readingATranscodedBookAsksForConsentOnce() {
        fetchRules();
        BookInfoDetailActivity detail = openDetail("1005");
        tap(detail.findViewById(R.id.ib_read_btn_hint));
        // The first tap starts no activity and shows the consent dialog instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        tap(consent.findViewById(R.id.tv_dialog_translate_yes));
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(TxtReaderActivity.class.getName(), reader.getComponent().getClassName());
        // Agreement is stored in the preference sp_key_agree_translate, which is why the second
        // tap below starts the reader without asking.
        assertTrue(AppContext.Companion.getBooleanPref("sp_key_agree_translate", false));

        tap(detail.findViewById(R.id.ib_read_btn_hint));
        assertNotNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theSourcePageOpensInTheTranscodeBrowser() {
        String page = base + "src/1005/1.html";
        // The transcode browser is opened directly, with the page URL in the "url" extra and no
        // rules fetched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateWebActivirt.class).putExtra("url", page);
        TranslateWebActivirt web = BookDetailTest.open(TranslateWebActivirt.class, intent);
        assertEquals(page, text(web, R.id.tvTitle));
        // findWebView walks down from the qy_webView view to the first WebView it finds; the
        // shadow reports the URL that view last loaded.
        assertEquals(page, shadowOf(findWebView(web.findViewById(R.id.qy_webView))).getLastLoadedUrl());

        tap(web.findViewById(R.id.rl_translate));
        // Tapping the translate row finishes the browser.
        assertTrue(web.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static List<ChapterInfo> chapters(BookInfoDetailActivity detail) {
        // Reads the activity's private chapterList by reflection; the unchecked cast assumes that
        // field holds ChapterInfo items.
        return (List<ChapterInfo>) ReflectionHelpers.getField(detail, "chapterList");
    }

    /**
     * Depth-first search: returns v if it is a WebView, otherwise the first WebView among its
     * descendants in child order, or null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
