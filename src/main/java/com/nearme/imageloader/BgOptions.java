/*
 * Holds a height level and a night flag and compares, hashes and prints by both fields, so
 * instances with equal fields act as the same map key.
 */
package com.nearme.imageloader;

/**
 * ImageLoader options for Background Image
 */
public final class BgOptions {
    int heightLevel;
    boolean nightFlag;

    private BgOptions() {
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BgOptions))
            return false;
        BgOptions another = (BgOptions) object;
        return heightLevel == another.heightLevel && nightFlag == another.nightFlag;
    }

    @Override
    public int hashCode() {
        // Example: heightLevel 2 with nightFlag true gives 31*1+2 = 33, then 31*33+1 = 1024.
        int result = 1;
        result = 31 * result + heightLevel;
        result = 31 * result + (nightFlag ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BGO[h" + heightLevel + "n" + (nightFlag ? 1 : 0) + "]";
    }

}
