package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply of the membership upgrade request; no screen reads its fields.
 */
public class MemberShipUpgradeModel {
}
