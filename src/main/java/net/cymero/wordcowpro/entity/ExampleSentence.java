/*
 * Holds one parsed example from a word's sentences JSON: the original sentence and its
 * translation.
 */
package net.cymero.wordcowpro.entity;

/**
 * One example sentence of a word, from the sentences JSON: translation is "tranSent" and
 * original is "orgSent" (may hold <b>..</b> around the headword).
 */
public class ExampleSentence {

    private String translation;
    /**
     * May contain bold tags around the headword, so it needs HTML-aware display.
     */
    private String original;

    public ExampleSentence() {
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
