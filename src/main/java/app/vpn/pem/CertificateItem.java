/*
 * Marker type with no members; PemWriter casts it to EncodedCertificate.
 */
package app.vpn.pem;

public interface CertificateItem {
}
