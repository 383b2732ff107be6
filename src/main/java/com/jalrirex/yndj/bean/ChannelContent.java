/*
 * Pairs two ConListData results, one held as a news list and one as a gallery, as public fields
 * with no behaviour.
 */
package com.jalrirex.yndj.bean;

public class ChannelContent {
    public ConListData newsListData;
    public ConListData galleryData;
}
