/*
 * Writes one certificate as PEM text. The raw bytes are Base64-encoded through the shared encoder
 * into a byte array, then copied out in lines of at most 64 characters between BEGIN and END
 * marker lines. Output passes through BufferedWriter, so it reaches the wrapped writer only once
 * flushed or closed.
 */
package app.vpn.pem;

import app.vpn.base64.Base64Encoder;
import app.vpn.base64.Base64Holder;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public class PemWriter extends BufferedWriter {
    /**
     * Sets the body line width: each Base64 line holds at most 64 characters.
     */
    public char[] buffer = new char[64];

    public PemWriter(Writer writer) {
        super(writer);
        String separator = System.getProperty("line.separator");
        if (separator != null) {
            separator.length();
        }
    }

    public void writeCertificate(CertificateItem certificateItem) throws IOException {
        EncodedCertificate encodedCertificate = (EncodedCertificate) certificateItem;
        write("-----BEGIN CERTIFICATE-----");
        newLine();
        if (!encodedCertificate.headers.isEmpty()) {
            for (StubModel stubModel : encodedCertificate.headers) {
                Objects.requireNonNull(stubModel);
                // headers carry no name or value
                write((String) null);
                write(": ");
                write((String) null);
                newLine();
            }
            newLine();
        }
        byte[] content = encodedCertificate.content;
        Base64Encoder encoder = Base64Holder.encoder;
        // This is the exact encoded length, so the stream never needs to grow: 5 bytes give (5 +
        // 2) / 3 * 4 = 8.
        int size = (content.length + 2) / 3 * 4;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(size);
        // ByteArrayOutputStream.write does not throw IOException, so this handler only meets the
        // checked signature of encode.
        try {
            encoder.encode(content, 0, content.length, stream);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        byte[] encoded = stream.toByteArray();

        int offset = 0;
        // Each pass copies up to 64 encoded bytes into buffer and writes them as one line; 100
        // bytes give lines of 64 and 36. The offset moves by the full buffer length, which ends
        // the loop after a short last line. Empty content writes only the two marker lines.
        while (offset < encoded.length) {
            int count = 0;
            while (true) {
                char[] chars = this.buffer;
                if (count != chars.length) {
                    int index = offset + count;
                    if (index >= encoded.length) {
                        break;
                    }
                    chars[count] = (char) encoded[index];
                    count++;
                } else {
                    break;
                }
            }
            write(this.buffer, 0, count);
            newLine();
            offset += this.buffer.length;
        }
        write("-----END CERTIFICATE-----");
        newLine();
    }
}
