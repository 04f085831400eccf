/*
 * Click handler for a two-item dialog list owned by a ThemeMainActivity. Item 0 opens the VIP
 * purchase flow from the activity, with its page stat context and a "from_page" entry of "4". Item
 * 1 dismisses the dialog, tolerating a null interface. Any other index does nothing.
 */
package com.nearme.themespace.activities;

import android.content.DialogInterface;

import com.nearme.themespace.vip.VipManager;

import java.util.HashMap;
import java.util.Map;

final class ThemeMainActivity$7 implements DialogInterface.OnClickListener
{
    final ThemeMainActivity activity;

    ThemeMainActivity$7(final ThemeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which)
        {
            case 0:
                Map<String, String> statMap = new HashMap<>();
                statMap.put("from_page", "4");
                VipManager.getInstance().startPurchaseFromPage(this.activity, this.activity.mPageStatContext, statMap);
                break;
            case 1:
                if (dialogInterface == null)
                {
                    break;
                } else
                {
                    dialogInterface.dismiss();
                    break;
                }
        }
    }
}
