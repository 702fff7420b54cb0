/*
 * Orders ConfusionWord items alphabetically by word key, ignoring case; keys differing only in
 * case compare equal.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.ConfusionWord;

public class ConfusionWordKeyComparator implements Comparator<ConfusionWord> {


    @Override
    public int compare(ConfusionWord o1, ConfusionWord o2) {
        return o1.getWord_key().compareToIgnoreCase(o2.getWord_key());
    }
}
