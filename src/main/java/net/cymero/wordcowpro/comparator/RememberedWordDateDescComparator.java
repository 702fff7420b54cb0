/*
 * Orders RememberedWord items by add date, newest first, by swapping the arguments passed to
 * Long.compare.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.RememberedWord;

public class RememberedWordDateDescComparator implements Comparator<RememberedWord> {


    @Override
    public int compare(RememberedWord o1, RememberedWord o2) {
        return Long.compare(o2.getAddDate(), o1.getAddDate());
    }
}
