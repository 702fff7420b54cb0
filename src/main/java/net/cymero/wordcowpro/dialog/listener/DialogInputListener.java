/*
 * Callback that receives a confirmed number field's raw text, which may be empty.
 */
package net.cymero.wordcowpro.dialog.listener;

/**
 * Given the text of an input {@link net.cymero.wordcowpro.dialog.DialogBuilder} when it is confirmed.
 */
public interface DialogInputListener {
    void onInput(String input);
}
