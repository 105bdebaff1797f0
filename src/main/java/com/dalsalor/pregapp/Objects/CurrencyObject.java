/*
 * Keeps a currency entry's name, value and country code. All three are set only in the
 * constructor, and the class has no getters.
 */
package com.dalsalor.pregapp.Objects;

public class CurrencyObject
{
	private String name;
	private String value;
	private String countryCode;

	public CurrencyObject(String _name, String _value, String _countryCode)
	{
		name = _name;
		value = _value;
		countryCode = _countryCode;
	}
}
