/*
 * Enumerates three layout kinds: a list, a view pager and a primary layout.
 */
package app.session;

public enum LayoutType {
    LIST,
    VIEW_PAGER,
    PRIMARY
}
