package com.heytap.sauaar.update;

import android.content.Context;
import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Where the phone's system update app (SAU) publishes the upgrade records of the apps it updates.
 * The phone names its records' address in a system property; where it is unset there is no SAU.
 */
public final class UpgradeContract
{
  static final String URI_PROPERTY = "persist.sys.sau.upgrade_uri";

  private UpgradeContract()
  {
  }

  /**
   * True when the records' address is set and a provider on the phone answers for it.
   */
  public static boolean isAvailable(Context context)
  {
    Uri uri = UpgradeUris.CONTENT_URI;
    return (context != null) && (uri != null) && (uri.getAuthority() != null)
        && (context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0) != null);
  }

  public static final class UpgradeUris
  {
    public static final Uri CONTENT_URI = readUri();

    private UpgradeUris()
    {
    }

    private static Uri readUri()
    {
      String uriString = SystemProperties.get(URI_PROPERTY, "");
      return TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
    }
  }
}
