/*
 * Keeps a's elements that are not in b, then appends all of b: [1,2,3] and [3,4] give [1,2,3,4].
 */
package com.torravel.foreign.history.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    public static <E> ArrayList<E> mergeLists(List<E> a, List<E> b){
        ArrayList<E> r = new ArrayList<>();
        r.addAll(a);
        r.removeAll(b);
        r.addAll(b);
        return r;
    }
}
