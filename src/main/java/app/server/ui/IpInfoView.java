/*
 * Declares the callbacks a presenter uses to send server lists, IP location data, WireGuard
 * settings, app settings, loading state and errors to a screen. Every method except isAdded has a
 * default that calls the matching static helper in IpInfoViewUpdates. Implementations therefore
 * override only the callbacks they actually display.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.WireGuardModel;

import java.util.List;

public interface IpInfoView {
    default void showIpLocals(List<IpLocalModel> ipLocals) {
        IpInfoViewUpdates.showIpLocals(this, ipLocals);
    }

    default void showServer(ServerModel server) {
        IpInfoViewUpdates.showServer(this, server);
    }

    default void showServers(boolean tryAgain, List<ServerModel> servers) {
        IpInfoViewUpdates.showServers(this, tryAgain, servers);
    }

    default void showError(ErrorModel error) {
        IpInfoViewUpdates.showError(this, error);
    }

    default void showIpLocal(IpLocalModel ipLocal) {
        IpInfoViewUpdates.showIpLocal(this, ipLocal);
    }

    default void showLoading(boolean isShow) {
        IpInfoViewUpdates.showLoading(this, isShow);
    }

    default void showWireGuard(WireGuardModel wireGuard) {
        IpInfoViewUpdates.showWireGuard(this, wireGuard);
    }

    default void showServersRefreshed(boolean tryAgainServer, List<ServerModel> servers) {
        IpInfoViewUpdates.showServersRefreshed(this, tryAgainServer, servers);
    }

    default void showFailure(ErrorModel error) {
        IpInfoViewUpdates.showFailure(this, error);
    }

    /**
     * This has no default, so every implementation must decide whether it can still take updates.
     */
    boolean isAdded();

    default void showAppSetting(ItemAppSetting appSetting) {
        IpInfoViewUpdates.showAppSetting(this, appSetting);
    }
}
