/*
 * Record of a local user: id, name, label and the flow names.
 */
package app.cache;

import java.util.List;

public record LocalUser(String id, String name, String label, List<String> flowNames) {
}
