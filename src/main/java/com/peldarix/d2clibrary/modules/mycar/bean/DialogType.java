package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * A row of the navigation-app list (DialogAdapter): its text, whether it is shown checked (the
 * header row), and its type (1 the header, 2 AMap, 3 Baidu Map).
 */
public class DialogType {

    private String typeName;
    private boolean checked;
    private int type;

    public DialogType(String typeName, boolean checked, int type) {
        this.typeName = typeName;
        this.checked = checked;
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getType() {
        return type;
    }
}
