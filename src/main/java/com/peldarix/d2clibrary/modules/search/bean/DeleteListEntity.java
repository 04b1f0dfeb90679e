/*
 * Holds a single string id, read and set through plain accessors.
 */
package com.peldarix.d2clibrary.modules.search.bean;

public class DeleteListEntity {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
