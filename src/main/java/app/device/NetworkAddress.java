/*
 * Reads the wlan0 hardware address in one of two ways: from Java's interface list, formatted here
 * as colon-separated hex, or as the first line of the kernel's sysfs address file. Both give an
 * empty string when the interface or address is absent.
 */
package app.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 读取本机网卡的 MAC 地址。
 */
public final class NetworkAddress {

    private NetworkAddress() {
    }

    /**
     * wlan0 网卡的硬件地址，取不到时为空串
     */
    public static String getMacAddress() throws SocketException {
        // Only the first interface named wlan0, in any letter case, is used.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                continue;
            }
            byte[] mac = nif.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x prints each byte, negative ones too, as two lowercase hex digits; bytes
                // 0x00, 0x1a, 0xff give 00:1a:ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 从系统文件读取 wlan0 的地址，读不到时为空串
     */
    public static String getFallbackMacAddress() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
