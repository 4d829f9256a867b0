/*
 * Filters the fragment's shown server list as the user types in its search box, rebuilding it from
 * the full list and then refreshing the adapter. Only afterTextChanged does any work.
 */
package app.server.ui;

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
        // The text is read from the fragment's field, not from s. Trimming and lower-casing make
        // the match case-insensitive, and an empty query matches every country.
        String query = fragment.edtSearch.getText().toString().trim().toLowerCase();
        // Both the shown list and the group map are cleared first, so each keystroke starts again
        // from the full list.
        fragment.servers.clear();
        fragment.seenGroups.clear();

        // Keep only one server per group whose country matches the query
        for (ServerModel server : fragment.allServers) {
            if (server.getCountryName().toLowerCase().contains(query)) {
                String group = server.getGroup();
                // The key joins group and extension, so group A with extension 2 gives A2. The
                // first matching server in allServers order wins, and later servers with the same
                // key are skipped.
                String key = group + server.getGroupExtension();
                if (!fragment.seenGroups.containsKey(key)) {
                    fragment.servers.add(server);
                    fragment.seenGroups.put(key, server.getIp());
                }
            }
        }
        fragment.serverAdapter.notifyDataSetChanged();
    }
}
