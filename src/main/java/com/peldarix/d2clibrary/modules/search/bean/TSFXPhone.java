package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of nev/select-phone.
 */
public class TSFXPhone {
}
