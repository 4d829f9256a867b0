/*
 * Stand-in for ics-openvpn's VpnProfile (see core/VPNLaunchHelper): the name and the servers
 * (remote host and port) of one OpenVPN config.
 */
package de.blinkt.openvpn;

import java.util.ArrayList;
import java.util.List;

/**
 * Connections here form a list, not ics-openvpn's array.
 */
public class VpnProfile {
    public String mName;
    public final List<Connection> mConnections = new ArrayList<>();

    public static class Connection {
        public String mServerName;
        public String mServerPort = "1194";
        public boolean mUseUdp = true;
    }
}
