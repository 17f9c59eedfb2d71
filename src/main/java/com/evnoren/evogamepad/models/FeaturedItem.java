/*
 * The Item type Gson fills for featured entries; it adds no fields.
 */
package com.evnoren.evogamepad.models;

public class FeaturedItem extends Item {

    public FeaturedItem() {
        super();
    }
}
