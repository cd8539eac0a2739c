/*
 * Wraps a stream whose total size is known beforehand, so that an early end of data raises an
 * IOException instead of returning a quiet -1. Each read path passes its result through
 * checkReadSoFar. That method adds the byte counts to readSoFar and, once the wrapped stream
 * reports end of input, compares that count against contentLength.
 */
package app.core.key;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
    public final long contentLength;
    public int readSoFar;

    public ContentLengthInputStream(InputStream inputStream, long contentLength) {
        super(inputStream);
        this.contentLength = contentLength;
    }

    // Counts the bytes read and fails when the stream ends before the expected length.
    public final int checkReadSoFar(int read) throws IOException {
        // A -1 is only an error while bytes are still owed. With contentLength 100 and readSoFar
        // 100 the -1 is returned unchanged; with readSoFar 60 it throws, naming both numbers.
        if (read >= 0) {
            this.readSoFar += read;
        } else if (this.contentLength - this.readSoFar > 0) {
            StringBuilder message = new StringBuilder("Failed to read all expected data, expected: ");
            message.append(this.contentLength);
            message.append(", but read: ");
            message.append(this.readSoFar);
            throw new IOException(message.toString());
        }
        return read;
    }

    @Override
    public final synchronized int available() throws IOException {
        // Reports the larger of the bytes still owed and what the wrapped stream says is ready.
        // For example, 40 owed and 10 buffered gives 40.
        return (int) Math.max(this.contentLength - this.readSoFar, this.in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int read = super.read();
        // A byte read counts as 1 and end of stream as -1, so the single-byte path shares the same
        // counting and end check as the array path.
        checkReadSoFar(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        // Delegates to the three-argument override, so each byte is counted exactly once.
        return read(bArr, 0, bArr.length);
    }

    @Override
    public final synchronized int read(byte[] bArr, int offset, int length) throws IOException {
        return checkReadSoFar(super.read(bArr, offset, length));
    }
}
