package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the birth_day request; no screen reads its fields.
 */
public class BirthdayModel {
}
