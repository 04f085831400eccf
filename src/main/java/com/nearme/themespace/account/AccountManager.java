/*
 * Keeps the app's single view of the signed-in account and hands it to callers. One lazily created
 * instance holds an application-scoped AccountViewModel. Its LiveData carries an AccountState with
 * the SDK sign-in record and the server account info. The package-private updateSignInAccount and
 * updateAccountInfo write new data, skip it when nothing changed and otherwise republish the
 * state. Readers either take a snapshot through getAccountState or register a lifecycle-bound
 * observer. Login, refresh, login checks and VIP checks go to AccountSdkHelper, with a Context
 * first resolved to a LifecycleOwner through AccountSdkProvider when one exists.
 */
package com.nearme.themespace.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;

import java.lang.ref.WeakReference;

/**
 * Description : 账号管理
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    /**
     * Created while the singleton is built; it stays null when no app context is available yet,
     * which is why each accessor retries creation before use.
     */
    private AccountViewModel accountViewModel = createAccountViewModel();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        // Holder idiom: INSTANCE is built when InstanceHolder is first touched, and class
        // initialization guarantees one instance across threads.
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    /**
     * Returns null when no account info has arrived yet; otherwise the VIP record, which may
     * itself be null.
     */
    public static VipUserDto getVipUser() {
        AccountState accountState = InstanceHolder.INSTANCE.getAccountState();
        if (accountState == null || accountState.accountInfo == null) {
            return null;
        }
        return accountState.accountInfo.getVipUserDto();
    }

    /**
     * Never returns null: when no view model can be made or the LiveData has no value yet, a fresh
     * empty AccountState is returned and not stored, so changing it affects nothing shared. When a
     * value exists the live object itself is returned, so a caller that modifies it changes shared
     * state without notifying observers.
     */
    public final AccountState getAccountState() {
        if (accountViewModel == null) {
            accountViewModel = createAccountViewModel();
        }
        if (accountViewModel == null) {
            return new AccountState();
        }
        AccountState accountState = accountViewModel.getAccountLiveData().getValue();
        AccountState state;
        if (accountState == null) {
            state = new AccountState();
        } else {
            state = accountState;
        }
        return state;
    }

    /**
     * Returns an empty string, never null, when signed out or when the token is empty.
     */
    public final String getUserToken() {
        AccountState accountState = getAccountState();
        String token = "";
        if (accountState.signInAccount != null && !TextUtils.isEmpty(accountState.signInAccount.token)) {
            token = accountState.signInAccount.token;
        }
        // the token itself is a credential and is not written to the log
        LogUtil2.d(TAG, "getUserToken: " + (TextUtils.isEmpty(token) ? "" : "***"));
        return token;
    }

    public final AccountState observeAccountWithRefresh(LifecycleOwner lifecycleOwner, AccountUpdateListener updateListener, boolean second, boolean forceLogin) {
        if (accountViewModel == null) {
            accountViewModel = createAccountViewModel();
        }
        if (accountViewModel == null) {
            return new AccountState();
        }
        // Each call with a non-null listener and owner adds another observer. The listener is held
        // weakly so the observer does not keep it alive, and LiveData drops the observer when the
        // owner is destroyed.
        if (updateListener != null && lifecycleOwner != null) {
            WeakReference<AccountUpdateListener> listenerWeakReference = new WeakReference<>(updateListener);
            accountViewModel.getAccountLiveData().observe(lifecycleOwner, accountState -> notifyListener(listenerWeakReference, null, accountState));
        }
        // The returned state is the value at call time; later changes arrive only through the
        // listener, and passing second as true skips the refresh request.
        AccountState accountState = accountViewModel.getAccountLiveData().getValue();
        if (accountState == null) {
            accountState = new AccountState();
        }
        if (!second) {
            AccountSdkHelper.refreshAccount(lifecycleOwner, AppUtil.getAppContext(), false, forceLogin);
        }
        return accountState;
    }

    private static void notifyListener(WeakReference<AccountUpdateListener> listenerWeakReference, AccountUpdateListener updateListener, AccountState accountState) {
        // Does nothing once the weakly held listener has been collected.
        AccountUpdateListener listener = listenerWeakReference.get();
        if (listener != null) {
            listener.notifyUpdate(accountState);
        }
    }

    public final void observeAccount(LifecycleOwner lifecycleOwner, AccountUpdateListener updateListener) {
        if (accountViewModel == null) {
            accountViewModel = createAccountViewModel();
        }
        assert accountViewModel != null;
        WeakReference<AccountUpdateListener> listenerWeakReference = new WeakReference<>(updateListener);
        if (updateListener != null && lifecycleOwner != null) {
            // Same registration as in observeAccountWithRefresh, but with no snapshot and no
            // refresh.
            accountViewModel.getAccountLiveData().observe(lifecycleOwner, accountState -> notifyListener(listenerWeakReference, null, accountState));
        }
    }

    public final void removeObservers2(LifecycleOwner lifecycleOwner) {
        if (accountViewModel == null) {
            accountViewModel = createAccountViewModel();
        }
        assert accountViewModel != null;
        // Removes every observer tied to this owner, including ones added by other callers with
        // the same owner.
        accountViewModel.getAccountLiveData().removeObservers(lifecycleOwner);
    }

    final void setAccountState(AccountState accountState) {
        AccountState lastAccount = getAccountState();
        // Publishes only when sign-in presence flips, from no signInAccount to one or from one to
        // none; if old and new are both signed in or both signed out, the call does nothing. For
        // example, the empty state passed by loginWithToken clears the LiveData only when an
        // account is currently signed in.
        if ((lastAccount.signInAccount == null) && (accountState.signInAccount != null)) {
            accountViewModel.getAccountLiveData().setValue(accountState);
        } else if (lastAccount.signInAccount != null && accountState.signInAccount == null) {
            accountViewModel.getAccountLiveData().setValue(accountState);
        }
    }

    final void updateSignInAccount(SignInAccount signInAccount) {
        AccountState wrapper = getAccountState();
        SignInAccount lastSignInAccount = wrapper.signInAccount;
        boolean isSame;
        // Two null records count as unchanged; a null record paired with a non-null one always
        // counts as changed.
        if (lastSignInAccount == null && signInAccount == null) {
            isSame = true;
        } else {
            isSame = false;
            LogUtil2.d(TAG, "isSame lastSignInAccount " + lastSignInAccount + "; signInAccount " + signInAccount);
            if (lastSignInAccount != null && signInAccount != null) {
                // Both records need userInfo to match; if either lacks it they count as different
                // and the state is republished.
                isSame = TextUtils.equals(lastSignInAccount.token, signInAccount.token)
                        && lastSignInAccount.userInfo != null && signInAccount.userInfo != null
                        && TextUtils.equals(lastSignInAccount.userInfo.accountName, signInAccount.userInfo.accountName)
                        && TextUtils.equals(lastSignInAccount.userInfo.avatarUrl, signInAccount.userInfo.avatarUrl)
                        && TextUtils.equals(lastSignInAccount.userInfo.ssoid, signInAccount.userInfo.ssoid)
                        && TextUtils.equals(lastSignInAccount.userInfo.userName, signInAccount.userInfo.userName);
            }
        }
        if (isSame) {
            LogUtil2.d(TAG, "updateSignInAccount isSame");
            return;
        }
        // wrapper is usually the object the LiveData already holds, so it is changed in place and
        // setValue then redispatches it so observers run; setValue has to be called on the main
        // thread, as LiveData requires.
        wrapper.signInAccount = signInAccount;
        if (signInAccount == null) {
            // Signing out also drops accountInfo, so no server data from the previous account
            // remains.
            wrapper.accountInfo = null;
        }
        accountViewModel.getAccountLiveData().setValue(wrapper);
        // The statistics module gets the token after observers are notified, and its token is
        // cleared whenever no usable token exists.
        if (wrapper.signInAccount != null && !TextUtils.isEmpty(wrapper.signInAccount.token)) {
            StatUtil.setAccountToken(AppUtil.getAppContext(), wrapper.signInAccount.token);
        } else {
            StatUtil.clearAccountToken(AppUtil.getAppContext());
        }
    }

    final void updateAccountInfo(AccountInfoResponseDto accountInfo) {
        AccountState wrapper = getAccountState();

        AccountInfoResponseDto lastAccountInfo = wrapper.accountInfo;
        boolean isSame;
        if (lastAccountInfo == null && accountInfo == null) {
            isSame = true;
        } else {
            isSame = false;
            LogUtil2.d(TAG, "isSame lastAccountInfo " + lastAccountInfo + "; accountInfo " + accountInfo);
            if (lastAccountInfo != null && accountInfo != null) {
                // Head portrait, balance, points and checked flag are compared first; the VIP
                // record is compared only when all of these match.
                isSame = TextUtils.equals(lastAccountInfo.getHeadPortraitUrl(), accountInfo.getHeadPortraitUrl())
                        && lastAccountInfo.getBalance() == accountInfo.getBalance()
                        && lastAccountInfo.getPoint() == accountInfo.getPoint()
                        && lastAccountInfo.getIsChecked() == accountInfo.getIsChecked();

                if (isSame) {
                    VipUserDto lastVipUserDto = lastAccountInfo.getVipUserDto();
                    VipUserDto vipUserDto = accountInfo.getVipUserDto();
                    LogUtil2.d(TAG, "isSame lastVipUserDto " + lastVipUserDto + "; vipUserDto " + vipUserDto);
                    // A VIP record missing on either side makes the two infos count as different,
                    // so an info without a VIP record is republished on every call even when
                    // nothing changed.
                    isSame = lastVipUserDto != null && vipUserDto != null
                            && lastVipUserDto.getLastExpireTime() == vipUserDto.getLastExpireTime()
                            && lastVipUserDto.getEndTime() == vipUserDto.getEndTime()
                            && lastVipUserDto.getStartTime() == vipUserDto.getStartTime()
                            && TextUtils.equals(lastVipUserDto.getHeadPortrait(), vipUserDto.getHeadPortrait())
                            && TextUtils.equals(lastVipUserDto.getVipIcon(), vipUserDto.getVipIcon())
                            && lastVipUserDto.getVipDays() == vipUserDto.getVipDays()
                            && lastVipUserDto.getVipStatus() == vipUserDto.getVipStatus();
                }

            }
        }

        if (isSame) {
            LogUtil2.d(TAG, "updateAccountInfoResponseDto isSame");
            return;
        }

        // As in updateSignInAccount, the live object is changed in place and redispatched.
        wrapper.accountInfo = accountInfo;
        accountViewModel.getAccountLiveData().setValue(wrapper);
    }

    public static void clearCache() {
        AccountSdkHelper.clearCache();
    }

    public static void initAccount(Context context) {
        AccountSdkHelper.init(context);
    }

    public static void loginWithToken(Context context, String token) {
        // Clearing first means observers see the signed-out state before the token login starts,
        // provided an account was signed in.
        InstanceHolder.INSTANCE.setAccountState(new AccountState());
        login(context, token, null);
    }

    public static void login(LifecycleOwner lifecycleOwner, String token, final LoginCallback callback) {
        AccountSdkHelper.login(lifecycleOwner, AppUtil.getAppContext(), token, callback);
    }

    public static void login(Context context, String token, final LoginCallback callback) {
        // Uses the lifecycle-aware overload when the context yields a LifecycleOwner, otherwise
        // the SDK login that takes only a context.
        if (AccountSdkProvider.getOwner(context) == null) {
            AccountSdkHelper.login(AppUtil.getAppContext(), token, callback);
        } else {
            login(AccountSdkProvider.getOwner(context), token, callback);
        }
    }

    public static void refreshAccount(Context context, boolean quite, boolean forceLogin) {
        AccountSdkHelper.refreshAccount(AccountSdkProvider.getOwner(context), AppUtil.getAppContext(), quite, forceLogin);
    }

    /**
     * Returns the account name for account type 2, otherwise the user name.
     */
    public final String getUserName(int accountType) {
        AccountState accountState = getAccountState();
        if (accountState.signInAccount == null || accountState.signInAccount.userInfo == null) {
            return "";
        }
        // An empty userName returns an empty string even for account type 2, so accountName is
        // read only when userName is set.
        if (TextUtils.isEmpty(accountState.signInAccount.userInfo.userName)) {
            return "";
        }
        String accountName;
        if (accountType == 2) {
            accountName = accountState.signInAccount.userInfo.accountName;
        } else {
            accountName = accountState.signInAccount.userInfo.userName;
        }
        return accountName;
    }

    public final boolean checkLogin(LifecycleOwner lifecycleOwner, final LoginCheckCallback loginCheckCallback) {
        // With no callback the answer comes synchronously from the cached sign-in record. With a
        // callback the SDK check runs, the return value is always false and the real answer
        // arrives through onResult.
        if (loginCheckCallback == null) {
            AccountState accountState = getAccountState();
            if (accountState.signInAccount != null) {
                return accountState.signInAccount.isLogin;
            }
            return false;
        }
        AccountSdkHelper.checkLogin(lifecycleOwner, AppUtil.getAppContext(), loginCheckCallback);
        return false;
    }


    public final boolean checkLogin(LoginCheckCallback loginCheckCallback) {
        // Same contract as the overload above, but the SDK check runs without a lifecycle owner.
        if (loginCheckCallback == null) {
            AccountState accountState = getAccountState();
            if (accountState.signInAccount != null) {
                return accountState.signInAccount.isLogin;
            }
            return false;
        }
        AccountSdkHelper.checkLogin(AppUtil.getAppContext(), loginCheckCallback);
        return false;
    }

    public final boolean checkLogin(Context context, final LoginCheckCallback loginCheckCallback) {
        LifecycleOwner lifecycleOwner = AccountSdkProvider.getOwner(context);
        if (lifecycleOwner == null) {
            return checkLogin(loginCheckCallback);
        } else {
            return checkLogin(AccountSdkProvider.getOwner(context), loginCheckCallback);
        }
    }

    @Deprecated
    public final boolean isLoggedIn() {
        // Asks the SDK directly instead of the cached state; a negative answer clears the cache
        // through setAccountState, which publishes only if a sign-in record was held.
        boolean ret = AccountAgent.isLogin(AppUtil.getAppContext(), ThemePaths.getProtocolVersion());
        if (!ret) {
            setAccountState(new AccountState());
        }
        return ret;
    }

    public final VipUserStatus getVipUserStatus(LifecycleOwner lifecycleOwner, VipStatusCallback callback) {
        // Decided from cached data. Overseas builds and an empty token give invalid. No account
        // info yet gives checking, and no VIP record gives invalid. An end time that has passed
        // gives checking; otherwise vipStatus 1 gives valid and anything else invalid. Only
        // checking starts a server check, finishing through callback, so in that case the returned
        // value is provisional.
        VipUserStatus vipUserStatus = VipUserStatus.invalid;
        if (AppUtil.isOversea()) {
            LogUtil2.d(TAG, "getVipUserStatusInner 1");
        } else if (TextUtils.isEmpty(getUserToken())) {
            LogUtil2.d(TAG, "getVipUserStatusInner 2");
        } else {

            AccountState accountState = getAccountState();
            if (accountState == null || accountState.accountInfo == null) {
                // account info not loaded yet, the status has to be queried
                vipUserStatus = VipUserStatus.checking;
                LogUtil2.d(TAG, "getVipUserStatusInner 3");
            } else {
                VipUserDto vipUserDto = accountState.accountInfo.getVipUserDto();
                if (vipUserDto == null) {
                    LogUtil2.d(TAG, "getVipUserStatusInner 4");
                } else {
                    // An end time of zero or less means no expiry: endTime 5000 with the clock at
                    // 6000 is out of date and forces a recheck, while endTime 0 never does.
                    boolean isOutOfDate = vipUserDto != null && vipUserDto.getEndTime() > 0 && System.currentTimeMillis() >= vipUserDto.getEndTime();
                    if (isOutOfDate) {
                        LogUtil2.d(TAG, "getVipUserStatusInner 5");
                        vipUserStatus = VipUserStatus.checking;
                    } else {
                        if (vipUserDto.getVipStatus() == 1) {
                            LogUtil2.d(TAG, "getVipUserStatusInner 6");
                            vipUserStatus = VipUserStatus.valid;
                        } else {
                            LogUtil2.d(TAG, "getVipUserStatusInner 7");
                            vipUserStatus = VipUserStatus.invalid;
                        }
                    }
                }
            }
        }

        if (vipUserStatus == VipUserStatus.checking) {
            AccountSdkHelper.checkVipStatus(lifecycleOwner, getUserToken(), callback);
        }
        LogUtil2.d(TAG, "getVipUserStatus: " + vipUserStatus);
        return vipUserStatus;
    }

    public final VipUserStatus getVipUserStatus(Context context, VipStatusCallback callback) {
        return getVipUserStatus(AccountSdkProvider.getOwner(context), callback);
    }

    public final VipUserStatus getDefaultVipUserStatus() {
        // The casts select the LifecycleOwner overload, with null for both owner and callback.
        return getVipUserStatus((LifecycleOwner) null, (VipStatusCallback) null);
    }

    public final void checkVipStatus(Context context, VipStatusCallback callback) {
        AccountSdkHelper.checkVipStatus(AccountSdkProvider.getOwner(context), getUserToken(), callback);
    }

    public final String getSsoid() {
        String ssoid;
        AccountState accountState = getAccountState();
        // Empty string, never null, when signed out, when user info is missing or when ssoid is
        // empty.
        if (accountState.signInAccount == null || accountState.signInAccount.userInfo == null) {
            ssoid = "";
        } else {
            if (TextUtils.isEmpty(accountState.signInAccount.userInfo.ssoid)) {
                ssoid = "";
            } else {
                ssoid = accountState.signInAccount.userInfo.ssoid;
            }
        }
        return ssoid;
    }

    private static AccountViewModel createAccountViewModel() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return null;
        }
        ThemeApp app = (ThemeApp) context.getApplicationContext();
        if (app == null) {
            return null;
        }
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(app);
        // The application object serves as the ViewModelStoreOwner, so the view model is
        // application-scoped and every creation attempt returns the same AccountViewModel and
        // LiveData; null comes back while no app context exists.
        return new ViewModelProvider(app, factory).get(AccountViewModel.class);
    }

    public final boolean checkAccountState() {
        return AccountSdkHelper.isAccountStateLogin(getAccountState());
    }


    public interface AccountUpdateListener {
        void notifyUpdate(AccountState accountState);
    }

    public interface LoginCheckCallback {
        void onResult(boolean isLoginIn);
    }

    public interface LoginCallback {
        void loginSuccess();

        void loginFail();
    }

    public interface VipStatusCallback {
        void onVipStatusChecked();
    }

    /**
     * checking means the cached data cannot decide and a server check has been requested.
     */
    public enum VipUserStatus {
        valid,
        invalid,
        checking
    }
}
