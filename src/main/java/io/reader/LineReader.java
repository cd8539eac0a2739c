/*
 * Reads US-ASCII lines from a stream through an 8192-byte buffer, where pos and end bound the
 * bytes not yet consumed. readLine returns the text before each line feed with one trailing
 * carriage return removed, refilling the buffer as needed. close releases the buffer and the
 * stream, and both methods lock on the stream, so they do not interleave.
 */
package io.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LineReader implements Closeable {
    public final Charset charset;
    public byte[] buf;
    public int end;
    public final InputStream in;
    public int pos;

    public LineReader(InputStream in, Charset charset) {
        if (charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = in;
        this.charset = charset;
        buf = new byte[8192];
    }

    /**
     * End of stream becomes EOFException, so the bytes of a last line with no line feed are not
     * returned.
     */
    public void fill() throws IOException {
        int read = in.read(buf, 0, buf.length);
        if (read == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = read;
    }

    @Override
    public void close() throws IOException {
        synchronized (in) {
            // A null buffer marks the reader closed, so a second close does nothing and later
            // readLine calls fail.
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (in) {
            byte[] current = buf;
            if (current == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                fill();
            }
            for (int i = pos; i != end; i++) {
                if (buf[i] == 10) {
                    int start = pos;
                    // Drop a trailing carriage return before the line feed.
                    int lineEnd = (i == start || buf[i + -1] != 13) ? i : i - 1;
                    String line = new String(buf, start, lineEnd - start, charset.name());
                    pos = i + 1;
                    return line;
                }
            }
            // A line that spans refills is gathered here. Its carriage return can be the last byte
            // of an earlier chunk, so toString strips it from the whole output rather than from
            // the buffer.
            ByteArrayOutputStream out = new ByteArrayOutputStream((end - this.pos) + 80) {
                @Override
                public String toString() {
                    int length = this.count;
                    if (length > 0 && this.buf[length - 1] == 13) {
                        length--;
                    }
                    try {
                        return new String(this.buf, 0, length, LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            readMore:
            while (true) {
                out.write(buf, pos, end - pos);
                // Setting end before fill marks the buffer as used up, so if fill throws, the next
                // readLine refills instead of rereading old bytes.
                end = -1;
                fill();
                for (int i = pos; i != end; i++) {
                    byte[] bytes = buf;
                    if (bytes[i] == 10) {
                        int start = pos;
                        if (i != start) {
                            out.write(bytes, start, i - start);
                        }
                        pos = i + 1;
                        break readMore;
                    }
                }
            }
            return out.toString();
        }
    }
}
