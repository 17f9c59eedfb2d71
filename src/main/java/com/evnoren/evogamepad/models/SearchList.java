package com.evnoren.evogamepad.models;

import java.util.ArrayList;
import java.util.List;

public class SearchList {

    /**
     * getSearch and setSearch read and replace this Search list.
     */
    private List<FeaturedItem> Search = new ArrayList<FeaturedItem>();

    public List<FeaturedItem> getSearch() {
        return Search;
    }

    public void setSearch(List<FeaturedItem> Search) {
        this.Search = Search;
    }
}
