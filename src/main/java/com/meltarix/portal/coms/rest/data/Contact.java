/*
 * Holds one contact's URI, first and last name, and its lists of e-mail addresses and phone
 * numbers. Both lists start empty, and the setters turn null into a new empty list. Through this
 * class's own methods, the list getters therefore never return null.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the COMS contacts REST service, identified by its URI.
 */
public class Contact
{
    /**
     * Starts as null until setUri is called; the same holds for both names.
     */
    private String uri;
    private String firstName;
    private String lastName;
    private List<String> emails = new ArrayList<>();
    private List<String> phones = new ArrayList<>();

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this contact; getPhones
     * behaves the same.
     */
    public List<String> getEmails()
    {
        return emails;
    }

    public void setEmails(List<String> emails)
    {
        this.emails = emails == null ? new ArrayList<>() : emails;
    }

    public List<String> getPhones()
    {
        return phones;
    }

    public void setPhones(List<String> phones)
    {
        this.phones = phones == null ? new ArrayList<>() : phones;
    }
}
