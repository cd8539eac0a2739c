/*
 * A pair holding an ItemLoader and a UrlResolver; neither is checked for null.
 */
package app.workflow;

public final class ServiceBundle2 {
    public final ItemLoader primaryService;
    public final UrlResolver secondaryService;

    public ServiceBundle2(ItemLoader itemContainer, UrlResolver resolver) {
        this.primaryService = itemContainer;
        this.secondaryService = resolver;
    }
}
