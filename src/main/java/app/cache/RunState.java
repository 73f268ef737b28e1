/*
 * Immutable view state: suite flow, rows per id, and a running flag.
 */
package app.cache;

import java.util.List;
import java.util.Map;

public record RunState(SuiteFlow flow, Map<String, List<RunItem>> entries, boolean isRunning) {
}
