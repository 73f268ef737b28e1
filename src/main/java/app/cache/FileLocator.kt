/*
 * Returns a provider that re-checks the path on each call, yielding null unless it names a regular
 * file.
 */
package app.cache

import java.io.File

object FileLocator {
    fun locate(path: String): FileProvider = FileProvider { File(path).takeIf { it.isFile } }
}
