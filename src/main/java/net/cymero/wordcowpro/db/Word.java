/*
 * Plain row object for the words table, filled by WordDao from a cursor. It is written to
 * statements in the same column order. A copy constructor builds it back from the parcelable form
 * used between screens.
 */
package net.cymero.wordcowpro.db;

import net.cymero.wordcowpro.realmdb.ParcebleWord;

/**
 * Entity of the shipped table "words", in the shape greenDAO generates (written by hand, as the
 * Maven build has no greenDAO generator). parts and sentences hold JSON text.
 */
public class Word {

    /**
     * Null until the row is inserted. WordDao leaves the key unbound when it is null and stores
     * the new row id here after the insert.
     */
    private Long id;
    private String word_key;
    private String category;
    private String phonetic;
    /**
     * JSON text, kept unparsed. Readers decode it themselves.
     */
    private String parts;
    private String sentences;

    public Word() {
    }

    /**
     * Arguments follow the table's column order, id first and sentences last.
     */
    public Word(Long id, String word_key, String category, String phonetic, String parts, String sentences) {
        this.id = id;
        this.word_key = word_key;
        this.category = category;
        this.phonetic = phonetic;
        this.parts = parts;
        this.sentences = sentences;
    }

    /**
     * Copies back the word that was carried to another screen.
     */
    public Word(ParcebleWord word) {
        // Takes every column from the parcelable, including the id, so the copy points to the same
        // row.
        this(word.getId(), word.getWordKey(), word.getCategory(), word.getPhonetic(), word.getParts(),
                word.getSentences());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The field keeps the column's underscore name, while its accessors use camel case.
     */
    public String getWordKey() {
        return word_key;
    }

    public void setWordKey(String word_key) {
        this.word_key = word_key;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public String getSentences() {
        return sentences;
    }

    public void setSentences(String sentences) {
        this.sentences = sentences;
    }
}
