/*
 * Decides whether text is written in Latin letters by walking its code points and checking the
 * Unicode block of each letter.
 */
package net.cymero.wordcowpro.common;

/**
 * Tells English (Latin-letter) text from other scripts, e.g. a Chinese search query.
 */
public class LanguageUtils {

    /**
     * True when the text has at least one letter and every letter is Latin; spaces, digits and
     * punctuation are allowed. "take off" and "café" are English, "起飛" and "" are not.
     */
    public static boolean isEnglish(String text) {
        // Null counts as not English.
        if (text == null) {
            return false;
        }
        boolean hasLetter = false;
        // The loop steps by code points, so a character outside the BMP counts as one letter, not
        // two halves.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Digits, spaces and punctuation are skipped and affect nothing.
            if (Character.isLetter(codePoint)) {
                if (!isLatin(codePoint)) {
                    // Returns at the first letter from another script; "take 起" is not English.
                    return false;
                }
                hasLetter = true;
            }
            i += Character.charCount(codePoint);
        }
        return hasLetter;
    }

    // UnicodeBlock rather than UnicodeScript, which needs API 24.
    private static boolean isLatin(int codePoint) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        // Letters in Latin blocks not listed here count as not Latin.
        return block == Character.UnicodeBlock.BASIC_LATIN
                || block == Character.UnicodeBlock.LATIN_1_SUPPLEMENT
                || block == Character.UnicodeBlock.LATIN_EXTENDED_A
                || block == Character.UnicodeBlock.LATIN_EXTENDED_B
                || block == Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL;
    }
}
