/*
 * Value holding one file entry of a session. identifier, file and mime type are required, while
 * data and key may be null. Equality compares all five fields, with two nulls counting as equal.
 * The hash folds them in a fixed order, so equal entries hash alike.
 */
package app.session;


import kotlin.jvm.internal.Intrinsics;

import app.util.CommonUtilsKt;

public final class SessionFile {
    public final String data;
    public final String file;
    public final String identifier;
    public final String key;
    public final String mimeType;

    public SessionFile(String identifier, String file, String mimeType, String data, String key) {
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        this.identifier = identifier;
        this.file = file;
        this.mimeType = mimeType;
        this.data = data;
        this.key = key;
    }

    @Override
    public final int hashCode() {
        // identifier's hash times 31 seeds CommonUtilsKt.combineHash with file, and that result
        // seeds the same call with mimeType.
        int fileHash = CommonUtilsKt.combineHash(this.file, this.identifier.hashCode() * 31);
        int mimeTypeHash = CommonUtilsKt.combineHash(this.mimeType, fileHash);
        String data = this.data;
        // Null data or key adds 0. The data step multiplies by 31, while key is added last without
        // a multiply. For example, with a mimeType hash h and both nullable fields null, the
        // result is h * 31.
        int dataHash = (mimeTypeHash + (data == null ? 0 : data.hashCode())) * 31;
        String key = this.key;
        return dataHash + (key != null ? key.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String identifier = this.identifier;
        String file = this.file;
        String mimeType = this.mimeType;
        String data = this.data;
        String key = this.key;
        // Absent data or key print as null.
        return "SessionFile(identifier=" + identifier + ", file=" + file + ", mimeType=" + mimeType
                + ", data=" + data + ", key=" + key + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SessionFile) && Intrinsics.areEqual(this.identifier, ((SessionFile) obj).identifier) && Intrinsics.areEqual(this.file, ((SessionFile) obj).file) && Intrinsics.areEqual(this.mimeType, ((SessionFile) obj).mimeType) && Intrinsics.areEqual(this.data, ((SessionFile) obj).data) && Intrinsics.areEqual(this.key, ((SessionFile) obj).key);
    }
}
