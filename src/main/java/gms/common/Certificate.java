/*
 * Base for certificate values that compare by byte content. The constructor checks the array
 * length and caches its array hash, which both getHash and hashCode return. Subclasses supply the
 * full bytes through getBytes. asWrapper exposes them to other CertificateInfo objects, and equals
 * unwraps the other side's bytes the same way.
 */
package gms.common;

import android.os.RemoteException;
import android.util.Log;

import internal.CertificateInfo;
import internal.CertificateInfoStub;
import internal.Checks;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import b7.IObjectWrapper;
import wrapper.ObjectWrapper;

public abstract class Certificate extends CertificateInfoStub {
    public final int hashCode;

    public Certificate(byte[] bytes) {
        // The constructor only accepts a 25-byte array, and the hash is taken from this array, not
        // from a later getBytes call.
        Checks.checkArgument(bytes.length == 25);
        this.hashCode = Arrays.hashCode(bytes);
    }

    /**
     * ISO-8859-1 maps each char up to 255 to one byte and every Java platform must support it, so
     * the catch only converts the checked exception into an AssertionError.
     */
    public static byte[] encodeLatin1(String text) {
        try {
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final IObjectWrapper asWrapper() {
        byte[] bytes = getBytes();
        return new ObjectWrapper<>(bytes);
    }

    @Override
    public final boolean equals(Object obj) {
        IObjectWrapper wrapper;
        if (obj != null && (obj instanceof CertificateInfo)) {
            try {
                CertificateInfo certificateInfo = (CertificateInfo) obj;
                // A hash mismatch or a null wrapper returns false before any bytes are fetched or
                // compared.
                if (certificateInfo.getHash() != this.hashCode || (wrapper = certificateInfo.asWrapper()) == null) {
                    return false;
                }
                return Arrays.equals(getBytes(), (byte[]) ObjectWrapper.unwrap(wrapper));
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            }
        }
        return false;
    }

    public abstract byte[] getBytes();

    @Override
    public final int getHash() {
        return this.hashCode;
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }
}
