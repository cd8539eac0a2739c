/*
 * A request whose response type is File, carrying a filePath alongside the base URL, method, body
 * and headers. Each changing method returns a new FileRequest that copies every other value, so
 * filePath is kept through any chain of changes.
 */
package net.rentarex;

import kotlin.collections.MapsKt;

import java.io.File;
import java.util.Map;

public final class FileRequest<Body> extends BaseRequest<Body, File> {

    public final String filePath;

    public FileRequest(String url, HttpMethod method, Body body, Map<String, String> headers, String filePath) {
        super(url, method, body, headers, File.class);
        this.filePath = filePath;
    }

    @Override
    public final BaseRequest<Body, File> appendingHeaders(Map<String, String> headers) {
        // Copies the headers into a new mutable map before putAll. This leaves this request's
        // headers untouched, and on a duplicate key the new value wins.
        Map<String, String> extendedHeaders = MapsKt.toMutableMap(getHeaders());
        extendedHeaders.putAll(headers);
        return new FileRequest<>(getUrl(), getMethod(), getBody(), extendedHeaders, filePath);
    }

    @Override
    public final BaseRequest<Body, File> changingURL(String url) {
        return new FileRequest<>(url, getMethod(), getBody(), getHeaders(), filePath);
    }

    @Override
    public final BaseRequest<Body, File> changingBody(Body body) {
        return new FileRequest<>(getUrl(), getMethod(), body, getHeaders(), filePath);
    }
}
