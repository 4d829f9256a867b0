/*
 * Holds the static bodies behind IpInfoView's default methods. There is one per callback, and each
 * takes the view as its first argument followed by that callback's own parameters. Because each
 * body is empty, a callback that a view does not override is dropped without any effect.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.WireGuardModel;

import java.util.List;

// Default no-op implementations for IpInfoView callbacks
public final class IpInfoViewUpdates {
    public static void showIpLocals(IpInfoView view, List<IpLocalModel> ipLocals) {
    }

    public static void showServer(IpInfoView view, ServerModel server) {
    }

    public static void showServers(IpInfoView view, boolean tryAgain, List<ServerModel> servers) {
    }

    public static void showError(IpInfoView view, ErrorModel error) {
    }

    public static void showIpLocal(IpInfoView view, IpLocalModel ipLocal) {
    }

    /**
     * Loading state also does nothing by default, so a view that does not override showLoading
     * shows no progress at all.
     */
    public static void showLoading(IpInfoView view, boolean isShow) {
    }

    public static void showWireGuard(IpInfoView view, WireGuardModel wireGuard) {
    }

    public static void showServersRefreshed(IpInfoView view, boolean tryAgain, List<ServerModel> servers) {
    }

    public static void showFailure(IpInfoView view, ErrorModel error) {
    }

    public static void showAppSetting(IpInfoView view, ItemAppSetting appSetting) {
    }
}
