/*
 * Holds one cash-in configuration as plain mutable state: an id, an integer credit limit, the
 * ordered reference rule parts and the allowed items. The constructor sets all four, and each can
 * later be replaced through its setter.
 */
package com.dalsalor.pregapp.Objects;

import java.util.ArrayList;

public class CashInConfigurationObject
{
	private String cashInConfigurationId; // Unique id for the cash management configuration
	private int creditLimit;              // Credit Limit
	private ArrayList<ReferencePartsObject> depositReferenceRule;  // reference rule tokens
	private ArrayList<AllowedItemsObject> allowedItems;  // allowed list of coins, bills and tenders

	/**
	 * Stores both lists by reference without copying, so changes a caller later makes to them show
	 * through the getters; no argument is checked, so nulls are kept as given.
	 */
	public CashInConfigurationObject(String _cashInConfigurationId, int _creditLimit,
									 ArrayList<ReferencePartsObject> _depositReferenceRule,
									 ArrayList<AllowedItemsObject> _allowedItems)
	{
		cashInConfigurationId = _cashInConfigurationId;
		depositReferenceRule = _depositReferenceRule;
		allowedItems = _allowedItems;
		creditLimit = _creditLimit;
	}

	public void setCashInConfigurationId(String id)
	{
		cashInConfigurationId = id;
	}

	public String getCashInConfigurationId()
	{
		return cashInConfigurationId;
	}

	public void setCreditLimit(int amount)
	{
		creditLimit = amount;
	}

	public int getCreditLimit()
	{
		return creditLimit;
	}

	public void setDepositReferenceRule(ArrayList<ReferencePartsObject> _depositReferenceRule)
	{
		depositReferenceRule = _depositReferenceRule;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes parts changes this
	 * configuration directly.
	 */
	public ArrayList<ReferencePartsObject> getDepositReferenceRule()
	{
		return depositReferenceRule;
	}

	public void setAllowedItems(ArrayList<AllowedItemsObject> _allowedItems)
	{
		allowedItems = _allowedItems;
	}

	public ArrayList<AllowedItemsObject> getAllowedItems()
	{
		return allowedItems;
	}
}
