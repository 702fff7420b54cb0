/*
 * Orders ConfusionWord items by add date, oldest first, using Long.compare so large timestamp
 * differences never overflow.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.ConfusionWord;

public class ConfusionWordDateAscComparator implements Comparator<ConfusionWord> {


    @Override
    public int compare(ConfusionWord o1, ConfusionWord o2) {
        return Long.compare(o1.getAddDate(), o2.getAddDate());
    }
}
