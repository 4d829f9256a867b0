/*
 * Tunnel with a constant name that forwards each state change to every listener in its Vector,
 * iterating while holding the tunnel's monitor; when the listener Vector is null, the change is
 * dropped.
 */
package app.vpn.tunnel;

import com.wireguard.android.backend.Tunnel;

import java.util.Iterator;
import java.util.Vector;

public class VpnTunnel implements Tunnel {
    public Vector<StateListener> listeners;

    @Override
    public String getName() {
        return "KiwiVPN";
    }

    @Override
    public void onStateChange(Tunnel.State state) {
        if (this.listeners != null) {
            synchronized (this) {
                Iterator<StateListener> it = this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onStateChange(state);
                }
            }
        }
    }

    public interface StateListener {
        void onStateChange(Tunnel.State state);
    }
}
