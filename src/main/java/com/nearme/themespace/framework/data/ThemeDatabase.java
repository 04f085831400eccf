/*
 * Defines the app's Room database over four entity tables, hands out one shared instance, and
 * holds the schema upgrade steps. getInstance builds the database on its first call, under a lock.
 * It registers the step-by-step migrations, a destructive fallback for upgrades with no path and
 * for downgrades, and an open callback. Most migrations pass their SQL to static helpers on the
 * table classes, and the last one drops tables directly. The open callback queues DAO writes on
 * the shared executor and reaches the DAOs through the static INSTANCE. MIGRATION_29_30 uses the
 * static context that getInstance stores, so getInstance has to run before either of them fires.
 */
package com.nearme.themespace.framework.data;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.nearme.themespace.framework.data.dao.CategoryDao;
import com.nearme.themespace.framework.data.dao.LocalThemeDao;
import com.nearme.themespace.framework.data.dao.ProductDetailDao;
import com.nearme.themespace.framework.data.dao.SearchHistoryDao;
import com.nearme.themespace.framework.data.entity.Category;
import com.nearme.themespace.framework.data.entity.LocalTheme;
import com.nearme.themespace.framework.data.entity.ProductDetail;
import com.nearme.themespace.framework.data.entity.SearchHistory;
import com.nearme.themespace.framework.data.tables.CategoryTable;
import com.nearme.themespace.framework.data.tables.LocalThemeTable;
import com.nearme.themespace.framework.data.tables.ProductDetailTable;
import com.nearme.themespace.framework.data.tables.SearchHistoryTable;
import com.nearme.themespace.framework.data.tables.UnUsedTable;
import com.nearme.themespace.framework.data.utils.Prefutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The entity list sets the tables Room creates and checks. Room compares the version attribute,
 * tied to DB_VERSION, with the number stored in the file to decide whether to migrate. With
 * exportSchema false, Room writes no schema JSON at build time.
 */
@Database(entities = { Category.class, LocalTheme.class, ProductDetail.class, SearchHistory.class }, version = ThemeDatabase.DB_VERSION, exportSchema = false)
public abstract class ThemeDatabase extends RoomDatabase {
    // Name of the SQLite file in the app's database directory. Changing it would open a new, empty
    // file instead of migrating the existing one.
    public static final String DB_NAME = "theme.db";

    /**
     * 数据库版本
     */
    private static final int DB_OLD_VERSION_1 = 1;
    // DB_OLD_VERSION_25 to _28, _30 and _31 serve as thresholds in the open callback below.
    private static final int DB_OLD_VERSION_2 = 2;
    private static final int DB_OLD_VERSION_3 = 3;
    private static final int DB_OLD_VERSION_4 = 4;
    private static final int DB_OLD_VERSION_5 = 5;
    private static final int DB_OLD_VERSION_6 = 6;
    private static final int DB_OLD_VERSION_7 = 7;
    private static final int DB_OLD_VERSION_8 = 8;
    private static final int DB_OLD_VERSION_9 = 9;

    private static final int DB_OLD_VERSION_10 = 10;
    private static final int DB_OLD_VERSION_11 = 11;
    private static final int DB_OLD_VERSION_12 = 12;
    private static final int DB_OLD_VERSION_13 = 13;
    private static final int DB_OLD_VERSION_14 = 14;
    private static final int DB_OLD_VERSION_15 = 15;
    private static final int DB_OLD_VERSION_16 = 16;
    private static final int DB_OLD_VERSION_17 = 17;
    private static final int DB_OLD_VERSION_18 = 18;
    private static final int DB_OLD_VERSION_19 = 19;
    private static final int DB_OLD_VERSION_20 = 20;
    private static final int DB_OLD_VERSION_21 = 21;
    private static final int DB_OLD_VERSION_22 = 22;
    private static final int DB_OLD_VERSION_23 = 23;
    private static final int DB_OLD_VERSION_24 = 24;
    private static final int DB_OLD_VERSION_25 = 25;
    private static final int DB_OLD_VERSION_26 = 26;
    private static final int DB_OLD_VERSION_27 = 27;
    private static final int DB_OLD_VERSION_28 = 28;
    private static final int DB_OLD_VERSION_29 = 29;
    private static final int DB_OLD_VERSION_30 = 30;
    private static final int DB_OLD_VERSION_31 = 31;
    private static final int DB_OLD_VERSION_32 = 32;

    private static final int DB_OLD_VERSION_33 = 33;
    private static final int DB_OLD_VERSION_34 = 34;
    private static final int DB_OLD_VERSION_35 = 35;
    private static final int DB_OLD_VERSION_36 = 36;
    private static final int DB_OLD_VERSION_37 = 37;
    private static final int DB_OLD_VERSION_38 = 38;
    private static final int DB_OLD_VERSION_39 = 39;
    private static final int DB_OLD_VERSION_40 = 40;
    private static final int DB_OLD_VERSION_41 = 41;
    private static final int DB_OLD_VERSION_42 = 42;
    // Current schema version. Raising it needs an unbroken migration chain that ends at the new
    // value. Otherwise the destructive fallback in getInstance wipes the existing data on upgrade.
    public static final int DB_VERSION = 43;

    // The one shared database, created lazily by getInstance inside sLock. The open callback's
    // queued DAO calls also use it.
    private static ThemeDatabase INSTANCE;

    // Size of the write pool below. Its threads are created when the class loads and are not shut
    // down in this class.
    private static final int NUMBER_OF_THREADS = 4;
    // Package-visible, so other classes in this package can queue writes on the same pool the open
    // callback uses.
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);
    // Guards the null check and assignment of INSTANCE, so concurrent first calls build only one
    // database.
    private static final Object sLock = new Object();

    // Holds the application context for MIGRATION_29_30, which gets only a database handle.
    // getInstance always stores getApplicationContext(), whose lifetime matches the process, and
    // the lint check for static Context fields is suppressed.
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    // Returns the shared database and builds it on the first call. The context is overwritten on
    // every call, outside the lock, before INSTANCE is checked. Later calls return the existing
    // instance and ignore any change in configuration. Room opens the file lazily, so migrations
    // and onOpen run on the first database access, not during build().
    public static ThemeDatabase getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        synchronized(sLock) {
            if (INSTANCE == null) {
                // Room uses migrations only when an unbroken chain leads from the file's version
                // to DB_VERSION. For example, a version 35 file runs 35_36 through 42_43 in order.
                // A version 31 file has no migration starting at 31, so
                // fallbackToDestructiveMigration drops and recreates every table. A file whose
                // version is above 43 is also wiped, by the downgrade fallback.
                INSTANCE =
                        Room.databaseBuilder(context.getApplicationContext(),
                                        ThemeDatabase.class, DB_NAME)
                                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_6_7,
                                        MIGRATION_7_8, MIGRATION_9_10, MIGRATION_10_11,
                                        MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14,
                                        MIGRATION_14_15, MIGRATION_16_17, MIGRATION_17_18,
                                        MIGRATION_18_19, MIGRATION_20_21, MIGRATION_21_22,
                                        MIGRATION_22_23, MIGRATION_24_25, MIGRATION_25_26,
                                        MIGRATION_26_27, MIGRATION_28_29, MIGRATION_29_30,
                                        MIGRATION_30_31, MIGRATION_32_33, MIGRATION_33_34,
                                        MIGRATION_34_35, MIGRATION_35_36, MIGRATION_36_37,
                                        MIGRATION_37_38, MIGRATION_38_39, MIGRATION_39_40,
                                        MIGRATION_40_41, MIGRATION_41_42, MIGRATION_42_43,
                                        MIGRATION_43_44)
                                .fallbackToDestructiveMigration()
                                .fallbackToDestructiveMigrationOnDowngrade()
                                .addCallback(sRoomDatabaseCallback)
                                .build();
            }
        }
        return INSTANCE;
    }

    // Room picks each migration by the start and end numbers passed to its constructor, not by the
    // field name. Each object covers exactly one version step.
    @VisibleForTesting
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The schema SQL for this step lives in the table helper class. migrate only chooses
            // which helpers run for the step.
            LocalThemeTable.update2(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // When a step touches several tables, the helpers run one after another on the same
            // handle. An exception from the first skips the second and propagates out of the open.
            LocalThemeTable.update3(database);
            ProductDetailTable.update3(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update4(database);
        }
    };

    @VisibleForTesting
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update7(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            ProductDetailTable.update8(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            ProductDetailTable.update10(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            SearchHistoryTable.update11(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            ProductDetailTable.update12(database);
            LocalThemeTable.update12(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update13(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            SearchHistoryTable.update14(database);
            LocalThemeTable.update14(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update15(database);
            CategoryTable.update15(database);
        }
    };


    @VisibleForTesting
    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update17(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update18(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update19(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update21(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update22(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        // Runs no statements. Registering this empty step lets a version 22 file be renumbered to
        // 23 with its tables unchanged, instead of falling back to the destructive path.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            CategoryTable.update25(database);
            LocalThemeTable.update25(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Any exception from either helper is printed and swallowed, so migrate returns
            // normally and Room moves on to the next step. If UnUsedTable.update26 throws,
            // LocalThemeTable.update26 is skipped for that upgrade.
            try {
                UnUsedTable.update26(database);
                LocalThemeTable.update26(database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update27(database);
            ProductDetailTable.update27(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update29(database);
        }
    };


    @VisibleForTesting
    static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Reads the static context stored by getInstance. It is set by then, because
            // migrations run only when the database built there is opened. This call runs before
            // update30.
            Prefutil.setNeedDeleteUnfinishDownloadTheme460(context, true);
            LocalThemeTable.update30(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_30_31 = new Migration(30, 31) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            CategoryTable.update31(database);
            UnUsedTable.update31(database);
        }
    };


    @VisibleForTesting
    private static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            UnUsedTable.update33(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_33_34 = new Migration(33, 34) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            UnUsedTable.update34(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_34_35 = new Migration(34, 35) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update35(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_35_36 = new Migration(35, 36) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update36(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update37(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_37_38 = new Migration(37, 38) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update38(database);
            UnUsedTable.update38(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_38_39 = new Migration(38, 39) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update39(database);
            UnUsedTable.update39(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_39_40 = new Migration(39, 40) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update40(database);
            UnUsedTable.update40(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_40_41 = new Migration(40, 41) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update41(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_41_42 = new Migration(41, 42) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update42(database);
        }
    };

    @VisibleForTesting
    private static final Migration MIGRATION_42_43 = new Migration(42, 43) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            LocalThemeTable.update43(database);
        }
    };

    @VisibleForTesting
    @SuppressWarnings(value = "Annotator")
    private static final Migration MIGRATION_43_44 = new Migration(43, 44) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each drop uses IF EXISTS, so a file missing any of these four tables raises no error
            // for that statement.
            database.execSQL("DROP TABLE IF EXISTS t_theme_category");
            database.execSQL("DROP TABLE IF EXISTS t_detail");
            database.execSQL("DROP TABLE IF EXISTS t_local_theme");
            database.execSQL("DROP TABLE IF EXISTS t_search_history");
        }
    };

    // Room generates the implementations of these accessors. Each returns a DAO bound to this
    // database instance, which is how the open callback reaches the tables through INSTANCE.
    public abstract LocalThemeDao localThemeDao();

    public abstract ProductDetailDao productDetailDao();

    public abstract CategoryDao categoryDao();

    public abstract SearchHistoryDao searchHistoryDao();


    // Registered in getInstance. Room calls onOpen each time it opens the file, after any creation
    // or migration for that open, not only on upgrade.
    private static RoomDatabase.Callback sRoomDatabaseCallback =
            new RoomDatabase.Callback() {
                @Override
                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                    super.onOpen(db);
                    // The work is queued on the shared pool, so the open returns without waiting
                    // for it. The steps inside run in order on one pool thread, but other writes
                    // queued on the pool may run at the same time.
                    databaseWriteExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Each block below runs when this value is at or above its threshold,
                            // and the blocks are independent of one another. For example, a value
                            // of 28 runs the 25, 26, 27 and 28 blocks but not the 30 or 31 ones.
                            int oldVersion = db.getVersion();
                            if (oldVersion >= DB_OLD_VERSION_25) {
                                // Goes through INSTANCE rather than the db handle. The file opens
                                // only through the instance getInstance assigned, so INSTANCE is
                                // set when this task runs.
                                INSTANCE.categoryDao().deleteCategoryByType(0);
                            }
                            if (oldVersion >= DB_OLD_VERSION_26) {
                                // These three local-theme calls run in the order written. The
                                // literal argument and the value 1 pass unchanged to the DAO
                                // methods.
                                INSTANCE.localThemeDao().updateDefaultThemeDownloadStatus("Defult_Theme");

                                INSTANCE.localThemeDao().deleteItem(1);
                                INSTANCE.localThemeDao().updateDownloadedStatus(1);
                            }
                            if (oldVersion >= DB_OLD_VERSION_27) {
                                INSTANCE.localThemeDao().updateVisibleStatus(1);
                                INSTANCE.localThemeDao().deleteItem(256);
                            }

                            if (oldVersion >= DB_OLD_VERSION_28) {
                                INSTANCE.localThemeDao().updatePurchaseAndKey("CB1E53779B874A40A99144B1D8D6A15A");
                            }

                            if (oldVersion >= DB_OLD_VERSION_30) {
                                // Each DAO call is separate. An exception in any of them ends the
                                // task: earlier calls stay applied, and the rest are skipped,
                                // including the category clear below.
                                INSTANCE.localThemeDao().updatePurchaseStatusExceptTheme();
                                INSTANCE.localThemeDao().resetDownloadStatusForNew();
                                INSTANCE.localThemeDao().resetPurchaseStatusForNew();

                            }

                            if (oldVersion >= DB_OLD_VERSION_31) {
                                // Runs last in the task. At a value of 31 or more, every category
                                // row is removed on that open, after the type-0 delete at the 25
                                // threshold.
                                INSTANCE.categoryDao().deleteAll();
                            }
                        }
                    });
                }
            };
}
