/*
 * Holds one item that a cash-in configuration allows: its type, currency code, whole-number
 * denomination and display label. All four are set once in the constructor and are only read
 * afterwards, through getters.
 */
package com.dalsalor.pregapp.Objects;

public class AllowedItemsObject
{
	private String type;          // "0" for a banknote, any other value for coins
	private String currencyCode;
	private int denomination;
	private String label;

	public AllowedItemsObject(String _type, String _currencyCode, int _denomination, String _label)
	{
		type = _type;
		currencyCode = _currencyCode;
		denomination = _denomination;
		label = _label;
	}

	public String getType()
	{
		return(type);
	}

	public String getCurrencyCode()
	{
		return(currencyCode);
	}

	public int getDenomination()
	{
		return(denomination);
	}

	public String getLabel()
	{
		return(label);
	}
}
