/*
 * Mutable box for one int whose public value field callers can change.
 */
package com.jalrirex.yndj.fragment.holder;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
