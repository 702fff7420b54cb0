/*
 * Reports whether the stored total coin count has reached 5000, first making sure the preferences
 * are initialized; a null context always yields false.
 */
package net.cymero.wordcowpro.common;

import android.content.Context;

public class CoinLimitChecker {
    static public boolean isCoinTargetReached(Context context) {
        if (context != null) {
            AppPreferences.init2(context);
            if (AppPreferences.getInstance().getTotalCoinCount() >= 5000L) {
                return true;
            }
        }
        return false;
    }
}
