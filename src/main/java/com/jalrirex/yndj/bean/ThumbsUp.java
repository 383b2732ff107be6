/*
 * Holds a like count and a liked flag. The no-argument constructor leaves the count at 0 and the
 * flag false, and the int constructor sets only the count, so the flag stays false until setLiked
 * is called.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class ThumbsUp implements Serializable {

    private int like_count;
    private  boolean isLiked;

    public ThumbsUp(){

    }

    public ThumbsUp(int like_count) {
        this.like_count = like_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }


    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public String toString() {
        return "ThumbsUp{" +
                "like_count=" + like_count +
                ", isLiked=" + isLiked +
                '}';
    }
}
