/*
 * Filters FreeFragment's server list as the user types. After each edit it rebuilds
 * displayedServers from allServers, keeping servers whose country name contains the trimmed search
 * text, ignoring case. It keeps at most one server per group key, then redraws the list.
 */
package app.server;

import android.text.Editable;
import android.text.TextWatcher;

import com.fast.vpn.activity.server.FreeFragment;
import com.fast.vpn.model.ServerModel;

public class ServerSearchWatcher implements TextWatcher {
    public final FreeFragment fragment;

    public ServerSearchWatcher(FreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both collections are rebuilt from scratch on every edit, so the results never depend on
        // earlier queries.
        fragment.displayedServers.clear();
        fragment.ipByGroupKey.clear();
        for (ServerModel model : fragment.allServers) {
            // Empty search text matches every country, so clearing the box restores one entry per
            // group; typing "ger" matches "Germany".
            if (model.getCountryName().toLowerCase()
                    .contains(fragment.edtSearch.getText()
                            .toString().trim().toLowerCase()))
                if (!fragment.ipByGroupKey.containsKey(
                        model.getGroup() + model.getGroupExtension())) {
                    fragment.displayedServers.add(model);
                    fragment.ipByGroupKey.put(
                            model.getGroup() + model.getGroupExtension(),
                            model.getIp());
                }
        }
        fragment.refreshList();
    }
}
