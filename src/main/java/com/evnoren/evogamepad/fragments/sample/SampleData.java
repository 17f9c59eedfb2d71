/*
 * Builds eleven sample items once, when the class is loaded. Their codes run "1" to "11" and their
 * labels "Item 1" to "Item 11". addItem is the only filler of both the ordered list and the code
 * map.
 */
package com.evnoren.evogamepad.fragments.sample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static sample items, kept both as a list and by code.
 */
public class SampleData {


    /**
     * Public and static, so every user shares these same two collections.
     */
    public static List<SampleItem> items = new ArrayList<SampleItem>();
    public static Map<String, SampleItem> itemsByCode = new HashMap<String, SampleItem>();

    static {
        addItem(new SampleItem("1", "Item 1"));
        addItem(new SampleItem("2", "Item 2"));
        addItem(new SampleItem("3", "Item 3"));
        addItem(new SampleItem("4", "Item 4"));
        addItem(new SampleItem("5", "Item 5"));
        addItem(new SampleItem("6", "Item 6"));
        addItem(new SampleItem("7", "Item 7"));
        addItem(new SampleItem("8", "Item 8"));
        addItem(new SampleItem("9", "Item 9"));
        addItem(new SampleItem("10", "Item 10"));
        addItem(new SampleItem("11", "Item 11"));

    }

    private static void addItem(SampleItem item) {
        items.add(item);
        // A repeated code would replace the map entry while the list keeps both items.
        itemsByCode.put(item.code, item);
    }


    public static class SampleItem {
        public String code;
        public String label;

        public SampleItem(String code, String label) {
            this.code = code;
            this.label = label;
        }

        @Override
        public String toString() {
            // The string form is the label, e.g. "Item 3".
            return label;
        }
    }

}
