/*
 * Wraps one compression call as a coroutine block, so a suspending caller can run it on another
 * dispatcher.
 */
package compression;

import android.content.Context;

import java.io.File;

import files.ImageCompressor;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The block LocalFileHandler runs on the IO dispatcher: the compressed copy of the file. */
public final class CompressTask implements Function2<CoroutineScope, Continuation<? super File>, Object> {
    /**
     * Its size limit decides how far the copy is shrunk.
     */
    public final ImageCompressor compressor;
    public final Context context;
    public final File file;

    public CompressTask(ImageCompressor compressor, Context context, File file, Continuation<? super File> completion) {
        this.compressor = compressor;
        this.context = context;
        this.file = file;
    }

    /**
     * Runs the compressor directly and returns its file; it neither suspends nor uses the scope or
     * the continuation.
     */
    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super File> continuation) {
        return this.compressor.compress(this.context, this.file);
    }
}
