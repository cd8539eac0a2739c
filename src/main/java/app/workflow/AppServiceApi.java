/*
 * Sends an HTTP request given a path, a method, an expected status code and a JSON body. The
 * listener receives the AppServiceResponse wrapped in a kotlin Result.
 */
package app.workflow;

import com.melvizo.privomex.model.AppServiceResponse;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AppServiceApi {
    void request(String path, String method, Integer expectedStatusCode, String jsonRequestBody, Function1<? super Result<AppServiceResponse>, Unit> listener);
}
