/*
 * Turns a string into codeword values, each stored as one char of the returned String, using three
 * compactions: text packs printable ASCII as two sub-mode values per codeword, byte turns six
 * bytes into five base-900 codewords, and numeric writes digit strings as base-900 numbers. encode
 * first adds an ECI designator when the charset is neither null nor ISO-8859-1 and EciCharset
 * knows its name. It then either applies one forced compaction or walks the input run by run. In
 * that walk, digitRunLength, textRunLength and encodableRunLength measure the run at the current
 * position, and the matching encode method appends to the shared StringBuilder. The walk carries
 * the current compaction and text sub-mode between runs, so a text latch is added only when coming
 * from another compaction, and a text run resumes in the previous sub-mode unless a latch reset it
 * to upper.
 */
package app.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

/**
 * Converts a message into high-level codewords using text, byte and numeric compaction.
 */
final class CodewordEncoder {

    /**
     * Internal state values tracked by encode and passed to encodeByteRun; they are never written
     * to the output.
     */
    private static final int TEXT_COMPACTION = 0;
    private static final int BYTE_COMPACTION = 1;
    private static final int NUMERIC_COMPACTION = 2;

    /**
     * Text sub-modes used as the switch cases of encodeTextRun; MODE_PUNCT is reached through its
     * default branch.
     */
    private static final int MODE_UPPER = 0;
    private static final int MODE_LOWER = 1;
    private static final int MODE_MIXED = 2;
    private static final int MODE_PUNCT = 3;

    /**
     * Codeword values written as chars; every data codeword this class writes is below 900, so
     * these values stand apart from data.
     */
    private static final int TEXT_LATCH = 900;
    private static final int BYTE_LATCH = 901;
    private static final int NUMERIC_LATCH = 902;
    /**
     * Used by encodeByteRun for a lone byte inside text compaction; encode then stays in text and
     * keeps the sub-mode.
     */
    private static final int BYTE_SHIFT = 913;
    /**
     * Chosen instead of BYTE_LATCH when the byte count is a multiple of six, so every byte falls
     * in a full six-byte group.
     */
    private static final int BYTE_LATCH_6 = 924;
    /**
     * ECI designators; appendEci picks one by the range of the ECI value.
     */
    private static final int ECI_USER_DEFINED = 925;
    private static final int ECI_GENERAL_PURPOSE = 926;
    private static final int ECI_CHARSET = 927;

    /**
     * A char's position in this table is its mixed sub-mode value, e.g. '&' at index 10 and ' ' at
     * 26; zero entries are slots without a char and are skipped when MIXED_VALUES is built.
     */
    private static final byte[] MIXED_CHARS = new byte[] {
            '0','1','2','3','4','5','6','7','8','9','&','\r','\t',',',':','#','-','.','$','/',
            '+','%','*','=','^',0,' ',0,0,0 };
    /**
     * Punctuation sub-mode table read the same way, e.g. ';' is 0 and '\n' is 15; the trailing
     * zero is skipped.
     */
    private static final byte[] PUNCT_CHARS = new byte[] {
            ';','<','>','@','[','\\',']','_','`','~','!','\r','\t',',',':','\n','-','.','$','/','"',
            '|','*','(',')','?','{','}','\'',0 };

    /**
     * Reverse lookups indexed by ASCII code, holding the table index or -1; any char used as an
     * index must be below 128 or it falls outside the array.
     */
    private static final byte[] MIXED_VALUES = new byte[128];
    private static final byte[] PUNCT_VALUES = new byte[128];

    /**
     * Default charset when null is passed; messages in it get no ECI prefix.
     */
    private static final Charset ISO88591 = Charset.forName("ISO-8859-1");

    static {
        // Every slot starts at -1 so canEncodeMixed and canEncodePunct can test membership; the b
        // > 0 check keeps the zero filler entries from mapping char 0.
        Arrays.fill(MIXED_VALUES, (byte)-1);
        for (int i = 0; i < MIXED_CHARS.length; i++) {
            byte b = MIXED_CHARS[i];
            if (b > 0) {
                MIXED_VALUES[b] = (byte) i;
            }
        }
        Arrays.fill(PUNCT_VALUES, (byte)-1);
        for (int i = 0; i < PUNCT_CHARS.length; i++) {
            byte b = PUNCT_CHARS[i];
            if (b > 0) {
                PUNCT_VALUES[b] = (byte) i;
            }
        }
    }

    private CodewordEncoder() {
    }

    /**
     * Returns the codewords as a String of chars; mode selects forced text, byte or numeric, and
     * any other value runs the automatic walk. A charset that EciCharset does not recognize is
     * still used for bytes, just without an ECI prefix.
     */
    static String encode(String original, EncodingMode mode, Charset charset) throws EncodingException {
        StringBuilder result = new StringBuilder(original.length());

        if (charset == null) {
            charset = ISO88591;
        } else if (!ISO88591.equals(charset)) {
            EciCharset set = EciCharset.fromName(charset.name());
            if (set != null) {
                appendEci(set.getValue(), result);
            }
        }

        int length = original.length();

        // Forced text rejects chars at or above 128 first because the sub-mode tables only cover
        // ASCII, and starts in upper with no text latch. An empty message reaches charAt(0) in
        // encodeTextRun and throws StringIndexOutOfBoundsException.
        if (mode == EncodingMode.TEXT) { // 全部 text
            for (int i = 0; i < length; i++) {
                if (original.charAt(i) >= 128) {
                    throw new EncodingException("Non-encodable character detected in text mode: " + original.charAt(i));
                }
            }
            encodeTextRun(original, 0, length, result, MODE_UPPER);
        } else if  (mode == EncodingMode.BYTE) { // 全部 byte
            // Passing BYTE_COMPACTION means even a one-byte message gets a latch rather than
            // BYTE_SHIFT; String.getBytes replaces unmappable chars with the charset's replacement
            // bytes instead of throwing.
            byte[] bytes = original.getBytes(charset);
            encodeByteRun(bytes, 0, bytes.length, BYTE_COMPACTION, result);
        } else if  (mode == EncodingMode.NUMERIC) { // 全部 numeric
            // The whole message is parsed by BigInteger, so any non-digit char makes it throw
            // NumberFormatException.
            result.append((char) NUMERIC_LATCH);
            encodeNumericRun(original, 0, length, result);
        } else {
            int position = 0;
            // compaction is the current compaction; subMode keeps the text sub-mode across runs.
            int subMode = MODE_UPPER; // Beginning in Upper sub-mode
            int compaction = TEXT_COMPACTION;

            // Each pass consumes at least one char: a numeric run, a text run or a byte run of at
            // least one char.
            while (position < length) {
                int numericCount = digitRunLength(original, position);

                // Thirteen or more digits start a NUMERIC_LATCH; subMode is reset because text
                // after numeric compaction starts again in upper.
                if (numericCount >= 13) {
                    result.append((char)NUMERIC_LATCH);
                    compaction = NUMERIC_COMPACTION;
                    subMode = MODE_UPPER;

                    encodeNumericRun(original, position, numericCount, result);

                    position += numericCount;
                } else {
                    int textCount = textRunLength(original, position);

                    // The second test holds only at position 0 for a message made wholly of fewer
                    // than 13 digits, e.g. "12345", which then goes out as text instead of bytes.
                    if (textCount >= 5 || numericCount == length) {
                        if (compaction != TEXT_COMPACTION) {
                            result.append((char)TEXT_LATCH);
                            compaction = TEXT_COMPACTION;
                            subMode = MODE_UPPER;
                        }

                        subMode = encodeTextRun(original, position, textCount, result, subMode);

                        position += textCount;
                    } else {
                        // The byte run extends to the next run of 13 or more digits or to the end,
                        // taking in text chars too; it throws EncodingException on the first char
                        // the charset cannot encode.
                        int byteCount = encodableRunLength(original, position, charset);

                        // Forces progress by one char so the loop cannot stall.
                        if (byteCount == 0) {
                            byteCount = 1;
                        }

                        int pos = position + byteCount;
                        String bytesInput = original.substring(position, pos);
                        // A char may map to several bytes, so bytes.length can exceed byteCount.
                        byte[] bytes = bytesInput.getBytes(charset);

                        // A single byte while in text is shifted, leaving compaction and subMode
                        // untouched so the next text run needs no latch; anything else latches to
                        // byte, and the next text run then emits TEXT_LATCH and restarts in upper.
                        if (bytes.length == 1 && compaction == TEXT_COMPACTION) {
                            encodeByteRun(bytes, 0, 1, TEXT_COMPACTION, result);
                        } else {
                            // Here compaction matters only for a one-byte run: in byte compaction
                            // it gets BYTE_LATCH instead of a shift.
                            encodeByteRun(bytes, 0, bytes.length, compaction, result);
                            compaction = BYTE_COMPACTION;
                            subMode = MODE_UPPER;
                        }

                        position = pos;
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Counts chars from position that belong to a text run: printable ASCII, plus digit runs
     * shorter than 13. It stops before a digit run of 13 or more and at the first other char; for
     * "AB1234567890123C" from 0 it meets the 13 digits at index 2 and returns 2.
     */
    private static int textRunLength(CharSequence original, int position) {
        int length = original.length();
        int i = position;

        while (i < length) {
            char current = original.charAt(i);
            int n = 0;

            while (n < 13 && isDigit(current) && i < length) {
                n++;
                i++;
                if (i < length) {
                    current = original.charAt(i);
                }
            }
            // 13 因为 只要 达到13个数字, 就会单独编码
            // 否则, 如果是数字  会 skip 掉
            if (n >= 13) {
                return i - n - position;
            }
            // A shorter digit run has already been stepped over by the inner loop, so scanning
            // resumes at the char after it.
            if (n > 0) {
                continue;
            }
            if (isPrintableAscii(current)) {
                i++;
            } else {
                break;
            }
        }

        return i - position;
    }

    private static boolean canEncodeMixed(char ch) {
        return MIXED_VALUES[ch] != (byte) -1;
    }

    private static boolean canEncodePunct(char ch) {
        return PUNCT_VALUES[ch] != (byte) -1;
    }

    /**
     * Packs chars into sub-mode values, two per codeword, and returns the sub-mode in force at the
     * end so the next text run continues from it. A branch that sets subMode and then continues
     * does not advance i, so the same char is encoded again in the new sub-mode.
     */
    private static int encodeTextRun(CharSequence original, int position, int length, StringBuilder result,
                                     int subMode) {

        // Holds the sub-mode values 0 to 29 for the run until they are packed in pairs.
        StringBuilder items = new StringBuilder(length);
        int i = 0;

        while (true) {
            int current = position + i;
            char ch = original.charAt(current);

            switch (subMode) {
                // Upper letters map to 0-25 via ch - 65 and space to 26; 27 latches to lower, 28
                // to mixed, and 29 shifts to punctuation for one char, after which upper stays in
                // force.
                case MODE_UPPER:
                    if (isUpperOrSpace(ch)) {
                        if (ch == ' ') {
                            items.append((char) 26);
                        } else {
                            items.append((char) (ch - 65));
                        }
                    } else {
                        if (isLowerOrSpace(ch)) {
                            items.append((char) 27);
                            subMode = MODE_LOWER;
                            continue;
                        }
                        if (canEncodeMixed(ch)) {
                            items.append((char) 28);
                            subMode = MODE_MIXED;
                            continue;
                        }
                        items.append((char) 29);
                        items.append((char) PUNCT_VALUES[ch]);
                    }
                    break;

                // Lower letters map to 0-25 via ch - 97; mixed is reached by latch 28 and
                // punctuation by the one-char shift 29.
                case MODE_LOWER:
                    if (isLowerOrSpace(ch)) {
                        if (ch == ' ') {
                            items.append((char) 26);
                        } else {
                            items.append((char) (ch - 97));
                        }
                    } else {
                        if (isUpperOrSpace(ch)) {
                            // shift to upper for a single character
                            items.append((char) 27);
                            items.append((char) (ch - 65));
                        } else {
                            if (canEncodeMixed(ch)) {
                                items.append((char) 28);
                                subMode = MODE_MIXED;
                                continue;
                            }
                            items.append((char) 29);
                            items.append((char) PUNCT_VALUES[ch]);
                        }
                    }
                    break;

                // Mixed values come from MIXED_VALUES; 28 returns to upper and 27 latches to
                // lower. For punctuation, 25 latches when current + 1 is below length and that
                // char passes canEncodePunct; otherwise 29 shifts for one char and mixed stays in
                // force.
                case MODE_MIXED:
                    if (canEncodeMixed(ch)) {
                        items.append((char) MIXED_VALUES[ch]);
                    } else {
                        if (isUpperOrSpace(ch)) {
                            items.append((char) 28);
                            subMode = MODE_UPPER;
                            continue;
                        }
                        if (isLowerOrSpace(ch))  {
                            items.append((char) 27);
                            subMode = MODE_LOWER;
                            continue;
                        }
                        if (++current < length && canEncodePunct(original.charAt(current))) {
                            subMode = MODE_PUNCT;
                            items.append((char) 25);
                            continue;
                        }
                        items.append((char) 29);
                        items.append((char) PUNCT_VALUES[ch]);
                    }
                    break;

                // In punctuation, a char missing from the table emits 29, which here latches back
                // to upper, and the same char is then encoded again from upper.
                default:
                    if (canEncodePunct(ch)) {
                        items.append((char) PUNCT_VALUES[ch]);
                    } else {
                        items.append((char) 29);
                        subMode = MODE_UPPER;
                        continue;
                    }
                    break;
            }

            i++;

            // Example: "HEL" gives items 7, 4, 11; the first pair packs to 7 * 30 + 4 = 214, and
            // the odd 11 is padded with 29 to 11 * 30 + 29 = 359. Every packed value stays at or
            // below 899.
            if (i >= length) {
                int n = items.length();
                int value = 0;

                // pack each pair of sub-mode values into one codeword
                for (int j = 0; j < n; j++) {
                    boolean odd = j % 2 != 0;

                    if (odd) {
                        value = value * 30 + items.charAt(j);
                        result.append((char) value);
                    } else {
                        value = items.charAt(j);
                    }
                }
                if (n % 2 != 0) {
                    result.append((char) (value * 30 + 29));
                }

                break;
            }
        }

        return subMode;
    }

    /**
     * Writes one header codeword, then the bytes from position to position + length. For 8 bytes
     * the header is BYTE_LATCH, the first six become five codewords and the last two go out one
     * codeword per byte; an empty array yields only BYTE_LATCH_6.
     */
    private static void encodeByteRun(byte[] buf, int position, int length, int compaction, StringBuilder result) {
        if (length == 1 && compaction == TEXT_COMPACTION) {
            result.append((char) BYTE_SHIFT);
        } else if (length % 6 == 0) {
            result.append((char) BYTE_LATCH_6);
        } else {
            result.append((char) BYTE_LATCH); // 901
        }

        int i = position;
        if (length >= 6) {
            char[] chars = new char[5];

            // every 6 bytes become 5 base-900 codewords
            while (position + length - i >= 6) {
                int n = 0;
                long t = 0;

                while (n < 6) {
                    // The mask undoes sign extension, so byte -1 adds 255.
                    t = (t << 8) + (buf[i + n] & 0xff);
                    n++;
                }

                n = 0;

                while (n < 5) {
                    // Digits come out least significant first, and the --n loop writes them most
                    // significant first; bytes 0,0,0,0,0,1 give codewords 0,0,0,0,1.
                    chars[n] = (char) (t % 900);
                    t /= 900;
                    n++;
                }

                while (--n >= 0) {
                    result.append(chars[n]);
                }

                i += 6;
            }
        }

        while (i < position + length) {
            // Leftover bytes, at most five, go out as their unsigned value 0-255.
            result.append((char) (buf[i] & 0xff));
            i++;
        }
    }

    /**
     * Splits the digits into chunks of up to 44, e.g. 50 digits become 44 then 6, and writes each
     * chunk as a base-900 number, most significant codeword first.
     */
    private static void encodeNumericRun(String original, int position, int length, StringBuilder result) {
        StringBuilder items = new StringBuilder(length / 3 + 1);
        BigInteger bigint900 = BigInteger.valueOf(900);

        int i = 0;

        while (i < length) {
            // items is reused for every chunk, so it is cleared first.
            items.setLength(0);

            int current = Math.min(44, length - i);
            // The leading "1" keeps leading zeros: "007" becomes 1007 = 1 * 900 + 107, written as
            // codewords 1 and 107.
            String item = "1" + original.substring(position + i, position + i + current);

            BigInteger bigint = new BigInteger(item);

            while (true) {
                items.append((char) bigint.mod(bigint900).intValue());

                bigint = bigint.divide(bigint900);

                if (bigint.equals(BigInteger.ZERO)) {
                    break;
                }
            }

            for (int j = items.length() - 1; j >= 0; j--) {
                result.append(items.charAt(j));
            }

            i += current;
        }
    }

    /**
     * Counts consecutive ASCII digits from position, e.g. 2 for "12a" from 0; it returns 0 at the
     * end of the string or on a non-digit.
     */
    private static int digitRunLength(CharSequence original, int position) {
        int length = original.length();

        int n = 0;
        if (position < length) {
            char current = original.charAt(position);

            while (isDigit(current) && position < length) {
                n++;
                position++;
                if (position < length) {
                    current = original.charAt(position);
                }
            }
        }
        return n;
    }

    /**
     * Returns how many chars from position lie before the next run of at least 13 digits, or
     * before the end. Each char passed is checked with CharsetEncoder.canEncode, and the first
     * failure throws EncodingException. The scan advances one char at a time, so a shorter digit
     * run is rescanned from each of its chars.
     */
    private static int encodableRunLength(String original, int position, Charset charset)
            throws EncodingException {

        CharsetEncoder encoder = charset.newEncoder();
        int length = original.length();
        int i = position;

        while (i < length) {
            char current = original.charAt(i);
            int n = 0;

            while (n < 13 && isDigit(current)) {
                n++;
                if (i + n >= length) {
                    break;
                }
                current = original.charAt(i + n);
            }
            if (n >= 13) {
                return i - position;
            }
            // The inner loop moved current ahead, so the char at i is read again before the check.
            current = original.charAt(i);
            if (!encoder.canEncode(current)) { // 用 encoder 先检查
                throw new EncodingException("Non-encodable character detected: " + current + " (Unicode: " +
                        ((int)current) + ')');
            }

            i++;
        }

        return i - position;
    }

    /**
     * Values 0-899 use ECI_CHARSET plus the value, and values 900 to 810899 use
     * ECI_GENERAL_PURPOSE with two codewords; e.g. 1000 gives 926, 0, 100, since 1000 / 900 - 1 =
     * 0 and 1000 % 900 = 100. Values 810900-811799 use ECI_USER_DEFINED with the offset from
     * 810900.
     */
    private static void appendEci(int eciValue, StringBuilder result) throws EncodingException {
        if (eciValue >= 0 && eciValue < 900) {
            result.append((char) ECI_CHARSET);
            result.append((char) eciValue);
        } else if (eciValue < 810900) {
            result.append((char) ECI_GENERAL_PURPOSE);
            result.append((char) (eciValue / 900 - 1));
            result.append((char) (eciValue % 900));
        } else if (eciValue < 811800) {
            result.append((char) ECI_USER_DEFINED);
            result.append((char) (eciValue - 810900));
        } else {
            throw new EncodingException("ECI number not in valid range from 0..811799, but was " + eciValue);
        }
    }

    /**
     * Both tests accept space, so in upper and lower sub-mode a space is written in place as 26
     * without a sub-mode change.
     */
    private static boolean isLowerOrSpace(char ch) {
        return ch == ' ' || ch >= 'a' && ch <= 'z';
    }

    private static boolean isUpperOrSpace(char ch) {
        return ch == ' ' || ch >= 'A' && ch <= 'Z';
    }

    private static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Tab, line feed, carriage return and codes 32 to 126; any other char ends a text run in
     * textRunLength.
     */
    private static boolean isPrintableAscii(char ch) {
        return ch == '\t' ||  ch == '\n' || ch == '\r' || ch >= 32 && ch <= 126;
    }
}
