package app.ui.action2;

import b5.HttpErrorException;

public final class UrlNotFoundException extends HttpErrorException {
    public UrlNotFoundException(String url) {
        super(404, "URL " + url + " not found");
    }
}
