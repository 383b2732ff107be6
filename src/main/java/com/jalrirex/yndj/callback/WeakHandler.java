/*
 * A Handler that holds its owner only through a weak reference, so pending messages don't keep the
 * owner alive.
 */
package com.jalrirex.yndj.callback;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler extends Handler {
	private WeakReference<Object> ref = null;

    public WeakHandler(Object obj) {
        ref = new WeakReference<Object>(obj);
    }

    protected  abstract void onMessage(Message msg);
    @Override
    public void handleMessage(Message msg) {
    	// Once the owner has been collected, messages are dropped without reaching onMessage.
    	Object obj = ref.get();
    	if(obj != null) {
    		onMessage(msg);
    	} else {
    		return;
    	}
    }
}
