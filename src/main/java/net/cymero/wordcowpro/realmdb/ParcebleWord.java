/*
 * Snapshot of a database Word row that Parceler can wrap into an Intent. The copying constructor
 * reads each field once, so later changes to the Word do not reach the copy.
 */
package net.cymero.wordcowpro.realmdb;

import net.cymero.wordcowpro.db.Word;

import org.parceler.Parcel;

/**
 * Copy of a Word that Parceler carries in an Intent (extra "word") to SingleWordActivity.
 */
@Parcel
public class ParcebleWord {

    /**
     * Package-private rather than private, so Parceler's generated code can read and set the
     * fields directly. The empty constructor is the one unwrapping uses.
     */
    Long id;
    String wordKey;
    String category;
    String parts;
    String phonetic;
    String sentences;

    public ParcebleWord() {
    }

    public ParcebleWord(Word word) {
        id = word.getId();
        wordKey = word.getWordKey();
        category = word.getCategory();
        parts = word.getParts();
        phonetic = word.getPhonetic();
        sentences = word.getSentences();
    }

    public Long getId() {
        return id;
    }

    public String getWordKey() {
        return wordKey;
    }

    public String getCategory() {
        return category;
    }

    public String getParts() {
        return parts;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getSentences() {
        return sentences;
    }
}
