/*
 * Exposes an ez-vcard telephone property through the Phone contract, reading the number from its
 * text or tel URI and turning its TYPE parameters into an int code.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

import java.util.List;
import java.util.Locale;

public final class VCardPhone implements Phone
{

	private final Telephone phoneProperty;


	public VCardPhone(Telephone phoneProperty)
	{
		this.phoneProperty = phoneProperty;
	}


	@Override
	public int type()
	{
		// FAX is checked before CELL, so a number typed both FAX and CELL is treated as a fax;
		// within a branch, the first HOME, WORK or OTHER type in list order decides. Example:
		// [CELL, WORK] gives 17, and [FAX, CELL, HOME] gives 5.
		final List<TelephoneType> types = phoneProperty.getTypes();
		// in each branch the first matching type wins
		if (types.contains(TelephoneType.FAX))
		{
			for (final TelephoneType type : types)
			{
				switch (type.getValue().toUpperCase(Locale.ENGLISH))
				{
					case "HOME":
						return 5;
					case "WORK":
						return 4;
					case "OTHER":
						return 13;
				}
			}
			// A fax with no HOME, WORK or OTHER type falls back to 13, the same as OTHER.
			return 13;
		}
		else if (types.contains(TelephoneType.CELL))
		{
			for (final TelephoneType type : types)
			{
				switch (type.getValue().toUpperCase(Locale.ENGLISH))
				{
					case "HOME":
						return 2;
					case "WORK":
						return 17;
				}
			}
			// A cell with neither HOME nor WORK counts as 2, the same as a home cell.
			return 2;
		}
		else
		{
			for (final TelephoneType type : types)
			{
				switch (type.getValue().toUpperCase(Locale.ENGLISH))
				{
					case "HOME":
						return 1;
					case "WORK":
						return 3;
					case "OTHER":
						return 7;
				}
			}
			// Neither fax nor cell and no matching type gives 7, the same as OTHER.
			return 7;
		}
	}


	@Override
	public String number()
	{
		// use the text value if present, otherwise the number of the tel URI
		return phoneProperty.getText() != null ? phoneProperty.getText() : phoneProperty.getUri().getNumber();
	}


	@Override
	public Id<Phone> id()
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
		if (obj instanceof Entity)
		{
			return id().equals(((Entity<?>) obj).id());
		}
		return false;
	}

}
