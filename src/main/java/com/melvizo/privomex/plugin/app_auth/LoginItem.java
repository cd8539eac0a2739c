/*
 * Models the login options a configuration can offer as four immutable subclasses of one
 * Parcelable base: a plain modal button, an Apple sign-in entry, an OAuth resource-owner password
 * entry and an OAuth redirect entry. JSON is mapped onto their fields through the @SerializedName
 * keys, and LoginItemDeserializer picks the subclass from the "type" value. Each subclass writes
 * its fields to a Parcel in a fixed order, and its CREATOR reads them back in that same order, so
 * items can be passed between Android components. Each subclass also defines field-by-field
 * equals, hashCode and toString, plus a static copy helper that rebuilds an item with some fields
 * replaced.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

/**
 * Base type for every login entry. It declares no fields of its own, so code holding a LoginItem
 * must cast to a subclass to read anything.
 */
public abstract class LoginItem implements Parcelable {

    /**
     * A login entry that only shows a button. Only id and type are required. Label, icon name,
     * target step id and navigation link id may be null.
     */
    public static final class LoginModalButton extends LoginItem {
        /**
         * Android finds this static field by name when it rebuilds a LoginModalButton from a
         * Parcel.
         */
        public static final Parcelable.Creator<LoginModalButton> CREATOR = new LoginModalButtonCreator();

        @SerializedName("id")
        private final String id;
        @SerializedName("type")
        private final String type;
        @SerializedName("label")
        private final String label;
        @SerializedName("materialIconName")
        private final String iconName;
        @SerializedName("_relatedNodeTargetId")
        private final String targetStepId;
        @SerializedName("linkId")
        private final String navigationLinkId;

        /**
         * Reads back the six strings that writeToParcel writes. Any change to the field order must
         * be made in both places.
         */
        public static final class LoginModalButtonCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Java evaluates arguments left to right, so the six readString calls fill id,
                // type, label, iconName, targetStepId and navigationLinkId in the order they were
                // written.
                return new LoginModalButton(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int i) {
                return new LoginModalButton[i];
            }
        }

        /**
         * Returns a new button that keeps every field of the source except label, which takes the
         * given value. A null label is allowed because the constructor does not check it.
         */
        public static LoginModalButton copy(LoginModalButton loginModalButton, String label) {
            String id = loginModalButton.id;
            String type = loginModalButton.type;
            String iconName = loginModalButton.iconName;
            String targetStepId = loginModalButton.targetStepId;
            String navigationLinkId = loginModalButton.navigationLinkId;
            // Repeats the constructor's non-null check on the values taken from the source, so a
            // source that somehow holds a null id or type fails here.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            return new LoginModalButton(id, type, label, iconName, targetStepId, navigationLinkId);
        }

        /**
         * Returning 0 reports that the parcel holds no special objects such as file descriptors.
         */
        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        /**
         * Two buttons are equal only when both are LoginModalButton and all six fields match.
         * Intrinsics.areEqual treats two nulls as equal, so null optional fields compare cleanly.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginModalButton)) {
                return false;
            }
            LoginModalButton loginModalButton = (LoginModalButton) obj;
            if (!Intrinsics.areEqual(this.id, loginModalButton.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, loginModalButton.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.label, loginModalButton.label)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.iconName, loginModalButton.iconName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.targetStepId, loginModalButton.targetStepId)) {
                return false;
            }
            return Intrinsics.areEqual(this.navigationLinkId, loginModalButton.navigationLinkId);
        }

        @Override
        public final int hashCode() {
            // Folds fields in the same order equals compares them, multiplying by 31 between
            // steps. id and type are dereferenced without a null guard because the constructor
            // rejects null for both. Null optional fields add 0. For example, with all four
            // optional fields null, the result is (31 * id.hashCode() + type.hashCode()) * 923521
            // (31 to the fourth), wrapping on int overflow.
            int iHashCode = this.id.hashCode() * 31;
            int iD = (iHashCode + this.type.hashCode()) * 31;
            String str = this.label;
            int iHashCode2 = (iD + (str == null ? 0 : str.hashCode())) * 31;
            String str2 = this.iconName;
            int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
            String str3 = this.targetStepId;
            int iHashCode4 = (iHashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
            String str4 = this.navigationLinkId;
            return iHashCode4 + (str4 != null ? str4.hashCode() : 0);
        }

        @Override
        public final String toString() {
            String str = this.id;
            String str2 = this.type;
            // The output names iconName as materialIconName, its JSON key, while the other fields
            // keep their Java names.
            StringBuilder sbA = new StringBuilder("LoginModalButton(id=").append(str).append(", type=").append(str2).append(", label=");
            sbA.append(this.label).append(", materialIconName=").append(this.iconName).append(", targetStepId=");
            return sbA.append(this.targetStepId).append(", navigationLinkId=").append(this.navigationLinkId).append(")").toString();
        }

        /**
         * Writes all six fields as strings in declaration order. Nulls are allowed by writeString
         * and come back as null from readString in the Creator.
         */
        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel out, int i) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeString(this.id);
            out.writeString(this.type);
            out.writeString(this.label);
            out.writeString(this.iconName);
            out.writeString(this.targetStepId);
            out.writeString(this.navigationLinkId);
        }

        /**
         * Only label and navigationLinkId have getters. The other fields can be reached only
         * through equals, toString or the parcel.
         */
        public final String getLabel() {
            return this.label;
        }

        public final String getNavigationLinkId() {
            return this.navigationLinkId;
        }

        /**
         * The id and type given to the super constructor are ignored there, so this class keeps
         * its own copies. Only id and type are rejected when null.
         */
        public LoginModalButton(String id, String type, String label, String str, String str2, String str3) {
            super(id, type, null);
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            this.id = id;
            this.type = type;
            this.label = label;
            this.iconName = str;
            this.targetStepId = str2;
            this.navigationLinkId = str3;
        }
    }

    /**
     * A sign-in entry carrying an image URL, a token URL and two optional scope flags. id, type,
     * imageUrl and tokenUrl must be non-null. label, text and both flags may be null.
     */
    public static final class AppleLoginItem extends LoginItem {
        public static final Parcelable.Creator<AppleLoginItem> CREATOR = new AppleLoginItemCreator();

        @SerializedName("id")
        private final String id;
        @SerializedName("type")
        private final String type;
        @SerializedName("label")
        private final String label;
        @SerializedName("text")
        private final String text;
        @SerializedName("imageURL")
        private final String imageUrl;
        @SerializedName("appleEmailScope")
        private final Boolean emailScope;
        @SerializedName("appleFullNameScope")
        private final Boolean fullNameScope;
        @SerializedName("appleAccessTokenURL")
        private final String tokenUrl;

        /**
         * Rebuilds an item from the layout written by writeToParcel: five strings, then each flag
         * as a presence int optionally followed by a value int, then tokenUrl.
         */
        public static final class AppleLoginItemCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Because arguments are evaluated left to right, each flag's presence int is read
                // before its value int, and a 0 presence skips the value read. For example, ints
                // 1,1,0 decode to emailScope true and fullNameScope null, and the next read is the
                // tokenUrl string.
                return new AppleLoginItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0), parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0), parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int i) {
                return new AppleLoginItem[i];
            }
        }

        /**
         * Keeps id, type, imageUrl, both flags and tokenUrl from the source and replaces label and
         * text with the arguments. Either argument may be null.
         */
        public static AppleLoginItem copy(AppleLoginItem appleLoginItem, String label, String text) {
            String id = appleLoginItem.id;
            String type = appleLoginItem.type;
            String imageUrl = appleLoginItem.imageUrl;
            Boolean emailScope = appleLoginItem.emailScope;
            Boolean fullNameScope = appleLoginItem.fullNameScope;
            String tokenUrl = appleLoginItem.tokenUrl;
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            // The check names imageURL and tokenURL match those used in the constructor, so a
            // failure reports the same parameter names from either path.
            Intrinsics.checkNotNullParameter(imageUrl, "imageURL");
            Intrinsics.checkNotNullParameter(tokenUrl, "tokenURL");
            return new AppleLoginItem(id, type, label, text, imageUrl, emailScope, fullNameScope, tokenUrl);
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        /**
         * Equal only to another AppleLoginItem whose eight fields all match. Null flags are equal
         * to each other but not to false.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AppleLoginItem)) {
                return false;
            }
            AppleLoginItem appleLoginItem = (AppleLoginItem) obj;
            if (!Intrinsics.areEqual(this.id, appleLoginItem.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, appleLoginItem.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.label, appleLoginItem.label)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.text, appleLoginItem.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.imageUrl, appleLoginItem.imageUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.emailScope, appleLoginItem.emailScope)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.fullNameScope, appleLoginItem.fullNameScope)) {
                return false;
            }
            return Intrinsics.areEqual(this.tokenUrl, appleLoginItem.tokenUrl);
        }

        @Override
        public final int hashCode() {
            int iHashCode = this.id.hashCode() * 31;
            int iD = (iHashCode + this.type.hashCode()) * 31;
            String str = this.label;
            int iHashCode2 = (iD + (str == null ? 0 : str.hashCode())) * 31;
            String str2 = this.text;
            int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
            // imageUrl is added without a null guard because the constructor guarantees it is
            // non-null. Nullable label, text and the flags add 0 when null.
            int iD2 = (iHashCode3 + this.imageUrl.hashCode()) * 31;
            Boolean bool = this.emailScope;
            int iHashCode4 = (iD2 + (bool == null ? 0 : bool.hashCode())) * 31;
            Boolean bool2 = this.fullNameScope;
            // Adds tokenUrl last without a further multiply, which gives the same result as the
            // other classes' pattern of add-then-return.
            return this.tokenUrl.hashCode() + ((iHashCode4 + (bool2 != null ? bool2.hashCode() : 0)) * 31);
        }

        @Override
        public final String toString() {
            String str = this.id;
            String str2 = this.type;
            StringBuilder sbA = new StringBuilder("AppleLoginItem(id=").append(str).append(", type=").append(str2).append(", label=");
            sbA.append(this.label).append(", text=").append(this.text).append(", imageURL=");
            sbA.append(this.imageUrl);
            // The labels here (requestEmail, requestFullName, imageURL, tokenURL) differ from the
            // JSON keys, so log text cannot be pasted back as configuration.
            sbA.append(", requestEmail=");
            sbA.append(this.emailScope);
            sbA.append(", requestFullName=");
            sbA.append(this.fullNameScope);
            sbA.append(", tokenURL=");
            sbA.append(this.tokenUrl);
            sbA.append(")");
            return sbA.toString();
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel out, int i) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeString(this.id);
            out.writeString(this.type);
            out.writeString(this.label);
            out.writeString(this.text);
            out.writeString(this.imageUrl);
            // A null flag is written as a single 0. A present flag is written as 1 followed by 1
            // for true or 0 for false. For example, false becomes 1,0.
            Boolean bool = this.emailScope;
            if (bool == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                out.writeInt(bool.booleanValue() ? 1 : 0);
            }
            Boolean bool2 = this.fullNameScope;
            if (bool2 == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                out.writeInt(bool2.booleanValue() ? 1 : 0);
            }
            out.writeString(this.tokenUrl);
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getText() {
            return this.text;
        }

        /**
         * Rejects null for id, type, imageUrl and tokenUrl. Gson-mapped JSON must therefore supply
         * "imageURL" and "appleAccessTokenURL" if items are later rebuilt through this
         * constructor, copy or the Creator.
         */
        public AppleLoginItem(String id, String type, String label, String text, String imageUrl, Boolean emailScope, Boolean fullNameScope, String tokenUrl) {
            super(id, type, null);
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(imageUrl, "imageURL");
            Intrinsics.checkNotNullParameter(tokenUrl, "tokenURL");
            this.id = id;
            this.type = type;
            this.label = label;
            this.text = text;
            this.imageUrl = imageUrl;
            this.emailScope = emailScope;
            this.fullNameScope = fullNameScope;
            this.tokenUrl = tokenUrl;
        }
    }

    /**
     * An entry carrying client credentials, a scope and a token URL, with optional label, text and
     * image. id, type, clientId and tokenUrl must be non-null.
     */
    public static final class ROPCLoginItem extends LoginItem {
        public static final Parcelable.Creator<ROPCLoginItem> CREATOR = new ROPCLoginItemCreator();

        @SerializedName("id")
        private final String id;
        @SerializedName("type")
        private final String type;
        @SerializedName("label")
        private final String label;
        @SerializedName("text")
        private final String text;
        @SerializedName("oAuth2ClientId")
        private final String clientId;
        @SerializedName("oAuth2ClientSecret")
        private final String clientSecret;
        @SerializedName("oAuth2Scope")
        private final String scope;
        @SerializedName("oAuth2TokenUrl")
        private final String tokenUrl;
        @SerializedName("imageURL")
        private final String imageUrl;

        /**
         * Reads nine strings in the order writeToParcel writes them, ending with imageUrl.
         */
        public static final class ROPCLoginItemCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new ROPCLoginItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int i) {
                return new ROPCLoginItem[i];
            }
        }

        // Each set bit in the mask keeps the source item's value for that field.
        public static ROPCLoginItem copy(ROPCLoginItem ropcLoginItem, String label, String text, String tokenUrl, int i) {
            // Bits 1, 2, 4, 8, 16, 32, 64, 128 and 256 map to id, type, label, text, clientId,
            // clientSecret, scope, tokenUrl and imageUrl. A clear bit takes the matching argument
            // where one exists (label, text, tokenUrl) and null otherwise. For example, mask 503
            // (511 minus 8) keeps everything except text, which comes from the argument, and the
            // label and tokenUrl arguments are then ignored.
            String str = null;
            String id = (i & 1) != 0 ? ropcLoginItem.id : null;
            String type = (i & 2) != 0 ? ropcLoginItem.type : null;
            String label2 = (i & 4) != 0 ? ropcLoginItem.label : label;
            String text2 = (i & 8) != 0 ? ropcLoginItem.text : text;
            String clientId = (i & 16) != 0 ? ropcLoginItem.clientId : null;
            String clientSecret = (i & 32) != 0 ? ropcLoginItem.clientSecret : null;
            String scope = (i & 64) != 0 ? ropcLoginItem.scope : null;
            String url = (i & 128) != 0 ? ropcLoginItem.tokenUrl : tokenUrl;
            if ((i & 256) != 0) {
                str = ropcLoginItem.imageUrl;
            }
            // A mask that clears the bit for id, type or clientId leaves that value null and makes
            // this check throw. Clearing bit 128 with a null tokenUrl argument fails the same way.
            // Mask 0 always fails here.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(clientId, "clientId");
            Intrinsics.checkNotNullParameter(url, "tokenUrl");
            return new ROPCLoginItem(id, type, label2, text2, clientId, clientSecret, scope, url, str);
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        /**
         * Equal only to another ROPCLoginItem with all nine fields matching, compared null-safely.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ROPCLoginItem)) {
                return false;
            }
            ROPCLoginItem ropcLoginItem = (ROPCLoginItem) obj;
            if (!Intrinsics.areEqual(this.id, ropcLoginItem.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, ropcLoginItem.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.label, ropcLoginItem.label)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.text, ropcLoginItem.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.clientId, ropcLoginItem.clientId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.clientSecret, ropcLoginItem.clientSecret)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.scope, ropcLoginItem.scope)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.tokenUrl, ropcLoginItem.tokenUrl)) {
                return false;
            }
            return Intrinsics.areEqual(this.imageUrl, ropcLoginItem.imageUrl);
        }

        @Override
        public final int hashCode() {
            // id, type, clientId and tokenUrl are hashed without null guards because the
            // constructor enforces them. The other five fields contribute 0 when null. Fields are
            // folded in declaration order with a factor of 31.
            int iHashCode = this.id.hashCode() * 31;
            int iD = (iHashCode + this.type.hashCode()) * 31;
            String str = this.label;
            int iHashCode2 = (iD + (str == null ? 0 : str.hashCode())) * 31;
            String str2 = this.text;
            int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
            int iD2 = (iHashCode3 + this.clientId.hashCode()) * 31;
            String str3 = this.clientSecret;
            int iHashCode4 = (iD2 + (str3 == null ? 0 : str3.hashCode())) * 31;
            String str4 = this.scope;
            int iHashCode5 = (iHashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
            int iD3 = (iHashCode5 + this.tokenUrl.hashCode()) * 31;
            String str5 = this.imageUrl;
            return iD3 + (str5 != null ? str5.hashCode() : 0);
        }

        @Override
        public final String toString() {
            String str = this.id;
            String str2 = this.type;
            StringBuilder sbA = new StringBuilder("ROPCLoginItem(id=").append(str).append(", type=").append(str2).append(", label=");
            sbA.append(this.label).append(", text=").append(this.text).append(", clientId=");
            sbA.append(this.clientId).append(", clientSecret=").append(this.clientSecret).append(", scope=");
            sbA.append(this.scope).append(", tokenUrl=").append(this.tokenUrl).append(", imageURL=");
            return sbA.append(this.imageUrl).append(")").toString();
        }

        /**
         * Writes the nine fields in declaration order. Nulls are allowed for the optional ones and
         * round-trip as null.
         */
        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel out, int i) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeString(this.id);
            out.writeString(this.type);
            out.writeString(this.label);
            out.writeString(this.text);
            out.writeString(this.clientId);
            out.writeString(this.clientSecret);
            out.writeString(this.scope);
            out.writeString(this.tokenUrl);
            out.writeString(this.imageUrl);
        }

        /**
         * Getters expose every field except id and type.
         */
        public final String getClientId() {
            return this.clientId;
        }

        public final String getClientSecret() {
            return this.clientSecret;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getScope() {
            return this.scope;
        }

        public final String getText() {
            return this.text;
        }

        public final String getTokenUrl() {
            return this.tokenUrl;
        }

        /**
         * Only id, type, clientId and tokenUrl are rejected when null. The last parameter becomes
         * imageUrl.
         */
        public ROPCLoginItem(String id, String type, String label, String text, String clientId, String clientSecret, String scope, String tokenUrl, String str) {
            super(id, type, null);
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(clientId, "clientId");
            Intrinsics.checkNotNullParameter(tokenUrl, "tokenUrl");
            this.id = id;
            this.type = type;
            this.label = label;
            this.text = text;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.scope = scope;
            this.tokenUrl = tokenUrl;
            this.imageUrl = str;
        }
    }

    /**
     * An entry carrying an authorization URL, client credentials, a scope, a redirect scheme and a
     * token URL. Only id and type are required, so every other field, including url and tokenUrl,
     * may be null.
     */
    public static final class OAuthLoginItem extends LoginItem {
        public static final Parcelable.Creator<OAuthLoginItem> CREATOR = new OAuthLoginItemCreator();

        @SerializedName("id")
        private final String id;
        @SerializedName("type")
        private final String type;
        @SerializedName("label")
        private final String label;
        @SerializedName("text")
        private final String text;
        @SerializedName("oAuth2Url")
        private final String url;
        @SerializedName("oAuth2ClientId")
        private final String clientId;
        @SerializedName("oAuth2ClientSecret")
        private final String clientSecret;
        @SerializedName("oAuth2Scope")
        private final String scope;
        @SerializedName("oAuth2RedirectScheme")
        private final String redirectScheme;
        @SerializedName("oAuth2TokenUrl")
        private final String tokenUrl;
        @SerializedName("imageURL")
        private final String imageUrl;

        /**
         * Reads eleven strings, from id through imageUrl, in the order writeToParcel writes them.
         */
        public static final class OAuthLoginItemCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new OAuthLoginItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int i) {
                return new OAuthLoginItem[i];
            }
        }

        // Each set bit in the mask keeps the source item's value for that field.
        public static OAuthLoginItem copy(OAuthLoginItem oAuthLoginItem, String label, String text, String url, String tokenUrl, int i) {
            // Bits 1 through 1024, doubling each time, map to id, type, label, text, url,
            // clientId, clientSecret, scope, redirectScheme, tokenUrl and imageUrl. A clear bit
            // takes the matching argument (label, text, url, tokenUrl) or null. For example, mask
            // 2035 (2047 minus 4 and 8) keeps everything except label and text, and the url and
            // tokenUrl arguments are ignored.
            String str = null;
            String id = (i & 1) != 0 ? oAuthLoginItem.id : null;
            String type = (i & 2) != 0 ? oAuthLoginItem.type : null;
            String label2 = (i & 4) != 0 ? oAuthLoginItem.label : label;
            String text2 = (i & 8) != 0 ? oAuthLoginItem.text : text;
            String url2 = (i & 16) != 0 ? oAuthLoginItem.url : url;
            String clientId = (i & 32) != 0 ? oAuthLoginItem.clientId : null;
            String clientSecret = (i & 64) != 0 ? oAuthLoginItem.clientSecret : null;
            String scope = (i & 128) != 0 ? oAuthLoginItem.scope : null;
            String redirectScheme = (i & 256) != 0 ? oAuthLoginItem.redirectScheme : null;
            String url3 = (i & 512) != 0 ? oAuthLoginItem.tokenUrl : tokenUrl;
            if ((i & 1024) != 0) {
                str = oAuthLoginItem.imageUrl;
            }
            // Only id and type are checked, so clearing bits for clientId, scope or redirectScheme
            // silently produces null in the copy instead of failing.
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            return new OAuthLoginItem(id, type, label2, text2, url2, clientId, clientSecret, scope, redirectScheme, url3, str);
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        /**
         * Equal only to another OAuthLoginItem with all eleven fields matching, compared
         * null-safely.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OAuthLoginItem)) {
                return false;
            }
            OAuthLoginItem oAuthLoginItem = (OAuthLoginItem) obj;
            if (!Intrinsics.areEqual(this.id, oAuthLoginItem.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, oAuthLoginItem.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.label, oAuthLoginItem.label)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.text, oAuthLoginItem.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.url, oAuthLoginItem.url)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.clientId, oAuthLoginItem.clientId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.clientSecret, oAuthLoginItem.clientSecret)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.scope, oAuthLoginItem.scope)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.redirectScheme, oAuthLoginItem.redirectScheme)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.tokenUrl, oAuthLoginItem.tokenUrl)) {
                return false;
            }
            return Intrinsics.areEqual(this.imageUrl, oAuthLoginItem.imageUrl);
        }

        @Override
        public final int hashCode() {
            // Unlike the other subclasses, every field after id and type is nullable, so each gets
            // a null guard that adds 0. The fold order matches equals.
            int iHashCode = this.id.hashCode() * 31;
            int iD = (iHashCode + this.type.hashCode()) * 31;
            String str = this.label;
            int iHashCode2 = (iD + (str == null ? 0 : str.hashCode())) * 31;
            String str2 = this.text;
            int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
            String str3 = this.url;
            int iHashCode4 = (iHashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
            String str4 = this.clientId;
            int iHashCode5 = (iHashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
            String str5 = this.clientSecret;
            int iHashCode6 = (iHashCode5 + (str5 == null ? 0 : str5.hashCode())) * 31;
            String str6 = this.scope;
            int iHashCode7 = (iHashCode6 + (str6 == null ? 0 : str6.hashCode())) * 31;
            String str7 = this.redirectScheme;
            int iHashCode8 = (iHashCode7 + (str7 == null ? 0 : str7.hashCode())) * 31;
            String str8 = this.tokenUrl;
            int iHashCode9 = (iHashCode8 + (str8 == null ? 0 : str8.hashCode())) * 31;
            String str9 = this.imageUrl;
            return iHashCode9 + (str9 != null ? str9.hashCode() : 0);
        }

        /**
         * The redirect scheme is printed under the label scheme, not its field or JSON name.
         */
        @Override
        public final String toString() {
            String str = this.id;
            String str2 = this.type;
            StringBuilder sbA = new StringBuilder("OAuthLoginItem(id=").append(str).append(", type=").append(str2).append(", label=");
            sbA.append(this.label).append(", text=").append(this.text).append(", url=");
            sbA.append(this.url).append(", clientId=").append(this.clientId).append(", clientSecret=");
            sbA.append(this.clientSecret).append(", scope=").append(this.scope).append(", scheme=");
            sbA.append(this.redirectScheme).append(", tokenUrl=").append(this.tokenUrl).append(", imageURL=");
            return sbA.append(this.imageUrl).append(")").toString();
        }

        /**
         * Writes all eleven fields in declaration order. The Creator must read the same count in
         * the same order.
         */
        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel out, int i) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeString(this.id);
            out.writeString(this.type);
            out.writeString(this.label);
            out.writeString(this.text);
            out.writeString(this.url);
            out.writeString(this.clientId);
            out.writeString(this.clientSecret);
            out.writeString(this.scope);
            out.writeString(this.redirectScheme);
            out.writeString(this.tokenUrl);
            out.writeString(this.imageUrl);
        }

        /**
         * Getters cover every field except id and type.
         */
        public final String getClientId() {
            return this.clientId;
        }

        public final String getClientSecret() {
            return this.clientSecret;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getRedirectScheme() {
            return this.redirectScheme;
        }

        public final String getScope() {
            return this.scope;
        }

        public final String getText() {
            return this.text;
        }

        public final String getTokenUrl() {
            return this.tokenUrl;
        }

        public final String getUrl() {
            return this.url;
        }

        /**
         * The positional parameters map as: fifth to url, ninth to redirectScheme, tenth to
         * tokenUrl and last to imageUrl. Only id and type are null-checked.
         */
        public OAuthLoginItem(String id, String type, String label, String text, String str, String clientId, String clientSecret, String scope, String str2, String str3, String str4) {
            super(id, type, null);
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            this.id = id;
            this.type = type;
            this.label = label;
            this.text = text;
            this.url = str;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.scope = scope;
            this.redirectScheme = str2;
            this.tokenUrl = str3;
            this.imageUrl = str4;
        }
    }

    /**
     * Used by the three-argument constructor. Subclasses reach it through that constructor.
     */
    public LoginItem() {
    }

    /**
     * Accepts id and type but discards them and only delegates to the no-arg constructor, so
     * subclasses must store these values themselves.
     */
    public LoginItem(String str, String str2, DefaultConstructorMarker constructorMarker) {
        this();
    }
}
