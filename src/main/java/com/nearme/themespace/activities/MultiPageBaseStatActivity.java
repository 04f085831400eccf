/*
 * Base for tabbed activities that report a page-enter stat when a tab page is shown.
 * refreshFragment reports the position unless shouldStatistic is false. onRestoreInstanceState
 * sets it false, so the first refresh after recreation is not reported, and the flag then goes
 * back to true. The current tab is saved under cur_index and reapplied to the pager in onResume.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;

import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.util.TSpaceLog;

public abstract class MultiPageBaseStatActivity extends BaseTabToolBarActivity {
    /**
     * Cleared only in onRestoreInstanceState and set back to true after each refreshFragment, so
     * it suppresses a single report.
     */
    protected boolean shouldStatistic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks NetConfig for a new config, tagged with this activity's string, whenever
        // isCacheValid returns false.
        if ( !NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig(this.toString(),null);
        }
    }

    @Override
    protected void doStatistic() {
        /**
         * 统计
         */
        super.doStatistic();
        // Position 0 is reported here directly; other positions are left to refreshFragment.
        if (currentPosition == 0) {
            reportPageSelected(currentPosition);
        }
    }
    protected abstract void reportPageSelected(int position);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        /**
         * 保存当前position,为Activity重建服务,如果在内存不足的情况下,Tab重建之前,没有设置过position,重建默认position是0
         */
        try {
            // Written before super so the tab index is stored even if the base class call fails;
            // any Throwable is only logged.
            outState.putInt("cur_index", currentPosition);
            super.onSaveInstanceState(outState);
        } catch (Throwable t) {
            TSpaceLog.logToFile("MultiPageBaseStatActivity", "onSaveInstanceState, t=" + t);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        /**
         * 重新创建Activity,恢复position状态
         */
        try {
            // A missing key falls back to tab 0.
            currentPosition = savedInstanceState.getInt("cur_index", 0);
            shouldStatistic = false;
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable t) {
            TSpaceLog.logToFile("MultiPageBaseStatActivity", "onRestoreInstanceState, t=" + t);
        }
    }

    @Override
    protected void onResume() {
        /**
         * 重新创建Activity,恢复Tab选中状态
         */
        super.onResume();
        if (viewPager != null) {
            // Jumps to the saved tab without animation.
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    protected final void refreshFragment(int position) {
        super.refreshFragment(position);
        if (shouldStatistic) {
            reportPageSelected(position);
        }
        shouldStatistic = true;
    }

    /**
     * 允许在子类实现初始页的选定。
     */
    protected void selectDefaultPage() {
        return;
    }
}
