package com.heytap.sauaar.update;

/**
 * One row of the SAU's upgrade records: the new version of a package and how far its download,
 * patch and install have come (the *Finished and statusUpdating columns hold 1 when done/running).
 */
public final class UpgradeRecord
{
  public String packageName;
  public int type;
  public int newVersionCode;
  public String newVersionName;
  public String description;
  public int canUseOld;
  public String md5Patch;
  public String md5All;
  public String url;
  public int size;
  public int allSize;
  public String fileName;
  public String oldFileDir;
  public int downloadFinished;
  public int patchFinished;
  public int installFinished;
  public int statusUpdating;
}
