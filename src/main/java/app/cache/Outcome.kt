/*
 * Run statuses; StatusMapper maps text onto them and falls back to UNKNOWN.
 */
package app.cache

enum class Outcome { PASSED, FAILED, RUNNING, UNKNOWN }
