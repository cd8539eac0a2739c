package files

import java.io.File

object FileUtils {
    /** Deletes the files and folders inside [directory], keeping the directory itself. */
    fun clearFiles(directory: File) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
