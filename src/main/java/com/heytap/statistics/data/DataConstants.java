package com.heytap.statistics.data;

/**
 * The upload types (a data type of the stored records, 5 for the retried posts, 1000 for the
 * post counts) that one full upload goes through, and those uploaded at once.
 */
public final class DataConstants {
    private DataConstants() {
    }

    public static final Integer[] ALL_DATA_TYPES = {1, 2, 3, 4, 6, 7, 8, 9, 10, 5, 1000};

    public static final Integer[] REAL_TIME_DATA_TYPES = {11, 17};
}
