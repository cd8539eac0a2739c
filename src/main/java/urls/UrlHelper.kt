package urls

import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.Server

/**
 * Turns a URL of the app configuration (relative to the server, with {session} placeholders) into
 * the full URL to call.
 */
interface UrlHelper {
    fun resolveUrl(server: Server?, url: String, session: Session): String?
}
