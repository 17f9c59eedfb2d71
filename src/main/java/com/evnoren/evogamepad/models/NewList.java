package com.evnoren.evogamepad.models;

import java.util.ArrayList;
import java.util.List;

public class NewList {
    /**
     * Starts empty. The field is read and written through getNew and setNew.
     */
    private List<PopularItem> New = new ArrayList<PopularItem>();

    public List<PopularItem> getNew() {
        return New;
    }

    public void setNew(List<PopularItem> New) {
        this.New = New;
    }
}
