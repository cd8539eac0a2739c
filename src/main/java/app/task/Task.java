package app.task;

/**
 * A unit of work handed to the task runners (network requests, log entries, analytics events,
 * start-up events...). It has no members: each runner recognises the tasks it can run by their
 * class.
 */
public interface Task {
}
