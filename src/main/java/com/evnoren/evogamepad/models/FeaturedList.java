/*
 * Wraps a list of featured items that starts empty; setFeatured replaces the list object instead
 * of copying it.
 */
package com.evnoren.evogamepad.models;

import java.util.ArrayList;
import java.util.List;

public class FeaturedList {


    private List<FeaturedItem> Featured = new ArrayList<FeaturedItem>();

    public List<FeaturedItem> getFeatured() {
        return Featured;
    }

    public void setFeatured(List<FeaturedItem> Featured) {
        this.Featured = Featured;
    }

}
