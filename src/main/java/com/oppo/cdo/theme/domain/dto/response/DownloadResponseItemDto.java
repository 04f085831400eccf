/*
 * Carries one download entry as a Protostuff-serialized bean: identifiers, several URL strings,
 * file size and md5 text, point figures and a list of EngineDto. Each private field has an @Tag
 * number, and every accessor reads or writes its field directly with no checks. Unset values
 * therefore come back as Java's defaults (0, false or null), so callers must handle null strings
 * and a null engineList.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.EngineDto;

import java.util.List;

public class DownloadResponseItemDto {

    /**
     * Tag numbers 1 to 22 are the field numbers Protostuff writes for these fields, so renumbering
     * or reusing one breaks decoding of data written with the old numbers.
     */
    @Tag(1)
    private long id;

    @Tag(2)
    private int type;

    @Tag(3)
    private int status;

    @Tag(4)
    private String key;

    @Tag(5)
    private String fileUrl;

    @Tag(6)
    private String subUrl;

    @Tag(7)
    private int versionCode;

    @Tag(8)
    private String remark;

    @Tag(9)
    private int p2SOpen;
    
    @Tag(10)
    private long masterId;
    
    @Tag(11)
    private String name;
    
    @Tag(12)
    private String packageName;
    
    @Tag(13)
    private long fileSize;
    
    @Tag(14)
    private String backupUrl;
    
    @Tag(15)
    private int point;
    
    @Tag(16)
    private int appendPoint;
    
    /**
     * A primitive boolean, so it reads false until set and cannot hold an unknown state apart from
     * false.
     */
    @Tag(17)
    private boolean isPointUpLimit;
    
    @Tag(18)
    private int currentUserPoint;
    
    /**
     * unEncryptUrl and unEncryptBackUpUrl sit beside fileUrl and backupUrl as separate fields, and
     * no code here keeps them consistent, so each must be set on its own.
     */
    @Tag(19)
    private String unEncryptUrl;
    
    @Tag(20)
    private String unEncryptBackUpUrl;
    
    @Tag(21)
    private String unEncryptFileMd5;
    
    @Tag(22)
    private List<EngineDto> engineList;

    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getP2SOpen() {
        return p2SOpen;
    }

    /**
     * The parameter differs from the field only in letter case (p2sOpen vs p2SOpen), which is why
     * the assignment needs no this prefix; renaming the parameter to match the field would turn
     * the line into a self-assignment.
     */
    public void setP2SOpen(int p2sOpen) {
        p2SOpen = p2sOpen;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getAppendPoint() {
        return appendPoint;
    }

    public void setAppendPoint(int appendPoint) {
        this.appendPoint = appendPoint;
    }

    public boolean getIsPointUpLimit() {
        return isPointUpLimit;
    }

    public void setIsPointUpLimit(boolean isPointUpLimit) {
        this.isPointUpLimit = isPointUpLimit;
    }

    public int getCurrentUserPoint() {
        return currentUserPoint;
    }

    public void setCurrentUserPoint(int currentUserPoint) {
        this.currentUserPoint = currentUserPoint;
    }

    public String getUnEncryptUrl() {
        return unEncryptUrl;
    }

    public void setUnEncryptUrl(String unEncryptUrl) {
        this.unEncryptUrl = unEncryptUrl;
    }

    public String getUnEncryptBackUpUrl() {
        return unEncryptBackUpUrl;
    }

    public void setUnEncryptBackUpUrl(String unEncryptBackUpUrl) {
        this.unEncryptBackUpUrl = unEncryptBackUpUrl;
    }

    public String getUnEncryptFileMd5() {
        return unEncryptFileMd5;
    }

    public void setUnEncryptFileMd5(String unEncryptFileMd5) {
        this.unEncryptFileMd5 = unEncryptFileMd5;
    }

    public List<EngineDto> getEngineList() {
        return engineList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object; null is accepted and kept.
     */
    public void setEngineList(List<EngineDto> engineList) {
        this.engineList = engineList;
    }

    /**
     * Duplicates getIsPointUpLimit in the boolean is-prefix style; both read the same field, so a
     * value written through setPointUpLimit is also returned by getIsPointUpLimit.
     */
    public boolean isPointUpLimit() {
        return isPointUpLimit;
    }

    public void setPointUpLimit(boolean isPointUpLimit) {
        this.isPointUpLimit = isPointUpLimit;
    }

}
