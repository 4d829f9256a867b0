/*
 * Posted with a delay after a disconnect; the server is captured when the runnable is made, not
 * read from the fragment later.
 */
package app.server.base;

import com.fast.vpn.activity.home.HomeFragmentFree;
import com.fast.vpn.model.ServerModel;

/**
 * Connects to the newly picked server once the old tunnel had time to go down.
 */
public class ReconnectRunnable implements Runnable {
    public final HomeFragmentFree fragment;
    public final ServerModel server;

    public ReconnectRunnable(HomeFragmentFree fragment, ServerModel server) {
        this.fragment = fragment;
        this.server = server;
    }

    @Override
    public void run() {
        // Skipped when the fragment has been detached or lost its view during the delay.
        if (fragment.isActive()) {
            fragment.startConnection(server);
        }
    }
}
