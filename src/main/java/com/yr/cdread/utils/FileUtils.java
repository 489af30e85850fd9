/*
 * Basic file and directory helpers, chapter cache paths, and a recursive search used to find local
 * books. Chapter files sit under UrlConfig.textCacheDir, one directory per book token and one file
 * per chapter index; token abc, chapter 3 maps to textCacheDir/abc/3.txt. searchFiles walks the
 * tree on the calling thread and reports progress per top-level entry. Interrupting that thread
 * stops the walk.
 */
package com.yr.cdread.utils;

import com.yr.cdread.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件与目录操作，章节缓存文件的位置，本地书籍扫描。
 */
public class FileUtils {

    /**
     * 扫描进度（0 到 100）。
     */
    public interface OnProgressListener {
        void onProgress(float percent);
    }

    /**
     * 建目录（连同上级目录）；已存在或建成时为 true。
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first, so an existing directory counts as success. A regular file
        // at the path gives false because mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件，或连同内容删除目录；不存在时不做事。
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for plain files, so one path handles both files and directories.
        // Children go first because a directory that still has contents cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 文件大小，目录则为其中所有文件之和（字节）。
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses into subdirectories, so nested files are counted at every depth.
                total += getFileSize(child);
            }
        }
        return total;
    }

    /**
     * 显示用的大小，如 512B、1.5KB、23.4MB、1.2GB。
     */
    public static String formatFileSize(long size) {
        // "0.#" keeps at most one decimal place and drops a trailing .0: 1536 gives 1.5KB, 2048
        // gives 2KB, and 1023 gives 1023B.
        DecimalFormat format = new DecimalFormat("0.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 一本书的章节缓存目录。
     */
    public static File getBookDir(String token) {
        return new File(UrlConfig.textCacheDir, token);
    }

    /**
     * 一本书第 chapterIndex 章的缓存文件。
     */
    public static File getChapterFile(String token, int chapterIndex) {
        return new File(getBookDir(token), chapterIndex + ".txt");
    }

    /**
     * 以 UTF-8 写文字到文件，append 为 true 时追加；上级目录不存在时先建。写成功时为 true。
     */
    public static boolean writeFile(String fileName, String content, boolean append) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // Returns false if the parent directory cannot be created. A null content writes nothing,
        // which leaves an empty file when not appending.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            // Returning from inside the try still closes the writer first.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 在 path 下逐层查找扩展名为 extension 的文件（不分大小写）。
     * 每扫完 path 的一个直接子项报一次进度；线程被中断时停止，返回已找到的。
     */
    public static List<File> searchFiles(String path, String extension, OnProgressListener listener) {
        List<File> result = new ArrayList<>();
        // When listFiles gives null (missing path, not a directory, or unreadable), the listener
        // still gets 100 so a progress bar can finish.
        File[] children = new File(path).listFiles();
        if (children == null) {
            if (listener != null) {
                listener.onProgress(100f);
            }
            return result;
        }
        // The suffix is lowercased once and compared with endsWith against each lowercased name,
        // so "txt" matches A.TXT.
        String suffix = extension.toLowerCase(Locale.ROOT);
        for (int i = 0; i < children.length; i++) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            collect(children[i], suffix, result);
            if (listener != null) {
                // Example: with 4 entries, progress goes 25, 50, 75, 100. A large first
                // subdirectory holds progress at 0 until its whole subtree is done.
                listener.onProgress((i + 1) * 100f / children.length);
            }
        }
        return result;
    }

    /**
     * Adds every matching file under file to result, at any depth.
     */
    private static void collect(File file, String suffix, List<File> result) {
        if (file.isDirectory()) {
            // Checking at each directory lets an interrupt stop deep recursion too. Files already
            // added stay in result.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, suffix, result);
                }
            }
        } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
            result.add(file);
        }
    }
}
