/*
 * Orders ConfusionWord items by add date, newest first, by swapping the arguments passed to
 * Long.compare.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.ConfusionWord;

public class ConfusionWordDateDescComparator implements Comparator<ConfusionWord> {


    @Override
    public int compare(ConfusionWord o1, ConfusionWord o2) {
        return Long.compare(o2.getAddDate(), o1.getAddDate());
    }
}
