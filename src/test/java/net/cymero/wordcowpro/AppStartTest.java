package net.cymero.wordcowpro;

import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.db.WordDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AppStartTest extends AppTest {

    @Test
    public void startCopiesTheShippedWordsAndOpensTheSession() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.session);
        assertEquals(8, app.session.getWordDao().queryBuilder()
                .where(WordDao.Properties.Category.eq("toefl")).list().size());
        assertEquals(2001, AppPreferences.getInstance().getCurrentCategoryId());
    }
}
