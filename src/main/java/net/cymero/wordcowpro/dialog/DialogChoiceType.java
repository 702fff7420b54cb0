/*
 * Selects which content DialogBuilder.show() places under the header.
 */
package net.cymero.wordcowpro.dialog;

/**
 * What a {@link DialogBuilder} shows below its header: a single-choice list or a number field.
 */
public enum DialogChoiceType {
    SINGLECHOICE,
    INPUT_NUMBER
}
