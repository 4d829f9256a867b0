/*
 * Subclassing TypeToken keeps the generic type List<AppInfoModel> at runtime, so Gson can
 * deserialize such lists.
 */
package app.proxy.apps;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppListTypeToken extends TypeToken<List<AppInfoModel>> {
    public AppListTypeToken(ProxyActivity activity) {
    }
}
