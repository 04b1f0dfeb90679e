package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of maintenance/insert-app-map and maintenance/update-family-company. result is the id of
 * the favourite that was added.
 */
public class AddShouCangEntity {
    private String code;
    private String message;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
