/*
 * Saves and restores resume state for a download as files under the directory's ".tmp" folder,
 * named after the download. There are four generations, told apart by suffix: ".cfg" holds a
 * DownloadInfo in a hand-written binary layout, while ".cfg-v2", ".cfg-v3" and ".cfg-v4" hold
 * serialized SegmentedDownloadInfo, ChecksumDownloadInfo and SessionDownloadInfo objects. Each
 * generation has its own exists, delete and read method, but only v4 is written here, through a
 * temporary file that then replaces the old one. Readers return null for a missing or unreadable
 * file, and a stored object of another class is copied by field name into the expected class.
 */
package com.nearme.network.download.state;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 负责下载断点的持久化:保存/读取/删除
 */
public class DownloadStateStore {

    public static final String LOG_TAG = "a";

    /**
     * Every check, delete, read and save in this class goes through here, so each of them creates
     * the ".tmp" folder if it is missing. If the directory or the name is empty, the result is ""
     * and no folder is created.
     */
    private static String buildPath(String directory, String fileName, String fileType) {
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File tmpDir = new File(directory + File.separator + ".tmp");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        // For example, "/sd/dl", "a.apk" and ".cfg-v4" give "/sd/dl/.tmp/a.apk.cfg-v4".
        return directory + File.separator + ".tmp" + File.separator + fileName + fileType;
    }

    public static boolean hasStateV1(String directory, String fileName) {
        return new File(buildPath(directory, fileName, ".cfg")).exists();
    }

    public static boolean hasStateV2(String directory, String fileName) {
        return new File(buildPath(directory, fileName, ".cfg-v2")).exists();
    }

    public static boolean hasStateV3(String directory, String fileName) {
        return new File(buildPath(directory, fileName, ".cfg-v3")).exists();
    }

    public static boolean hasStateV4(String directory, String fileName) {
        return new File(buildPath(directory, fileName, ".cfg-v4")).exists();
    }

    public static void deleteStateV1(String directory, String fileName) {
        File file = new File(buildPath(directory, fileName, ".cfg"));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteStateV2(String directory, String fileName) {
        File file = new File(buildPath(directory, fileName, ".cfg-v2"));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteStateV3(String directory, String fileName) {
        File file = new File(buildPath(directory, fileName, ".cfg-v3"));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteStateV4(String directory, String fileName) {
        File file = new File(buildPath(directory, fileName, ".cfg-v4"));
        if (file.exists()) {
            file.delete();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the object to tmpPath first and replaces finalPath only afterwards, so a failed
     * serialization leaves the previous state file untouched. Returns false for a null object, or
     * when writing throws, after deleting the temporary file. An IOException from creating the
     * temporary file is passed to the caller.
     */
    private static <T> boolean writeObjectAtomically(String tmpPath, String finalPath, T object)
            throws IOException {
        if (object == null) {
            return false;
        }
        File tmpFile = new File(tmpPath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        tmpFile.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            fos.flush();
            oos.flush();
            fos.close();
            oos.close();
        } catch (Throwable th) {
            Log.d(LOG_TAG, "persistenceV2Data error:" + th.getMessage());
            closeQuietly(fos);
            tmpFile.delete();
            return false;
        }
        // The old state file is removed first so that the rename has a free target.
        File currentFile = new File(finalPath);
        if (currentFile.exists()) {
            currentFile.delete();
        }
        tmpFile.renameTo(currentFile);
        // After a successful rename nothing is left at tmpPath; otherwise this removes the
        // leftover temporary file.
        tmpFile.delete();
        return true;
    }

    /**
     * Reads the v1 layout: an int length followed by that many taskId bytes, a long each for the
     * total and current lengths, then an int length followed by the etag bytes. For taskId "t1"
     * and etag "e", the file is 4+2+8+8+4+1 = 27 bytes. Both strings are decoded with the
     * platform's default charset.
     */
    public static DownloadInfo readDownloadInfo(String directory, String fileName) {
        File file = new File(buildPath(directory, fileName, ".cfg"));
        if (!file.exists()) {
            return null;
        }

        DownloadInfo result = new DownloadInfo();
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            DataInputStream reader = new DataInputStream(input);
            byte[] buffer = new byte[reader.readInt()];
            reader.read(buffer);
            result.taskId = new String(buffer);
            result.totalLength = reader.readLong();
            result.currentLength = reader.readLong();
            buffer = new byte[reader.readInt()];
            reader.read(buffer);
            result.etag = new String(buffer);
            input.close();
            reader.close();

            return result;
        } catch (OutOfMemoryError e) {
            System.gc();
       } catch (Exception e) {
            Log.d(LOG_TAG, "readSectionState error:" + e.getMessage());
        } finally {
            // The finally block covers the exception paths. Closing a stream that is already
            // closed does no harm, because closeQuietly ignores IOException.
            closeQuietly(input);
        }

        return null;
    }

    /**
     * Deserializes the single object stored in the file. A missing file, any Throwable or running
     * out of memory gives null.
     */
    private static Object readObject(String path) {
        File file = new File(path);
        Object result = null;
        if (file.exists()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                ObjectInputStream reader = new ObjectInputStream(
                        input);
                result = reader.readObject();
                input.close();
                reader.close();
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Throwable t) {
                Log.d(LOG_TAG, "restoreCfgV2Data error:" + t.getMessage());
            } finally {
                closeQuietly(input);
            }
        }
        return result;
    }

    // 支持多线程断点续传
    public static SegmentedDownloadInfo readSegmentedInfo(String directory, String fileName) {
        // needsConversion compares exact classes, so a stored object of any other class, even a
        // subclass, is converted rather than cast.
        Object result = readObject(buildPath(directory, fileName, ".cfg-v2"));
        if (needsConversion(result, SegmentedDownloadInfo.class)) {
            return convertTo(result, SegmentedDownloadInfo.class);

        }
        // This point is reached only with null or an exact SegmentedDownloadInfo, so the cast
        // cannot fail.
        return (SegmentedDownloadInfo) result;
    }

    /**
     * source是旧类 将source的数据添加到新类种
     */
    private static <T> T convertTo(Object source, Class<T> clazz) {
        // Creates the target through its no-argument constructor. For each public field of the
        // target, inherited ones included, it reads the source's public field of the same name.
        // Plain fields are copied by reference. A List field is rebuilt instead: each source
        // element is copied field by field into a new instance of the target list's element type
        // and added to the target's own list. Every public field of the target must exist on the
        // source; otherwise NoSuchFieldException is caught and null is returned. For example,
        // converting a stored SegmentedDownloadInfo into a SessionDownloadInfo returns null,
        // because md5 and sessionId are missing.
        try {
            // source是旧类 将source的数据添加到新类种
            T target = clazz.newInstance();
            // 不应该走到这里 在方法调用处要检查
            if (source.getClass().equals(clazz)) {
                return (T) source;
            }
            Field[] fields = target.getClass().getFields();
            if (fields != null) {

                for (Field targetField : fields) {
                    String fName = targetField.getName();
                    Field sourceField = source.getClass().getField(fName);

                    if (List.class.isAssignableFrom(sourceField.getType())) {
                        Type type = sourceField.getGenericType();

                        if (type instanceof ParameterizedType) {
                            ((ParameterizedType) type).getActualTypeArguments();

                            // The source list must be non-null. Its size and get methods are
                            // looked up as methods declared by its own concrete list class.
                            Class sourceListClazz = sourceField.get(source).getClass();// 拿到list类

                            Method sourceSizeMethod = sourceListClazz.getDeclaredMethod("size");

                            // 此list的数量
                            Integer listSize = (Integer) sourceSizeMethod.invoke(sourceField
                                    .get(source));

                            Class cClass = null;
                            Method m = null;

                            if (List.class.isAssignableFrom(targetField.getType())) {
                                Type type2 = targetField.getGenericType();

                                if (type instanceof ParameterizedType) {
                                    Type[] params2 = ((ParameterizedType) type2)
                                            .getActualTypeArguments();
                                    // The first generic argument of the target field, for example
                                    // DownloadSegment for segments, is the class that each copied
                                    // element becomes.
                                    cClass = (Class) params2[0];

                                    // The target's list must already exist after construction, as
                                    // segments does through its initializer, because its class
                                    // supplies the add method.
                                    Class targetClazz = targetField.get(target).getClass();

                                    m = targetClazz.getDeclaredMethod("add", Object.class);
                                }
                            }

                            if (m != null && cClass != null) {
                                Object targetValue = targetField.get(target);
                                for (int i = 0; i < listSize; i++) {
                                    Method m2 = sourceListClazz.getDeclaredMethod("get",
                                            new Class[] { int.class });
                                    if (!m2.isAccessible()) {
                                        m2.setAccessible(true);
                                    }
                                    Object sInnerObject = m2.invoke(sourceField.get(source), i);
                                    // 内部对象的关数
                                    Field[] fields2 = sInnerObject.getClass().getFields();
                                    // Element fields are matched by name and assigned by
                                    // reference, so any nested objects are shared with the source
                                    // element.
                                    Object innerTarObject = cClass.newInstance();
                                    // 赋值
                                    for (Field source2 : fields2) {
                                        Field tField = innerTarObject.getClass()
                                                .getField(source2.getName());
                                        // 使用对象的地址
                                        tField.set(innerTarObject, source2.get(sInnerObject));
                                    }

                                    m.invoke(targetValue, innerTarObject);
                                }
                            }
                        }

                    } else {
                        // 赋值
                        targetField.set(target, sourceField.get(source));
                    }
                }
            }
            return target;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static boolean needsConversion(Object result, Class clazz) {
        // True only for a non-null object whose runtime class is not exactly clazz; a null result
        // passes through the callers as null.
        return result != null && !result.getClass().equals(clazz);
    }

    // 支持md5校验
    public static ChecksumDownloadInfo readChecksumInfo(String directory, String fileName) {
        Object result = readObject(buildPath(directory, fileName, ".cfg-v3"));
        if (needsConversion(result, ChecksumDownloadInfo.class)) {
            return convertTo(result, ChecksumDownloadInfo.class);

        }
        return (ChecksumDownloadInfo) result;
    }

    public static SessionDownloadInfo readSessionInfo(String directory, String fileName) {
        Object result = readObject(buildPath(directory, fileName, ".cfg-v4"));
        if (needsConversion(result, SessionDownloadInfo.class)) {
            return convertTo(result, SessionDownloadInfo.class);

        }
        return (SessionDownloadInfo) result;
    }

    public static boolean saveSessionInfo(String directory, String fileName, SessionDownloadInfo sessionInfo) throws IOException {
        // Appending currentTimeMillis makes the temporary name differ from the final one. For
        // "a.apk" at time 1000, the state is written to ".tmp/a.apk1000.cfg-v4" and then renamed
        // to ".tmp/a.apk.cfg-v4".
        final String tmpPath = buildPath(directory, fileName + System.currentTimeMillis(), ".cfg-v4");
        final String finalPath = buildPath(directory, fileName, ".cfg-v4");
        return writeObjectAtomically(tmpPath, finalPath, sessionInfo);
    }

}
