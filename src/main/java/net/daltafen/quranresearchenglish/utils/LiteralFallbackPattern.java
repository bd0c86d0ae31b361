package net.daltafen.quranresearchenglish.utils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LiteralFallbackPattern {
    /**
     * Compiles the text as a pattern, or, when it is not a valid one (a lone bracket, say), as
     * the literal text.
     */
    public static Pattern compile(String text) {
        try {
            return Pattern.compile(text);
        } catch (PatternSyntaxException e) {
            return Pattern.compile(Pattern.quote(text));
        }
    }
}
