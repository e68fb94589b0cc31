/*
 * Mutable holder of ad request parameters whose setters return the same object, so calls can be
 * chained. Nothing is validated, and every field starts as null except gender, age and optOut.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.manager.Gender;

/** Who an ad is requested for: the slot, the device's advertising id and the account's profile. */
public class AdTargeting {

    private String section;
    private String categoryType;
    private String tagId;
    private String advertisingId;
    /**
     * Set only together with country, through setPostalCode.
     */
    private String postalCode;
    private String country;
    /**
     * Never null: it starts as UNKNOWN and setGender maps null to UNKNOWN.
     */
    private Gender gender = Gender.UNKNOWN;
    /**
     * -1 marks no known age. hasAge treats any value up to 0 as unknown, so setAge(0) also counts
     * as no age.
     */
    private int age = -1;
    private String accountBrand;
    private int optOut = 1;
    private String hashedAccountId;

    public String getSection() {
        return section;
    }

    public AdTargeting setSection(String section) {
        this.section = section;
        return this;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public AdTargeting setCategoryType(String categoryType) {
        this.categoryType = categoryType;
        return this;
    }

    public String getTagId() {
        return tagId;
    }

    public AdTargeting setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public AdTargeting setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        return this;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /** E.g. "DE-76135"; just the postal code when the country is unknown. */
    public String getCountryAndPostalCode() {
        // An empty country is treated like a missing one, so the result is the bare postal code.
        return country == null || country.isEmpty() ? postalCode : country + "-" + postalCode;
    }

    /**
     * The only setter for either part, so country and postal code are always replaced together.
     */
    public AdTargeting setPostalCode(String country, String postalCode) {
        this.country = country;
        this.postalCode = postalCode;
        return this;
    }

    public Gender getGender() {
        return gender;
    }

    public AdTargeting setGender(Gender gender) {
        this.gender = gender == null ? Gender.UNKNOWN : gender;
        return this;
    }

    public boolean hasAge() {
        // True for 1 and up; the -1 default and 0 both give false.
        return age > 0;
    }

    public int getAge() {
        return age;
    }

    public AdTargeting setAge(int age) {
        this.age = age;
        return this;
    }

    public String getAccountBrand() {
        return accountBrand;
    }

    public AdTargeting setAccountBrand(String accountBrand) {
        this.accountBrand = accountBrand;
        return this;
    }

    /** 1: the user opted out of profile-based ads (the default until known), 0: not. */
    public int getOptOut() {
        return optOut;
    }

    /**
     * Stores any int unchecked; only 1 and 0 are described for this value.
     */
    public AdTargeting setOptOut(int optOut) {
        this.optOut = optOut;
        return this;
    }

    public String getHashedAccountId() {
        return hashedAccountId;
    }

    public AdTargeting setHashedAccountId(String hashedAccountId) {
        this.hashedAccountId = hashedAccountId;
        return this;
    }
}
