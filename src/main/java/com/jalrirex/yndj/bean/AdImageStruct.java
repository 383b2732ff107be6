/*
 * Describes an ad space by id, name and space id, with its ads held as a list of AdvertisingData
 * in setting. name, spaceid and setting are public fields as well as having getters and setters,
 * so they can be written directly; id can be reached only through its accessors.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdImageStruct implements Serializable {
    private final long serialVersionUID = 2664111223505470251L;
    private String id;
    public String name;
    public String spaceid;
    /**
     * Holds the ads shown in the space; it stays null until it is set.
     */
    public ArrayList<AdvertisingData> setting;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public ArrayList<AdvertisingData> getSetting() {
        return setting;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSetting(ArrayList<AdvertisingData> setting) {
        this.setting = setting;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    @Override
    public String toString() {
        // Prints the serial number alongside the data fields, and the setting list through each
        // AdvertisingData's own toString.
        return "AdImageStruct{" +
                "id='" + id + '\'' +
                ", serialVersionUID=" + serialVersionUID +
                ", name='" + name + '\'' +
                ", spaceid='" + spaceid + '\'' +
                ", setting=" + setting +
                '}';
    }
}
