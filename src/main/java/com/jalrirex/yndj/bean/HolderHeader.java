/*
 * Groups the views of one header: a RelativeLayout container and five TextViews, each a public
 * field that also has a getter and setter pair. A caller fills the fields once and reads them back
 * later, either directly or through the accessors, which touch the same references.
 */
package com.jalrirex.yndj.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * header的holder
 */
public class HolderHeader {
    public RelativeLayout hContainer;
    public TextView headLeftTv;
    /**
     * headRightTv and headRightTv2 are declared on one line but are two separate TextView
     * references, each with its own accessor pair.
     */
    public TextView headRightTv,headRightTv2;
    public TextView headTitleTv;
    public TextView headShotTitleTv;

    public TextView getHeadShotTitleTv() {
        return headShotTitleTv;
    }

    public void setHeadShotTitleTv(TextView headShotTitleTv) {
        this.headShotTitleTv = headShotTitleTv;
    }

    public TextView getHeadRightTv2() {
        return headRightTv2;
    }

    public void setHeadRightTv2(TextView headRightTv2) {
        this.headRightTv2 = headRightTv2;
    }


    /**
     * The container accessors are spelled gethContainer and sethContainer, following the field
     * name hContainer.
     */
    public RelativeLayout gethContainer() {
        return hContainer;
    }

    public void sethContainer(RelativeLayout hContainer) {
        this.hContainer = hContainer;
    }

    public TextView getHeadLeftTv() {
        return headLeftTv;
    }

    public void setHeadLeftTv(TextView headLeftTv) {
        this.headLeftTv = headLeftTv;
    }

    public TextView getHeadRightTv() {
        return headRightTv;
    }

    public void setHeadRightTv(TextView headRightTv) {
        this.headRightTv = headRightTv;
    }

    public TextView getHeadTitleTv() {
        return headTitleTv;
    }

    public void setHeadTitleTv(TextView headTitleTv) {
        this.headTitleTv = headTitleTv;
    }
}
