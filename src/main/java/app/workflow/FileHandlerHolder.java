/*
 * Holds one FileHandler in a final field set by the constructor.
 */
package app.workflow;

import files.FileHandler;

public final class FileHandlerHolder {
    public final FileHandler fileHandler;

    public FileHandlerHolder(FileHandler fileHandler) {
        this.fileHandler = fileHandler;
    }
}
