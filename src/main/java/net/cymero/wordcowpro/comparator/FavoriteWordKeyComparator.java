/*
 * Orders FavoriteWord items alphabetically by word key, ignoring case; keys differing only in case
 * compare equal.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.FavoriteWord;

public class FavoriteWordKeyComparator implements Comparator<FavoriteWord> {


    @Override
    public int compare(FavoriteWord o1, FavoriteWord o2) {
        return o1.getWord_key().compareToIgnoreCase(o2.getWord_key());
    }
}
