/*
 * Outcome types of an image load. The abstract Result has two nested subclasses: ErrorResult, with
 * an optional message that is null from the no-argument constructor, and FileResult, carrying a
 * non-null File.
 */
package ui;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoadResults {

    public static abstract class Result {

        public static final class ErrorResult extends Result {
            public final String message;

            public ErrorResult() {
                this.message = null;
            }

            public ErrorResult(String message) {
                this.message = message;
            }
        }

        public static final class FileResult extends Result {
            public final File file;

            public FileResult(File file) {
                Intrinsics.checkNotNullParameter(file, "file");
                this.file = file;
            }
        }
    }
}
