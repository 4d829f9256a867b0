/*
 * Stand-in for the WireGuard tunnel library's GoBackend: the real one needs the native wg-go
 * library and a device, and lacks the three statics the app calls on GoBackend.VpnService. It
 * keeps the tunnel's state and config, reports each change to the tunnel as the real backend does,
 * and counts the traffic it is told of (addTraffic) in its statistics. Config parsing stays the
 * served library's (com.wireguard.config).
 */
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;
import com.wireguard.crypto.Key;

import java.util.Collections;
import java.util.Set;

public final class GoBackend implements Backend {
    private static GoBackend current;
    private Tunnel currentTunnel;
    private Config currentConfig;
    private long rx;
    private long tx;

    /**
     * Ignores the context, while the real backend keeps it to start its VPN service.
     */
    public GoBackend(Context context) {
    }

    /** The config the running tunnel was set up with, or null. */
    public Config getConfig() {
        return currentConfig;
    }

    /** Bytes that crossed the tunnel (received, sent), as a device would count them. */
    public void addTraffic(long received, long sent) {
        rx += received;
        tx += sent;
    }

    @Override
    public Set<String> getRunningTunnelNames() {
        return currentTunnel == null ? Collections.<String>emptySet() : Collections.singleton(currentTunnel.getName());
    }

    @Override
    public Tunnel.State getState(Tunnel tunnel) {
        return tunnel == currentTunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        Statistics statistics = new Statistics();
        // Only the first peer gets counts, which are the totals fed in through addTraffic, while
        // the real backend reads each peer's counters from the running interface.
        if (tunnel == currentTunnel && currentConfig != null && !currentConfig.getPeers().isEmpty()) {
            Key peer = currentConfig.getPeers().get(0).getPublicKey();
            statistics.add(peer, rx, tx, System.currentTimeMillis());
        }
        return statistics;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean isAlwaysOn() {
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel.State original = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = original == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == original && (state == Tunnel.State.DOWN || config == currentConfig)) {
            return original;
        }
        // Marks the tunnel up without VPN permission or a tun device, where the real backend
        // throws without permission and starts its VpnService.
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new IllegalArgumentException("Trying to bring up a tunnel with no config");
            }
            if (currentTunnel != null && currentTunnel != tunnel) {
                Tunnel previous = currentTunnel;
                currentTunnel = null;
                previous.onStateChange(Tunnel.State.DOWN);
            }
            currentTunnel = tunnel;
            currentConfig = config;
            rx = 0;
            tx = 0;
            current = this;
        } else {
            currentTunnel = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }

    /** The VPN service that holds the running backend and tunnel. */
    public static class VpnService extends android.net.VpnService {
        public static GoBackend getBackEnd() {
            return current;
        }

        public static Tunnel getTunnel() {
            return current == null ? null : current.currentTunnel;
        }

        public static boolean isVPNConnected() {
            return getTunnel() != null;
        }
    }
}
