/*
 * Mock user with an id, a remote flag and a label.
 */
package ge.devtool.app.networkstore

data class MockUser(val id: String, val remote: Boolean, val label: String)
