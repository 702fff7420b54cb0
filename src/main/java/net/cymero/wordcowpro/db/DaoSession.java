/*
 * Holds the DAOs of one unit of work. Its WordDao gets its own copy of the master's config, so the
 * identity cache belongs to this session only.
 */
package net.cymero.wordcowpro.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session holding the WordDao (written by hand in the generated shape).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wordDaoConfig;

    private final WordDao wordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set up below out of the shared config map.
        wordDaoConfig = daoConfigMap.get(WordDao.class).clone();
        wordDaoConfig.initIdentityScope(type);

        wordDao = new WordDao(wordDaoConfig, this);

        // Registering lets the session's generic load, insert and delete calls find this DAO.
        registerDao(Word.class, wordDao);
    }

    public WordDao getWordDao() {
        return wordDao;
    }
}
