package com.peldarix.d2clibrary.utils;

/**
 * Event on BusProvider's bus: the user's login changed.
 */
public class UserLoginStateChangeEvent {
}
