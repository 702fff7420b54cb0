/*
 * Wraps one private SharedPreferences file as a process-wide singleton with typed getters and
 * setters for app settings, coin tallies, alarm time, word-list sorting, wallpaper and phone-call
 * state. init2 must run once with a Context before getInstance, which otherwise throws. Each
 * getter reads a fixed string key and supplies its own default when the key is absent. Each setter
 * writes that same key and commits it at once. A getter and its setter must use identical key
 * strings, since nothing else ties them together.
 */
package net.cymero.wordcowpro.common;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public class AppPreferences {

    /**
     * Set once by init2 and never replaced; both static methods synchronize on the class, so
     * concurrent first calls build only one instance.
     */
    private static AppPreferences instance = null;
    /**
     * Only the SharedPreferences handle is kept, not the Context passed to the constructor.
     */
    private final SharedPreferences preferences;

    /**
     * Private so that instances come only through init2.
     */
    private AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app, and the file name is fixed, so every instance
        // sees the same stored values.
        preferences = context.getSharedPreferences("net.cymero.wordcow", Context.MODE_PRIVATE);
    }

    public synchronized static AppPreferences getInstance() {
        if (instance == null) {
            // Fails fast rather than returning null, so a missing init2 call shows up at the first
            // access instead of as a later NullPointerException.
            throw new IllegalStateException(AppPreferences.class.getSimpleName() +
                    " is not initialized, call init2(..) method first.");
        } else {
            return instance;
        }
    }

    public synchronized static void init2(Context context) {
        // Later calls do nothing, so the Context from the first call decides which preferences
        // file is opened; calling it repeatedly is harmless, as CoinLimitChecker does.
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }

    public long getAlarmCoinCount() {
        // The coin-count getters return longs that default to 0, and each coin source has its own
        // key, separate from the total.
        return preferences.getLong("alarm.coin.count", 0);
    }

    public int getAlarmHour(Context context) {
        // With nothing stored, the alarm time reads as 20:25, combining this default hour with the
        // default minute below.
        return preferences.getInt("alarm.hour", 20);
    }

    public long getAlarmLastTime() {
        return preferences.getLong("alarm.last.time", 0);
    }

    public int getAlarmMinute(Context context) {
        return preferences.getInt("alarm.minute", 25);
    }

    public String getCurrentCategory() {
        return preferences.getString("current.category", "toeic");
    }

    public int getCurrentCategoryId() {
        // The numeric category id and the category name read just above use separate keys;
        // setCurrentCategoryId updates only this one.
        return preferences.getInt("current.category.id", 2001);
    }

    public long getCurrentIndexCategory(String categoryId) {
        // The key is built per category, so each category keeps its own position: categoryId
        // "2001" reads "current.index.category.2001", and a null id becomes the literal suffix
        // "null" through string concatenation.
        return preferences.getLong("current.index.category." + categoryId, 0);
    }

    public int getCurrentLearnMemberCount() {
        return preferences.getInt("current.learn.member.count", 1000);
    }

    public String getCurrentWallpaper() {
        return preferences.getString("current.wallpaper", "wallpaper01");
    }

    public int getMainPageViewCount() {
        // Incrementing this counter takes a read here and a separate write through
        // setMainPageViewCount.
        return preferences.getInt("main.page.view.count", 0);
    }

    public long getNotifyCurrentId() {
        return preferences.getLong("notify.current.id", 0);
    }

    public int getNotifyLimitCount() {
        return preferences.getInt("notify.limit.count", 5);
    }

    public long getPhoneStateIdleTime() {
        return preferences.getLong("phone.state.idle.time", 0);
    }

    public long getPhoneStateOffhookTime() {
        return preferences.getLong("phone.state.offhook.time", 0);
    }

    public long getPhoneStateRingingTime() {
        return preferences.getLong("phone.state.ringing.time", 0);
    }

    public long getRateCoinCount() {
        return preferences.getLong("rate.coin.count", 0);
    }

    public float getSentenceSpeed() {
        // A float with 1.0f as the unset default; setSentenceSpeed writes whatever float it is
        // given.
        return preferences.getFloat("sentence.speed", 1.0f);
    }

    public long getTotalCoinCount() {
        // CoinLimitChecker compares this total against 5000.
        return preferences.getLong("total.coin.count", 0);
    }

    public float getWallpaperBrightness() {
        return preferences.getFloat("wallpaper.brightness", 0.0f);
    }

    public long getWord10TestCoinCount() {
        return preferences.getLong("word.10.test.coin.count", 0);
    }

    public long getWord15TestCoinCount() {
        return preferences.getLong("word.15.test.coin.count", 0);
    }

    public long getWord5TestCoinCount() {
        return preferences.getLong("word.5.test.coin.count", 0);
    }

    public boolean isAlarmEnable() {
        // The alarm, notification and lock-screen switches default to enabled, so they read true
        // until they are turned off.
        return preferences.getBoolean("is.alarm.enable", true);
    }

    public boolean isAutoPlay() {
        return preferences.getBoolean("auto.play", false);
    }

    public boolean isBottomAdEnable() {
        return preferences.getBoolean("is.bottom.ad.enable", true);
    }

    public boolean isExitAdEnable() {
        return preferences.getBoolean("is.exit.ad.enable", true);
    }

    public boolean isFirstRate() {
        return preferences.getBoolean("is.first.rate", false);
    }

    public boolean isFirstRunApp() {
        // Reads true until setFirstRunApp(false) is stored, so a fresh install or cleared data
        // reports a first run.
        return preferences.getBoolean("is.first.run.app", true);
    }

    public boolean isHideWordkeyMode() {
        return preferences.getBoolean("hide.wordkey.mode", false);
    }

    public boolean isLockScreenEnable() {
        return preferences.getBoolean("is.lock.screen.enable", true);
    }

    public boolean isLockScreenEnableOnPhoneComing() {
        // Unlike the plain lock-screen switch, this one defaults to false.
        return preferences.getBoolean("is.lock.screen.enable.on.phone.coming", false);
    }

    public boolean isNotifyEnable() {
        return preferences.getBoolean("is.notify.enable", true);
    }

    public boolean isPhoneStateIdle() {
        // The three phone-state flags and their matching time values are separate keys; nothing
        // here keeps only one flag true at a time.
        return preferences.getBoolean("is.phone.state.idle", false);
    }

    public boolean isPhoneStateOffhook() {
        return preferences.getBoolean("is.phone.state.offhook", false);
    }

    public boolean isPhoneStateRinging() {
        return preferences.getBoolean("is.phone.state.ringing", false);
    }

    public boolean isRandomWallpaper() {
        return preferences.getBoolean("is.random.wallpaper", true);
    }

    public boolean isShowExamples() {
        return preferences.getBoolean("show.examples", true);
    }

    public boolean isSwipeToDeleteEnable() {
        return preferences.getBoolean("is.swipe.to.delete.enable", true);
    }

    public boolean isWordListHelpShown() {
        return preferences.getBoolean("is.word.list.help.shown", false);
    }

    public boolean isWordListShowWordDef() {
        return preferences.getBoolean("is.word.list.show.word.def", true);
    }

    public boolean isWordListSortByAlphabet() {
        return preferences.getBoolean("is.word.list.sort.by.alphabet", false);
    }

    public boolean isWordListSortByDateDown() {
        return preferences.getBoolean("is.word.list.sort.by.date.down", false);
    }

    public boolean isWordListSortByDateUp() {
        // With no values stored, only the date-up sort flag is true; the three sort flags are
        // independent keys and no setter here clears the others.
        return preferences.getBoolean("is.word.list.sort.by.date.up", true);
    }

    public void setAlarmCoinCount(long value) {
        // Each setter opens a fresh editor and uses commit, which writes to disk synchronously
        // before returning, so calling several setters in a row performs several separate writes.
        preferences.edit().putLong("alarm.coin.count", value).commit();
    }

    public void setAlarmEnable(boolean value) {
        preferences.edit().putBoolean("is.alarm.enable", value).commit();
    }

    public void setAlarmHour(Context context, int value) {
        preferences.edit().putInt("alarm.hour", value).commit();
    }

    public void setAlarmLastTime(long value) {
        preferences.edit().putLong("alarm.last.time", value).commit();
    }

    public void setAlarmMinute(Context context, int value) {
        preferences.edit().putInt("alarm.minute", value).commit();
    }

    public void setAutoPlay(boolean value) {
        preferences.edit().putBoolean("auto.play", value).commit();
    }

    public void setBottomAdEnable(boolean value) {
        preferences.edit().putBoolean("is.bottom.ad.enable", value).commit();
    }

    public void setCurrentCategoryId(int value) {
        preferences.edit().putInt("current.category.id", value).commit();
    }

    public void setCurrentIndexCategory(String categoryId, long value) {
        // Must build the key exactly as getCurrentIndexCategory does, so that the same categoryId
        // string reads back the stored value.
        preferences.edit().putLong("current.index.category." + categoryId, value).commit();
    }

    public void setCurrentLearnMemberCount(int value) {
        preferences.edit().putInt("current.learn.member.count", value).commit();
    }

    public void setCurrentWallpaper(String value) {
        preferences.edit().putString("current.wallpaper", value).commit();
    }

    public void setExitAdEnable(boolean value) {
        preferences.edit().putBoolean("is.exit.ad.enable", value).commit();
    }

    public void setFirstRate(boolean value) {
        preferences.edit().putBoolean("is.first.rate", value).commit();
    }

    public void setFirstRunApp(boolean value) {
        preferences.edit().putBoolean("is.first.run.app", value).commit();
    }

    public void setHideWordkeyMode(boolean value) {
        preferences.edit().putBoolean("hide.wordkey.mode", value).commit();
    }

    public void setLockScreenEnable(boolean value) {
        preferences.edit().putBoolean("is.lock.screen.enable", value).commit();
    }

    public void setLockScreenEnableOnPhoneComing(boolean value) {
        preferences.edit().putBoolean("is.lock.screen.enable.on.phone.coming", value).commit();
    }

    public void setMainPageViewCount(int value) {
        preferences.edit().putInt("main.page.view.count", value).commit();
    }

    public void setNotifyCurrentId(long value) {
        preferences.edit().putLong("notify.current.id", value).commit();
    }

    public void setNotifyEnable(boolean value) {
        preferences.edit().putBoolean("is.notify.enable", value).commit();
    }

    public void setNotifyLimitCount(int value) {
        preferences.edit().putInt("notify.limit.count", value).commit();
    }

    public void setNotifyServerId(long value) {
        preferences.edit().putLong("notify.server.id", value).commit();
    }

    public void setPhoneStateIdle(boolean value) {
        preferences.edit().putBoolean("is.phone.state.idle", value).commit();
    }

    public void setPhoneStateIdleTime(long value) {
        preferences.edit().putLong("phone.state.idle.time", value).commit();
    }

    public void setPhoneStateOffhook(boolean value) {
        preferences.edit().putBoolean("is.phone.state.offhook", value).commit();
    }

    public void setPhoneStateOffhookTime(long value) {
        preferences.edit().putLong("phone.state.offhook.time", value).commit();
    }

    public void setPhoneStateRinging(boolean value) {
        preferences.edit().putBoolean("is.phone.state.ringing", value).commit();
    }

    public void setPhoneStateRingingTime(long value) {
        preferences.edit().putLong("phone.state.ringing.time", value).commit();
    }

    public void setRandomWallpaper(boolean value) {
        preferences.edit().putBoolean("is.random.wallpaper", value).commit();
    }

    public void setSentenceSpeed(float value) {
        preferences.edit().putFloat("sentence.speed", value).commit();
    }

    public void setShowExamples(boolean value) {
        preferences.edit().putBoolean("show.examples", value).commit();
    }

    public void setSwipeToDeleteEnable(boolean value) {
        preferences.edit().putBoolean("is.swipe.to.delete.enable", value).commit();
    }

    public void setTotalCoinCount(long value) {
        // Overwrites the total outright; adding coins means reading getTotalCoinCount and writing
        // the sum back.
        preferences.edit().putLong("total.coin.count", value).commit();
    }

    public void setWallpaperBrightness(float value) {
        preferences.edit().putFloat("wallpaper.brightness", value).commit();
    }

    public void setWord10TestCoinCount(long value) {
        preferences.edit().putLong("word.10.test.coin.count", value).commit();
    }

    public void setWord15TestCoinCount(long value) {
        preferences.edit().putLong("word.15.test.coin.count", value).commit();
    }

    public void setWord5TestCoinCount(long value) {
        preferences.edit().putLong("word.5.test.coin.count", value).commit();
    }

    public void setWordListCoinCount(long value) {
        preferences.edit().putLong("word.list.coin.count", value).commit();
    }

    public void setWordListHelpShown(boolean value) {
        preferences.edit().putBoolean("is.word.list.help.shown", value).commit();
    }

    public void setWordListShowWordDef(boolean value) {
        preferences.edit().putBoolean("is.word.list.show.word.def", value).commit();
    }

    public void setWordListSortByAlphabet(boolean value) {
        preferences.edit().putBoolean("is.word.list.sort.by.alphabet", value).commit();
    }

    public void setWordListSortByDateDown(boolean value) {
        preferences.edit().putBoolean("is.word.list.sort.by.date.down", value).commit();
    }

    public void setWordListSortByDateUp(boolean value) {
        preferences.edit().putBoolean("is.word.list.sort.by.date.up", value).commit();
    }
}
