/*
 * Sends a membership request to the request_membership endpoint through the base class's get call.
 * It passes the member id, name and chosen membership as parameters and parses the reply as a
 * MemberShipUpgradeModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.MemberShipUpgradeModel;

import java.lang.reflect.Type;

public class MemberShipRequest extends BaseRequest<MemberShipUpgradeModel> {
    public MemberShipRequest() {
        super(null);
    }

    public  void request_membership(String mid,String name,String membership,BaseCallBack<MemberShipUpgradeModel>callBack){
        System.out.println("Recieved a request");



        // The Guava builder rejects null keys and values, so a null mid, name or membership throws
        // here. The built map is copied into a mutable HashMap for the base call.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder()
                .put("mid", mid)
                .put("name", name)
                .put("membership",membership)
                .build()));

    }
    @Override
    protected Type getTypeToken() {
        return new TypeToken<MemberShipUpgradeModel>() {}.getType();
    }

    @Override
    public String getUrl() {
        return  String.format("%s/api/request_membership",getBaseUrl());
    }
}
