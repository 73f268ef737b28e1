/*
 * Lets callers select a mock group by its name.
 */
package app.cache

interface MockStore {
    fun selectGroup(name: String)
}
