/*
 * Maps a vCard's properties to sync entities and writes entity edits back into the same vCard
 * object. The supported properties are UID, formatted name, email, telephone, address and IMPP.
 * entities() and the delete methods share the private entity() mapping, so an id only matches
 * properties that map to an entity. update() first deletes whatever the vCard holds under the
 * entity's id and then adds a property built from the entity, so updating an entity replaces it
 * rather than duplicating it. Properties that this class doesn't map are kept untouched.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.FormattedName;
import ezvcard.property.Impp;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.VCardProperty;

/**
 * The entities of a vCard: UID, formatted name, emails, phones, addresses and IMs. Edits change the vCard itself.
 */
public final class SimpleVCardAdapter implements VCardAdapter
{
    /**
     * Edited in place; callers that hold the same VCard see every change.
     */
    private final VCard vCard;

    public SimpleVCardAdapter(VCard vCard, CardDavBackend backend)
    {
        this.vCard = vCard;
    }

    @Override
    public Iterable<Entity<?>> entities()
    {
        // The result follows the vCard's property order. Properties that don't map, or that lack
        // the values entity() requires, are left out.
        List<Entity<?>> entities = new ArrayList<>();
        for (VCardProperty property : vCard.getProperties())
        {
            Entity<?> entity = entity(property);
            if (entity != null)
            {
                entities.add(entity);
            }
        }
        return entities;
    }

    @Override
    public void update(Entity<?> entity)
    {
        // Removes all properties with the same id before adding the new one. For an unsupported
        // entity this removal has already happened when the exception below is thrown.
        delete(entity.id());
        if (entity instanceof Uid)
        {
            vCard.setUid(new ezvcard.property.Uid(((Uid) entity).uid()));
        }
        else if (entity instanceof Name)
        {
            // The formatted name always follows the entity. A structured name is only created when
            // the card has none, with the display name as the family part; an existing one is left
            // unchanged.
            vCard.setFormattedName(((Name) entity).displayName());
            if (vCard.getStructuredName() == null)
            {
                StructuredName name = new StructuredName();
                name.setFamily(((Name) entity).displayName());
                vCard.setStructuredName(name);
            }
        }
        else if (entity instanceof Email)
        {
            Email email = (Email) entity;
            ezvcard.property.Email property = vCard.addEmail(email.address());
            // The email type code maps as 1 to HOME, 2 to WORK and 4 to a custom MOBILE type. Any
            // other code adds no type.
            switch (email.type())
            {
                case 1:
                    property.getTypes().add(EmailType.HOME);
                    break;
                case 2:
                    property.getTypes().add(EmailType.WORK);
                    break;
                case 4:
                    property.getTypes().add(EmailType.get("MOBILE"));
                    break;
                default:
                    break;
            }
        }
        else if (entity instanceof Phone)
        {
            Telephone telephone = vCard.addTelephoneNumber(((Phone) entity).number());
            // The type list comes from phoneTypes, so the property always gets at least one type.
            telephone.getTypes().addAll(phoneTypes(((Phone) entity).type()));
        }
        else if (entity instanceof Address)
        {
            // Every address field is copied, with neighbourhood stored as the extended address.
            // Type code 1 adds HOME, 2 adds WORK, and any other code adds no type.
            Address address = (Address) entity;
            ezvcard.property.Address property = new ezvcard.property.Address();
            property.setStreetAddress(address.street());
            property.setLocality(address.city());
            property.setPostalCode(address.postalCode());
            property.setRegion(address.region());
            property.setCountry(address.country());
            property.setPoBox(address.pobox());
            property.setExtendedAddress(address.neighbourhood());
            if (address.type() == 1)
            {
                property.getTypes().add(AddressType.HOME);
            }
            else if (address.type() == 2)
            {
                property.getTypes().add(AddressType.WORK);
            }
            vCard.addAddress(property);
        }
        else if (entity instanceof Im)
        {
            // The IMPP URI is built from the scheme imScheme picks and the entity's address.
            vCard.addImpp(new Impp(imScheme(((Im) entity).protocol()), ((Im) entity).address()));
        }
        else
        {
            throw new IllegalArgumentException(String.format("Can't store entity %s in a vCard", entity.id()));
        }
    }

    @Override
    public void delete(Id<?> id)
    {
        // The loop runs over a copy so removing properties doesn't disturb it. Every matching
        // property is removed, not only the first.
        for (VCardProperty property : new ArrayList<>(vCard.getProperties()))
        {
            Entity<?> entity = entity(property);
            if (entity != null && entity.id().equals(id))
            {
                vCard.removeProperty(property);
            }
        }
    }

    @Override
    public void delete(HashId hashId)
    {
        // Same as delete(Id), but matches on the hash form of each property's entity id.
        for (VCardProperty property : new ArrayList<>(vCard.getProperties()))
        {
            Entity<?> entity = entity(property);
            if (entity != null && entity.id().hashId().equals(hashId))
            {
                vCard.removeProperty(property);
            }
        }
    }

    /**
     * Returns null for property classes that aren't mapped and for properties missing the value
     * their entity needs. A UID or email needs a value, a telephone needs text or a URI, and an
     * IMPP needs a protocol. Formatted names and addresses are always mapped.
     */
    private static Entity<?> entity(VCardProperty property)
    {
        if (property instanceof ezvcard.property.Uid && ((ezvcard.property.Uid) property).getValue() != null)
        {
            String uid = ((ezvcard.property.Uid) property).getValue();
            // Every UID property maps to the shared ID, so update and delete treat all UIDs in a
            // card as one entity.
            return new Uid()
            {
                @Override
                public String uid()
                {
                    return uid;
                }

                @Override
                public Id<Uid> id()
                {
                    return ID;
                }
            };
        }
        if (property instanceof FormattedName)
        {
            String displayName = ((FormattedName) property).getValue();
            // Like UID, every formatted name gets the shared ID, so a card holds one Name entity
            // per formatted name, all under the same id.
            return new Name()
            {
                @Override
                public String displayName()
                {
                    return displayName;
                }

                @Override
                public Id<Name> id()
                {
                    return ID;
                }
            };
        }
        if (property instanceof ezvcard.property.Email && ((ezvcard.property.Email) property).getValue() != null)
        {
            return new VCardEmail((ezvcard.property.Email) property);
        }
        if (property instanceof Telephone && (((Telephone) property).getText() != null || ((Telephone) property).getUri() != null))
        {
            return new VCardPhone((Telephone) property);
        }
        if (property instanceof ezvcard.property.Address)
        {
            return new VCardAddress((ezvcard.property.Address) property);
        }
        if (property instanceof Impp && ((Impp) property).getProtocol() != null)
        {
            return new VCardIm((Impp) property, null);
        }
        return null;
    }

    private static List<TelephoneType> phoneTypes(int type)
    {
        // Maps the phone type code to one or two vCard types. For example, 17 gives [CELL, WORK]
        // and 5 gives [FAX, HOME]. Unlisted codes give the custom OTHER type.
        List<TelephoneType> types = new ArrayList<>(2);
        switch (type)
        {
            case 1:
                types.add(TelephoneType.HOME);
                break;
            case 2:
                types.add(TelephoneType.CELL);
                break;
            case 3:
                types.add(TelephoneType.WORK);
                break;
            case 4:
                types.add(TelephoneType.FAX);
                types.add(TelephoneType.WORK);
                break;
            case 5:
                types.add(TelephoneType.FAX);
                types.add(TelephoneType.HOME);
                break;
            case 13:
                types.add(TelephoneType.FAX);
                break;
            case 17:
                types.add(TelephoneType.CELL);
                types.add(TelephoneType.WORK);
                break;
            default:
                types.add(TelephoneType.get("OTHER"));
                break;
        }
        return types;
    }

    private static String imScheme(int protocol)
    {
        // Unlisted protocol codes fall back to the xmpp scheme.
        switch (protocol)
        {
            case 0:
                return "aim";
            case 1:
                return "msn";
            case 2:
                return "ymsgr";
            case 3:
                return "skype";
            case 6:
                return "icq";
            default:
                return "xmpp";
        }
    }
}
