/*
 * Hosts the VIP area fragment under a custom toolbar. onCreate sets the layout, sets the stat
 * module name and builds the action bar in initData. It then attaches VipAreaFragment and sets the
 * title. When ThemeApp.sTransparentStatusBar is on, the app bar is padded by the status bar
 * height, and invertStatusBarColor draws the window behind a transparent status bar.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.VipAreaFragment;
import com.nearme.themespace.util.StatusBarUtil;

public class VipAreaActivity extends BaseActivity{

    private Toolbar toolbar;
    private NearAppBarLayout appBarLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout must be set before initData, which looks up abl and tb in it.
    	setContentView(R.layout.activity_vip_area);
    	
        mPageStatContext.pageInfo.moduleName = "80";
    	initData();
    	FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The tag is the class's toString, so an existing fragment with that tag is reused rather
        // than created again.
        Fragment f = getFragmentManager().findFragmentByTag(VipAreaFragment.class.toString());
        if(f == null){
        	f = new VipAreaFragment();
        }
        fragmentTransaction.replace(R.id.container, f, VipAreaFragment.class.toString());
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of possibly losing this transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();
        
    	// getSupportActionBar is usable here only because initData installed the toolbar as the
    	// support action bar.
    	getSupportActionBar().setTitle(this.getResources().getString(R.string.vip_area));
    }
    /**
     * 初始化标题栏
     */
    private void initData(){
    	appBarLayout = findViewById(R.id.abl);
        toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setIsTitleCenterStyle(true);
        
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(VipAreaActivity.this);
            // The padding keeps the app bar's content below the status bar area.
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        } 
        appBarLayout.setBackgroundColor(Color.WHITE);
    }
    @Override
    public void invertStatusBarColor(Context context) {
    	if (ThemeApp.sTransparentStatusBar) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // These layout flags let the window content extend under the status bar, which is then
            // made transparent.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
