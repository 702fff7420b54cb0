/*
 * Callback that receives the rate dialog's answer as a button constant.
 */
package net.cymero.wordcowpro.common.rate;

/**
 * Told the rate dialog's answer: DialogInterface.BUTTON_POSITIVE (rate), BUTTON_NEGATIVE (never)
 * or BUTTON_NEUTRAL (later).
 */
public interface RateDialogListener {
    void onResult(int which);
}
