/*
 * Callback that receives the tapped list row's index and text, after the dialog has closed.
 */
package net.cymero.wordcowpro.dialog.listener;

import net.cymero.wordcowpro.dialog.DialogBuilder;

/**
 * Told which item of a single-choice {@link DialogBuilder} was tapped.
 */
public interface DialogItemClickListener {
    void onItemClick(DialogBuilder dialog, int position, String itemText);
}
