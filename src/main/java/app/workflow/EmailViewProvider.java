/*
 * Injection provider that returns a new EmailView on every get call; Holder keeps one shared
 * provider.
 */
package app.workflow;

import javax.inject.Provider;

public final class EmailViewProvider implements Provider {

    public static final class Holder {

        public static final EmailViewProvider INSTANCE = new EmailViewProvider();
    }

    @Override
    public final Object get() {
        return new EmailView();
    }
}
