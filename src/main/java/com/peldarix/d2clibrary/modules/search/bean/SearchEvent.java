/*
 * Wraps a single MyPoiItem in one private field.
 */
package com.peldarix.d2clibrary.modules.search.bean;

public class SearchEvent {

    private MyPoiItem myPoiItem;

}
