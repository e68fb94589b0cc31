package com.meltarix.portal.manager;

/** The account holder's gender as the user data gives it; stored by ordinal. */
public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE
}
