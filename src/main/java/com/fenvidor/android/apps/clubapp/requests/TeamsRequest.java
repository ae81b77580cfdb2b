/*
 * Request for the teams at /api/teams, parsed as an ArrayList of TeamModel through the inherited
 * list.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.model.TeamModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the teams and their points through list().
 */
public class TeamsRequest extends BaseRequest<TeamModel> {

    public TeamsRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // An array token, so the reply has to be a JSON array, even for one team.
        return new TypeToken<ArrayList<TeamModel>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/teams", getBaseUrl());
    }
}
