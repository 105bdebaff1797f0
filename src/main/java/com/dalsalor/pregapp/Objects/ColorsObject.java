/*
 * Keeps one named colour value with its country code, all set in the constructor. The getters
 * return the name and the value but not the country code.
 */
package com.dalsalor.pregapp.Objects;

public class ColorsObject
{
	private String name;
	private String value;
	private String countryCode;

	public ColorsObject(String _name, String _value, String _countryCode)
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
}
