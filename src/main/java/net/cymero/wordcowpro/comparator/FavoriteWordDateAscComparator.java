/*
 * Orders FavoriteWord items by add date, oldest first, using Long.compare so large timestamp
 * differences never overflow.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.FavoriteWord;

public class FavoriteWordDateAscComparator implements Comparator<FavoriteWord> {


    @Override
    public int compare(FavoriteWord o1, FavoriteWord o2) {
        return Long.compare(o1.getAddDate(), o2.getAddDate());
    }
}
