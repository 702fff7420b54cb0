/*
 * Style option for DialogBuilder, which has the single value DEFAULT.
 */
package net.cymero.wordcowpro.dialog.style;

/**
 * Look of a {@link net.cymero.wordcowpro.dialog.DialogBuilder}; only the default exists.
 */
public enum DialogStyle {
    DEFAULT
}
