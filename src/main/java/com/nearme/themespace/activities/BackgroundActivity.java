/*
 * Blank host screen with two modes picked by the key_business_type extra. In mode 0 it shows a
 * logo and hands the push entity and push state extras to MCSMsgACKService.showPushStatement. In
 * mode 1 it shows a blank page whose tap and button both open the app settings. Each time the
 * screen resumes it finishes once its mode's condition holds: the statement has been shown, or
 * storage permission is granted.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.push.PushStateInfo;
import com.nearme.themespace.receiver.PushEntity;
import com.nearme.themespace.services.MCSMsgACKService;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.util.PermissionManager;

public class BackgroundActivity extends BaseActivity {

    /**
     * -1 is the default when the extra is missing, and then neither branch in onCreate or onResume
     * does anything.
     */
    private int businessType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_activity_layout);
        businessType = getIntent().getIntExtra("key_business_type", -1);
        if(businessType == 0){
            ImageView backgroundLogoIv = (ImageView)findViewById(R.id.splash_activity_logo);
            backgroundLogoIv.setImageResource(R.drawable.heytap_logo);
            MCSMsgACKService.showPushStatement(this,
                    (PushEntity)(getIntent().getParcelableExtra(
                            "themeclientinner.extra.entity")),
                    (PushStateInfo)getIntent().getParcelableExtra("themeclientinner.extra.push.state"));
        } else if(businessType == 1){
            // The blank page is looked up with a null check, and mode 1 sets it up only when it is
            // in the layout.
            BlankButtonPage blankButtonPage = ((BlankButtonPage) findViewById(R.id.content_list_blank_page));
            if(blankButtonPage != null) {
                blankButtonPage.setVisibility(View.VISIBLE);
                // Status 18 is the blank page state used for this settings prompt; both the page
                // tap and the button open the app settings.
                blankButtonPage.setStatus(18);
                blankButtonPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
                    @Override
                    public void onPageClick() {
                        PermissionManager.getInstance().openAppSettings();
                    }

                    @Override
                    public void onButtonClick() {
                        PermissionManager.getInstance().openAppSettings();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(businessType == 0){
            StatementHelper statementHelper = StatementHelper.getInstance(this);
            // Checked on every resume, so the screen closes once the statement has been shown,
            // including when the user comes back to it.
            if (statementHelper.hasShownStatement()) {
                finish();
            }
        } else if(businessType == 1){
            // After the user returns from the settings screen with storage permission granted,
            // this resume check closes the screen.
            if(PermissionManager.getInstance().hasStoragePermissions(this)){
                finish();
            }
        }
    }

}
