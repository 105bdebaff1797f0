/*
 * Carries one row of deposit history as plain strings: deposit number, amount, currency,
 * registration request stamp, reference, user name and customer id. All are set in the
 * constructor. The getters return the number, amount, currency, stamp and user name; no getter
 * returns the reference or the customer id.
 */
package com.dalsalor.pregapp.Objects;

public class DepositHistoryObject
{
	private String depositNumber;
	private String amount;
	private String currency;
	private String registrationRequestedStamp;
	private String reference;
	private String userName;
	private String customerId;

	public DepositHistoryObject(String _depositNumber, String _amount, String _currency, String _registrationRequestedStamp,
								String _reference, String _userName, String _customerId)
	{
		depositNumber = _depositNumber;
		amount = _amount;
		currency = _currency;
		registrationRequestedStamp = _registrationRequestedStamp;
		reference = _reference;
		userName = _userName;
		customerId = _customerId;
	}

	public String getDepositNumber()
	{
		return(depositNumber);
	}

	public String getAmount()
	{
		return(amount);
	}

	public String getCurrency()
	{
		return(currency);
	}

	public String getRegistrationRequestedStamp()
	{
		return(registrationRequestedStamp);
	}

	public String getUserName()
	{
		return(userName);
	}
}
