package providers;

import javax.inject.Provider;

import app.workflow.CacheHolder;
import app.workflow.FileHandlerHolder;
import email.SendEmailAsyncService;
import logging.StepLogger;

/**
 * One provider class for several module values; kind picks which: 2 the logger, 3 the action
 * button factory of a CacheHolder, 4 the e-mail service, 5 the file handler of a
 * FileHandlerHolder.
 */
public final class ModuleProvider implements Provider {
    public final Object module;
    public final int kind;

    public ModuleProvider(Object module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 2:
                return StepLogger.INSTANCE;
            case 3:
                return ((CacheHolder) this.module).store;
            case 4:
                return new SendEmailAsyncService();
            default:
                return ((FileHandlerHolder) this.module).fileHandler;
        }
    }
}
