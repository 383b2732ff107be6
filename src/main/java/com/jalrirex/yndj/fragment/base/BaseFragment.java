/*
 * Base fragment for the app's screens. It holds columnName, fragmentName and clickInfo for
 * subclasses to fill in. On each resume it records a time built from TimeDiff.currentServerTime()
 * in lastResumeTime, and it reports resume and stop to MATool with the host activity.
 * onCreateView, onPause and onDestroy only defer to SupportFragment.
 */
package com.jalrirex.yndj.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.callback.TimeDiff;
import com.ocean.util.StringTool;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment{

    /**
     * 栏目名称
     */
    protected String columnName = "";

    /**
     * view对应的fragment名称
     */
    protected String fragmentName = getClass().getName();

    /**
     * 点击事件统计信息
     */
    protected OnClickInfo clickInfo = new OnClickInfo();

    /**
     * 上次进入页面时间
     */
    private String lastResumeTime = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The long from TimeDiff is turned into a String before StringTool.toUnixTime converts it,
        // and the result replaces the previous value on every resume.
        lastResumeTime = StringTool.toUnixTime(String.valueOf(TimeDiff.currentServerTime()));
        // Pairs with MATool.onStopCdtv in onStop(). Overrides must keep calling super so both calls
        // stay matched.
        MATool.onResumeCdtv(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // getActivity() is passed here, the same host that onResume reports to MATool.
        MATool.onStopCdtv(getActivity());
    }
}
