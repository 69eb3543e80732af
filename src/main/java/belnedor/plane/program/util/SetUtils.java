package belnedor.plane.program.util;

import java.util.Set;

public class SetUtils {
    /**
     * Compares by membership, so the iteration order of the two sets does not matter.
     */
    public static int compare(Set<String> set, Set<String> keys) {
        // 1 key完全相等 0 形状相等，值不相等 -1表示形状不相等，且key少于预定的key 2 key大于预定的key
        if (set.size() < keys.size()) {
            return -1;
        }
        if (set.size() > keys.size()) {// key大于预定的key
            return 2;
        }
        return keys.containsAll(set) ? 1 : 0;
    }

    /**
     * Order-sensitive. Two empty sets are equal, and any null element makes the sets
     * unequal.
     */
    public static boolean equals(Set<String> sets1, Set<String> sets2) {
        String[] set1 = sets1.toArray(new String[0]);
        String[] set2 = sets2.toArray(new String[0]);
        if (set1.length == set2.length) {
            for (int i = 0; i < set1.length; i++) {
                if (set1[i] != null && set2[i] != null && set1[i].equals(set2[i])) {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean unEquals(Set<String> sets1, Set<String> sets2) {
        return !equals(sets1, sets2);
    }

    public static boolean isEmpty(Set set) {
        if(set != null && !set.isEmpty()){
            return false;
        }
        return true;
    }

    public static boolean isNotEmpty(Set set) {
        return !isEmpty(set);
    }
}
