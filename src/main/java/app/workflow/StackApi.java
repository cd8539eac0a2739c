/*
 * Callback-style API for stack items. It fetches items with an HTTP method and URL, downloads a
 * file and searches by query, each reporting through a completion that receives a kotlin.Result.
 */
package app.workflow;

import com.melvizo.privomex.model.step.StackItem;

import java.io.File;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import action.HttpMethod;

public interface StackApi {
    public void fetchStackItems(HttpMethod method, String url,
            Function1<? super Result<? extends List<? extends StackItem>>, Unit> completion);

    public void fetchFile(String url, Function1<? super Result<? extends File>, Unit> completion);

    public void searchStackItems(String query, Function1<? super Result<? extends List<? extends StackItem>>, Unit> completion);
}
