/*
 * HTTP error with status 404 whose message names the URL that was not found.
 */
package app.ui.action;

import com.melvizo.privomex.model.exception.HttpErrorException;

public final class UrlNotFoundException extends HttpErrorException {
    public UrlNotFoundException(String url) {
        super(404, "URL " + url + " not found");
    }
}
