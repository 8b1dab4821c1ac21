/*
 * Holds the display values for one storage area: a title, the used, free and total sizes as
 * ready-made strings, a used percentage as a float, and an icon. Values are set only through the
 * constructor and read through getters, because there are no setters.
 */
package com.valderel.simphonedetails.Models;

import android.graphics.drawable.Drawable;

public class Memory {
    private String title,usedSpace,freeSpace,totalSpace;
    /**
     * Stored exactly as passed in; the constructor neither checks its range nor works it out from
     * the size strings.
     */
    private float usedprcnt;
    private Drawable icon;

    public Memory(String title, String usedSpace, String freeSpace, String totalSpace, float usedprcnt,Drawable icon) {
        this.title = title;
        this.usedSpace = usedSpace;
        this.freeSpace = freeSpace;
        this.totalSpace = totalSpace;
        this.usedprcnt = usedprcnt;
        this.icon = icon;
    }
    public float getUsedprcnt() {
        return usedprcnt;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUsedSpace() {
        return usedSpace;
    }

    public String getFreeSpace() {
        return freeSpace;
    }

    public String getTotalSpace() {
        return totalSpace;
    }
}
