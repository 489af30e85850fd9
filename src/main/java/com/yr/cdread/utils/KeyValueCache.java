/*
 * Stores string values on disk, one file per key. Each file is named by Md5Utils.md5Bytes of the
 * key's UTF-8 bytes and starts with an expiry header line. get picks the directory on every call
 * and replaces the shared instance when the directory changes, so callers should call get each
 * time rather than keep an instance. Writes go to a .tmp file that is then renamed into place, and
 * reads and writes share the instance lock.
 */
package com.yr.cdread.utils;

import android.content.Context;

import com.yr.cdread.UrlConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 磁盘上的键值缓存，可给每项设有效期。每项一个文件：第一行是过期时刻（毫秒，0 为不过期），其后是值。
 * 放在缓存目录的 data 下，外部存储不可用时放在应用自己的缓存目录下。
 */
public class KeyValueCache {
    /**
     * Shared instance, replaced in get whenever the chosen directory differs.
     */
    private static KeyValueCache instance;

    private final File dir;

    private KeyValueCache(File dir) {
        this.dir = dir;
    }

    public static synchronized KeyValueCache get(Context context) {
        File dir = new File(UrlConfig.cacheDir, "data");
        // Falls back to the app's own cache directory when the external one cannot be created.
        // That mkdirs result is ignored, and write calls mkdirs again.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(context.getCacheDir(), "data");
            dir.mkdirs();
        }
        // A change in which directory is usable gives a new instance bound to it. Entries in the
        // other directory are then no longer read.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new KeyValueCache(dir);
        }
        return instance;
    }

    /**
     * 存一项，不过期。
     */
    public void put(String key, String value) {
        write(key, value, 0);
    }

    /**
     * 存一项，seconds 秒后过期。
     */
    public void putWithExpiry(String key, String value, int seconds) {
        // The multiply is done in long, so 3600 seconds gives now + 3,600,000 ms without int
        // overflow.
        write(key, value, System.currentTimeMillis() + seconds * 1000L);
    }

    /**
     * 取一项；没有、已过期或读取失败时为 null（过期的顺便删掉）。
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String header = reader.readLine();
            // A file with no header line gets -1 and is deleted as corrupt. A header that is not a
            // number returns null through the catch, and the file stays.
            long expiry = header == null ? -1 : Long.parseLong(header.trim());
            // 0 means the entry never expires. For example, expiry 1000 read at time 1001 is
            // deleted.
            if (expiry < 0 || (expiry > 0 && System.currentTimeMillis() > expiry)) {
                file.delete();
                return null;
            }
            // The reader is already past the header's newline, so the value itself may contain
            // newlines.
            return readAll(reader);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private synchronized void write(String key, String value, long expiry) {
        // A null value is not stored, and any earlier value for the key is kept.
        if (value == null) {
            return;
        }
        dir.mkdirs();
        File file = fileOf(key);
        File temp = new File(dir, file.getName() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            writer.write(expiry + "\n");
            writer.write(value);
        } catch (IOException e) {
            temp.delete();
            return;
        }
        // If the rename fails, any old file stays in place and the temp file is removed.
        if (!temp.renameTo(file)) {
            temp.delete();
        }
    }

    private File fileOf(String key) {
        // String.valueOf maps a null key to "null", so it shares a file with the literal key
        // "null".
        return new File(dir, Md5Utils.md5Bytes(String.valueOf(key).getBytes(StandardCharsets.UTF_8)));
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }
}
