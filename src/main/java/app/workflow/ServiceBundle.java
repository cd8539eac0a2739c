/*
 * Pairs the stack API with a URL resolver; AppComponent.createNavigation builds one with a new
 * repository and a new resolver.
 */
package app.workflow;

public final class ServiceBundle {
    public final StackApi stackApi;
    public final UrlResolver urlResolver;

    public ServiceBundle(StackApi stackApi, UrlResolver urlResolver) {
        this.stackApi = stackApi;
        this.urlResolver = urlResolver;
    }
}
