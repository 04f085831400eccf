/*
 * Pairs a file URL with its MD5 so downloads can be compared, hashed and passed between Android
 * components. Two entities are equal when both url and md5 match, null matching null, and hashCode
 * uses the same two fields. Parceling writes url then md5, and the CREATOR reads them back in that
 * order.
 */
package com.ixtavio.acs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件下载的实体类
 *
 */
public class DLFileEntity extends BaseEntity implements Parcelable {

    /**
     * 文件url
     */
    private String url;

    /**
     * 文件md5值
     */
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "DLFileEntity{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is already false for null, so null is rejected by either condition.
        if(obj == null || !(obj instanceof DLFileEntity)) {
            return false;
        }
        DLFileEntity dlFileEntity = (DLFileEntity)obj;
        // Each field counts as equal when both are null or equals() holds, so two entities with
        // null url and the same md5 are equal.
        if((url == null ? dlFileEntity.getUrl() == null : url.equals(dlFileEntity.getUrl()))
                && (md5 == null ? dlFileEntity.getMd5() == null : md5.equals(dlFileEntity.getMd5()))){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, keeping the hash consistent with equals; if url hashes to 5 and
        // md5 to 2, the result is 31*5+2 = 157.
        return 31 * (url == null ? 0 : url.hashCode()) + (md5 == null ? 0 : md5.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readEntity: url first, then md5, or the two values come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(md5);
    }

    public static final Parcelable.Creator<DLFileEntity> CREATOR = new Creator<DLFileEntity>() {
        @Override
        public DLFileEntity createFromParcel(Parcel source) {
            // A null parcel yields null instead of an entity.
            if(source != null){
                return readEntity(source);
            }
            return null;
        }

        @Override
        public DLFileEntity[] newArray(int size) {
            // The returned array's slots all start as null.
            return createArray(size);
        }

        private DLFileEntity readEntity(Parcel source) {
            DLFileEntity entity = new DLFileEntity();
            entity.setUrl(source.readString());
            entity.setMd5(source.readString());
            return entity;
        }

        private DLFileEntity[] createArray(int size) {
            return new DLFileEntity[size];
        }
    };
}
