/*
 * One-method contract for anything that can be told to refresh.
 */
package app.workflow;

public interface Refreshable {
    void refresh();
}
