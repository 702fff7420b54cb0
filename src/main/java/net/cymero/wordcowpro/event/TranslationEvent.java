/*
 * Event carrying the new show-translations value, posted after it is saved.
 */
package net.cymero.wordcowpro.event;

/**
 * Posted when the show-translations setting changes.
 */
public class TranslationEvent {
    public boolean enabled;

    public TranslationEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
