/*
 * Holds the parameters of one download request: the address and host, the local directory and file
 * name that getFilePath joins, whether resuming is allowed, extra request headers, the expected
 * length and MD5, and the head check code and etag that download threads rewrite while they read
 * responses. The constructor installs a SpeedSampler as the speed calculator and a
 * FullCheckValidator as the file validator, and callers may replace either through the setters.
 * The error handler provider stays null until setCallback is called. All data fields are public
 * and mutable, so every holder of the object sees changes made by the others.
 */
package com.nearme.network.download;

import com.nearme.network.download.write.check.FileValidator;
import com.nearme.network.download.write.check.FullCheckValidator;
import com.nearme.network.monitor.SpeedCalculator;
import com.nearme.network.monitor.SpeedSampler;
import com.nearme.network.retry.ErrorHandlerProvider;

import java.io.File;
import java.util.Map;

public class DownloadInfo {

    public String url; //ダウンロードアクセスアドレス
    public String host; //ユーザーのドメイン名
    public String saveDir; //ダウンロードデータのローカルストレージパス
    public String fileName; //ダウンロードデータのファイル名を保存
    public boolean resumable; //チェックポイントダウンロードをサポートするかどうか
    public Map<String, String> extraHeaders; //リクエストヘッダー
    public long contentLength;
    public String contentMd5;

    public String checkCode, // ダウンロードされたコンテンツの先頭8KBのmd5値（事前チェック用）
            etag; // ヘッダー情報にetagフィールドを保存
    /**
     * Not set by the constructor, so it stays null until assigned; download threads and the thread
     * manager use it as the key for their per-task state.
     */
    public String cacheKey;

    /** Keep the partial file when the finished download fails its check (for inspection). */
    public boolean keepTempFile;
    private SpeedCalculator storage;
    private ErrorHandlerProvider callback;
    private FileValidator strategy;

    /**
     * DownloadInfoを構築
     *
     * @param url           ダウンロードアドレス
     * @param host          ヘッダーに入力されたhost情報
     * @param saveDir       ローカルストレージパス
     * @param fileName      ローカルファイル名
     * @param resumable     チェックポイント継続伝送をサポートするかどうか
     * @param extraHeaders  パラメータ
     * @param contentLength コンテンツの長さ
     * @param contentMd5    コンテンツのMD5
     * @param checkCode     先頭部分のチェックコード
     */
    public DownloadInfo(String url, String host, String saveDir, String fileName, boolean resumable, Map<String, String> extraHeaders, long contentLength, String contentMd5, String checkCode) {
        // These defaults are set first; setStorage and setStrategy can swap them afterwards.
        this.storage = new SpeedSampler();
        this.strategy = new FullCheckValidator();
        this.host = host;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.resumable = resumable;
        this.extraHeaders = extraHeaders;
        this.contentLength = contentLength;
        this.checkCode = checkCode;
        this.contentMd5 = contentMd5;
    }

    /**
     * Joins the two parts with the platform separator and does no normalising. For example,
     * saveDir "/data/dl" and fileName "a.apk" give "/data/dl/a.apk", while a saveDir that already
     * ends in a separator gives a doubled one.
     */
    public final String getFilePath() {
        return saveDir + File.separator + fileName;
    }

    public final FileValidator getStrategy() {
        return strategy;
    }

    public final void setStrategy(FileValidator fileValidator) {
        strategy = fileValidator;
    }

    public final ErrorHandlerProvider getCallback() {
        return callback;
    }

    public final void setCallback(ErrorHandlerProvider callback) {
        this.callback = callback;
    }

    public final SpeedCalculator getStorage() {
        return storage;
    }

    public final void setStorage(SpeedCalculator speedCalculator) {
        storage = speedCalculator;
    }
}
