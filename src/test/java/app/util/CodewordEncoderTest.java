package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CodewordEncoderTest {

    private static int[] encode(String message, EncodingMode mode, Charset charset) throws EncodingException {
        return CodewordEncoder.encode(message, mode, charset).chars().toArray();
    }

    @Test
    public void textRunPacksSubModeValuesInPairs() throws Exception {
        // H=7, ll=27, i=8, space=26, ml=28, 5=5, pl=25 (next char is punct), !=10, ?=25, al=29,
        // A=0, then pad 29.
        assertArrayEquals(new int[] {237, 266, 845, 760, 779, 29},
                encode("Hi 5!?A", EncodingMode.TEXT, null));
    }

    @Test
    public void byteRunPacksSixBytesIntoFiveBase900Codewords() throws Exception {
        // 0xFFFFFFFFFFFF = 2^48 - 1; a 7th byte stays raw behind latch 901.
        assertArrayEquals(new int[] {901, 429, 11, 71, 222, 855, 65},
                encode("\u00ff\u00ff\u00ff\u00ff\u00ff\u00ffA", EncodingMode.BYTE, null));
        // A multiple of 6 bytes uses latch 924; 0x414243444546 in base 900.
        assertArrayEquals(new int[] {924, 109, 326, 368, 127, 330},
                encode("ABCDEF", EncodingMode.BYTE, null));
    }

    @Test
    public void numericRunIsBase900WithLeadingOne() throws Exception {
        // 11234567890123 = 17*900^4 + 110*900^3 + 836*900^2 + 811*900 + 223
        assertArrayEquals(new int[] {902, 17, 110, 836, 811, 223},
                encode("1234567890123", EncodingMode.NUMERIC, null));
    }

    @Test
    public void autoModePicksCompactionPerRun() throws Exception {
        // "Hello" text; one byte shifted with 913; 13 digits numeric; "ABCDE" text after latch
        // 900, which starts again in upper.
        assertArrayEquals(new int[] {237, 131, 344, 913, 0xe9,
                        902, 17, 110, 836, 811, 223, 900, 1, 63, 149},
                encode("Hello\u00e91234567890123ABCDE", EncodingMode.AUTO, null));
    }

    @Test
    public void utf8MessageGetsEciPrefix() throws Exception {
        // ECI 26 after 927; the two UTF-8 bytes of e-acute go out after latch 901.
        assertArrayEquals(new int[] {927, 26, 901, 0xc3, 0xa9},
                encode("\u00e9", EncodingMode.AUTO, StandardCharsets.UTF_8));
    }

    @Test(expected = EncodingException.class)
    public void unencodableCharThrows() throws Exception {
        encode("Hi\u4e2d", EncodingMode.AUTO, null);
    }

    @Test(expected = EncodingException.class)
    public void textModeThrowsOnACharAboveAscii() throws Exception {
        encode("Caf\u00e9", EncodingMode.TEXT, null);
    }

    @Test
    public void eciCharsetFollowsStandardAssignments() {
        assertEquals(0, EciCharset.fromName("IBM437").getValue());
        assertEquals(18, EciCharset.fromName("ISO-8859-16").getValue());
        assertEquals(20, EciCharset.fromName("SJIS").getValue());
        assertEquals(23, EciCharset.fromName("Cp1252").getValue());
        assertEquals(27, EciCharset.fromName("us-ascii").getValue());
        assertNull(EciCharset.fromName("UTF-32"));
    }
}
