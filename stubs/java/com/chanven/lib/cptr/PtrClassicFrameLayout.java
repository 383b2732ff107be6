/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.PtrClassicFrameLayout (no registry
 * serves the library): a PtrFrameLayout that starts with ultra-ptr's classic header (arrow, text,
 * last update time) until setHeaderView gives another.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * No getHeader or setLastUpdateTimeKey here, though the library's class offers both.
     */
    private void initViews() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
