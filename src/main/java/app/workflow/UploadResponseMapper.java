/*
 * An RxJava Function that turns an UploadResponse into a Single which waits for its binary
 * uploads. For each binary URL in the response, it finds the local file path among the session
 * files and the mime type among the payload's binaries, matching both by identifier. It then sends
 * the file by PUT or POST through the owner's client. The resulting Completables are merged, and
 * the original response is emitted once every upload has finished.
 */
package app.workflow;

import com.melvizo.privomex.model.UploadResponse;
import com.melvizo.privomex.model.session.SessionBinary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.body.FileBody;
import files.FileHandler;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import net.rentarex.BaseRequest;
import net.rentarex.HttpMethod;
import app.session.SessionFile;
import app.session.SessionPayload;

public final class UploadResponseMapper implements Function {
    /**
     * Session files matched to URLs by identifier to find their local path; null counts as an
     * empty list.
     */
    public final List binaries;
    public final FileHandler fileHandler;
    /**
     * Its binaries supply the mime type for each identifier; a null list counts as empty.
     */
    public final SessionPayload payload;
    public final UploadHandler owner;

    public UploadResponseMapper(List list, SessionPayload sessionPayload, UploadHandler uploadHandler, FileHandler fileHandler2) {
        this.binaries = list;
        this.payload = sessionPayload;
        this.owner = uploadHandler;
        this.fileHandler = fileHandler2;
    }

    @Override
    public final Object apply(Object obj) {
        Object obj2;
        Object obj3;
        UploadResponse uploadResponse = (UploadResponse) obj;
        List list = this.binaries;
        // These checks throw if the captured payload, owner or fileHandler is null.
        Intrinsics.checkNotNullParameter(this.payload, "$payload");
        UploadHandler uploadHandler = this.owner;
        Intrinsics.checkNotNullParameter(uploadHandler, "this$0");
        FileHandler fileHandler2 = this.fileHandler;
        Intrinsics.checkNotNullParameter(fileHandler2, "$fileHandler");
        List<UploadResponse.BinaryUrl> binaryUrls = uploadResponse.binaryUrls;
        // A response without binary URLs yields the response at once, with no uploads.
        if (binaryUrls != null) {
            Iterable urlItems = CollectionsKt.toList(binaryUrls);
            Iterable sessionFiles = list != null ? CollectionsKt.toList(list) : CollectionsKt.emptyList();
            List<SessionBinary> list2 = this.payload.binaries;
            Iterable sessionBinaries = list2 != null ? CollectionsKt.toList(list2) : CollectionsKt.emptyList();
            ArrayList mappings = new ArrayList<>();
            // For each URL, the first SessionFile and the first SessionBinary with the same
            // identifier are found by linear scan, so later duplicates are ignored.
            for (Object element : urlItems) {
                UploadResponse.BinaryUrl binaryUrl = (UploadResponse.BinaryUrl) element;
                Completable completable = null;
                Iterator fileIterator = sessionFiles.iterator();
                while (true) {
                    if (!fileIterator.hasNext()) {
                        obj2 = null;
                        break;
                    }
                    obj2 = fileIterator.next();
                    SessionFile candidate = (SessionFile) obj2;
                    if (Intrinsics.areEqual(candidate.identifier, binaryUrl.getIdentifier())) {
                        break;
                    }
                }
                String filePath = null;
                SessionFile sessionFile = (SessionFile) obj2;
                if (sessionFile != null) {
                    filePath = sessionFile.file;
                }
                // Despite its name, identifier holds the matched file path, or null when no file
                // matched.
                String identifier = filePath;
                Iterator binaryIterator = sessionBinaries.iterator();
                while (true) {
                    if (!binaryIterator.hasNext()) {
                        obj3 = null;
                        break;
                    }
                    obj3 = binaryIterator.next();
                    SessionBinary candidate = (SessionBinary) obj3;
                    if (Intrinsics.areEqual(candidate.getIdentifier(), binaryUrl.getIdentifier())) {
                        break;
                    }
                }
                SessionBinary sessionBinary = (SessionBinary) obj3;
                String mimeType = sessionBinary != null ? sessionBinary.getMimeType() : null;
                // Both a file path and a mime type are required, or no upload is added for this
                // URL. For example, URLs for a and b, with files only for a and binaries for both,
                // give a single upload, for a.
                if (identifier != null && mimeType != null) {
                    FileBody body = new FileBody(fileHandler2.toFile(identifier), mimeType);
                    // Only PUT and POST are handled. Any other method throws
                    // NoWhenBranchMatchedException and ends the whole mapping.
                    switch (binaryUrl.getMethod()) {
                        case PUT: {
                            ApiService apiService = uploadHandler.client;
                            String url = binaryUrl.getUrl();
                            // client must be a NetworkServiceHolder; other ApiService types fail
                            // this cast.
                            NetworkServiceHolder interceptedApiService = (NetworkServiceHolder) apiService;
                            Objects.requireNonNull(interceptedApiService);
                            Intrinsics.checkNotNullParameter(url, "url");
                            // Each upload carries the FileBody and sets NO_AUTHORIZATION to true,
                            // then is enqueued on the intercepted service as a Completable.
                            BaseRequest networkRequest = BaseRequest.Companion.create(url, HttpMethod.PUT, body,
                                    MapsKt.mapOf(new Pair<>("NO_AUTHORIZATION", "true")));
                            completable = interceptedApiService.interceptedService.enqueue(networkRequest);
                            break;
                        }
                        case POST: {
                            ApiService apiService2 = uploadHandler.client;
                            String url = binaryUrl.getUrl();
                            NetworkServiceHolder interceptedApiService2 = (NetworkServiceHolder) apiService2;
                            Objects.requireNonNull(interceptedApiService2);
                            Intrinsics.checkNotNullParameter(url, "url");
                            BaseRequest networkRequest2 = BaseRequest.Companion.create(url, HttpMethod.POST, body,
                                    MapsKt.mapOf(new Pair<>("NO_AUTHORIZATION", "true")));
                            completable = interceptedApiService2.interceptedService.enqueue(networkRequest2);
                            break;
                        }
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                // completable stays null when matching failed, so that URL adds nothing.
                if (completable != null) {
                    mappings.add(completable);
                }
            }
            // merge runs all uploads together. The Single emits the original response after every
            // upload completes, and fails if any upload fails. With no uploads, the response is
            // emitted immediately.
            return mappings.isEmpty() ? Single.just(uploadResponse) : Completable.merge(mappings).toSingle(() -> uploadResponse);
        }
        return Single.just(uploadResponse);
    }
}
