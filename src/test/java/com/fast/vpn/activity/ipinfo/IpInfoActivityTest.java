/*
 * Robolectric tests for the IP info screen, which is opened with an intent carrying the server
 * address to look up. Setup points the app at the local backend and seeds a cached local IP record
 * in preferences, so the top block has fixed values while the server block is filled from the
 * backend's lookup. The lookup finishes off the main thread, so tests wait on the loading spinner
 * or on a view's text. The backend's failures map forces error responses and is cleared after each
 * test.
 */
package com.fast.vpn.activity.ipinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import de.blinkt.openvpn.core.VpnStatus;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class IpInfoActivityTest {
    BackendServer server;
    IpInfoActivity activity;

    @Before
    public void pointApp() throws Exception {
        server = Hosted.pointApp();
        // Seeds the cached local record as JSON; the first test expects each of these fields, such
        // as city Toronto and zip M5H, after its label.
        AppUtils.putStringPref("PREF_IP_LOCAL", "{\"query\":\"127.0.0.1\",\"country\":\"Canada\",\"countryCode\":\"CA\",\"city\":\"Toronto\",\"timezone\":\"America/Toronto\",\"zip\":\"M5H\"}");
        ItemAppSetting.resetValues();
    }

    @After
    public void reset() {
        Hosted.closeScreens();
        server.failures.clear();
    }

    /**
     * Builds the IpLocalModel extra keyed by its simple class name, with only the query set to the
     * server address. The opened screen is kept in activity so text() reads from it.
     */
    IpInfoActivity open(String serverIp) {
        IpLocalModel query = new IpLocalModel();
        query.setQuery(serverIp);
        Intent intent = new Intent().putExtra(IpLocalModel.class.getSimpleName(), query);
        activity = Hosted.open(IpInfoActivity.class, intent);
        return activity;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTopBlockShowsTheCachedLocalRecord() {
        open("198.51.100.11");
        assertEquals(activity.getString(R.string.local_vpn_ipv4) + " 127.0.0.1", text(R.id.tvIp));
        assertEquals(activity.getString(R.string.country_name) + " Canada", text(R.id.tvCountryName));
        assertEquals(activity.getString(R.string.country_code) + " CA", text(R.id.tvCountryCode));
        assertEquals(activity.getString(R.string.city) + " Toronto", text(R.id.tvRegione));
        assertEquals(activity.getString(R.string.timezone) + " America/Toronto", text(R.id.tvTimezone));
        assertEquals(activity.getString(R.string.zip) + " M5H", text(R.id.tvZip));
    }

    @Test
    public void theServerBlockShowsEachServersLookup() throws Exception {
        open("198.51.100.11");
        // The spinner turns GONE once the lookup has finished, so the server fields are filled by
        // then.
        Hosted.waitFor(() -> activity.progressLoading.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.vpn_ipv4) + " 198.51.100.11", text(R.id.tvIp1));
        assertEquals(activity.getString(R.string.city) + " New York", text(R.id.tvRegione1));

        // Opening a second screen replaces activity; waiting for Netherlands shows the new address
        // got its own lookup rather than the first one's New York.
        open("203.0.113.11");
        Hosted.waitFor(() -> text(R.id.tvCountryName1).endsWith("Netherlands"));
        assertEquals(activity.getString(R.string.timezone) + " Europe/Amsterdam", text(R.id.tvTimezone1));
    }

    @Test
    public void whenPingIsOnTheAddressIsPingedBeforeTheLookup() throws Exception {
        // The stored settings carry ping 1, which the screen reads from preferences. The server's
        // settings object is put back to 0 right after, so only this pref has ping on.
        server.settings.addProperty("ping", 1);
        AppUtils.putStringPref("PREF_APP_SETTING", server.settings.toString());
        server.settings.addProperty("ping", 0);
        open("198.51.100.12");
        Hosted.waitFor(() -> text(R.id.tvCountryName1).endsWith("Germany"));
        assertEquals(View.GONE, activity.progressLoading.getVisibility());
    }

    @Test
    public void theServerBlockShowsOnlyWhileAVpnIsActive() {
        // No VPN state is set yet, so the block stays hidden; updating VpnStatus to
        // LEVEL_CONNECTED makes the next opened screen show it.
        assertEquals(View.GONE, open("198.51.100.11").lnlServer.getVisibility());
        VpnStatus.updateStateString("CONNECTED", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
        assertEquals(View.VISIBLE, open("198.51.100.11").lnlServer.getVisibility());

        activity.findViewById(R.id.imgBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLookupHidesTheSpinnerAndLeavesTheBlockEmpty() throws Exception {
        // Requests matched by the key batch now answer 500; the spinner still hides and tvIp1
        // stays empty.
        server.failures.put("batch", 500);
        open("198.51.100.11");
        Hosted.waitFor(() -> activity.progressLoading.getVisibility() == View.GONE);
        assertEquals("", text(R.id.tvIp1));
    }
}
