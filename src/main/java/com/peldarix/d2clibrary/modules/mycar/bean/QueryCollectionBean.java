package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * Answer of maintenance/poi-valid-iscollected: result is "0" when the place is not among the
 * user's favourites, else the favourite's id (ids of several favourites there joined by '#').
 */
public class QueryCollectionBean {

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
