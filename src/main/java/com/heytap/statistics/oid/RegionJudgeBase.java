package com.heytap.statistics.oid;

/**
 * Where the phone was sold: a European build, an export (OverSeas) build, and among those an
 * Indian one.
 */
public class RegionJudgeBase {
    public boolean mIsEurope;
    public boolean mIsWxVersion;
    public boolean mIsInVersion;
}
