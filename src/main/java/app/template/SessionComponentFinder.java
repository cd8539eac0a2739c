package app.template;

import com.melvizo.privomex.domain.session.Session;

import upload.UploadableResult;

/**
 * Finds what the first part of a template key names in the session: the answer stored for the
 * step with that id.
 */
public final class SessionComponentFinder {

    private SessionComponentFinder() {
    }

    public static UploadableResult findComponent(Session session, String stepId) {
        return session.getResults().get(stepId);
    }
}
