/*
 * Observable current selection and session, plus a setter taking a name.
 */
package app.cache

import kotlinx.coroutines.flow.StateFlow

interface SelectionStore {
    fun stateFlow(): StateFlow<Selection?>
    fun sessionFlow(): StateFlow<SelectionSession?>
    fun setSelection(name: String)
}
