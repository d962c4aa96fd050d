package org.dalbemex.generations;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A filter that replaces a keyword in a stream
 * <p>
 * Java strings can be Unicoded, we use byte arrays instead.
 * <p>
 * Every occurrence of the keyword in the stream is replaced with the replacement bytes.
 */
class ReplaceInputStream extends FilterInputStream {

    /**
     * The keyword that indicates which strings should be replaced
     */
    protected byte keyword[];

    /**
     * The string that will be used in place of the keyword
     */
    protected byte replacement[];

    /** Position of the next replacement byte to return */
    private int replaceindex = 0;

    /** Flag that indicates if the replacement is currently being returned */
    private boolean replace = false;

    public ReplaceInputStream(InputStream in, byte[] keyword, byte[] replacement) {
        // Lookahead uses mark and reset on this buffered stream, while this class reports no mark
        // support of its own.
        super(new BufferedInputStream(in));
        // read() compares against keyword[0], so an empty keyword cannot be used.
        if (keyword.length == 0) throw new IllegalArgumentException("keyword length should be > 0");
        this.keyword = keyword;
        this.replacement = replacement;
    }

    /**
     * Read a single byte and perform a replacement if necessary
     */
    public int read() throws IOException {
        if (replace) {
            // Masking keeps the bytes in 0..255, so a 0xFF byte is not mistaken for end of stream.
            if (replaceindex < replacement.length) return replacement[replaceindex++] & 0xff;
            replace = false;
            return read();
        }
        int b = super.read();
        if (b == (keyword[0] & 0xff)) {
            // The mark covers the rest of the keyword. On a mismatch, including end of stream
            // midway, reset rereads those bytes as ordinary input.
            super.mark(keyword.length - 1);
            for (int i = 1; i < keyword.length; i++) {
                if (super.read() != (keyword[i] & 0xff)) {
                    super.reset();
                    return b;
                }
            }
            replaceindex = 0;
            replace = true;
            // Replacement bytes are not scanned for the keyword. An empty replacement just drops
            // the keyword.
            return read();
        } else return b;
    }

    /**
     * Reads up to <code>len</code> bytes of data from the input stream into an array of bytes,
     * one byte at a time using {@link #read()}. The number of bytes actually read is returned,
     * or -1 if the end of the stream is reached before any byte is read.
     * 
     * @param b the buffer into which the data is read.
     * @param off the start offset in array <code>b</code> at which the data is written.
     * @param len the maximum number of bytes to read.
     */
    public int read(byte b[], int off, int len) throws IOException {
        int c;
        for (int i = 0; i < len; i++) {
            c = read();
            // A short count is returned only at end of stream, and len 0 returns 0.
            if (c == -1) return ((i == 0) ? -1 : i);
            b[off + i] = (byte)c;
        }
        return len;
    }

    /**
     * Mark and reset are refused because read() itself uses them on the underlying stream.
     */
    public boolean markSupported() {
        return false;
    }

    public void mark(int readlimit) {}

    public void reset() throws IOException {
        throw new IOException("mark and reset not supported");
    }
}
