/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.PtrHandler (no registry serves the
 * library): the refresh decision and start of a PtrFrameLayout, as in ultra-ptr.
 */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
