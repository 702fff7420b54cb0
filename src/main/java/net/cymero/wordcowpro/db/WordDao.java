/*
 * Maps Word to the words table for greenDAO. bindValues writes an entity into insert and update
 * statements. readEntity fills one from a cursor row. Both use the same column order, with id at
 * index 0 and sentences at index 5. AbstractDao drives these hooks and uses updateKeyAfterInsert
 * and getKey to keep the entity's id in step with the row.
 */
package net.cymero.wordcowpro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "words", in the shape greenDAO generates (written by hand).
 */
public class WordDao extends AbstractDao<Word, Long> {

    /**
     * Must match the name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "words";

    /**
     * Properties of entity Word. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the cursor. The key property is stored in the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word_key = new Property(1, String.class, "word_key", false, "word_key");
        public final static Property Category = new Property(2, String.class, "category", false, "category");
        public final static Property Phonetic = new Property(3, String.class, "phonetic", false, "phonetic");
        public final static Property Parts = new Property(4, String.class, "parts", false, "parts");
        public final static Property Sentences = new Property(5, String.class, "sentences", false, "sentences");
    }

    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating over the shipped table is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite give each inserted row with a NULL _id a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"words\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"word_key\" TEXT," + // 1: word_key
                "\"category\" TEXT," + // 2: category
                "\"phonetic\" TEXT," + // 3: phonetic
                "\"parts\" TEXT," + // 4: parts
                "\"sentences\" TEXT);"); // 5: sentences
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, dropping a table that does not exist raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"words\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Word entity) {
        // Null values are skipped rather than bound. Clearing first keeps a value from the
        // previous entity from staying in a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Order must equal the table's columns after _id.
        String[] values = {entity.getWordKey(), entity.getCategory(), entity.getPhonetic(),
                entity.getParts(), entity.getSentences()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Parameters are 1-based and parameter 1 is the id, so value i goes to i + 2. For
                // example, word_key at i = 0 binds to parameter 2.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /**
     * Same binding as the variant above, for the platform statement type that greenDAO may use
     * instead.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Word entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getWordKey(), entity.getCategory(), entity.getPhonetic(),
                entity.getParts(), entity.getSentences()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the entity's block, so a NULL _id gives a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Word readEntity(Cursor cursor, int offset) {
        Word entity = new Word();
        // Delegates to the filling method so both forms read the columns one way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Word entity, int offset) {
        // Columns are read relative to offset, so a join can place this block anywhere. With
        // offset 3 the id is at 3 and sentences at 8.
        entity.setId(readKey(cursor, offset));
        entity.setWordKey(readString(cursor, offset + 1));
        entity.setCategory(readString(cursor, offset + 2));
        entity.setPhonetic(readString(cursor, offset + 3));
        entity.setParts(readString(cursor, offset + 4));
        entity.setSentences(readString(cursor, offset + 5));
    }

    private static String readString(Cursor cursor, int index) {
        // Keeps SQL NULL as Java null instead of whatever getString gives for a null cell.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(Word entity, long rowId) {
        // Writes the new row id back into the entity, so a later update or delete can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Word entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Word entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on loaded Word rows.
        return true;
    }
}
