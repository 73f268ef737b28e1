/*
 * Single-method supplier of a file, or null when none is available.
 */
package app.cache

import java.io.File

fun interface FileProvider {
    fun file(): File?
}
