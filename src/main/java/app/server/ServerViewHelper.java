/*
 * Static counterparts of the ServerView callbacks, which implementations can delegate to; each
 * takes the target view as its first argument. Every method here has an empty body, so a delegated
 * call returns without touching the view or its data.
 */
package app.server;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;

import java.util.List;

public final class ServerViewHelper {
    /**
     * isAddedNewItem receives whatever refresh flag the caller passes, such as
     * IpInfoActivityView's refreshList.
     */
    public static void showServers(ServerView view, boolean isAddedNewItem,
                                   List<ServerModel> models) {
    }

    public static void showFilteredServers(ServerView view, boolean refreshList,
                                           List<ServerModel> models) {
    }

    public static void onErrorDismiss(ServerView view, ErrorModel model) {
    }

    public static void onServer(ServerView view, ServerModel model) {
    }

    public static void onIpLocal(ServerView view, IpLocalModel model) {
    }

    public static void onError(ServerView view, ErrorModel model) {
    }

    public static void onSetting(ServerView view, ItemAppSetting setting) {
    }

    public static void showIpInfo(ServerView view, List<IpLocalModel> models) {
    }

    public static void showLoading(ServerView view, boolean loading) {
    }
}
