/*
 * Keeps a label's name, translated value and country code. They are set in the constructor, and
 * the class has no getters.
 */
package com.dalsalor.pregapp.Objects;

public class LabelsTranslationObject
{
	private String name;
	private String value;
	private String countryCode;

	public LabelsTranslationObject(String _name, String _value, String _countryCode)
	{
		name = _name;
		value = _value;
		countryCode = _countryCode;
	}
}
