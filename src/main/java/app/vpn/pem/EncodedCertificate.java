/*
 * Holds raw certificate bytes with a header list; the constructor always sets headers to an
 * unmodifiable empty list, so PemWriter skips its header block.
 */
package app.vpn.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EncodedCertificate implements CertificateItem {
    public static final List<StubModel> emptyList = Collections.unmodifiableList(new ArrayList<>());

    public List<StubModel> headers;

    public byte[] content;

    public EncodedCertificate(String type, byte[] content) {
        this.headers = Collections.unmodifiableList(emptyList);
        this.content = content;
    }
}
