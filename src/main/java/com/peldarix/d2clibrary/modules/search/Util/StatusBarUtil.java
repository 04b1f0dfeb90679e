package com.peldarix.d2clibrary.modules.search.Util;

/**
 * The map screens' name for the SDK's status bar helper (utils.StatusBarUtil).
 */
public class StatusBarUtil extends com.peldarix.d2clibrary.utils.StatusBarUtil {
}
