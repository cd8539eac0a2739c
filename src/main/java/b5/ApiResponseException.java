package b5;

import ob.Intrinsics;

/**
 * Carries the raw response text as this exception's message.
 */
public final class ApiResponseException extends Exception {
    public ApiResponseException(String response) {
        Intrinsics.f(response, "response");
        super(response);
    }
}
