/*
 * Marker interface with no members; FlowSettings and RunFlow carry it as their server.
 */
package app.cache

interface AppEnvironment
