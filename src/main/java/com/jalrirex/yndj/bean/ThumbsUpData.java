/*
 * Same shape as ThumbsUp but with the number kept in count. The no-argument constructor gives 0
 * and false, and the int constructor sets only count, so isLiked keeps its false default until
 * setLiked.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

/**
 * Function:点赞返回的结构体
 */
public class ThumbsUpData implements Serializable {
    private int count;
    private  boolean isLiked;

    public ThumbsUpData(){

    }

    public ThumbsUpData(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public String toString() {
        return "TestModel{" +
                "count='" + count + '\'' +
                ", isLiked=" + isLiked +
                '}';
    }
}
