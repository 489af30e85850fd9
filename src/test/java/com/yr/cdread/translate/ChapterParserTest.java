package com.yr.cdread.translate;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.bean.trans.ParseChapterListInfo;
import com.yr.cdread.navigation.ContentCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Crawled sources: the rules come from the server as the app fetches them, and ChapterParser reads
 * a chapter list and a chapter from the source pages with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChapterParserTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppHarness.backend().baseUrl();
        AppHarness.prepareDevice();
        // a fresh install has fetched no rules (the prefs object outlives the Application between tests)
        AppContext.Companion.putIntPref("sp_key_translate_rules", -1);
        AppContext.getInstance().fetchTranslateRules(base + "rules.json", 1);
        assertTrue(AppHarness.waitFor(() -> ChapterParser.findRule(base + "src/1005/index.html") != null, 10000));
    }

    @Test
    public void readsChapterListAndChapterWithTheRule() {
        String index = base + "src/1005/index.html";
        ParseChapterListInfo list = ChapterParser.getChapterList(index, null, null, null).blockingFirst();
        assertEquals(3, list.getChapterInfos().size());
        assertEquals("第二章 邻家阿婆", list.getChapterInfos().get(1).getTitle());
        assertEquals(base + "src/1005/2.html", list.getChapterInfos().get(1).getUrl());
        assertEquals(3, ContentCache.getInstance().getCachedChapterList(index).getChapterInfos().size());

        String text = ChapterParser.getChapterContent(list.getChapterInfos().get(1).getUrl()).blockingFirst();
        assertTrue(text.startsWith("\u3000\u3000隔壁住着一位阿婆"));
        assertEquals(2, text.split("\n").length);
    }

    @Test
    public void missingPagesAndUnknownHostsFail() {
        // no rule for the host: an error, no request
        assertEquals("没有匹配规则", ChapterParser.getChapterList("http://unknown.example/src/1005/index.html", null, null, null)
                .map(list -> "").onErrorReturn(Throwable::getMessage).blockingFirst());
        assertEquals("没有匹配规则", ChapterParser.getChapterContent("http://unknown.example/src/1005/1.html")
                .onErrorReturn(Throwable::getMessage).blockingFirst());

        // a page the source does not have: an empty list for the list, nothing cached; an error for a chapter
        String index = base + "src/1001/index.html";
        assertNull(ChapterParser.getChapterList(index, null, null, null).blockingFirst().getChapterInfos());
        assertNull(ContentCache.getInstance().getCachedChapterList(index));
        assertEquals("error", ChapterParser.getChapterContent(base + "src/1005/9.html").onErrorReturnItem("error").blockingFirst());
    }
}
