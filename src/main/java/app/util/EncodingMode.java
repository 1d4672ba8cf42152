package app.util;

/**
 * How CodewordEncoder compacts a message: all text, all byte, all numeric, or AUTO, which picks a
 * compaction per run.
 */
public enum EncodingMode {
    TEXT,
    BYTE,
    NUMERIC,
    /** Runs of 13 or more digits go numeric, runs of 5 or more text chars go text, the rest byte. */
    AUTO
}
