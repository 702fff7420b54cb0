/*
 * Orders FavoriteWord items by add date, newest first, by swapping the arguments passed to
 * Long.compare.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.FavoriteWord;

public class FavoriteWordDateDescComparator implements Comparator<FavoriteWord> {


    @Override
    public int compare(FavoriteWord o1, FavoriteWord o2) {
        return Long.compare(o2.getAddDate(), o1.getAddDate());
    }
}
