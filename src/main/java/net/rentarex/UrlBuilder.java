/*
 * Builds request URLs by passing the given URL, with the stored server and session, to the
 * helper's resolveUrl.
 */
package net.rentarex;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.Server;

import urls.UrlHelper;

import app.workflow.UrlResolver;

public final class UrlBuilder {

    public final UrlHelper urlHelper;

    public final Server server;

    public final Session session;

    public UrlBuilder(UrlHelper urlHelper, Server server, Session session) {
        this.urlHelper = urlHelper;
        this.server = server;
        this.session = session;
    }

    public final String buildUrl(String url) {
        // The helper is cast to UrlResolver on every call, so a helper that does not implement it
        // fails here with ClassCastException, not at construction.
        return ((UrlResolver) urlHelper).resolveUrl(server, url, session);
    }
}
