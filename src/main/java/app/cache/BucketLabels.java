/*
 * Maps elapsed milliseconds and result counts to fixed text labels through one shared stateless
 * instance, each method testing rising thresholds and returning the first range that fits.
 */
package app.cache;

public final class BucketLabels {

    public static final BucketLabels INSTANCE = new BucketLabels();

    private BucketLabels() {
    }

    /**
     * Lower bounds are inclusive and upper bounds exclusive, so 30_000 gives "30s_1m", and
     * negative values fall into "lt_10s".
     */
    public final String durationBucket(long elapsedMs) {
        if (elapsedMs < 10_000) {
            return "lt_10s";
        }
        if (elapsedMs < 30_000) {
            return "10s_30s";
        }
        if (elapsedMs < 60_000) {
            return "30s_1m";
        }
        if (elapsedMs < 300_000) {
            return "1m_5m";
        }
        if (elapsedMs < 900_000) {
            return "5m_15m";
        }
        return "15m_plus";
    }

    /**
     * Null yields "unknown", and zero and negatives share "0"; upper bounds are inclusive, so 5
     * gives "2_5" and 51 gives "50_plus".
     */
    public final String countBucket(Integer resultCount) {
        if (resultCount == null) {
            return "unknown";
        }
        int value = resultCount;
        if (value <= 0) {
            return "0";
        }
        if (value == 1) {
            return "1";
        }
        if (value <= 5) {
            return "2_5";
        }
        if (value <= 10) {
            return "6_10";
        }
        if (value <= 25) {
            return "11_25";
        }
        if (value <= 50) {
            return "26_50";
        }
        return "50_plus";
    }
}
