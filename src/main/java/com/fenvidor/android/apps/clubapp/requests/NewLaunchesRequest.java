/*
 * Fetches the new-launch list for a given type through the base class's get call, with the type as
 * the only parameter. The reply is parsed as a single NewLaunchModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.NewLaunchModel;

import java.lang.reflect.Type;

public class NewLaunchesRequest extends BaseRequest<NewLaunchModel> {
    public NewLaunchesRequest() {
        super(null);
    }

    public void launches(String type, BaseCallBack<NewLaunchModel>callBack){
        System.out.println("Recieved a request");



        // A null type throws in the Guava builder before any request is made. The map is then
        // copied into a mutable HashMap.
        super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder()
                .put("type", type)
                .build()));

    }
    @Override
    protected Type getTypeToken() {
        return new TypeToken<NewLaunchModel>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/new_launch_list",getBaseUrl());
    }
}
