/*
 * Logs an event's message, then hands the event to the composite executor as a SendEventTask in
 * fire-and-forget style. The resulting Completable subscribes on the IO scheduler and turns any
 * error into completion, so dispatchEvent neither waits for the send nor reports its failure.
 */
package app.task;

import android.content.Context;

import events.Event;
import events.LoggedEvent;
import events.SendEventTask;

import localization.LocalizationService;

import io.reactivex.rxjava3.schedulers.Schedulers;

import logging.StepLogger;

public final class EventTracker {
    public static EventTracker instance;
    public final Context context;
    public final StepLogger logger;
    public final LocalizationService manager;
    public final CompositeTaskExecutor processor;

    public EventTracker(Context context, StepLogger logger, CompositeTaskExecutor compositeTaskExecutor, LocalizationService localizationService) {
        this.context = context;
        this.logger = logger;
        this.processor = compositeTaskExecutor;
        this.manager = localizationService;
    }

    public final void dispatchEvent(Event event) {
        // Every event passed in must be a LoggedEvent, or this cast throws ClassCastException.
        StepLogger.log(this.logger, this.context, ((LoggedEvent) event).message);
        // onErrorComplete comes before subscribe, so a failed send never reaches the default error
        // handler.
        this.processor.enqueue(new SendEventTask(event)).onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
    }
}
