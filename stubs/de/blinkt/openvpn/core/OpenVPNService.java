/*
 * Stand-in for ics-openvpn's OpenVPNService (the library is not served, and it drives a device).
 * Only the members the app calls.
 */
package de.blinkt.openvpn.core;

import java.util.Locale;

public class OpenVPNService {

    /** Bytes as text with a binary unit, e.g. "1.5 KB"; in bits per second when mbit is set. */
    public static String humanReadableByteCount(long bytes, boolean mbit) {
        if (mbit) {
            bytes = bytes * 8;
        }
        int unit = mbit ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + (mbit ? " bit/s" : " B");
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = "KMGTPE".charAt(exp - 1) + "";
        // Unit names are fixed English text here; ics-openvpn takes them from the app's resources.
        return String.format(Locale.US, mbit ? "%.1f %sbit/s" : "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
