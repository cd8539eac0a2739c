/*
 * Forwards every stream call to the stream held in wrapped. For read and skip, it first stores any
 * IOException in exception and then rethrows it, so code holding this wrapper can inspect the
 * failure later even if the reader swallowed it. The static pool is created empty here.
 */
package app.core.key;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ExceptionPassingInputStream extends InputStream {
    public static final ArrayDeque<ExceptionPassingInputStream> pool;

    /**
     * Must be set before any call, because every method dereferences it directly.
     */
    public InputStream wrapped;
    /**
     * Holds the last IOException from a read or skip; failures from close, mark, reset and
     * available are not recorded here.
     */
    public IOException exception;

    static {
        pool = new ArrayDeque<>(0);
    }

    @Override
    public final int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override
    public final boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public final int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            // The exception is stored before it is rethrown, so it remains visible even when the
            // caller catches it.
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public final long skip(long j8) throws IOException {
        try {
            return this.wrapped.skip(j8);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        try {
            return this.wrapped.read(bArr);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr, int offset, int length) throws IOException {
        try {
            return this.wrapped.read(bArr, offset, length);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
