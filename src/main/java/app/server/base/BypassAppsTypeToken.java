/*
 * Subclassing TypeToken keeps List<AppInfoModel> at run time so Gson can read the saved list back;
 * the fragment argument is unused.
 */
package app.server.base;

import com.fast.vpn.activity.home.HomeFragmentFree;
import com.fast.vpn.model.AppInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the app list saved under PREF_LIST_APP_VPN_MODE.
 */
public class BypassAppsTypeToken extends TypeToken<List<AppInfoModel>> {
    public BypassAppsTypeToken(HomeFragmentFree fragment) {
    }
}
