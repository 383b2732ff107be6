/*
 * Replacement for Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout (no
 * registry serves the library): the text of the pull header.
 */
package com.handmark.pulltorefresh.library;

/**
 * Only this one of the library's label setters is declared here.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
