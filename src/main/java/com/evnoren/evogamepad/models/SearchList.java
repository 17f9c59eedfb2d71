package com.evnoren.evogamepad.models;

import java.util.ArrayList;
import java.util.List;

public class SearchList {

    /**
     * getFeatured and setFeatured read and replace this Search list.
     */
    private List<FeaturedItem> Search = new ArrayList<FeaturedItem>();

    public List<FeaturedItem> getFeatured() {
        return Search;
    }

    public void setFeatured(List<FeaturedItem> Featured) {
        this.Search = Featured;
    }
}
