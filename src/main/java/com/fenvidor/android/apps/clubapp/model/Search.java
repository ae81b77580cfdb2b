/*
 * Wraps the members found by a search. Unlike most model classes here it has a setter, so callers
 * can replace the whole list.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * The members that an advanced search found.
 */
public class Search {
    private ArrayList<Member> search_results;

    public ArrayList<Member> getSearch_results() { return search_results; }
    public void setSearch_results(ArrayList<Member> search_results) { this.search_results = search_results; }
}
