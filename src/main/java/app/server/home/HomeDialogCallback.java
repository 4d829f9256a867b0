/*
 * A Runnable handed to the notice as its OK action; run has an empty body and the fragment is
 * stored but never read.
 */
package app.server.home;

import com.fast.vpn.activity.home.HomeFragment;

/**
 * The OK of the "VPN permission cancelled" notice on the OpenVPN home: the screen already shows
 * not connected, so it only closes the notice.
 */
public class HomeDialogCallback implements Runnable {
    public final HomeFragment fragment;

    public HomeDialogCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
