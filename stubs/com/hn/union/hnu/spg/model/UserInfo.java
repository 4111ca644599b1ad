package com.hn.union.hnu.spg.model;

/** Stand-in for the HN union SDK's signed-in user (no sign-in service here, so none is made). */
public class UserInfo {
}
