package app.resolver

import app.forms.MainViewModel
import com.melvizo.privomex.domain.session.Session

/**
 * The text with its {placeholders} replaced by the session's values (an unknown one becomes an
 * empty text).
 */
fun MainViewModel.resolve(text: String, session: Session): String =
    resolver.resolveString(text, session)
