/*
 * Carries only code and message, with no result part. Both stay null if the answer omits them.
 */
package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of maintenance/delete-app-map.
 */
public class DeleteShouCangEntity {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
