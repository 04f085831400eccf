package com.nearme.mcs.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the push client keeps its shared files: a hidden ".mcs" folder at the root of the external
 * storage, shared by every app that carries the SDK (the host app's config, the settings stores,
 * and the database under "data").
 */
public final class McsConstants {
    private McsConstants() {
    }

    public static final String MCS_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".mcs";

    public static final String MCS_DIR = MCS_ROOT_DIR;

    public static final String DATA_DIR = MCS_ROOT_DIR + File.separator + "data";

    public static final String mainStoreKey = MCS_DIR + File.separator + "mcs_main.json";
    public static final String hostStoreKey = MCS_DIR + File.separator + "mcs_host.json";
    public static final String strategyStoreKey = MCS_DIR + File.separator + "mcs_strategy.json";
    public static final String pkgRegisterStoreKey = MCS_DIR + File.separator + "mcs_pkg_register.json";
    public static final String clientStoreKey = MCS_DIR + File.separator + "mcs_client.json";
    public static final String registerSwitchStoreKey = MCS_DIR + File.separator + "mcs_register_switch.json";
    public static final String oldRegisterStoreKey = MCS_DIR + File.separator + "mcs_register.json";
    public static final String miscStoreKey = MCS_DIR + File.separator + "mcs_misc.json";

    /** The built-in apps whose notifications carry their own icon and title (see McsUtils.getSmallIconRes). */
    public static final String[] PREINSTALLED_PKGS = {
            "com.coloros.browser", "com.oppo.community", "com.oppo.tribune", "com.nearme.gamecenter",
            "com.oppo.market", "com.oppo.reader", "com.nearme.themestore", "com.oppo.ubeauty"
    };
}
