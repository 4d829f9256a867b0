/*
 * Derives a per-device key and uses it to choose one backend host, returned as a single-entry
 * list. buildDomainList joins build properties, the reflected serial and the secure Android ID,
 * hashes the result with String.hashCode and keys on the last two decimal digits of that hash. The
 * hundred possible suffixes fold onto fifty mirror hosts, so each mirror serves two suffixes. The
 * same device keeps getting the same mirror as long as its inputs do not change. The two static
 * timestamps start at zero and are not read or written by this method.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.fast.vpn.model.ItemDomain;

import java.util.ArrayList;
import java.util.List;

public class DomainResolver {
    public static long lastCheckMillis = 0L;
    public static long lastSyncMillis  = 0L;

    /**
     * Returns a new list holding exactly one ItemDomain on each call. The host starts as the
     * backend default and is replaced whenever the hash string ends in two digits. Only a hash
     * written with a single digit, such as 5 or -7, has no two-digit ending and so keeps the
     * default.
     */
    public static List<ItemDomain> buildDomainList(Context context) {
        // The fixed prefix and the Build fields are the same for every unit of one model. On their
        // own they would send every such unit to one mirror, so the serial and Android ID added
        // below are what spread devices apart.
        String sId1 = "35" + Build.BOARD + Build.BRAND + Build.DEVICE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // Stays as this literal word when reflection fails, so the key is still built from the
        // other parts.
        String serial = "serial";
        try {
            // SERIAL is read reflectively as a static field. Any failure, including a null value
            // that makes toString throw, is swallowed and leaves the placeholder word in place.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
        }
        String androidId = "";
        try {
            // Read through the context's content resolver. On failure it stays empty and simply
            // adds nothing to the key.
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
        }
        // Fallback used only if the hashing step throws. It ends in 00, which the chain below maps
        // to mirror50.
        String sIDkey = "00000";
        try {
            // hashCode may be negative, which puts a minus sign at the front, but only the last
            // two characters are tested, so the sign has no effect. Example: a hash of -1234567
            // becomes "-1234567", which ends in 67 and selects mirror17.
            sIDkey = "" + (sId1 + serial + androidId).hashCode();
        } catch (Exception e) {
        }

        ArrayList<ItemDomain> domainList = new ArrayList<>();

        ItemDomain domain1 = new ItemDomain();
        // Default host, kept only when no two-digit suffix matches.
        domain1.setDomain("https://backend.example");
        // The last two digits of the device hash pick one of the mirror hosts
        if (sIDkey.endsWith("01")) {
            // Suffixes 01 to 50 map directly to mirror01 to mirror50. The order of the else-if
            // chain does not matter, because a string has only one two-character ending, so at
            // most one branch can match.
            domain1.setDomain("https://mirror01.example");
        } else if (sIDkey.endsWith("02")) {
            domain1.setDomain("https://mirror02.example");
        } else if (sIDkey.endsWith("03")) {
            domain1.setDomain("https://mirror03.example");
        } else if (sIDkey.endsWith("04")) {
            domain1.setDomain("https://mirror04.example");
        } else if (sIDkey.endsWith("05")) {
            domain1.setDomain("https://mirror05.example");
        } else if (sIDkey.endsWith("06"))
            domain1.setDomain("https://mirror06.example");
        else if (sIDkey.endsWith("07"))
            domain1.setDomain("https://mirror07.example");
        else if (sIDkey.endsWith("08"))
            domain1.setDomain("https://mirror08.example");
        else if (sIDkey.endsWith("09"))
            domain1.setDomain("https://mirror09.example");
        else if (sIDkey.endsWith("10"))
            domain1.setDomain("https://mirror10.example");
        else if (sIDkey.endsWith("11"))
            domain1.setDomain("https://mirror11.example");
        else if (sIDkey.endsWith("12"))
            domain1.setDomain("https://mirror12.example");
        else if (sIDkey.endsWith("13"))
            domain1.setDomain("https://mirror13.example");
        else if (sIDkey.endsWith("14"))
            domain1.setDomain("https://mirror14.example");
        else if (sIDkey.endsWith("15"))
            domain1.setDomain("https://mirror15.example");
        else if (sIDkey.endsWith("16"))
            domain1.setDomain("https://mirror16.example");
        else if (sIDkey.endsWith("17"))
            domain1.setDomain("https://mirror17.example");
        else if (sIDkey.endsWith("18"))
            domain1.setDomain("https://mirror18.example");
        else if (sIDkey.endsWith("19"))
            domain1.setDomain("https://mirror19.example");
        else if (sIDkey.endsWith("20"))
            domain1.setDomain("https://mirror20.example");
        else if (sIDkey.endsWith("21"))
            domain1.setDomain("https://mirror21.example");
        else if (sIDkey.endsWith("22"))
            domain1.setDomain("https://mirror22.example");
        else if (sIDkey.endsWith("23"))
            domain1.setDomain("https://mirror23.example");
        else if (sIDkey.endsWith("24"))
            domain1.setDomain("https://mirror24.example");
        else if (sIDkey.endsWith("25"))
            domain1.setDomain("https://mirror25.example");
        else if (sIDkey.endsWith("26"))
            domain1.setDomain("https://mirror26.example");
        else if (sIDkey.endsWith("27"))
            domain1.setDomain("https://mirror27.example");
        else if (sIDkey.endsWith("28"))
            domain1.setDomain("https://mirror28.example");
        else if (sIDkey.endsWith("29"))
            domain1.setDomain("https://mirror29.example");
        else if (sIDkey.endsWith("30"))
            domain1.setDomain("https://mirror30.example");
        else if (sIDkey.endsWith("31"))
            domain1.setDomain("https://mirror31.example");
        else if (sIDkey.endsWith("32"))
            domain1.setDomain("https://mirror32.example");
        else if (sIDkey.endsWith("33"))
            domain1.setDomain("https://mirror33.example");
        else if (sIDkey.endsWith("34"))
            domain1.setDomain("https://mirror34.example");
        else if (sIDkey.endsWith("35"))
            domain1.setDomain("https://mirror35.example");
        else if (sIDkey.endsWith("36"))
            domain1.setDomain("https://mirror36.example");
        else if (sIDkey.endsWith("37"))
            domain1.setDomain("https://mirror37.example");
        else if (sIDkey.endsWith("38"))
            domain1.setDomain("https://mirror38.example");
        else if (sIDkey.endsWith("39"))
            domain1.setDomain("https://mirror39.example");
        else if (sIDkey.endsWith("40"))
            domain1.setDomain("https://mirror40.example");
        else if (sIDkey.endsWith("41"))
            domain1.setDomain("https://mirror41.example");
        else if (sIDkey.endsWith("42"))
            domain1.setDomain("https://mirror42.example");
        else if (sIDkey.endsWith("43"))
            domain1.setDomain("https://mirror43.example");
        else if (sIDkey.endsWith("44"))
            domain1.setDomain("https://mirror44.example");
        else if (sIDkey.endsWith("45"))
            domain1.setDomain("https://mirror45.example");
        else if (sIDkey.endsWith("46"))
            domain1.setDomain("https://mirror46.example");
        else if (sIDkey.endsWith("47"))
            domain1.setDomain("https://mirror47.example");
        else if (sIDkey.endsWith("48"))
            domain1.setDomain("https://mirror48.example");
        else if (sIDkey.endsWith("49"))
            domain1.setDomain("https://mirror49.example");
        else if (sIDkey.endsWith("50"))
            domain1.setDomain("https://mirror50.example");
        else if (sIDkey.endsWith("51")) {
            // From 51 on the numbering wraps: suffix n selects mirror ((n - 1) mod 50) + 1. So 51
            // gives mirror01, 73 gives mirror23 and 00 gives mirror50. Adding or renaming a mirror
            // means editing both halves of the chain to keep that pairing.
            domain1.setDomain("https://mirror01.example");
        } else if (sIDkey.endsWith("52")) {
            domain1.setDomain("https://mirror02.example");
        } else if (sIDkey.endsWith("53")) {
            domain1.setDomain("https://mirror03.example");
        } else if (sIDkey.endsWith("54")) {
            domain1.setDomain("https://mirror04.example");
        } else if (sIDkey.endsWith("55")) {
            domain1.setDomain("https://mirror05.example");
        } else if (sIDkey.endsWith("56"))
            domain1.setDomain("https://mirror06.example");
        else if (sIDkey.endsWith("57"))
            domain1.setDomain("https://mirror07.example");
        else if (sIDkey.endsWith("58"))
            domain1.setDomain("https://mirror08.example");
        else if (sIDkey.endsWith("59"))
            domain1.setDomain("https://mirror09.example");
        else if (sIDkey.endsWith("60"))
            domain1.setDomain("https://mirror10.example");
        else if (sIDkey.endsWith("61"))
            domain1.setDomain("https://mirror11.example");
        else if (sIDkey.endsWith("62"))
            domain1.setDomain("https://mirror12.example");
        else if (sIDkey.endsWith("63"))
            domain1.setDomain("https://mirror13.example");
        else if (sIDkey.endsWith("64"))
            domain1.setDomain("https://mirror14.example");
        else if (sIDkey.endsWith("65"))
            domain1.setDomain("https://mirror15.example");
        else if (sIDkey.endsWith("66"))
            domain1.setDomain("https://mirror16.example");
        else if (sIDkey.endsWith("67"))
            domain1.setDomain("https://mirror17.example");
        else if (sIDkey.endsWith("68"))
            domain1.setDomain("https://mirror18.example");
        else if (sIDkey.endsWith("69"))
            domain1.setDomain("https://mirror19.example");
        else if (sIDkey.endsWith("70"))
            domain1.setDomain("https://mirror20.example");
        else if (sIDkey.endsWith("71"))
            domain1.setDomain("https://mirror21.example");
        else if (sIDkey.endsWith("72"))
            domain1.setDomain("https://mirror22.example");
        else if (sIDkey.endsWith("73"))
            domain1.setDomain("https://mirror23.example");
        else if (sIDkey.endsWith("74"))
            domain1.setDomain("https://mirror24.example");
        else if (sIDkey.endsWith("75"))
            domain1.setDomain("https://mirror25.example");
        else if (sIDkey.endsWith("76"))
            domain1.setDomain("https://mirror26.example");
        else if (sIDkey.endsWith("77"))
            domain1.setDomain("https://mirror27.example");
        else if (sIDkey.endsWith("78"))
            domain1.setDomain("https://mirror28.example");
        else if (sIDkey.endsWith("79"))
            domain1.setDomain("https://mirror29.example");
        else if (sIDkey.endsWith("80"))
            domain1.setDomain("https://mirror30.example");
        else if (sIDkey.endsWith("81"))
            domain1.setDomain("https://mirror31.example");
        else if (sIDkey.endsWith("82"))
            domain1.setDomain("https://mirror32.example");
        else if (sIDkey.endsWith("83"))
            domain1.setDomain("https://mirror33.example");
        else if (sIDkey.endsWith("84"))
            domain1.setDomain("https://mirror34.example");
        else if (sIDkey.endsWith("85"))
            domain1.setDomain("https://mirror35.example");
        else if (sIDkey.endsWith("86"))
            domain1.setDomain("https://mirror36.example");
        else if (sIDkey.endsWith("87"))
            domain1.setDomain("https://mirror37.example");
        else if (sIDkey.endsWith("88"))
            domain1.setDomain("https://mirror38.example");
        else if (sIDkey.endsWith("89"))
            domain1.setDomain("https://mirror39.example");
        else if (sIDkey.endsWith("90"))
            domain1.setDomain("https://mirror40.example");
        else if (sIDkey.endsWith("91"))
            domain1.setDomain("https://mirror41.example");
        else if (sIDkey.endsWith("92"))
            domain1.setDomain("https://mirror42.example");
        else if (sIDkey.endsWith("93"))
            domain1.setDomain("https://mirror43.example");
        else if (sIDkey.endsWith("94"))
            domain1.setDomain("https://mirror44.example");
        else if (sIDkey.endsWith("95"))
            domain1.setDomain("https://mirror45.example");
        else if (sIDkey.endsWith("96"))
            domain1.setDomain("https://mirror46.example");
        else if (sIDkey.endsWith("97"))
            domain1.setDomain("https://mirror47.example");
        else if (sIDkey.endsWith("98"))
            domain1.setDomain("https://mirror48.example");
        else if (sIDkey.endsWith("99"))
            domain1.setDomain("https://mirror49.example");
        else if (sIDkey.endsWith("00"))
            domain1.setDomain("https://mirror50.example");
        // This is the only entry added. Callers get a fresh mutable list of size one.
        domainList.add(domain1);

        return domainList;
    }
}
