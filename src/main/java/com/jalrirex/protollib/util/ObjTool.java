/*
 * Answers whether a value is present. A String must hold a non-whitespace character, a List or an
 * array must hold an element, and any other object only has to be non-null.
 */
package com.jalrirex.protollib.util;

import java.util.List;

/**
 * Null and emptiness checks. The String, List and array overloads are more specific than the
 * Object one, so a call picks them by the argument's static type.
 */
public class ObjTool {

    /** Not null and not blank: "", "  " and null are rejected. */
    public static boolean isNotNull(String s) {
        // trim strips every char up to and including the space, so a string of only tabs or
        // newlines also counts as blank.
        return s != null && s.trim().length() > 0;
    }

    /** Not null and holding at least one element. */
    public static boolean isNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Not null and of length above zero. */
    public static boolean isNotNull(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * An empty list held in a variable typed Object comes here and gives true, because only null
     * is tested.
     */
    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
