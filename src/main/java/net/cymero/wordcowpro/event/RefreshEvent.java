package net.cymero.wordcowpro.event;

/**
 * Posted after any learn setting has been saved, so open lists redraw.
 */
public class RefreshEvent {
}
