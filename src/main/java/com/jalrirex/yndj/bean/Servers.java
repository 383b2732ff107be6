/*
 * Holds seven string entries (mob, fun, user, bbs, pai, voice and microlive) that SystemInfo
 * carries in its servers field. Each has a plain getter and setter with no checks, so any value,
 * null included, is kept exactly as given.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class Servers implements Serializable {

    private String mob;
    private String fun;
    private String user;
    private String bbs;
    private String pai;
    private String voice;
    private String microlive;

    public String getBbs() {
        return bbs;
    }

    public String getFun() {
        return fun;
    }

    public String getMicrolive() {
        return microlive;
    }

    public String getMob() {
        return mob;
    }

    public String getPai() {
        return pai;
    }

    public String getUser() {
        return user;
    }

    public String getVoice() {
        return voice;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public void setMicrolive(String microlive) {
        this.microlive = microlive;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public void setPai(String pai) {
        this.pai = pai;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Prints all seven entries in declaration order, each wrapped in single quotes; a field that
     * was never set shows as 'null'.
     */
    @Override
    public String toString() {
        return "Servers{" +
                "mob='" + mob + '\'' +
                ", fun='" + fun + '\'' +
                ", user='" + user + '\'' +
                ", bbs='" + bbs + '\'' +
                ", pai='" + pai + '\'' +
                ", voice='" + voice + '\'' +
                ", microlive='" + microlive + '\'' +
                '}';
    }
}
