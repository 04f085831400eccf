/*
 * Holds the single account LiveData; AccountManager scopes it to the application, so all screens
 * observe one shared AccountState.
 */
package com.nearme.themespace.account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AccountViewModel extends ViewModel {
    private MutableLiveData<AccountState> accountLiveData = new MutableLiveData<>();

    public final MutableLiveData<AccountState> getAccountLiveData() {
        return accountLiveData;
    }
}
