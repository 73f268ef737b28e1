/*
 * Maps text to the Outcome whose name matches it after trimming, ignoring case; null or unmatched
 * text gives UNKNOWN.
 */
package app.cache

object StatusMapper {
    fun toStatus(content: String?): Outcome =
        Outcome.entries.firstOrNull { it.name.equals(content?.trim(), ignoreCase = true) } ?: Outcome.UNKNOWN
}
