/*
 * Point-in-time lists of runs, tests and sessions that DeviceFlow reads.
 */
package app.cache

data class RunSnapshot(val runs: List<Run>, val tests: List<TestCase>, val sessions: List<Session>)
