/*
 * Declares a single upload operation: given a base URL, a session payload, a post-upload method,
 * the session files and a FileHandler, an implementation reports its outcome through the
 * completion callback as a Kotlin Result of UploadResponse.
 */
package app.workflow;

import com.melvizo.privomex.model.UploadResponse;
import com.melvizo.privomex.model.step.UploadMethod;

import files.FileHandler;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.session.SessionFile;
import app.session.SessionPayload;

import java.util.List;

public interface UploadService {
    void upload(String baseUrl, SessionPayload sessionPayload, UploadMethod postUploadMethod, List<SessionFile> fileUrls, FileHandler fileHandler, Function1<? super Result<UploadResponse>, Unit> completion);
}
