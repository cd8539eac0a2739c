package action;

/**
 * Request a display-step button sends: JSON "delete", "put", "patch", or "nil" for none.
 */
public enum HttpMethod {
    DELETE,
    PUT,
    PATCH,
    NONE
}
