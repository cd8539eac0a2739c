package app.workflow;

/**
 * The API client UploadHandler holds for the file uploads (a NetworkServiceHolder around the
 * intercepted network service).
 */
public interface ApiService {
}
