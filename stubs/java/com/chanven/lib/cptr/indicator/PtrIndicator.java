/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.indicator.PtrIndicator (no registry
 * serves the library). The positions are ultra-ptr's PtrIndicator: getCurrentPosY, getLastPosY.
 */
package com.chanven.lib.cptr.indicator;

public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {
}
