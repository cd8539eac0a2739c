/*
 * Caps how far a caller can read past a mark. mark records the read limit in remaining; each read
 * and skip first asks getBytesToRead how much it may take, then subtracts what was actually
 * consumed; reset removes the cap. With no mark active, every call passes straight to the wrapped
 * stream.
 */
package app.core.key;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {

    // Integer.MIN_VALUE means that no mark is set.
    public int remaining;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.remaining = Integer.MIN_VALUE;
    }

    @Override
    public final int available() throws IOException {
        int remaining = this.remaining;
        // With a mark active, this reports no more than is left under it. For example, 5 left and
        // 100 buffered gives 5.
        return remaining == Integer.MIN_VALUE ? super.available() : Math.min(remaining, super.available());
    }

    public final void updateRemaining(long read) {
        int remaining = this.remaining;
        // Nothing is subtracted when no mark is set or the stream has ended, so a -1 never adds a
        // byte back to the allowance.
        if (remaining == Integer.MIN_VALUE || read == -1) {
            return;
        }
        this.remaining = (int) (remaining - read);
    }

    @Override
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // The cap is set after the wrapped stream's mark, so the count starts at the marked
        // position.
        this.remaining = readLimit;
    }

    // Returns -1 once the mark limit is used up, else the count clamped to what is left.
    public final long getBytesToRead(long wanted) {
        int remaining = this.remaining;
        if (remaining == 0) {
            return -1L;
        }
        // With 10 left, a request for 4 stays 4 and a request for 50 becomes 10.
        return (remaining == Integer.MIN_VALUE || wanted <= ((long) remaining)) ? wanted : remaining;
    }

    @Override
    public final int read() throws IOException {
        if (getBytesToRead(1L) == -1) {
            return -1;
        }
        int read = super.read();
        updateRemaining(1L);
        return read;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        // After reset, the position returns to the mark but the cap is dropped rather than
        // restored.
        this.remaining = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long j8) throws IOException {
        long toSkip = getBytesToRead(j8);
        if (toSkip == -1) {
            // Returns 0 rather than -1, because skip reports a count of bytes, not end of stream.
            return 0L;
        }
        long skipped = super.skip(toSkip);
        updateRemaining(skipped);
        return skipped;
    }

    @Override
    public final int read(byte[] bArr, int offset, int length) throws IOException {
        // The result is either -1 or no more than length, so the int cast keeps the value
        // unchanged.
        int toRead = (int) getBytesToRead(length);
        if (toRead == -1) {
            return -1;
        }
        int read = super.read(bArr, offset, toRead);
        updateRemaining(read);
        return read;
    }
}
