/*
 * Loads a native library by name, first through SystemLibLoader.loadLibrary. When that throws
 * UnsatisfiedLinkError, ApkLibInstaller writes the library into a private "lib" directory and that
 * file is loaded by absolute path. The static map loadedLibraries holds each name's state: a
 * per-library lock object when idle or after a failure, STATE_INSTALLING while a load runs, and
 * STATE_SUCCESS once loaded, after which calls return true at once. Progress goes to the caller's
 * ITracer, or to a shared default tracer that writes to Log.
 */
package com.nearme.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * SO加载工具
 */
public class SoLoader {

    private static final String LIB_DIR = "lib";
    /**
     * These are distinct String objects compared with ==, so no lock object built by concatenation
     * can match them.
     */
    private static final Object STATE_INSTALLING = "install-ing";
    private static final Object STATE_SUCCESS = "install-succ";

    public interface ITracer {
        int INFO = 0;
        int WARN = 1;
        int ERROR = 2;
        void trace(int level, String message);
    }
    private static ITracer sDefTracer;
    private static Map<String, Object> loadedLibraries;

    /**
     * Created once under the class lock; INFO, WARN and ERROR go to Log.d, Log.w and Log.e, and
     * other levels are dropped.
     */
    private static ITracer makeDefaultTracer() {
        if (sDefTracer == null) {
            synchronized (SoLoader.class) {
                if (sDefTracer == null) {
                    sDefTracer = new ITracer() {
                        @Override
                        public void trace(int level, String msg) {
                            switch (level) {
                                case ITracer.INFO:
                            		Log.d("SoLoader", msg);
                            		break;
                                case ITracer.WARN:
                                	Log.w("SoLoader", msg);
                                	break;
                                case ITracer.ERROR:
                                	Log.e("SoLoader", msg);
                                	break;
                            }
                        }
                    };
                }
            }
        }
        return sDefTracer;
    }
    /**
     * Load dynamic link libraries (*.so)
     *
     * @param context local context
     * @param libraryName library name, if device abi supported, we get supported cpu abi list
     *                       from device and try to load library corresponding to one of them
     * @param soVersion SO版本号，拷贝到应用私有目录时作为SO文件名的后缀
     * @param tracer trace process information
     * @return true for success, otherwise false
     */
    public static boolean loadLibrary(final Context context, final String libraryName, final String soVersion,
                                      final ITracer tracer) {
        boolean success = false;
        // A null or empty name throws IllegalArgumentException before any state changes.
        if (TextUtils.isEmpty(libraryName)) {
            throw new IllegalArgumentException("Trying to load null library");
        }
        if (loadedLibraries == null) {
            synchronized (SoLoader.class) {
                if (loadedLibraries == null) {
                    loadedLibraries = new HashMap<>();
                }
            }
        }

        final ITracer t = tracer != null ? tracer : makeDefaultTracer();
        Object desire = null;
        // STATE_INSTALLING means a load of this name is already running, including a re-entrant
        // call from an ITracer callback, and the call returns false instead of waiting. A missing
        // entry gets a new lock object, which later callers read back from the map.
        synchronized (SoLoader.class) {
            desire = loadedLibraries.get(libraryName);
            if (desire == STATE_INSTALLING) {
                // 如果直接从 ITracer 回调过来，再调用 load 会导致死循环
                if (t != null) {
                    t.trace(ITracer.WARN, "install " + libraryName + " deepLoop, cannot load the same library in ITracer callback!!");
                }
                return false;
            } else if (desire == STATE_SUCCESS) {
                return true;
            } else if (desire == null) {//第一次调用
                desire = libraryName + "#lock";
                loadedLibraries.put(libraryName, desire);
            }
        }

        // The per-library lock serializes loads of one name without blocking other names. A thread
        // that waited here rechecks for STATE_SUCCESS, so the library is not loaded twice.
        synchronized (desire) {
            synchronized (SoLoader.class) {
                if (loadedLibraries.get(libraryName) == STATE_SUCCESS) {
                    //其他线程已加载成功
                    return true;
                }
                loadedLibraries.put(libraryName, STATE_INSTALLING);
            }
            try {
                success = loadLibraryInner(context, libraryName, soVersion, t);
            } finally {
                synchronized (SoLoader.class) {
                    loadedLibraries.put(libraryName, desire);
                }
            }
            if (success) {
                synchronized (SoLoader.class) {
                    loadedLibraries.put(libraryName, STATE_SUCCESS);
                }
                success = true;
            }
        }

        return success;
    }


    private static boolean loadLibraryInner(Context context, String libraryName, String soVersion, ITracer tracer) {
        boolean success = false;
        try {
            SystemLibLoader.loadLibrary(libraryName);
            success = true;
        } catch (UnsatisfiedLinkError normalCallUle) {
            normalCallUle.printStackTrace();
            if (tracer != null) {
                tracer.trace(ITracer.WARN, "Fail to load " + libraryName + " normally:" + normalCallUle.getMessage());
            }
            // Without a Context there is no private directory, so the fallback cannot run.
            if (context == null) {
                if (tracer != null) {
                    tracer.trace(ITracer.ERROR, "Fail to install " + libraryName + " to Workaround: Context is Null");
                }
                return false;
            }
                File desireTarget = getWorkaroundLibFile(context, libraryName, soVersion);
                // An existing versioned file is loaded as is; otherwise the other files of this
                // library are deleted and the library is installed. An install error is only
                // traced and loadPath is still tried, so the result depends on loadPath alone.
                if (!desireTarget.exists()) {//不存在就去装
                	cleanupOldLibFiles(context, libraryName, soVersion, false);
                    try {
                        ApkLibInstaller.installLibrary(context, SystemLibLoader.supportedAbis(),
                                SystemLibLoader.mapLibraryName(libraryName),
                                desireTarget,
                                tracer);
                    } catch (Throwable t) {
                    	t.printStackTrace();
                    	if (tracer != null) {
                            tracer.trace(ITracer.ERROR, "install " + libraryName + " to Workaround error:" + t.getMessage());
                        }
                    }
                }
                try {
                    SystemLibLoader.loadPath(desireTarget.getAbsolutePath());
                    if (tracer != null) {
                    	// The fallback's success is traced at WARN level.
                    	tracer.trace(ITracer.WARN, "install " + libraryName + " loadPath success");
                    }
                	success = true;
                } catch (UnsatisfiedLinkError workaroundCallUle) {
                	workaroundCallUle.printStackTrace();
                	if (tracer != null) {
                        tracer.trace(ITracer.ERROR, "install " + libraryName + " loadPath failed:" + workaroundCallUle.getMessage());
                    }
                }
        }
        return success;
    }

    //=====================================
    // Workaround
    //=====================================
    private static File getWorkaroundLibFile(Context ctx, String library, String version) {
        // The file name is mapLibraryName(library), plus "." and the version when one is given.
        // Version "3" yields a name ending in ".3", so each version keeps its own file.
        final String lib = SystemLibLoader.mapLibraryName(library);
        if (TextUtils.isEmpty(version)) {
            return new File(getWorkaroundLibDir(ctx), lib);
        } else {
            return new File(getWorkaroundLibDir(ctx), lib + "." + version);
        }
    }

    private static File getWorkaroundLibDir(Context ctx) {
        // getDir creates the directory if needed, and Android stores it on disk with an "app_"
        // prefix.
        return ctx.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }

    /**
     * 删除该库的旧版本SO文件，保留此次要加载的SO
     * @param forceDeleteAll 强制全删（包括此次要加载的SO）
     */
    private static void cleanupOldLibFiles(Context ctx, String library, String version, boolean forceDeleteAll) {
        File workaroundDir = getWorkaroundLibDir(ctx);
        File thisTarget = getWorkaroundLibFile(ctx, library, version);
        final String lib = SystemLibLoader.mapLibraryName(library);
        // Matches every file whose name starts with the mapped name and deletes all but the
        // current target unless forceDeleteAll is set. A null listing deletes nothing, and delete
        // failures are ignored.
        File[] files = workaroundDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(lib);
            }
        });
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (forceDeleteAll || !f.getAbsolutePath().equals(thisTarget.getAbsolutePath())) {
                    f.delete();
                }
            }
        }
    }
}
