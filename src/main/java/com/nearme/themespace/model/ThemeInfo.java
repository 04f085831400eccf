/*
 * Plain mutable holder for one theme's metadata, with public fields that other code reads and
 * writes directly; the package list and the package-to-version map start empty rather than null,
 * so callers can add entries without checks.
 */
package com.nearme.themespace.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主题数据类，记录主题信息。
 */
public class ThemeInfo {

    public String uuid;
    public int versionCode; // 模板版本号
    public String packageName; // 主题的包名
    public String name; // 主题的名称
    public String author; // 主题的作者
    public String description; // 主题的描述
    public boolean isGlobal;
    public ArrayList<String> packageList = new ArrayList<String>(); // 该主题所包含的包名
    public String editorVersion;
    public int lockState;
    public String summary; // 主题的简介
    public HashMap<String, String> packageVersions = new HashMap<String, String>(); // 包名 -> 版本
    public boolean disableLockPictorial;
    public boolean enableLauncherApplyEffect;
}
