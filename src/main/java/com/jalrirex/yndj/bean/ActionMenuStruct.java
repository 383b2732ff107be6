/*
 * Holds one menu action as title, icon, type and value strings, where title, icon and value may
 * each pack several entries joined by ";;". The array getters split the stored string again on
 * every call and keep nothing, so callers that index one entry in each array rely on the three
 * strings having the same number of parts.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.protollib.util.ObjTool;

import java.io.Serializable;
import java.util.Arrays;

public class ActionMenuStruct implements Serializable {
    private final long serialVersionUID = 1L;
    private String icon;
    private String[] iconsArray;
    private String title;
    private String[] titleArray;
    private String type;
    private String value;
    private String[] valueArray;

    public String getIcon() {
        return icon;
    }

    public String[] getIconsArray() {
        // Returns null rather than an empty array when ObjTool.isNotNull rejects icon. "a;;b"
        // gives ["a", "b"], and "a;;" gives ["a"] because String.split drops trailing empty parts.
        if (!ObjTool.isNotNull(icon)) {
            return null;
        }
        return icon.split(";;");
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getTitle() {
        return title;
    }

    public String[] getTitleArray() {
        // Same rule as the icon array: null when the title is rejected, otherwise the parts
        // between ";;" separators.
        if (!ObjTool.isNotNull(title)) {
            return null;
        }
        return title.split(";;");
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String[] getValueArray() {
        // Splits the value the same way, so value part i pairs with title part i only if both
        // strings have the same number of parts.
        if (!ObjTool.isNotNull(value)) {
            return null;
        }
        return value.split(";;");
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ActionMenuStruct [iconsArray=" + Arrays.toString(iconsArray)
                + ", valueArray=" + Arrays.toString(valueArray)
                + ", titleArray=" + Arrays.toString(titleArray) + ", type="
                + type + ", title=" + title + ", icon=" + icon + ", value="
                + value + "]";
    }

}
