/*
 * The Item type Gson fills for popular entries; it adds no fields.
 */
package com.evnoren.evogamepad.models;

public class PopularItem extends Item {

    public PopularItem() {
        super();
    }
}
