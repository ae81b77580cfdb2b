/*
 * Fetches one member's wallet history by sending the member id through the inherited get and
 * mapping the reply to one WalletHistory object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Fetches the recharges and deductions of a member's wallet.
 */
public class WalletHistoryRequest extends BaseRequest<WalletHistory> {

    public WalletHistoryRequest() {
        super(null);
    }

    public void walletHistoryRequest(String memberId, final BaseCallBack<WalletHistory> callBack) {
        // The member id is the only parameter; a null id makes ImmutableMap.Builder throw a
        // NullPointerException before any request is sent.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mid", memberId).build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<WalletHistory>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/wallet_history", getBaseUrl());
    }
}
