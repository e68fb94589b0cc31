/*
 * Exposes an ez-vcard address property through the Address contract, reading each field straight
 * from the property on every call and mapping its TYPE parameters to an int code.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.AddressType;

import java.util.List;
import java.util.Locale;

public final class VCardAddress implements Address
{

	private final ezvcard.property.Address addressProperty;


	public VCardAddress(ezvcard.property.Address addressProperty)
	{
		this.addressProperty = addressProperty;
	}


	@Override
	public String street()
	{
		return addressProperty.getStreetAddress();
	}


	@Override
	public String city()
	{
		return addressProperty.getLocality();
	}


	@Override
	public String postalCode()
	{
		return addressProperty.getPostalCode();
	}


	@Override
	public String region()
	{
		return addressProperty.getRegion();
	}


	@Override
	public String country()
	{
		return addressProperty.getCountry();
	}


	@Override
	public String pobox()
	{
		return addressProperty.getPoBox();
	}


	@Override
	public String neighbourhood()
	{
		// The vCard extended-address component is what this contract calls neighbourhood.
		return addressProperty.getExtendedAddress();
	}


	@Override
	public int type()
	{
		final List<AddressType> types = addressProperty.getTypes();

		// the first HOME or WORK type wins
		for (final AddressType type : types)
		{
			// Uppercasing with Locale.ENGLISH makes "home" and "Home" match and keeps
			// locale-specific casing rules out of the comparison.
			switch (type.getValue().toUpperCase(Locale.ENGLISH))
			{
				case "HOME":
					return 1;
				case "WORK":
					return 2;
			}
		}
		// Reached when there are no types or none of them is HOME or WORK.
		return 3;
	}


	@Override
	public Id<Address> id()
	{
		return TYPE.idOf(this);
	}


	@Override
	public int hashCode()
	{
		return id().hashCode();
	}


	@Override
	public boolean equals(Object obj)
	{
		// Equality and hashCode both follow id(), so any Entity with an equal id counts as equal,
		// whatever its class.
		if (obj instanceof Entity)
		{
			return id().equals(((Entity<?>) obj).id());
		}
		return false;
	}

}
