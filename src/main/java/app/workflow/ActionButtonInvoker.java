/*
 * Holds a deferred action for an action button. It captures the HTTP method, relative URL, tag and
 * success handler. When invoked, it resolves the URL against the presenter's current server and
 * session. It then either reports a BrokenUrlException to the button action listener or fetches
 * stack items, with the outcome routed through an ActionResultHandler that carries the same tag
 * and success handler.
 */
package app.workflow;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.step.ActionButtonItem;

import java.util.Objects;

import com.melvizo.privomex.model.exception.BrokenUrlException;
import action.HttpMethod;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionButtonInvoker extends Lambda implements Function0 {
    public final ConfirmDialogHelper presenter;
    public final HttpMethod method;
    public final String url;
    public final String tag;
    public final ActionButtonItem.OnSuccessClass onSuccess;

    public ActionButtonInvoker(ConfirmDialogHelper presenter,
                               HttpMethod httpMethod,
                               String url,
                               String tag,
                               ActionButtonItem.OnSuccessClass onSuccessClass) {
        // Arity 0 marks this as a no-argument Function0 lambda.
        super(0);
        this.presenter = presenter;
        this.method = httpMethod;
        this.url = url;
        this.tag = tag;
        this.onSuccess = onSuccessClass;
    }

    @Override
    public final Object invoke() {
        ConfirmDialogHelper presenter = this.presenter;
        ServiceBundle listener = presenter.listener;
        WorkflowActionListener buttonActionListener = presenter.buttonActionListener;
        HttpMethod method = this.method;
        String url = this.url;
        String tag = this.tag;
        // Session and server are read from the presenter when the button fires, not when the
        // invoker is built, so a later session change is picked up.
        Session session = presenter.appServiceResponse.getSession();
        Server server = this.presenter.appServiceResponse.getServer();
        ActionButtonItem.OnSuccessClass onSuccess = this.onSuccess;
        // These checks throw before any URL work, so a missing collaborator fails at the click
        // rather than mid-request.
        Objects.requireNonNull(listener);
        Intrinsics.checkNotNullParameter(buttonActionListener, "buttonActionListener");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // Resolves the relative action URL against the server and session
        String resolvedUrl = listener.urlResolver.resolveUrl(server, url, session);
        if (resolvedUrl == null) {
            // The tag tells the listener which button's action failed.
            buttonActionListener.onPerformActionError(new BrokenUrlException(), tag);
        } else {
            listener.stackApi.fetchStackItems(method, resolvedUrl, new ActionResultHandler(buttonActionListener, onSuccess, tag));
        }
        // Function0 must return an object, so Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
