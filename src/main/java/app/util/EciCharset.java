package app.util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Charsets with a standard ECI assignment (AIM ECI / ISO/IEC 15424). Where a charset has two
 * numbers, the value is the first: Cp437 is 0 (also 2), ISO-8859-1 is 1 (also 3) and US-ASCII is
 * 27 (also 170). ECI 14 is unassigned.
 */
public enum EciCharset {
    CP437(0, "IBM437", "Cp437"),
    ISO8859_1(1, "ISO-8859-1"),
    ISO8859_2(4, "ISO-8859-2"),
    ISO8859_3(5, "ISO-8859-3"),
    ISO8859_4(6, "ISO-8859-4"),
    ISO8859_5(7, "ISO-8859-5"),
    ISO8859_6(8, "ISO-8859-6"),
    ISO8859_7(9, "ISO-8859-7"),
    ISO8859_8(10, "ISO-8859-8"),
    ISO8859_9(11, "ISO-8859-9"),
    ISO8859_10(12, "ISO-8859-10"),
    ISO8859_11(13, "ISO-8859-11", "x-iso-8859-11"),
    ISO8859_13(15, "ISO-8859-13"),
    ISO8859_14(16, "ISO-8859-14"),
    ISO8859_15(17, "ISO-8859-15"),
    ISO8859_16(18, "ISO-8859-16"),
    SHIFT_JIS(20, "Shift_JIS"),
    WINDOWS_1250(21, "windows-1250"),
    WINDOWS_1251(22, "windows-1251"),
    WINDOWS_1252(23, "windows-1252"),
    WINDOWS_1256(24, "windows-1256"),
    UTF_16BE(25, "UTF-16BE"),
    UTF_8(26, "UTF-8"),
    US_ASCII(27, "US-ASCII"),
    BIG5(28, "Big5"),
    GB18030(29, "GB18030", "GB2312", "GBK"),
    EUC_KR(30, "EUC-KR");

    /** Lower-cased names, since charset names are case-insensitive. */
    private static final Map<String, EciCharset> BY_NAME = new HashMap<>();

    static {
        for (EciCharset eci : values()) {
            for (String name : eci.names) {
                BY_NAME.put(name.toLowerCase(Locale.ROOT), eci);
            }
        }
    }

    private final int value;
    private final String[] names;

    EciCharset(int value, String... names) {
        this.value = value;
        this.names = names;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the assignment for a charset name or any alias the runtime knows for it (such as
     * "UTF8" or "Cp1252"), or null for a charset without one.
     */
    public static EciCharset fromName(String charsetName) {
        if (charsetName == null) {
            return null;
        }
        EciCharset eci = BY_NAME.get(charsetName.toLowerCase(Locale.ROOT));
        if (eci == null) {
            try {
                eci = BY_NAME.get(Charset.forName(charsetName).name().toLowerCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                // Illegal or unsupported name: no assignment.
            }
        }
        return eci;
    }
}
