/*
 * Callback contract that a server presenter uses to push results to a screen: server lists,
 * filtered lists, single servers, IP lookups, app settings, errors and loading state.
 */
package app.server;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;

import java.util.List;

public interface ServerView {
    void onError(ErrorModel errorModel);

    void onIpLocal(IpLocalModel ipLocalModel);

    void onSetting(ItemAppSetting appSetting);

    void onServer(ServerModel serverModel);

    void showServers(boolean refreshList, List<ServerModel> models);

    void onErrorDismiss(ErrorModel errorModel);

    void showIpInfo(List<IpLocalModel> model);

    void showLoading(boolean visible);

    void showFilteredServers(boolean refreshFilteredList,
                             List<ServerModel> models);

    /**
     * Lets callers ask whether the screen is still attached before they deliver results.
     */
    boolean isAdded();
}
