/*
 * Orders RememberedWord items alphabetically by word key, ignoring case; keys differing only in
 * case, like "Run" and "run", compare equal.
 */
package net.cymero.wordcowpro.comparator;

import java.util.Comparator;

import net.cymero.wordcowpro.realmdb.RememberedWord;

public class RememberedWordKeyComparator implements Comparator<RememberedWord> {


    @Override
    public int compare(RememberedWord o1, RememberedWord o2) {
        return o1.getWord_key().compareToIgnoreCase(o2.getWord_key());
    }
}
