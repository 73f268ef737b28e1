/*
 * Holds the pending count that goes with the current selection.
 */
package app.cache;

public record SelectionSession(long pendingCount) {
}
