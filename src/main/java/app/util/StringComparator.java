/*
 * Casts both objects to String and orders them by String.compareTo; other types throw
 * ClassCastException.
 */
package app.util;

import java.util.Comparator;

/**
 * 按字符串自然顺序比较的Comparator。
 */
public class StringComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return ((String) o1).compareTo((String) o2);
    }
}
