/*
 * Shares one Base64Encoder instance across callers through a static field.
 */
package app.vpn.base64;

public class Base64Holder {
    public static final Base64Encoder encoder = new Base64Encoder();
}
