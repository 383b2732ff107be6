/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.PtrDefaultHandler (no registry
 * serves the library). Hands the check on to ultra-ptr's PtrDefaultHandler: a refresh may start
 * when the content cannot scroll up.
 */
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
