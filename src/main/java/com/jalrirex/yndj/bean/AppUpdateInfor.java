/*
 * Carries the result of an update check: the version name and numbers, release time, file size,
 * target system, permissions, description, download URL, and two flags that say whether an update
 * exists and whether it is forced. Every field has a plain getter and setter, and the two flags
 * use is_-style getter names instead of isXxx. Nothing checks that the values agree with each
 * other, so readers must not assume, for example, that is_force_update implies is_update.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class AppUpdateInfor implements Serializable {

    private String version;            //版本名字
    private int    version_code;    //版本号
    private int    revision_code;    //版本个数
    private long   update_time;        //发布时间
    private long   size;            //文件大小
    private String system;            //系统
    private List<String>  permissions;        //权限
    private String description;        //描述
    private String download_url;    //下载路径
    private boolean   is_update;        //是否有更新
    private boolean is_force_update; //是否强制更新


    /**
     * Reads the update flag; it is false until setIs_update is called.
     */
    public boolean is_update() {
        return is_update;
    }

    /**
     * Reads the forced-update flag; it is false by default, so an object with no data set reports
     * neither an update nor a forced one.
     */
    public boolean is_force_update() {
        return is_force_update;
    }


    public void setIs_force_update(boolean is_force_update) {
        this.is_force_update = is_force_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setRevision_code(int revision_code) {
        this.revision_code = revision_code;
    }


    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public int getRevision_code() {
        return revision_code;
    }

    public String getSystem() {
        return system;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getDescription() {
        return description;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getDownload_url() {
        return download_url;
    }

    public long getSize() {
        return size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    /**
     * Stores the list reference as passed, so later changes to the caller's list show through
     * getPermissions.
     */
    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    @Override
    public String toString() {
        // Prints all eleven fields; the permissions list appears through List.toString, and null
        // strings print as the word null inside quotes.
        return "AppUpdateInfor{" +
                "version='" + version + '\'' +
                ", version_code=" + version_code +
                ", revision_code=" + revision_code +
                ", update_time=" + update_time +
                ", size=" + size +
                ", system='" + system + '\'' +
                ", permissions=" + permissions +
                ", description='" + description + '\'' +
                ", download_url='" + download_url + '\'' +
                ", is_update=" + is_update +
                ", is_force_update=" + is_force_update +
                '}';
    }
}
