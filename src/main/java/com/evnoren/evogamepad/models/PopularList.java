/*
 * Holds a list of PopularItem that starts empty; setPopular replaces the list reference and
 * getPopular returns it directly.
 */
package com.evnoren.evogamepad.models;

import java.util.ArrayList;
import java.util.List;

public class PopularList {
    private List<PopularItem> Popular = new ArrayList<PopularItem>();

    public List<PopularItem> getPopular() {
        return Popular;
    }

    public void setPopular(List<PopularItem> Popular) {
        this.Popular = Popular;
    }
}
