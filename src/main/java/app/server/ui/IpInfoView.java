package app.server.ui;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.WireGuardModel;

import java.util.List;

/**
 * Screen callbacks that a presenter drives.
 */
public interface IpInfoView {
    void showIpLocals(List<IpLocalModel> ipLocals);

    void showServer(ServerModel server);

    void showServers(boolean tryAgain, List<ServerModel> servers);

    void showError(ErrorModel error);

    void showIpLocal(IpLocalModel ipLocal);

    void showLoading(boolean isShow);

    void showWireGuard(WireGuardModel wireGuard);

    void showServersRefreshed(boolean tryAgainServer, List<ServerModel> servers);

    void showFailure(ErrorModel error);

    /**
     * Whether updates may be applied. IpInfoViewImpl always answers true.
     */
    boolean isAdded();

    void showAppSetting(ItemAppSetting appSetting);
}
