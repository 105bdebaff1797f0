/*
 * Pairs an error name with its translated text for one country code. All three values are set in
 * the constructor, and each has its own getter.
 */
package com.dalsalor.pregapp.Objects;

public class ErrorsTranslationObject
{
	private String name;
	private String value;
	private String countryCode;

	public ErrorsTranslationObject(String _name, String _value, String _countryCode)
	{
		name = _name;
		value = _value;
		countryCode = _countryCode;
	}

	public String getName()
	{
		return(name);
	}

	public String getValue()
	{
		return(value);
	}

	public String getCountryCode()
	{
		return(countryCode);
	}
}
