/*
 * A Certificate whose bytes come from computeBytes and are kept only through a WeakReference, so
 * they are recomputed after the garbage collector clears them.
 */
package gms.common;

import java.lang.ref.WeakReference;

public abstract class CachedCertificate extends Certificate {
    public static final WeakReference EMPTY_REF = new WeakReference<>(null);
    public WeakReference cachedBytes = EMPTY_REF;

    public CachedCertificate(byte[] bytes) {
        super(bytes);
    }

    public abstract byte[] computeBytes();

    @Override
    public final byte[] getBytes() {
        byte[] bytes;
        // Locking the instance makes read, compute and store one step, so concurrent callers do
        // not each compute while the cached reference holds.
        synchronized (this) {
            bytes = (byte[]) this.cachedBytes.get();
            if (bytes == null) {
                bytes = computeBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }
        }
        return bytes;
    }
}
