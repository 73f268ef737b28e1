/*
 * Value sent through CommandBus, pairing a command kind string with a target name.
 */
package app.cache

data class Command(val kind: String, val name: String)
