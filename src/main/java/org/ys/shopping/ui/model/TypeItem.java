/*
 * Pairs a type id with its item name; neither field has a setter.
 */
package org.ys.shopping.ui.model;

public class TypeItem {
    private String id;
    private String itemname;

    public String getId() {
        return id;
    }

    public String getItemname() {
        return itemname;
    }
}
