/*
 * Mutable box for one SupportFragment reference that callers can reassign through the public
 * field.
 */
package com.jalrirex.yndj.fragment.holder;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentHolder {
    public SupportFragment fragment;

    public FragmentHolder(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
