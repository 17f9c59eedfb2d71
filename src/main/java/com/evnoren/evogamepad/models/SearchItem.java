/*
 * Holds one text value, fixed at construction and returned unchanged by getText.
 */
package com.evnoren.evogamepad.models;

public class SearchItem {
    private final String mText;

    public SearchItem(final String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
