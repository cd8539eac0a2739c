/*
 * Lists the six HTTP methods a request can use.
 */
package net.rentarex;

public enum HttpMethod {
    GET,
    PATCH,
    POST,
    PUT,
    HEAD,
    DELETE;
}
