/*
 * Exposes an ez-vcard email property through the Email contract: address() returns the property
 * value and type() maps its TYPE parameters to an int code.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.EmailType;

import java.util.List;
import java.util.Locale;

public final class VCardEmail implements Email
{

	private final ezvcard.property.Email email;


	public VCardEmail(ezvcard.property.Email email)
	{
		this.email = email;
	}


	@Override
	public int type()
	{
		final List<EmailType> types = email.getTypes();
		for (final EmailType type : types)
		{
			// The first HOME, WORK or MOBILE type found decides, matched case-insensitively
			// through English uppercasing; for example, types [pref, work, home] give 2.
			switch (type.getValue().toUpperCase(Locale.ENGLISH))
			{
				case "HOME":
					return 1;
				case "WORK":
					return 2;
				case "MOBILE":
					return 4;
			}
		}
		// no type is like other type.
		return 3;
	}


	@Override
	public Id<Email> id()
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


	@Override
	public String address()
	{
		return email.getValue();
	}

}
