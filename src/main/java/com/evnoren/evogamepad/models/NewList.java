package com.evnoren.evogamepad.models;

import java.util.ArrayList;
import java.util.List;

public class NewList {
    /**
     * Starts empty. The field is read and written through getPopular and setPopular.
     */
    private List<PopularItem> New = new ArrayList<PopularItem>();

    public List<PopularItem> getPopular() {
        return New;
    }

    public void setPopular(List<PopularItem> New) {
        this.New = New;
    }
}
