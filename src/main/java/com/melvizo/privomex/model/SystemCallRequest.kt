/*
 * Describes a phone call, SMS, email or deep-link request as Gson-mapped data classes that can
 * also pass through an Android Parcel. Each subclass writes its type name first and then its text
 * fields, and its CREATOR reads them back in exactly that order. resolveContent runs every text
 * field through a TemplateResolver with a Session and returns a resolved copy of the same
 * subclass.
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import app.template.TemplateResolver
import com.melvizo.privomex.domain.session.Session
import com.google.gson.annotations.SerializedName

sealed class SystemCallRequest(@Transient open val type: RequestType) : Parcelable {

    enum class RequestType {
        @SerializedName("call") CALL,
        @SerializedName("sms") SMS,
        @SerializedName("email") EMAIL,
        @SerializedName("deeplink") DEEP_LINK
    }

    data class PhoneCall(@SerializedName("type") override val type: RequestType,
                         @SerializedName("phone") val phone: String) : SystemCallRequest(type) {

        class PhoneCallCreator : Parcelable.Creator<PhoneCall> {
            /**
             * Reads in write order: type name, then phone; valueOf throws IllegalArgumentException
             * if the stored name matches no RequestType constant.
             */
            override fun createFromParcel(parcel: Parcel) = PhoneCall(
                    RequestType.valueOf(parcel.readString()),
                    parcel.readString())

            override fun newArray(size: Int): Array<PhoneCall?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * The also chain only sequences the second write after the type name; reordering either
         * side would break createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(type.name)
                .also{ out.writeString(phone) }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PhoneCall> = PhoneCallCreator()
        }
    }

    data class Email(@SerializedName("type") override val type: RequestType,
                     @SerializedName("recipient") val recipient: String,
                     @SerializedName("subject") val subject: String,
                     @SerializedName("body") val body: String) : SystemCallRequest(type) {

        class EmailCreator : Parcelable.Creator<Email> {
            /**
             * Four strings in writeToParcel's order: type name, recipient, subject, body; swapping
             * subject and body on one side would silently swap them in the result.
             */
            override fun createFromParcel(parcel: Parcel) = Email(
                    RequestType.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int): Array<Email?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(type.name)
                .also { out.writeString(recipient) }
                .also { out.writeString(subject) }
                .also { out.writeString(body) }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Email> = EmailCreator()
        }
    }

    data class Sms(@SerializedName("type") override val type: RequestType,
                   @SerializedName("phone") val phone: String,
                   @SerializedName("message") val message: String) : SystemCallRequest(type) {

        class SmsCreator : Parcelable.Creator<Sms> {
            override fun createFromParcel(parcel: Parcel) = Sms(
                    RequestType.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int): Array<Sms?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type.name)
            out.writeString(phone)
            out.writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sms> = SmsCreator()
        }
    }

    data class Deeplink(@SerializedName("type") override val type: RequestType,
                        @SerializedName("url") val url: String) : SystemCallRequest(type) {

        class DeeplinkCreator : Parcelable.Creator<Deeplink> {
            override fun createFromParcel(parcel: Parcel) = Deeplink(
                    RequestType.valueOf(parcel.readString()),
                    parcel.readString())

            override fun newArray(size: Int): Array<Deeplink?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type.name)
            out.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Deeplink> = DeeplinkCreator()
        }
    }

    /**
     * Builds a new instance of the same subclass via copy, so type is kept and the receiver is
     * unchanged. Only the Deeplink url call passes the extra argument true.
     */
    fun resolveContent(componentResolver: TemplateResolver, session: Session): SystemCallRequest =
            when (this) {
                is PhoneCall -> copy(phone = componentResolver.resolve(phone, session))
                is Email -> copy(
                    recipient = componentResolver.resolve(recipient, session),
                    subject = componentResolver.resolve(subject, session),
                    body = componentResolver.resolve(body, session))
                is Sms -> copy(
                    phone = componentResolver.resolve(phone, session),
                    message = componentResolver.resolve(message, session))
                is Deeplink -> copy(url = componentResolver.resolve(url, session, true))
            }
}
