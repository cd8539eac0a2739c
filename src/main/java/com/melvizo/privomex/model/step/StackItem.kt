/*
 * Models the content items of a step (text, video, audio, image and buttons), read from JSON
 * through Gson's SerializedName keys and passed between Android components as Parcelables. Each
 * concrete subclass writes its fields to a Parcel in a fixed order, and its creator reads them
 * back in exactly that order. A nullable nested value is preceded by an int flag, 0 for absent and
 * 1 for present. The translate and resolveContent methods never mutate an item; they return a
 * data-class copy with localized text, or with templates and URLs resolved against the session and
 * server.
 */
package com.melvizo.privomex.model.step

import android.os.Parcel
import android.os.Parcelable

import com.melvizo.privomex.backend.domain.ContentMode
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.Server
import com.melvizo.privomex.model.SystemCallRequest

import action.ButtonStyle
import action.HttpMethod

import localization.LocalizationService

import app.template.TemplateResolver

import urls.UrlHelper

import com.google.gson.annotations.SerializedName

// The shared properties are transient so that only the subclasses' own fields are serialized.
sealed class StackItem(@Transient open val id: String?) : Parcelable {
    /**
     * A plain text item. Its text is the only non-null field, and TextCreator enforces this with
     * !!, so a parcel holding a null text string throws on read.
     */
    data class Text(
        @SerializedName("id")
        override val id: String?,
        @SerializedName("text")
        val text: String,
        @SerializedName("label")
        val label: String?,
        @SerializedName("materialIconName")
        val materialIconName: String?,
        @SerializedName("textStyle")
        val textStyle: StackTextStyle?
    ) : StackItem(id) {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is id, text, label, materialIconName, then a presence flag and the
         * style; TextCreator must read in the same order. For example, a null textStyle ends the
         * parcel with 0, while LEFT ends it with 1 followed by the string "LEFT".
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.id)
            parcel.writeString(this.text)
            parcel.writeString(this.label)
            parcel.writeString(this.materialIconName)
            // The 0/1 flag lets the reader know whether a style value follows, because
            // StackTextStyle writes only its name string.
            if (this.textStyle == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                this.textStyle.writeToParcel(parcel, flags)
            }
        }

        /**
         * Gson maps the JSON values "left", "largeCenter" and "largeLeft" to these constants,
         * while the Parcel form stores the Kotlin constant name instead.
         */
        enum class StackTextStyle : Parcelable {
            @SerializedName("left")
            LEFT,

            @SerializedName("largeCenter")
            LARGE_CENTER,

            @SerializedName("largeLeft")
            LARGE_LEFT;

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Only the constant's name is written, so renaming a constant breaks reading of
             * parcels that hold the old name.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.name)
            }

            internal class StackTextStyleCreator : Parcelable.Creator<StackTextStyle> {
                override fun createFromParcel(source: Parcel): StackTextStyle {
                    // valueOf throws IllegalArgumentException for a name that is not a constant of
                    // this enum, and !! throws if the parcel holds a null string.
                    return valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<StackTextStyle?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Naming the companion CREATOR gives the enum the static CREATOR field that Android's
             * Parcelable reading looks up; the field forwards to a StackTextStyleCreator instance.
             */
            companion object CREATOR : Parcelable.Creator<StackTextStyle> by StackTextStyleCreator()
        }

        /**
         * Maps the JSON values "normal" and "large" to constants, and uses the same name-string
         * parceling scheme as StackTextStyle.
         */
        enum class TextSize : Parcelable {
            @SerializedName("normal")
            NORMAL,

            @SerializedName("large")
            LARGE;

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.name)
            }

            internal class TextSizeCreator : Parcelable.Creator<TextSize> {
                override fun createFromParcel(source: Parcel): TextSize {
                    // Same rules as StackTextStyle: the stored string must be an exact constant
                    // name and must not be null.
                    return valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<TextSize?> {
                    return arrayOfNulls(size)
                }
            }

            companion object CREATOR : Parcelable.Creator<TextSize> by TextSizeCreator()
        }

        internal class TextCreator : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                // The arguments are evaluated left to right, which matches the order in
                // writeToParcel. The readInt flag is consumed before the style, so the style is
                // read only when the flag is nonzero.
                return Text(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else StackTextStyle.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<Text?> {
                return arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<Text> by TextCreator()
    }

    /**
     * Shares id and previewUrl among media items. Both are transient in this base class, so Gson
     * reads and writes them through the subclasses' overriding properties with their own
     * SerializedName keys.
     */
    sealed class Media(@Transient override val id: String?, @Transient open val previewUrl: String?) : StackItem(id) {
        data class Video(
            @SerializedName("id")
            override val id: String?,
            @SerializedName("previewURL")
            override val previewUrl: String?,
            @SerializedName("url")
            val url: String,
            @SerializedName("contentMode")
            val contentMode: ContentMode?
        ) : Media(id, previewUrl) {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The layout is id, previewUrl, url, then a contentMode flag and value, and
             * VideoCreator reads it back in that order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.id)
                dest.writeString(this.previewUrl)
                dest.writeString(this.url)
                if (this.contentMode == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    contentMode.writeToParcel(dest, flags)
                }
            }

            class VideoCreator : Parcelable.Creator<Video> {
                /**
                 * The parcel parameter is nullable here but is forced with !!, so a null parcel
                 * throws. The url is the only required string.
                 */
                override fun createFromParcel(dest: Parcel?): Video? {
                    return Video(
                        dest!!.readString(),
                        dest.readString(),
                        dest.readString()!!,
                        if (dest.readInt() == 0)
                            null
                        else
                            ContentMode.CREATOR.createFromParcel(dest)
                    )
                }

                override fun newArray(size: Int): Array<Video?> {
                    return arrayOfNulls(size)
                }
            }

            companion object CREATOR : Parcelable.Creator<Video> by VideoCreator()
        }

        data class Audio(
            @SerializedName("id")
            override val id: String?,
            @SerializedName("previewURL")
            override val previewUrl: String?,
            @SerializedName("url")
            val url: String,
            @SerializedName("contentMode")
            val contentMode: ContentMode?
        ) : Media(id, previewUrl) {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Uses the same layout as Video: id, previewUrl, url, and an optional contentMode
             * guarded by a flag.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.id)
                dest.writeString(this.previewUrl)
                dest.writeString(this.url)
                if (this.contentMode == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    this.contentMode.writeToParcel(dest, flags)
                }
            }

            class AudioCreator : Parcelable.Creator<Audio> {
                /**
                 * The read order matches writeToParcel. A null url string in the parcel throws at
                 * the !!.
                 */
                override fun createFromParcel(dest: Parcel?): Audio? {
                    return Audio(
                        dest!!.readString(),
                        dest.readString(),
                        dest.readString()!!,
                        if (dest.readInt() == 0)
                            null
                        else
                            ContentMode.CREATOR.createFromParcel(dest)
                    )
                }

                override fun newArray(size: Int): Array<Audio?> {
                    return arrayOfNulls(size)
                }
            }

            companion object CREATOR : Parcelable.Creator<Audio> by AudioCreator()
        }

        data class Image(
            @SerializedName("id")
            override val id: String?,
            @SerializedName("label")
            val label: String?,
            @SerializedName("previewURL")
            override val previewUrl: String?,
            @SerializedName("contentMode")
            val contentMode: ContentMode?,
            @SerializedName("fullScreenImageOnTap")
            val fullScreenImageOnTap: Boolean,
            @SerializedName("fullScreenImageURL")
            val fullScreenImageURL: String?,
            @SerializedName("imageStyle")
            val imageStyle: String?,
        ) : Media(id, previewUrl) {

            /**
             * True only when imageStyle equals "profile" exactly; a null or any other style gives
             * false.
             */
            val isProfileMode: Boolean get() = imageStyle == "profile"

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The layout is id, label, previewUrl, contentMode flag and value,
             * fullScreenImageOnTap as an int, fullScreenImageURL, then imageStyle. ImageCreator
             * reads these in the same sequence.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.id)
                dest.writeString(this.label)
                dest.writeString(this.previewUrl)
                if (this.contentMode == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    this.contentMode.writeToParcel(dest, flags)
                }
                // The Boolean is stored as 1 or 0. The reader treats any nonzero int as true.
                dest.writeInt(if (this.fullScreenImageOnTap) 1 else 0)
                dest.writeString(this.fullScreenImageURL)
                dest.writeString(this.imageStyle)
            }

            class ImageCreator : Parcelable.Creator<Image> {
                override fun createFromParcel(dest: Parcel?): Image? {
                    return Image(
                        dest!!.readString(),
                        dest.readString(),
                        dest.readString(),
                        if (dest.readInt() == 0)
                            null
                        else
                            ContentMode.CREATOR.createFromParcel(dest),
                        dest.readInt() != 0,
                        dest.readString(),
                        dest.readString(),
                    )
                }

                override fun newArray(size: Int): Array<Image?> {
                    return arrayOfNulls(size)
                }
            }

            companion object CREATOR : Parcelable.Creator<Image> by ImageCreator()
        }
    }

    /**
     * A tappable button. Only label is non-null. Two Kotlin names differ from their JSON keys:
     * targetStepId is read from "_relatedNodeTargetId" and navigationLinkId from "linkId".
     */
    data class Button(
        @SerializedName("id")
        override val id: String?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("label")
        val label: String,
        @SerializedName("method")
        val method: HttpMethod?,
        @SerializedName("style")
        val style: ButtonStyle?,
        @SerializedName("confirmText")
        val confirmText: String?,
        @SerializedName("confirmTitle")
        val confirmTitle: String?,
        @SerializedName("systemCall")
        val systemCall: SystemCallRequest?,
        @SerializedName("androidDeepLink")
        val androidDeepLink: String?,
        @SerializedName("onSuccess")
        val onSuccess: ActionButtonItem.OnSuccessClass?,
        @SerializedName("materialIconName")
        val materialIconName: String?,
        @SerializedName("linkURL")
        val linkURL: String?,
        @SerializedName("_relatedNodeTargetId")
        val targetStepId: String?,
        @SerializedName("linkId")
        val navigationLinkId: String?
    ) : StackItem(id) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.id)
            parcel.writeString(this.url)
            parcel.writeString(this.label)
            // The method and style enums are written as a presence flag plus the constant name.
            // ButtonCreator rebuilds them with valueOf, so an unknown name throws.
            if (this.method == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(this.method.name)
            }
            if (this.style == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(this.style.name)
            }
            parcel.writeString(this.confirmText)
            parcel.writeString(this.confirmTitle)
            // writeParcelable records null itself, so no extra flag is needed here. ButtonCreator
            // reads the value back with readParcelable using Button's class loader.
            parcel.writeParcelable(this.systemCall, flags)
            parcel.writeString(this.androidDeepLink)
            parcel.writeParcelable(this.onSuccess, flags)
            parcel.writeString(this.materialIconName)
            parcel.writeString(this.linkURL)
            parcel.writeString(this.targetStepId)
            parcel.writeString(this.navigationLinkId)
        }

        internal class ButtonCreator : Parcelable.Creator<Button> {
            override fun createFromParcel(parcel: Parcel): Button {
                // Fourteen values are read in the exact order writeToParcel wrote them. Each
                // enum's flag is read before its name string.
                return Button(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else HttpMethod.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else ButtonStyle.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(Button::class.java.classLoader),
                    parcel.readString(),
                    parcel.readParcelable(Button::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Button?> {
                return arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<Button> by ButtonCreator()
    }

    /**
     * Lists the item kinds with their JSON names "text", "video", "audio", "image" and "button",
     * parcelled by constant name like StackTextStyle.
     */
    enum class Type : Parcelable {
        @SerializedName("text")
        TEXT,

        @SerializedName("video")
        VIDEO,

        @SerializedName("audio")
        AUDIO,

        @SerializedName("image")
        IMAGE,

        @SerializedName("button")
        BUTTON;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.name)
        }

        internal class TypeCreator : Parcelable.Creator<Type> {
            override fun createFromParcel(source: Parcel): Type {
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<Type> by TypeCreator()
    }

    /**
     * Returns a localized copy. For Text, text goes through localize and the nullable label
     * through localizeOrNull; for Button, only the label is localized. Media items come back as
     * the same instance. Because StackItem is sealed, this when must cover every subclass, so
     * adding a new subclass requires a new branch here.
     */
    fun translate(localizationService: LocalizationService): StackItem {
        return when (this) {
            is Text -> this.copy(
                text = localizationService.localize(this.text),
                label = localizationService.localizeOrNull(this.label)
            )
            is Button -> this.copy(label = localizationService.localize(this.label))
            is Media.Audio -> this
            is Media.Image -> this
            is Media.Video -> this
        }
    }

    fun resolveContent(
        componentResolver: TemplateResolver,
        session: Session,
        server: Server?,
        urlHelper: UrlHelper
    ): StackItem {
        // Returns a copy with template placeholders and URLs resolved using the session and an
        // optional server. The receiver is left unchanged.
        return when (this) {
            is Text -> {
                // The text is resolved with the resolver's default arguments. A non-null label is
                // resolved with two explicit false arguments, and a null label stays null.
                this.copy(
                    text = componentResolver.resolve(this.text, session),
                    label = this.label?.let { componentResolver.resolve(it, session, false, false) }
                )
            }
            is Button -> {
                // Resolves the label, the systemCall (through its own resolveContent) and the
                // androidDeepLink. Other fields such as url, linkURL and confirmText are copied
                // unchanged.
                this.copy(
                    label = componentResolver.resolve(this.label, session),
                    systemCall = this.systemCall?.resolveContent(componentResolver, session),
                    androidDeepLink = this.androidDeepLink?.let { componentResolver.resolve(it, session, false, false) }
                )
            }
            is Media.Audio -> {
                // When resolveUrl returns null, each URL keeps its original value. A null
                // previewUrl stays null because the let block is skipped.
                this.copy(
                    previewUrl = this.previewUrl?.let { urlHelper.resolveUrl(server, it, session) ?: it },
                    url = urlHelper.resolveUrl(server, this.url, session) ?: this.url
                )
            }
            is Media.Image -> {
                // Unlike Audio, a null previewUrl is passed to resolveUrl as an empty string. If
                // resolution then returns null, the copy holds an empty string instead of null.
                // fullScreenImageURL is resolved only when it is non-null and falls back to its
                // original value.
                this.copy(
                    previewUrl = urlHelper.resolveUrl(server, this.previewUrl ?: "", session) ?: this.previewUrl ?: "",
                    fullScreenImageURL = this.fullScreenImageURL?.let { urlHelper.resolveUrl(server, it, session) ?: it }
                )
            }
            is Media.Video -> {
                // previewUrl follows the same empty-string fallback as Image, and url falls back
                // to the original value when resolveUrl returns null, as in Audio.
                this.copy(
                    previewUrl = urlHelper.resolveUrl(server, this.previewUrl ?: "", session) ?: this.previewUrl ?: "",
                    url = urlHelper.resolveUrl(server, this.url, session) ?: this.url
                )
            }
        }
    }
}
