/*
 * Produces a stable per-installation device identifier and keeps it in a small text file.
 * getOrCreateDeviceId first asks readCachedId for a stored value. Only when that is null or empty
 * does it build a seed from the IMEI and the colon-stripped MAC address, falling back to a random
 * UUID. It then hashes the seed with md5Hex into 32 lowercase hex characters and persists it
 * through writeCachedId. Both cache helpers resolve their path through getCacheFile, so reads and
 * writes must pass the same boolean flag or a new identifier is generated.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.net.SocketException;
import java.util.UUID;

public class DeviceIdStore {

    public static String getOrCreateDeviceId(Context paramContext, boolean paramBoolean) {

        // A missing or unreadable file yields null and an empty file yields "", and both lead to
        // regeneration below.
        String str1 = readCachedId(paramContext, paramBoolean);
        StringBuffer localStringBuffer = new StringBuffer();

        if ((str1 == null) || ("".equals(str1))) {
            try {
                // A null IMEI would be appended as the text "null"; an exception only leaves the
                // IMEI part out.
                localStringBuffer.append(DeviceInfo.getImei(paramContext));
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            String str2;
            try {
                str2 = getMacAddress2(paramContext);
                // If the MAC lookup returns null this call throws, and the handler leaves the MAC
                // part out of the seed.
                str2 = str2.replace(":", "");
                localStringBuffer.append(str2);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
            // Reached only when neither the IMEI nor the MAC lookup contributed anything, so the
            // hash then rests on random data and differs each time it is regenerated.
            if (localStringBuffer.length() <= 0) {
                localStringBuffer.append(UUID.randomUUID().toString().replace("-", ""));
            }
            // Whatever the seed length, the result is always 32 characters, because MD5 yields 16
            // bytes and toHexString prints each byte as two digits.
            String str3 = md5Hex(localStringBuffer.toString(), false);
            if (localStringBuffer.length() > 0) {
                writeCachedId(str3, paramContext, paramBoolean);
            }
            return str3;
        }
        return str1;
    }

    /**
     * Reads the whole file one character at a time as UTF-8 with no trimming, so a trailing
     * newline would become part of the identifier. Any IOException, including a missing file, is
     * logged and turns into null.
     */
    public static String readCachedId(Context paramContext, boolean paramBoolean) {
        File localFile = getCacheFile(paramContext, paramBoolean);
        StringBuffer localStringBuffer = new StringBuffer();
        try {
            FileInputStream localFileInputStream = new FileInputStream(localFile);
            InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream, "UTF-8");
            BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
            int i;
            do {
                i = localBufferedReader.read();
                if (i <= -1) {
                    break;
                }
                localStringBuffer.append((char) i);
            } while (true);
            localBufferedReader.close();
            return localStringBuffer.toString();
        } catch (IOException localIOException) {
            LogUtils2.e3(localIOException.getMessage());
        }
        return null;
    }

    public static File getCacheFile(Context paramContext, boolean paramBoolean) {
        // The true flag picks the shared folder on external storage when it is mounted. The false
        // flag keeps the file in a private devicesLink folder of the app files directory, so the
        // two flags never share a file.
        if (paramBoolean) {
            // When storage is not mounted, the same relative path is used under the app files
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File localObject = new File(Environment.getExternalStorageDirectory(), "aray/cache/link/devices");
                // Creating the parent folders here lets writeCachedId open the file without
                // failing on a missing directory.
                if (!localObject.exists()) localObject.mkdirs();
                return new File(localObject, ".DEVICESLINK");
            } else {
                File localObject = new File(paramContext.getFilesDir(), "aray/cache/link/devices");
                if (!localObject.exists()) localObject.mkdirs();
                return new File(localObject, ".DEVICESLINK");
            }
        }
        File localFile = new File(paramContext.getFilesDir() + File.separator + "devicesLink");

        if (!localFile.exists()) {
            localFile.mkdirs();
        }

        return new File(localFile, ".DEVICESLINK");
    }

    /**
     * 获取Mac地址
     * Android 6.0 以下通过WifiManager获取, 其余通过NetworkAddress获取
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress2(Context context) {

        String macAddr = "";
        // Below API 23 the address is read from the current Wi-Fi connection info.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddr = info.getMacAddress();
        } else {

            try {
                macAddr = NetworkAddress.getMacAddress();
            } catch (SocketException e) {
                e.printStackTrace();
            }

            // A null or empty result from the interface lookup moves on to the fallback, including
            // when a SocketException left the initial "".
            if (!TextUtils.isEmpty(macAddr)) {
                return macAddr;
            }

            macAddr = NetworkAddress.getFallbackMacAddress();
        }
        return macAddr;

    }

    /**
     * Overwrites any previous content with the identifier in UTF-8. Closing the writer flushes the
     * text before the try block closes the stream. Failures are only logged and are not reported
     * to the caller.
     */
    public static void writeCachedId(String paramString1, Context context, boolean paramBoolean) {

        File localFile = getCacheFile(context, paramBoolean);
        try (FileOutputStream localFileOutputStream = new FileOutputStream(localFile)) {
            OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(localFileOutputStream, "UTF-8");
            localOutputStreamWriter.write(paramString1);
            localOutputStreamWriter.close();
            return;
        } catch (IOException localIOException) {
            LogUtils2.e3(localIOException.getMessage());
        }
    }

    public static String md5Hex(String src, boolean uppercase) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is encoded with the platform default charset before hashing; any
            // exception leads to the "" return below.
            byte[] bs = md.digest(src.getBytes());
            return toHexString(bs, uppercase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns each byte into two hex digits: negative bytes are shifted into 0..255 and values below
     * 16 get a leading zero, so byte -1 becomes "ff" and byte 10 becomes "0a".
     */
    public static String toHexString(byte[] b, boolean uppercase) {
        StringBuffer sb = new StringBuffer();
        int abyte = 0;
        for (int i = 0; i < b.length; i++) {
            abyte = b[i];
            if (abyte < 0) {
                abyte += 256;
            }
            if (abyte < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(abyte));
        }
        // Integer.toHexString already yields lowercase, so only the uppercase flag changes the
        // text.
        if (uppercase) {
            return sb.toString().toUpperCase();
        } else {
            return sb.toString().toLowerCase();
        }
    }
}
