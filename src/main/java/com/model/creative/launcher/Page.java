package com.model.creative.launcher;

/** A page of a paged view. */
public interface Page {
    int getPageChildCount();

    void removeAllViewsOnPage();
}
