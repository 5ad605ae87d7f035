// Stand-in for the 233 Leyuan SDK's account change listener.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface AccountChangedListener {
    void onAccountChanged(UserInfo userInfo);

    void onAccountLogout();
}
