/*
 * The selected name paired with its loading or ready status.
 */
package app.cache;

public record Selection(String name, SelectionStatus status) {
}
