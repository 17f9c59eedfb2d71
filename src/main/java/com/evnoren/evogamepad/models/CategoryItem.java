/*
 * The Item type for category rows; it adds no fields of its own.
 */
package com.evnoren.evogamepad.models;

public class CategoryItem extends Item {

    public CategoryItem() {
        super();
    }
}
