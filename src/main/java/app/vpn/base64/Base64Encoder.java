/*
 * Turns bytes into Base64 text. encode walks the input three bytes at a time and splits each
 * 24-bit group into four 6-bit indexes into the alphabet. It writes the chosen bytes to a stream,
 * and a trailing one or two bytes become one padded group. Base64Holder keeps one shared instance.
 */
package app.vpn.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder {
    // Standard Base64 alphabet: A-Z, a-z, 0-9, '+', '/'
    public final byte[] alphabet = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
            86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114,
            115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    public final byte[] decodeTable = new byte[128];

    /**
     * Fills the reverse map so that decodeTable[alphabet[i]] == i; entries for bytes outside the
     * alphabet stay 0.
     */
    public Base64Encoder() {
        for (int i = 0; i < alphabet.length; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    /**
     * Reads data[offset, offset + length) and returns the number of bytes written; length 0 writes
     * nothing and returns 0.
     */
    public int encode(byte[] data, int offset, int length, OutputStream outputStream) throws IOException {
        int padding;
        int remainder = length % 3;
        int fullLength = length - remainder;
        int end = offset + fullLength;
        while (offset < end) {
            int second = offset + 1;
            int third = second + 1;
            int b1 = data[offset] & 255;
            int next = third + 1;
            int b2 = data[second] & 255;
            int b3 = data[third] & 255;
            // Example: the bytes 255, 0, 0 give the indexes 63, (4080 & 63) = 48, 0 and 0.
            outputStream.write(this.alphabet[(b1 >>> 2) & 63]);
            outputStream.write(this.alphabet[((b1 << 4) | (b2 >>> 4)) & 63]);
            outputStream.write(this.alphabet[((b2 << 2) | (b3 >>> 6)) & 63]);
            outputStream.write(this.alphabet[b3 & 63]);
            offset = next;
        }
        if (remainder == 1) {
            int last = data[end] & 255;
            outputStream.write(this.alphabet[(last >>> 2) & 63]);
            outputStream.write(this.alphabet[(last << 4) & 63]);
            // The tail always fills out a whole four-byte group, here with two 61 bytes after two
            // index bytes.
            outputStream.write(61);
            outputStream.write(61);
        } else if (remainder == 2) {
            int first = data[end] & 255;
            int last = data[end + 1] & 255;
            outputStream.write(this.alphabet[(first >>> 2) & 63]);
            outputStream.write(this.alphabet[((first << 4) | (last >>> 4)) & 63]);
            outputStream.write(this.alphabet[(last << 2) & 63]);
            outputStream.write(61);
        }
        // A tail of one or two bytes always ends as one four-byte group, hence padding 4; five
        // input bytes return 1 * 4 + 4 = 8.
        int groups = fullLength / 3;
        if (remainder == 0) {
            padding = 0;
        } else {
            padding = 4;
        }
        return (groups * 4) + padding;
    }
}
