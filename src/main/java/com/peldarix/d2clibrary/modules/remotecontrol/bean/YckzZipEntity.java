package com.peldarix.d2clibrary.modules.remotecontrol.bean;

/**
 * Answer of appfile/select-file.
 */
public class YckzZipEntity {
}
