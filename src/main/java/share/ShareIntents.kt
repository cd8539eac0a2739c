package share

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import app.util.AppUtils

/** The parts of a share intent that carry its content. */
object ShareIntents {
    /** Puts the streams in the intent's ClipData too, so the read permission reaches them. */
    @JvmStatic
    fun attachStreams(intent: Intent, uris: List<Uri>) {
        val clipData = ClipData.newRawUri(null, uris.first())
        uris.drop(1).forEach { clipData.addItem(ClipData.Item(it)) }
        intent.clipData = clipData
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    @JvmStatic
    fun clearStreams(intent: Intent) {
        intent.clipData = null
    }

    /** A chooser to share [text] (a link) as plain text. */
    @JvmStatic
    fun createShareIntent(text: String): Intent = AppUtils.shareText(text)
}
