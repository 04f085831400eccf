/*
 * Collects a comment for one resource and posts it to the server. The caller passes the user name,
 * resource id and token as intent extras. onCreate lays out the toolbar and input, and a text
 * watcher keeps a running character count that drives the counter label and whether the submit
 * menu item is enabled. Tapping submit trims the text and rejects empty or
 * number-and-punctuation-heavy input with a toast; otherwise it stores the text in content,
 * disables the item and calls resolveCommentAction. The server's grade number then picks an error
 * toast or, on success, returns RESULT_OK with isCommentSuccess set and closes the screen.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.CommentResponseDto;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 发送评论界面
 */
public class CommentSubmitActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputEditText;
    private TextView countTextView;
    private NearAppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ViewGroup contentLayout;

    /**
     * Filled in by onCreateOptionsMenu, so it can still be null when the text watcher or a request
     * callback runs; every use checks for null first.
     */
    private MenuItem submitMenuItem;

    private String userName;
    /**
     * Defaults to -1 when the starting intent has no masterId extra; it is sent with the comment
     * and in the submit statistic.
     */
    private Long masterId;
    private String userToken;
    /**
     * Only set once the submitted text has passed the empty and pattern checks;
     * resolveCommentAction sends this value.
     */
    private String content;

    /**
     * Running character count kept by the text watcher rather than read from the field; it starts
     * at 0 and gates the submit item.
     */
    private int inputCount;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_submit_layout);
        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        toolbar = (Toolbar) findViewById(R.id.tb);
        contentLayout = (ViewGroup) findViewById(R.id.content);
        setSupportActionBar(toolbar);
        //添加一个返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Content is pushed below the toolbar: 63 dp with a centered title, 60 dp otherwise, plus
        // the status bar height when the status bar is transparent, since the app bar itself is
        // then padded down by that height.
        int paddingTop = toolbar.isTitleCenterStyle()?DensityUtil.dpToPx(63.0):DensityUtil.dpToPx(60.0);
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            paddingTop+=statusBarHeight;
            appBarLayout.setPadding(0,statusBarHeight,0,0);
        }
        appBarLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setPadding(contentLayout.getPaddingLeft(),paddingTop,contentLayout.getPaddingRight(),contentLayout.getPaddingBottom());
        setTitle(R.string.send_title);
        inputEditText = (EditText)findViewById(R.id.input);
        countTextView = (TextView)findViewById(R.id.text_count);

        userName = getIntent().getStringExtra("userName");
        masterId = getIntent().getLongExtra("masterId", -1);
        userToken = getIntent().getStringExtra("userToken");

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change replaces before characters with count new ones, so the total moves
                // by count - before; typing "a", then "b", then deleting one gives 1, 2, 1.
                inputCount = inputCount + count - before;
                if (submitMenuItem != null) {
                    if (inputCount > 0) {
                        submitMenuItem.setEnabled(true);
                    } else {
                        submitMenuItem.setEnabled(false);
                    }
                }
                countTextView.setText(getString(R.string.comment_input_text_count,inputCount));
                // This only warns: the toast shows on every change while the count is 140 or more,
                // and nothing here stops further input.
                if (inputCount >= 140) {
                    ToastUtil2.showToast(getString(R.string.comment_input_text_max_tip));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the keyboard request from onCreate, delayed by 500 ms, on every resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commit_submit_menu, menu);
        submitMenuItem = menu.findItem(R.id.submit);

        // The watcher may have counted text before the menu existed, so the item starts disabled
        // only when the count is still 0.
        if (inputCount == 0 && submitMenuItem != null){
            submitMenuItem.setEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            PhoneParamsUtils.hideSoftInput(this,inputEditText);
            finish();
        }else if (item.getItemId() == R.id.submit){
            PhoneParamsUtils.hideSoftInput(this,inputEditText);
            String inputStr = inputEditText.getText().toString().trim();
            if(StringUtil.isEmpty(inputStr)){
                ToastUtil2.showToast(getString(R.string.please_input_content));
            }else{
                boolean isCheck = false;
                // The pattern rejects text that contains five or more digits in a row, or seven or
                // more punctuation, numeral or number-word characters in a row, or that consists
                // only of digits and those characters; find() is enough because the last branch is
                // anchored at both ends.
                if (inputStr != null && !inputStr.trim().equals("")) {
                    // 过滤数字和特殊字符
                    Pattern p = Pattern
                            .compile("[0-9]{5,}|[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？①②③④⑤⑥⑦⑧⑨ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩ⒈⒉⒊⒋⒌⒍⒎⒏⒐⒑㈠㈡㈢㈣㈤㈥㈦㈧㈨⑴⑵⑶⑷⑸⑹⑺⑻⑼⑽〇一二三四五六七八九零壹贰叁肆伍陆柒捌玖]{7,}|^[0-9`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？①②③④⑤⑥⑦⑧⑨ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩ⒈⒉⒊⒋⒌⒍⒎⒏⒐⒑㈠㈡㈢㈣㈤㈥㈦㈧㈨⑴⑵⑶⑷⑸⑹⑺⑻⑼⑽〇一二三四五六七八九零壹贰叁肆伍陆柒捌玖]*$");
                    Matcher mat = p.matcher(inputStr);
                    isCheck = mat.find();
                }
                if (isCheck) {
                    ToastUtil2.showToast(getApplicationContext().getString(R.string.comment_content_format_error));
                } else {
                    content = inputStr;
                    // Disabling the tapped item blocks a second submit while the request is
                    // pending; both callbacks re-enable it when text remains.
                    item.setEnabled(false);
                    resolveCommentAction();
                }
            }

            //统计项设置
            Map<String, String> map = new HashMap<String, String>();
            // Reached on every submit tap, including empty or rejected input, and reports the
            // resource id as a string ("-1" when the extra was absent).
            map.put("res_id",String.valueOf(masterId));
            StatisticsUtil2.sendStat(this,"10011","5517",map,2);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts masterId, content, userToken, userName and the app version name; the outcome arrives
     * through the RequestBuilder callbacks below.
     */
    private void resolveCommentAction() {
        //执行发表评论动作
        final HttpRequestHelper requestHelper = new HttpRequestHelper(this);
        requestHelper.postComment(this,
                masterId,
                content,
                userToken,
                userName,
                PhoneParamsUtils.getAppVersionName(this), new RequestBuilder(this){

                    @Override
                    public void onSuccess(Object t) {
                        if (submitMenuItem != null) {
                            submitMenuItem.setEnabled(inputCount > 0);
                        }
                        // A response of any other type only restores the submit item; no toast is
                        // shown.
                        if ((t instanceof CommentResponseDto)) {
                            CommentResponseDto responseDto = (CommentResponseDto)t;
                            // Grade numbers -1 to -4 each select an error toast and keep the
                            // screen open; any other value counts as success.
                            if (responseDto.getGradeNum() == -1) {
                                ToastUtil2.showToast(getResources().getString(R.string.user_forbidden));

                            } else if (responseDto.getGradeNum() == -2) {
                                ToastUtil2.showToast(getResources().getString(R.string.comment_content_forbidden));

                            } else if (responseDto.getGradeNum() == -3) {
                                ToastUtil2.showToast(getResources().getString(R.string.comment_content_null));
                            } else if (responseDto.getGradeNum() == -4) {
                                ToastUtil2.showToast(getResources().getString(R.string.send_comment_failed));
                            } else {// 评论提交成功
                                ToastUtil2.showToast(getString(R.string.send_comment_success));
                                // The result reuses the starting intent, so the caller gets its
                                // own extras back plus isCommentSuccess.
                                Intent intent = getIntent();
                                intent.putExtra("isCommentSuccess", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(int respCode) {
                        if (submitMenuItem != null) {
                            submitMenuItem.setEnabled(inputCount > 0);
                        }
                        ToastUtil2.showToast(getString(R.string.send_comment_failed));
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // With a transparent status bar, the window draws its own system bar background, lays
        // content out under the status bar and makes the bar transparent; otherwise nothing
        // changes.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
    }
}
