/*
 * Checks whether an installed package is signed with one of the certificates in
 * KnownSignatures.ALL. isGooglePackage picks the candidate set. For com.android.vending or
 * com.google.android.gms it tries the whole set only when flags & 129 is nonzero, and otherwise
 * only the first entry. Every other package is tried against the whole set.
 * findMatchingCertificate wraps the package's single signature and returns the first candidate
 * equal to it.
 */
package gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import com.google.errorprone.annotations.CheckReturnValue;
import com.google.errorprone.annotations.RestrictedInheritance;

import javax.annotation.Nullable;

@CheckReturnValue
@RestrictedInheritance(allowedOnPath = ".*java.*/com/google/android/gms/common/testing/.*", explanation = "Sub classing of GMS Core's APIs are restricted to testing fakes.", link = "go/gmscore-restrictedinheritance")
public final class GoogleSignatureVerifier {
    @Nullable
    public static GoogleSignatureVerifier instance;

    public GoogleSignatureVerifier(Context context) {
        // The context is only read, never stored, so an instance keeps no reference to it.
        context.getApplicationContext();
    }

    @Nullable
    public static final Certificate findMatchingCertificate(PackageInfo packageInfo, Certificate... certificates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        // Any count other than one, including zero, logs this warning and returns null.
        if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        // Each candidate's Certificate.equals receives this raw certificate, so candidates are
        // compared by hash first and then by full bytes.
        RawCertificate rawCertificate = new RawCertificate(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < certificates.length; i++) {
            if (certificates[i].equals(rawCertificate)) {
                return certificates[i];
            }
        }
        return null;
    }

    public static final boolean isGooglePackage(PackageInfo packageInfo) {
        boolean useAllSignatures;
        if (packageInfo != null
                && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            // Store and Play services packages may only match all known signatures when installed as system apps
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            useAllSignatures = applicationInfo != null && (applicationInfo.flags & 129) != 0;
        } else {
            useAllSignatures = true;
        }
        // Null package info or null signatures give false. For example, com.google.android.gms
        // with neither flag bit set is true only if its signature equals KnownSignatures.ALL[0].
        return packageInfo != null && packageInfo.signatures != null
                && (useAllSignatures
                        ? findMatchingCertificate(packageInfo, KnownSignatures.ALL)
                        : findMatchingCertificate(packageInfo, KnownSignatures.ALL[0])) != null;
    }
}
