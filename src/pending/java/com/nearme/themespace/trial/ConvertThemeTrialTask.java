/*
 * Converts a trial theme archive into a regular one on a background task, with a waiting dialog
 * shown before the work and dismissed after it. The background step first rewrites the key entry
 * inside the zip: it extracts the entry matched by a fixed name prefix, strips its prefix header
 * or simply renames it, adds it back as "key" and removes the original entry. Only if that
 * succeeds is the archive copied into the theme directory under a derived name and the source
 * deleted. The result code and destination path go to the callback, and the theme path is then
 * removed from ThemeKeyUtility's shared list.
 */
package com.nearme.themespace.trial;

import android.content.Context;
import android.util.Log;

import com.nearme.themespace.Constants;
import com.nearme.themespace.download.CustomAsyncTask;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ThemeDecryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.core.Zip4jZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jUtil;

public class ConvertThemeTrialTask extends CustomAsyncTask<String, Void, Integer>{
    
    final private static String TAG = "UpgradeTrialKeyTask";
    
    /**
     * Both steps report through one Integer result. Key-step failures are negative and copy-step
     * failures are positive, and both successes are 0, so 0 means the whole conversion finished.
     * THEME_FILE_NOT_EXIST (-1) can come from either step.
     */
    public static final int CONVERT_TRIAL_KEY_SUCCESS = 0;
    public static final int COPY_FILE_SUCCESS = 0;
    public static final int COPY_FILE_ERROR_FILE_PATH_IS_NULL = 1;
    public static final int COPY_FILE_ERROR_FILE_NOT_EXIST = 2;
    public static final int COPY_FILE_ERROR_FILE_IS_DIRECTORY = 3;
    public static final int COPY_FILE_ERROR_DECRYPT_NOT_THEME_FILE = 4;
    public static final int COPY_FILE_ERROR_COPY_FILE_FAIL = 5;
    public static final int THEME_FILE_NOT_EXIST = -1;
    public static final int TRAIL_KEY_FILE_NOT_EXIST = -2;
    public static final int CONVERT_TRAIL_KEY_RENAME_FAIL = -3;
    public static final int CONVERT_TRIAL_KEY_FAIL = -4;
    public static final int CONVERT_TRIAL_KEY_IO_EXCEPTION = -5;
    
    /**
     * Set only once convertThemeTrialFile derives a valid name, so the callback gets null when the
     * key step fails or no name is found.
     */
    private String mDstFilePath = null;
    private String mThemeFilePath;
    WaitingDialog mWaitingDialog = null;
    private HandleConvertThemeResultCallback mCallback;
    
    Context mContext;
    
    public interface HandleConvertThemeResultCallback {
        public void handleResult(int resultCode, String themeFilePath);
    }
    
    public ConvertThemeTrialTask(Context context, String themeFilePath, HandleConvertThemeResultCallback callback) {
        mCallback = callback;
        mContext = context;
        mThemeFilePath = themeFilePath;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        mWaitingDialog = new WaitingDialog(mContext);
        mWaitingDialog.show();
    }
    
    @Override
    protected Integer doInBackground(String... params) {
    	// execute must be given the key working directory as its first argument. Without it,
    	// params[0] throws ArrayIndexOutOfBoundsException.
    	String tempKeyPath = params[0];
    	
        int ret = convertThemeTrialKey(mThemeFilePath, tempKeyPath);
        // A failed key step skips the copy, which leaves the archive at its original path.
        if (ret == CONVERT_TRIAL_KEY_SUCCESS) {
            ret = convertThemeTrialFile(mThemeFilePath);
        }
        
        return ret;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        // The callback runs before the dialog is dismissed and before the list entry is removed.
        if (mCallback != null) {
            mCallback.handleResult(result, mDstFilePath);
        }
        
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
        
        // Runs on every completion, success or failure, so the shared list never keeps this path
        // after the task ends.
        ThemeKeyUtility.mConvertingThemeTrialList.remove(mThemeFilePath);
    }
    
    /**
     * 
     * @param themeFilePath
     *            试用主题的文件全路径
     * @param tempKeyPath
     *            解密出来的key文件保存的路径
     * @return 转换结果码, CONVERT_TRIAL_KEY_SUCCESS 表示转换成功
     */
    private int convertThemeTrialKey(String themeFilePath, String tempKeyPath) {
        int ret = CONVERT_TRIAL_KEY_FAIL;
        
        InputStream input = null;
        try {
            // A missing archive returns -1 before any directory is created.
            if (!Zip4jUtil.checkFileExists(themeFilePath)) {
                Log.w(TAG, "convertThemeTrialKey, file not exist, return. themeFilePath = " + themeFilePath);
                return THEME_FILE_NOT_EXIST;
            }
            
            File tempKeyPathDir = new File(tempKeyPath);
            
            if (!tempKeyPathDir.exists()) {
                // mkdir creates only the last level of tempKeyPath.
                tempKeyPathDir.mkdir();
            }
            
            Zip4jZipFile zipFile = new Zip4jZipFile(themeFilePath);
            
            // 从主题压缩包中提取出加密的key到指定的文件夹下
            String keyName = zipFile.getPrefixFileNameFromZipFile("35hKXV_");
            // The entry keeps its archive name when extracted, which is why the next lookup builds
            // tempKeyPathDir/keyName.
            zipFile.extractFile(keyName, tempKeyPath);
            
            // 加密后的key
            File encryptionKeyFile = new File(tempKeyPathDir, keyName);
            
            // 在上一步中提取出来的key文件不存在，异常情况
            if (!encryptionKeyFile.exists()) {
                Log.w(TAG, "convertThemeTrialKey. probation key file do not exist!!! " +
                        "return TRAIL_KEY_FILE_NOT_EXIST");
                return TRAIL_KEY_FILE_NOT_EXIST;
            }
            
            // After addFile, this file becomes the entry "key", replacing the prefixed entry.
            File passedKeyFile = new File(tempKeyPathDir, "key");
            
            input = new FileInputStream(encryptionKeyFile);
            
            byte[] inByte = ThemeDecryptUtil.inputStream2Byte(input);
            
            // Decoded with the default charset only to test for the encryption prefix.
            String inByteStr = new String(inByte);
            
            // key文件经过了加密
            if (inByteStr.startsWith(new String(ThemeDecryptUtil.TRIAL_PREFIX_BYTES_ENCRYPTION))) {
                // Clears any "key" left from an earlier run before the stripped bytes are written.
                if (passedKeyFile.exists()) {
                    passedKeyFile.delete();
                }
                
                // Output length is the input minus both prefix lengths, and copying starts after
                // the encryption prefix. For example, 100 bytes with prefixes of 8 and 4 keep
                // bytes 8 to 95 (88 bytes). Input shorter than both prefixes gives a negative
                // size, which the generic catch turns into -4.
                byte[] outByte = new byte[inByte.length - ThemeDecryptUtil.TRIAL_PREFIX_BYTES_ENCRYPTION.length
                        - ThemeDecryptUtil.TRIAL_PREFIX_BYTES.length];
                System.arraycopy(inByte, ThemeDecryptUtil.TRIAL_PREFIX_BYTES_ENCRYPTION.length, outByte, 0,
                        outByte.length);
                
                FileUtil.writeFile(outByte, passedKeyFile);
            } else { // key文件未经过加密
                // An unencrypted key is used as is, and a copy is the fallback when the rename
                // fails.
                boolean rename = encryptionKeyFile.renameTo(passedKeyFile);
                
                if (!rename) {// 如果重命名失败改用复制
                    Log.w(TAG, "convertThemeTrialKey. rename trial key file to key file fail, use another way");
                    
                    FileUtil.copyFile(encryptionKeyFile, passedKeyFile);
                }
                
            }
            
            // After a successful rename the extracted file is already gone, so this only removes
            // it on the decrypt and copy paths.
            if (encryptionKeyFile.exists()) {
                encryptionKeyFile.delete();
            }
            
            // 生成成功后将pass的key file添加到压缩文件中
            if (passedKeyFile.exists()) {
                // Success is judged by "key" existing on disk, which covers the write, rename and
                // copy paths alike.
                ZipParameters parameters = new ZipParameters();
                // 8: deflate, 5: normal level
                parameters.setCompressionMethod(8);
                parameters.setCompressionLevel(5);
                
                // The new entry is added before the old one is removed. An exception between the
                // two leaves both entries in the archive and returns a failure code.
                zipFile.addFile(passedKeyFile, parameters);
                
                // 从压缩文件中删掉原来加密的key文件
                zipFile.removeFile(keyName);
                
                if (passedKeyFile.exists()) {
                    // The temporary key is deleted once it is in the archive, but tempKeyPath
                    // itself is kept.
                    passedKeyFile.delete();
                }
                
                ret = CONVERT_TRIAL_KEY_SUCCESS;
            } else {
                Log.w(TAG, "convertThemeTrialKey. key file generate fail!!! return CONVERT_TRAIL_KEY_RENAME_FAIL");
                ret = CONVERT_TRAIL_KEY_RENAME_FAIL;
            }
        } catch (ZipException exception) {
            Log.w(TAG, "convertThemeTrialKey, ZipException, return THEME_FILE_NOT_EXIST. " + "themeFilePath = "
                    + themeFilePath + ", tempKeyPath = " + tempKeyPath);
            exception.printStackTrace();
            ret = THEME_FILE_NOT_EXIST;
            LogUtils.logF("convertThemeTrialKey, ZipException e = " + exception);
        } catch (IOException exception) {
            Log.w(TAG, "convertThemeTrialKey, IOException, return CONVERT_TRIAL_KEY_IO_EXCEPTION. " + "themeFilePath = "
                    + themeFilePath + ", tempKeyPath = " + tempKeyPath);
            exception.printStackTrace();
            ret = CONVERT_TRIAL_KEY_IO_EXCEPTION;
        } catch (OutOfMemoryError error) {
            Log.w(TAG, "convertThemeTrialKey, OutOfMemoryError, return. " + "themeFilePath = " + themeFilePath
                    + ", tempKeyPath = " + tempKeyPath);
            LogUtils.logF("convertThemeTrialKey, OutOfMemoryError e = " + error);
            error.printStackTrace();
            ret = CONVERT_TRIAL_KEY_FAIL;
            
            System.gc();// 使用System.gc()来进行垃圾回收
        } catch (Exception exception) {
            Log.w(TAG, "convertThemeTrialKey, copyfile exception, return. " + "themeFilePath = " + themeFilePath
                    + ", tempKeyPath = " + tempKeyPath);
            LogUtils.logF("convertThemeTrialKey, Exception e = " + exception);
            exception.printStackTrace();
            ret = CONVERT_TRIAL_KEY_FAIL;
        } finally {
            // Runs on every path, including the early returns, so the key stream is always closed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Moves the converted archive into the theme directory by copying it and then deleting the
     * source.
     */
    private int convertThemeTrialFile(String themePath) {
        int ret;
        
        File themeFile = new File(themePath);
        if (!themeFile.exists()) {
            ret = THEME_FILE_NOT_EXIST;
        } else if (themeFile.isDirectory()) {
            ret = COPY_FILE_ERROR_FILE_IS_DIRECTORY;
        } else {
            String fileName = themeFile.getName();
            
            // The directory is joined to the name without a separator, so it must already end with
            // one.
            String dstPath = Constants.getThemeDir();
            
            String name = StringUtils.getValidDecryptThemeNameString(fileName);
            // An empty derived name means the file name does not map to a theme archive, so the
            // result is 4.
            if (name.equals("")) { // 文件名对应的解密之后的主题压缩包名称为空
                Log.w(TAG, "convertThemeTrialFile, decrypted file not a theme file. " + "themeFilePath = "
                        + themePath + ", fileName = " + fileName);
                ret = COPY_FILE_ERROR_DECRYPT_NOT_THEME_FILE;
            } else {
                mDstFilePath = dstPath + name;
                
                boolean rename = FileUtil.copy(themePath, mDstFilePath);
                // A failed copy keeps the source and returns 5, but mDstFilePath already holds the
                // unwritten target that is handed to the callback.
                if (!rename) {
                    Log.w(TAG, "convertThemeTrialFile, copy file fail. " + "themeFilePath = " + themePath
                            + ", mDstFilePath = " + mDstFilePath);
                    ret = COPY_FILE_ERROR_COPY_FILE_FAIL;
                } else {
                    ret = COPY_FILE_SUCCESS;
                    // The delete result is ignored, and the copy still counts as success.
                    themeFile.delete();
                }
            }
        }
        
        return ret;
    }

}
