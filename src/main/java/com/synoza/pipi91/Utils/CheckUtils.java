/*
 * Null-tolerant checks for SparseArray, CharSequence, Collection, Map and array inputs: empty
 * treats a null reference the same as a zero-size one, and size returns 0 for null instead of
 * throwing. Each length overload only delegates to the matching size overload, so both names give
 * the same result.
 */
package com.synoza.pipi91.Utils;

import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

public class CheckUtils {


    public static boolean empty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static boolean empty(CharSequence chars) {
        return chars == null || chars.length() == 0;
    }

    public static boolean empty(Collection<?> collection) {
        return (collection == null || collection.isEmpty());
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A separate int[] overload is needed because the generic T[] version accepts only object
     * arrays, not primitive ones.
     */
    public static boolean empty(int[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean empty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int length(CharSequence sequence) {
        return size(sequence);
    }

    public static int length(Collection<?> collection) {
        return size(collection);
    }

    public static int length(int[] array) {
        return size(array);
    }

    public static <T> int length(T[] array) {
        return size(array);
    }


    /**
     * For example, size(null) gives 0 and size("abc") gives 3.
     */
    public static int size(CharSequence sequence) {
        return sequence == null ? 0 : sequence.length();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

}
