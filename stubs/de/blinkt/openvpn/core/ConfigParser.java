/*
 * Stand-in for ics-openvpn's ConfigParser (see VPNLaunchHelper): reads the remote lines (host,
 * port, protocol) of an OpenVPN config into a VpnProfile.
 */
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ConfigParser {
    private final VpnProfile profile = new VpnProfile();
    private String proto = "udp";
    private String port = "1194";

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    /**
     * Only remote, proto and port lines are read here; ics-openvpn parses every option.
     */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("remote")) {
                if (words.length < 2) throw new ConfigParseError("remote without a host");
                VpnProfile.Connection connection = new VpnProfile.Connection();
                connection.mServerName = words[1];
                if (words.length > 2) connection.mServerPort = words[2];
                if (words.length > 3) connection.mUseUdp = !words[3].startsWith("tcp");
                profile.mConnections.add(connection);
            } else if (words[0].equals("proto") && words.length > 1) {
                proto = words[1];
            } else if (words[0].equals("port") && words.length > 1) {
                port = words[1];
            }
        }
        for (VpnProfile.Connection connection : profile.mConnections) {
            // Every remote already holds 1194 here, so a port line never applies, unlike
            // ics-openvpn, where it sets the default port.
            if (connection.mServerPort == null) connection.mServerPort = port;
            connection.mUseUdp = connection.mUseUdp && !proto.startsWith("tcp");
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        if (profile.mConnections.isEmpty()) throw new ConfigParseError("no remote in the config");
        return profile;
    }
}
