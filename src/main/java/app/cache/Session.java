/*
 * Named session within a group, holding its test cases.
 */
package app.cache;

import java.util.List;

public record Session(String name, String group, List<TestCase> items) {
}
