/*
 * Wraps one InterceptedNetworkService reference, so it can be passed or injected as a type of its
 * own.
 */
package app.workflow;

public final class InterceptedNetworkHolder {
    public final InterceptedNetworkService interceptedNetworkService;

    public InterceptedNetworkHolder(InterceptedNetworkService interceptedNetworkService) {
        this.interceptedNetworkService = interceptedNetworkService;
    }
}
