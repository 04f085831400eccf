/*
 * Holds one app's row as plain mutable data: a package name, a version code and name, an SDK
 * version and three flags, each read and written through its own getter and setter with no check
 * or conversion, plus a toString for logs.
 */
package com.nearme.mcs.entity;

/**
 * An app on the device that carries the push SDK (appInfo table), as reported to the server.
 * forceActivate marks an activation the user asked for, which replaces what is stored.
 */
public class AppInfoEntity {
    /**
     * Starts at 0, like versionCode and sdkVersion; nothing in this class assigns it except setId.
     */
    private int id;
    private String pkgName;
    private int versionCode;
    private String versionName;
    private int sdkVersion;
    private boolean activated;
    private boolean hostApp;
    /**
     * Defaults to false; it can be set and read but is left out of toString, as is id.
     */
    private boolean forceActivate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isHostApp() {
        return hostApp;
    }

    public void setHostApp(boolean hostApp) {
        this.hostApp = hostApp;
    }

    public boolean isForceActivate() {
        return forceActivate;
    }

    public void setForceActivate(boolean forceActivate) {
        this.forceActivate = forceActivate;
    }

    @Override
    public String toString() {
        // A null pkgName or versionName prints as the word null, because string concatenation
        // turns a null reference into that text.
        return "AppInfoEntity{pkgName=" + pkgName + ", versionCode=" + versionCode + ", versionName=" + versionName
                + ", sdkVersion=" + sdkVersion + ", activated=" + activated + ", hostApp=" + hostApp + "}";
    }
}
