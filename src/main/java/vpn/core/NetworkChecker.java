/*
 * lastLevel is a shared static that starts at LEVEL_NOTCONNECTED and is set from outside.
 * isConnected is true only for LEVEL_CONNECTED, so paused, connecting and waiting levels all count
 * as not connected.
 */
package vpn.core;

/**
 * The OpenVPN connection state: the last level the engine reported, and whether a tunnel is up.
 */
public class NetworkChecker {
    public enum Level {
        LEVEL_CONNECTED,
        LEVEL_VPNPAUSED,
        LEVEL_CONNECTING_SERVER_REPLIED,
        LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
        LEVEL_NONETWORK,
        LEVEL_NOTCONNECTED,
        LEVEL_START,
        LEVEL_AUTH_FAILED,
        LEVEL_WAITING_FOR_USER_INPUT,
        UNKNOWN_LEVEL
    }

    public static Level lastLevel = Level.LEVEL_NOTCONNECTED;

    public static boolean isConnected() {
        return lastLevel == Level.LEVEL_CONNECTED;
    }
}
