/*
 * Pins encode's output for one short input, and checks that decode turns the encoded form of a
 * text with digits and punctuation back into the same text.
 */
package app.text.escape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EscapeCodecTest {

    @Test
    public void encodesDigitsAndPunctuationAndDecodesBack() {
        assertEquals("aXbXob", EscapeCodec.encode("a1 b"));
        String plain = "2024/15 (esas), 'x'";
        assertEquals(plain, EscapeCodec.decode(EscapeCodec.encode(plain)));
    }
}
