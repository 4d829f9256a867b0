/*
 * Exercises ServerPresenter against the BackendServer that Hosted.pointApp returns, through a view
 * that only records what the presenter hands it. Each load finishes asynchronously, so each step
 * polls a recorded field with Hosted.waitFor before it checks the shared preferences the presenter
 * writes. One test reads the TLS versions that BaseService's HTTP client offers. Another makes the
 * settings endpoint fail and checks that the failing domain is logged on the application.
 */
package app.server.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.data.BaseService;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.data.server.ItemAppSettingRequest;
import com.fast.vpn.data.server.ItemResponseServer;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.google.gson.Gson;

import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class ServerPresenterTest {
    BackendServer server;

    final List<ServerModel> shown = new ArrayList<>();
    final List<ErrorModel> failures = new ArrayList<>();
    IpLocalModel ipLocal;
    ItemAppSetting setting;

    /**
     * isAdded always answers true, so no check the presenter makes on it can drop a result. The
     * other callbacks only store what arrives, and showServers appends, so a second delivery would
     * grow the list.
     */
    final IpInfoView view = new IpInfoView() {
        @Override
        public boolean isAdded() {
            return true;
        }

        @Override
        public void showAppSetting(ItemAppSetting appSetting) {
            setting = appSetting;
        }

        @Override
        public void showIpLocal(IpLocalModel model) {
            ipLocal = model;
        }

        @Override
        public void showServers(boolean tryAgain, List<ServerModel> servers) {
            shown.addAll(servers);
        }

        @Override
        public void showFailure(ErrorModel error) {
            failures.add(error);
        }
    };

    @Before
    public void pointAtServer() throws Exception {
        server = Hosted.pointApp();
    }

    @Test
    public void settingsIpAndServersComeFromTheBackendIntoThePrefs() throws Exception {
        ServerPresenter presenter = new ServerPresenter(view);

        presenter.loadAppSetting(new ItemAppSettingRequest());
        Hosted.waitFor(() -> setting != null);
        // The singleton is reset before the check, so the ping address is read back from what the
        // load stored and not from an in-memory copy.
        ItemAppSetting.resetValues();
        assertEquals("127.0.0.1", ItemAppSetting.getInstance().getPingAddress());

        presenter.loadIpLocal();
        Hosted.waitFor(() -> ipLocal != null);
        IpLocalModel stored = new Gson().fromJson(AppUtils.getStringPref("PREF_IP_LOCAL", ""), IpLocalModel.class);
        assertEquals("Toronto", stored.getCity());
        assertEquals("CA", AppUtils.getStringPref("PREF_COUNTRY_CODE", ""));

        presenter.loadServers(true, 0, false);
        Hosted.waitFor(() -> !shown.isEmpty());
        // Three servers reach the view while the cached response in LIST_SERVER keeps all four, so
        // whatever removes the fourth acts after caching.
        assertEquals(3, shown.size());
        assertEquals(4, new Gson().fromJson(AppUtils.getStringPref("LIST_SERVER", ""), ItemResponseServer.class).getData().size());
    }

    @Test
    public void anHttpsBackendIsOfferedNoTlsOlderThan12() {
        // The domain is set before BaseService is constructed, because the client it exposes is
        // read right after construction. Every connection spec must leave out TLS 1.0 and 1.1, and
        // the spec's own text serves as the failure message.
        AppUtils.putStringPref("PREF_DOMAIN_LAST", "https://backend.example");
        for (ConnectionSpec spec : new BaseService().httpClient.connectionSpecs()) {
            assertFalse(spec.toString(), spec.tlsVersions().contains(TlsVersion.TLS_1_0) || spec.tlsVersions().contains(TlsVersion.TLS_1_1));
        }
    }

    @Test
    public void aFailingDomainIsRecorded() throws Exception {
        // An entry in server.failures makes the backend answer that path with the given status.
        // Clearing the entries in finally keeps the 503 from reaching later tests even when the
        // wait times out.
        server.failures.put("api/app/setting", 503);
        try {
            new ServerPresenter(view).loadAppSetting(new ItemAppSettingRequest());
            Hosted.waitFor(() -> !failures.isEmpty());
        } finally {
            server.failures.clear();
        }
        // The first recorded error domain must be this server's URL, with the HTTP status as text
        // for its log.
        assertEquals(server.url(), FastVpnApplication.instance.listErrorDomain.get(0).getDomain());
        assertEquals("503", FastVpnApplication.instance.listErrorDomain.get(0).getLog());
    }
}
