/*
 * Orders RememberedWord items by add date, oldest first, using Long.compare so large timestamp
 * differences never overflow.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.RememberedWord;

public class RememberedWordDateAscComparator implements Comparator<RememberedWord> {


    @Override
    public int compare(RememberedWord o1, RememberedWord o2) {
        return Long.compare(o1.getAddDate(), o2.getAddDate());
    }
}
