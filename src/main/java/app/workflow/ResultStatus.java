/*
 * The three outcomes of a result: discarded, completed or failed.
 */
package app.workflow;

public enum ResultStatus {
    Discarded,
    Completed,
    Failed;

    ResultStatus() {
    }
}
