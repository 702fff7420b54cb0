package net.cymero.wordcowpro.event;

/**
 * Posted after the current category id has been saved; subscribers re-read it.
 */
public class CategoryChangedEvent {
}
