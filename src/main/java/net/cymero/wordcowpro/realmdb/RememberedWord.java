/*
 * Realm model for one remembered-list entry, built field for field like FavoriteWord, so the same
 * word data can go into either list and only the class tells the lists apart. The drawer counts
 * these rows, and per HomeTest each one adds two coins.
 */
package net.cymero.wordcowpro.realmdb;

import io.realm.RealmObject;

/**
 * A word on the remembered list, copied from the words table. No primary key: rows are made with
 * createObject and found by word_key.
 */
public class RememberedWord extends RealmObject {

    /**
     * Boxed, so it stays null unless setId is called.
     */
    private Long id;
    /**
     * The lookup key that queries match on. With no primary key, the same word can be stored
     * twice.
     */
    private String word_key;
    private String category;
    private String parts;
    private String phonetic;
    private String sentences;
    /** Epoch milliseconds when the word was added. */
    private long addDate;

    /**
     * Realm builds managed instances through this public no-argument constructor.
     */
    public RememberedWord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord_key() {
        return word_key;
    }

    public void setWord_key(String word_key) {
        this.word_key = word_key;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getSentences() {
        return sentences;
    }

    public void setSentences(String sentences) {
        this.sentences = sentences;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }
}
