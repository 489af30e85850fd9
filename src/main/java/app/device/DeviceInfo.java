/*
 * Device helpers that read the phone's IMEI when the platform level and permissions allow it, and
 * validate a 15-digit IMEI with a Luhn-style check digit. They also compute a file's MD5 and test
 * whether a value is empty. fileMd5 works through the shared static md5Digest, which the static
 * initializer creates once, and prints its result through bytesToHex, bytesToHexRange and
 * appendHexByte using the HEX_DIGITS table. isValidImei delegates to verifyCheckDigit, which
 * recomputes the digit with calcCheckDigit from the first 14 characters.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;

/**
 * 获取设备信息 (Android 版本)
 * 功能:获取设备的IMEI, 校验IMEI, 计算文件MD5等.
 */
public final class DeviceInfo {

    public static boolean enabled = false;

    /**
     * Indexed by a 4-bit value from appendHexByte, so position n holds the lowercase digit for n.
     */
    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Shared by every fileMd5 call; it stays null if MD5 is unavailable, and digest() resets it
     * after each file.
     */
    public static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * 获取设备标识码
     * 如IMEI整机码
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {

        String szImei = "";
        try {

            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Get Android SDK Version.
            int version = Build.VERSION.SDK_INT;
            // From API 23 on, the identifier is read only when READ_PHONE_STATE has been granted,
            // otherwise "" is returned. API 26 and later use getImei, and earlier levels use
            // getDeviceId.
            if (version >= 23) {
                if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (version >= 26) {
                        szImei = TelephonyMgr.getImei();
                    } else {
                        szImei = TelephonyMgr.getDeviceId();
                    }
                }

            } else {
                szImei = TelephonyMgr.getDeviceId();
            }
        } catch (Exception e) {
        }

        // Any exception above is swallowed, so the result is "" unless a lookup had already
        // returned a value, which may itself be null.
        return szImei;
    }

    /**
     * MD5(小写)
     *
     * @param file 文件
     * @return 获取文件MD5(小写)
     */
    public static String fileMd5(File file) {

        // 32 char
        FileInputStream in = null;
        MappedByteBuffer byteBuffer;
        try {
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();

            // Maps the whole file read-only. The mapping stays usable after the stream is closed
            // in the finally block, which is why hashing can happen afterwards.
            byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

        } catch (IOException e) {
            LogUtils2.e2(e.getMessage());
            // A failure to open or map the file is logged and gives "" rather than a hash.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        md5Digest.update(byteBuffer);
        // digest() both finishes the hash and resets the shared instance for the next file; its 16
        // bytes print as 32 hex characters.
        return bytesToHex(md5Digest.digest());
    }

    /**
     * 校验IMEI: 14位直接有效, 15位及以上需校验第15位校验码
     */
    public static boolean isValidImei(String imei) {
        // A null argument would throw here, and an empty string is rejected. Length 14 counts as
        // valid without any check, lengths of 15 or more are checked only on their 15th character,
        // and anything shorter than 14 is invalid.
        if (imei.equals(""))
            return false;
        if (imei.length() == 14) {
            return true;
        } else if (imei.length() >= 15) {
            if (verifyCheckDigit(imei))
                return true;
            else
                return false;
        } else
            return false;
    }

    /*
     * 计算校验码
     */
    public static String calcCheckDigit(String digits) {
        String ret = "";
        try {
            // Only 14-character input is processed. Any other length, or a non-digit that makes
            // parseInt throw, returns "".
            if (digits.length() == 14) {
                char chrs[] = digits.toCharArray();
                int checkSum = 0;
                // Each pass consumes one pair: the digit at an even index is added as is, and the
                // following digit is doubled, subtracting 9 when the double reaches 10. Fourteen
                // characters give exactly seven pairs.
                for (int i = 0; i < chrs.length; i++) {
                    checkSum = checkSum + Integer.parseInt(String.valueOf(chrs[i]));
                    i++;
                    int j = Integer.parseInt(String.valueOf(chrs[i]));
                    j = j * 2;
                    if (j >= 10) {
                        j = j - 9;
                    }
                    checkSum = checkSum + j;
                }
                // The check digit brings the total up to a multiple of 10. For "12345678901234"
                // the pairs add 5, 11, 8, 14, 9, 5 and 11, for a sum of 63, so 63 % 10 = 3 and the
                // digit is 10 - 3 = "7". A sum that already ends in 0 yields "0".
                checkSum = checkSum % 10;
                if (checkSum != 0) {
                    checkSum = 10 - checkSum;
                }
                return "" + checkSum;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Requires at least 15 characters, which isValidImei ensures, and ignores characters after the
     * 15th. A prefix that calcCheckDigit rejects gives "", which never equals the one-character
     * checkSum.
     */
    public static boolean verifyCheckDigit(String imei) {
        String digits = "";
        String checkSum = "";
        digits = imei.substring(0, 14);
        checkSum = imei.substring(14,15);
        String calCheckSum = calcCheckDigit(digits);
        LogUtils2.e3("calCheckSum:" + calCheckSum + "  checkSum:" + checkSum);
        return checkSum.equals(calCheckSum) ? true : false;
    }

    /**
     * @param md5Bytes MD5
     * @return 字符串
     * @desc: 16进制转换
     */
    public static String bytesToHex(byte[] md5Bytes) {
        return bytesToHexRange(md5Bytes, 0, md5Bytes.length);
    }

    /**
     * range is a count of bytes, not an end index: offset 2 with range 3 prints bytes 2, 3 and 4
     * as six characters.
     */
    public static String bytesToHexRange(byte[] md5Bytes, int offset, int range) {
        StringBuffer hexValue = new StringBuffer(range * 2);
        for (int i = offset, length = range + offset; i < length; i++) {
            int val = (md5Bytes[i]);
            appendHexByte(((byte) val), hexValue);
        }
        return hexValue.toString();
    }

    public static void appendHexByte(byte b, StringBuffer sb) {
        // Masking before shifting keeps the sign of a negative byte out of the index. Byte -1
        // gives 0xf0 >> 4 = 15 and 0x0f = 15, so "ff", and byte 0x3c gives "3c".
        sb.append(HEX_DIGITS[(b & 0xf0) >> 4]);
        sb.append(HEX_DIGITS[(b & 0x0f)]);
    }

    /**
     * 判断对象是否为空
     */
    public static boolean isEmpty2(final Object value) {
        // Treats null, a zero-length CharSequence, a zero-length array of any element type, and an
        // empty Collection, Map or sparse container as empty. Any other object yields false.
        if (null == value) {
            return true;
        }
        if (value instanceof CharSequence && 0 == value.toString().length()) {
            return true;
        }
        if (value.getClass().isArray() && 0 == Array.getLength(value)) {
            return true;
        }
        if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
            return true;
        }
        if (value instanceof Map && ((Map<?, ?>) value).isEmpty()) {
            return true;
        }
        if (value instanceof SparseArray && 0 == ((SparseArray<?>) value).size()) {
            return true;
        }
        if (value instanceof SparseBooleanArray && 0 == ((SparseBooleanArray) value).size()) {
            return true;
        }
        if (value instanceof SparseIntArray && 0 == ((SparseIntArray) value).size()) {
            return true;
        }
        // SparseLongArray is referenced only on API 18 and later, where the class exists.
        if (Build.VERSION.SDK_INT >= 18 && value instanceof SparseLongArray && 0 == ((SparseLongArray) value).size()) {
            return true;
        }
        if (value instanceof LongSparseArray && 0 == ((LongSparseArray<?>) value).size()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 16 && value instanceof LongSparseArray && 0 == ((LongSparseArray<?>) value).size()) {
            return true;
        }
        return false;
    }
}
