/*
 * Single-method receiver of the picked mock users, given a scope to work in.
 */
package ge.devtool.app.networkstore

import kotlinx.coroutines.CoroutineScope

fun interface PickedMockRules {
    fun update(users: List<MockUser>, scope: CoroutineScope)
}
