/*
 * A namespace interface whose only member is a nested holder class for one
 * InterceptedNetworkService reference.
 */
package app.workflow;

public interface ServiceHolders {

    final class InterceptedNetworkWrapper {
        public final InterceptedNetworkService interceptedNetworkService;

        public InterceptedNetworkWrapper(InterceptedNetworkService interceptedNetworkService) {
            this.interceptedNetworkService = interceptedNetworkService;
        }
    }
}
