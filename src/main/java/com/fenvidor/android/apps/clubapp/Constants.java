/*
 * Holds app-wide constants; MemberType tells a member apart from a spouse.
 */
package com.fenvidor.android.apps.clubapp;

/**
 * Shared constants.
 */
public class Constants {

    public enum MemberType {
        MEMBER, SPOUSE
    }
}
