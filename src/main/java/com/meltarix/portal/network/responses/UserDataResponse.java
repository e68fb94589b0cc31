/*
 * Binds the account holder's data into four optional sections. Each section is a nested class that
 * Jackson fills through public fields, since those classes have no setters. Any section absent
 * from the JSON stays null, so callers check each getter before reading it. toString reports only
 * which sections are present, never field values.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The account holder's data from the Mobsi service; every section may be missing. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataResponse {
    private Details details;
    private Address address;
    private Contact contact;
    private Permissions permissions;

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // Each part prints true or false for presence; for example, a response with only details
        // prints details=true and false for the other three.
        return "UserDataResponse{details=" + (details != null) + ", address=" + (address != null)
                + ", contact=" + (contact != null) + ", permissions=" + (permissions != null) + "}";
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Details {
        /**
         * int fields become 0 when the JSON omits them, so an age of 0 also means that no age was
         * sent.
         */
        public int age;
        /**
         * Dates stay raw strings exactly as sent; nothing here parses them.
         */
        public String birthDate;
        public String hashedUasAccountId;
        public String registeredSince;

        public int getAge() {
            return age;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getHashedUasAccountId() {
            return hashedUasAccountId;
        }

        public String getRegisteredSince() {
            return registeredSince;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        public String zipCode;
        /**
         * Contact has its own countryIso; the two are separate JSON fields and need not agree.
         */
        public String countryIso;

        public String getZipCode() {
            return zipCode;
        }

        public String getCountryIso() {
            return countryIso;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Contact {
        public String gender;
        public String firstName;
        public String lastName;
        public String countryIso;

        public String getGender() {
            return gender;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getCountryIso() {
            return countryIso;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Permissions {
        /**
         * Kept as a plain int from the JSON; a missing value reads as 0.
         */
        public int optout;

        public int getOptout() {
            return optout;
        }
    }
}
