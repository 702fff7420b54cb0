/*
 * Event carrying the new auto-play value, posted after the preference is saved.
 */
package net.cymero.wordcowpro.event;

/**
 * Posted when the auto-play setting changes.
 */
public class AutoPlayEvent {
    public boolean enabled;

    public AutoPlayEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
