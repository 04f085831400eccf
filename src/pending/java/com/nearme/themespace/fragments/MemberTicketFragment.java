/*
 * Shows the user's VIP coupons in a paged list. onCreateView builds the list with a loading footer
 * and a spacer, then checks login; the $2 callback either loads the first page or prompts login.
 * The first page goes through loadList and $3, later pages through the $3$1 scroll listener and
 * $4, and all of them share pageIndex, loadingMore and loadedAll. After the first successful
 * response, onResume reloads the first page each time. loginSuccess and the blank-page listeners
 * reload the list or retry login.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.adapter.VipCouponAdapter;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.transaction.TransactionTag;

import androidx.fragment.app.Fragment;

public class MemberTicketFragment extends Fragment implements AccountManager.LoginCallback {
    BlankButtonPage blankPage;
    FooterLoadingView footerView;
    ListView listView;
    VipCouponAdapter adapter;

    /**
     * Count of load-more pages requested so far; each one asks from offset pageIndex*20.
     */
    int pageIndex=0;
    /**
     * True while a load-more request is in flight, which stops the scroll listener from sending
     * another.
     */
    boolean loadingMore;
    /**
     * Set once a page comes back empty or the adapter reaches the reported total; after that,
     * scrolling only shows the no-more footer.
     */
    boolean loadedAll;
    ColorLoadingTextView loadingView;
    /**
     * Stays true until the first page succeeds, so onResume does not repeat the load that the
     * login check in onCreateView already starts.
     */
    boolean firstLoad=true;

    TextView ticketHistoryView;
    // Hides the loading footer when the list starts at the top and the footer is already on screen
    Handler uiHandler=new Handler(Looper.getMainLooper()){
        @Override
        public final void handleMessage(Message msg){
            super.handleMessage(msg);
            // Message 1 is posted 200 ms after each first-page success.
            if(msg.what==1){
                if(listView!=null){
                    // If the footer is among the attached children, it is on screen. With the
                    // first position at 0, the whole list then fits, so the loading footer is
                    // hidden. For example, three coupons on a tall screen hide it, while a
                    // scrolled or longer list shows it.
                    for(int i=0;i<listView.getChildCount();i++){
                        if(listView.getChildAt(i)==footerView){
                            if(listView.getFirstVisiblePosition()==0){
                                footerView.setVisible(false);
                                return;
                            }
                        }
                    }
                    footerView.setVisible(true);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.vip_ticket_fragment, container, false);
        Activity activity=getActivity();
        listView=view.findViewById(R.id.lv);
        loadingView=view.findViewById(R.id.list_content_view_progress_view);
        blankPage=view.findViewById(R.id.content_list_blank_page);
        blankPage.setVisibility(View.GONE);

        footerView=new FooterLoadingView(activity);
        // Added before setAdapter, with no data and not selectable.
        listView.addFooterView(footerView, null, false);
        // Stays hidden until the delayed handler message decides.
        footerView.setVisible(false);

        adapter=new VipCouponAdapter(activity);
        listView.setAdapter(adapter);

        ticketHistoryView=view.findViewById(R.id.ticket_history);

        View spacerView=new View(activity);
        // setMinimumHeight takes pixels, so this adds 198 px of empty space after the loading
        // footer.
        spacerView.setMinimumHeight(198);
        listView.addFooterView(spacerView);

        ticketHistoryView.setOnClickListener(new MemberTicketFragment$5(this));

        // The result goes to $2, which either shows the spinner and loads, or shows the blank page
        // and prompts login.
        AccountManager.getInstance().checkLogin(this, new MemberTicketFragment$2(this, activity));

        // View.setNestedScrollingEnabled exists from API 21; ViewCompat covers older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!firstLoad){
            Activity activity=getActivity();
            // A detached or finishing activity skips the reload.
            if(activity==null||activity.isFinishing()){
                return;
            }
            loadList(activity);
        }
    }

    /**
     * Always asks from offset 0 with a page size of 20. The NetRequest instance is discarded
     * because requestVipCoupons is called statically.
     */
    void loadList(Activity activity){
        new NetRequest(activity);
        NetRequest.requestVipCoupons(((activity instanceof TransactionTag)?(TransactionTag)activity:null),AccountManager.getInstance().getUserToken(),1,0,20,new MemberTicketFragment$3(this));
    }

    /**
     * Leaves only the spinner showing while a request is pending.
     */
    void showLoading(){
        ticketHistoryView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeObservers2(this);
    }

    @Override
    public void loginFail() {
    }

    @Override
    public void loginSuccess() {
        Activity activity=getActivity();
        // A login that completes after the fragment has detached does nothing.
        if(activity==null){
            return;
        }
        showLoading();
        loadList(activity);
    }

    /**
     * Attached by $2 when login is missing. Tapping the page starts another login with the
     * fragment as callback, and the button does nothing.
     */
    BlankButtonPage.OnBlankPageClickListener loginRetryListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            if (MemberTicketFragment.this.getActivity() == null) {
                return;
            }
            AccountManager.getInstance();
            AccountManager.login(MemberTicketFragment.this, "17", MemberTicketFragment.this);
        }

        @Override
        public final void onButtonClick() {
        }
    };

    /**
     * Attached after a failed, empty or null first-page result. Tapping the page shows the spinner
     * and reloads the first page.
     */
    BlankButtonPage.OnBlankPageClickListener reloadListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            MemberTicketFragment.this.showLoading();
            MemberTicketFragment.this.loadList(MemberTicketFragment.this.getActivity());
        }

        @Override
        public final void onButtonClick() {
        }
    };
}
