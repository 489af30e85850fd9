/*
 * Turns a local text file into reading chapters. read decodes the bytes, and chapters normalises
 * line ends and cuts the text at heading lines that match TITLE. When no heading exists, it cuts
 * the text into pieces of about PART_LENGTH characters that end at line breaks. Every piece goes
 * through add, which formats the text and numbers the chapters it keeps. isLocal is a separate
 * check that compares a book's type with a string resource.
 */
package com.yr.cdread.activity.book;

import android.content.Context;

import com.yr.cdread.R;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地 TXT 书 (从本地导入, 以文件路径为 id、以 local_book_source_type 为类型): 目录和正文都取自文件。
 * 文件按 UTF-8 读, 不是合法 UTF-8 时按 GBK 读; 以“第…章/回/节/卷”开头的行为章名, 没有章名的书按长度分段。
 */
public final class LocalTxtChapters {
    /**
     * Matches a whole line, because of MULTILINE. After optional spaces, tabs or ideographic
     * spaces, the line holds 第, a run of Arabic, full-width or Chinese numerals, one unit
     * character, and at most 30 further characters, so longer lines are not headings.
     */
    private static final Pattern TITLE = Pattern.compile(
            "^[ \\t\\u3000]*第[0-9０-９零〇一二三四五六七八九十百千万两]+[章回节卷集部篇][^\\n]{0,30}$", Pattern.MULTILINE);
    /** 没有章名时每段的大约字数 */
    private static final int PART_LENGTH = 8000;

    private LocalTxtChapters() {
    }

    public static boolean isLocal(Context context, BookInfo bookInfo) {
        return bookInfo != null && context.getString(R.string.local_book_source_type).equals(bookInfo.getType());
    }

    /** 文件的各章, 正文已排成阅读用的文字 */
    public static List<ChapterInfo> chapters(File file) throws IOException {
        // The BOM is removed and CRLF and CR are turned into LF first, so that $ and [^\n] in
        // TITLE only meet one kind of line end.
        String text = read(file).replace("\uFEFF", "").replace("\r\n", "\n").replace('\r', '\n');
        // Drops only the last extension, so "a.b.txt" gives "a.b", and a name without a dot is
        // kept whole.
        String bookName = file.getName().replaceFirst("\\.[^.]*$", "");
        List<ChapterInfo> chapters = new ArrayList<>();
        Matcher matcher = TITLE.matcher(text);
        String name = bookName;
        int start = 0;
        // Text before the first heading becomes a chapter named after the book, and each heading
        // names the text up to the next heading.
        while (matcher.find()) {
            add(chapters, name, text.substring(start, matcher.start()));
            name = matcher.group().trim();
            start = matcher.end();
        }
        // start is still 0 only when no heading matched at all.
        if (chapters.isEmpty() && start == 0) {
            // 没有章名: 在换行处按长度分段
            int part = 1;
            while (text.length() - start > PART_LENGTH) {
                // With 20000 characters and newlines at 8010 and 16020, pieces (1) = [0,8010) and
                // (2) = [8011,16020) are cut, and the last 3979 characters become (3) below.
                // Without a newline after start+8000 the loop stops, and the rest goes into the
                // last piece.
                int end = text.indexOf('\n', start + PART_LENGTH);
                if (end < 0) {
                    break;
                }
                add(chapters, bookName + "(" + part++ + ")", text.substring(start, end));
                start = end + 1;
            }
            name = part > 1 ? bookName + "(" + part + ")" : bookName;
        }
        add(chapters, name, text.substring(start));
        return chapters;
    }

    /**
     * A piece whose formatted content is empty is dropped, so ids and orders count 1..n with no
     * gaps.
     */
    private static void add(List<ChapterInfo> chapters, String name, String body) {
        String content = TimeUtils.toRefContent(body);
        if (content.isEmpty()) {
            return;
        }
        ChapterInfo chapter = new ChapterInfo();
        chapter.setChapterID(chapters.size() + 1);
        chapter.setOrder(chapters.size() + 1);
        chapter.setChapterName(name);
        chapter.setContent(content);
        chapters.add(chapter);
    }

    /**
     * Decodes strictly as UTF-8, so that malformed bytes raise CharacterCodingException instead of
     * turning into replacement characters; only then are the same bytes decoded as GBK.
     */
    private static String read(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }
}
