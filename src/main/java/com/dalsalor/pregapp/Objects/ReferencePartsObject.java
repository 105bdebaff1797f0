package com.dalsalor.pregapp.Objects;

import java.util.Map;

public class ReferencePartsObject
{
	private boolean isEditable;
	private int intendedLength;
	private String rule;
	private String initialValue;
	private int referenceFormat;
	private String fromDate;
	private String toDate;
	private String dateFormat;
	private Map<String, String> helpText;

	/**
	 * Nothing is checked here: the rule is kept as an uncompiled string, the dates are not parsed
	 * against dateFormat, and initialValue is not compared with len.
	 */
	public ReferencePartsObject(boolean _isEditable, int len, String _rule, String _initialValue, int _referenceFormat,
								String _fromDate, String _toDate, String _dateFormat, Map<String, String> _helpText)
	{
		isEditable = _isEditable;     // Editable
		intendedLength = len;         // Length of the editable Field
		rule = _rule;                 // Validation Reg Ex
		initialValue = _initialValue; // This is the initial value.....  E.g. Mobile can fix the value
		referenceFormat = _referenceFormat; // 1 - Numeric, 2 - Text, 3 - Date
		fromDate = _fromDate;         // Used only when reference format is DATE
		toDate = _toDate;             // Used only when reference format is DATE
		dateFormat = _dateFormat;     // Used only when reference format is DATE
		// The help text map is kept by reference, so the caller still shares it.
		helpText = _helpText;         // Instructional text for the reference component
	}

	public void setEditable(boolean _editable)
	{
		isEditable = _editable;
	}

	public boolean getEditable()
	{
		return(isEditable);
	}

	public void setIntendedLength(int intendedLen)
	{
		intendedLength = intendedLen;
	}

	public int getIntendedLength()
	{
		return(intendedLength);
	}

	public void setRule(String ruleExpression)
	{
		rule = ruleExpression;
	}

	public String getRule()
	{
		return(rule);
	}

	/**
	 * Accepts any int; only 1, 2 and 3 are given a meaning in the constructor's note, and no other
	 * value is rejected.
	 */
	public void setReferenceFormat(int _referenceFormat)
	{
		referenceFormat = _referenceFormat;
	}

	public int getReferenceFormat()
	{
		return(referenceFormat);
	}

	public void setFromDate(String _fromDate)
	{
		fromDate = _fromDate;
	}

	public String getFromDate()
	{
		return(fromDate);
	}

	public void setToDate(String _toDate)
	{
		toDate = _toDate;
	}

	public String getToDate()
	{
		return(toDate);
	}

	public void setDateFormat(String _dateFormat)
	{
		dateFormat = _dateFormat;
	}

	public String getDateFormat()
	{
		return(dateFormat);
	}

	public void setHelpText(Map<String, String> _helpText)
	{
		helpText = _helpText;
	}

	public Map<String, String> getHelpText()
	{
		return(helpText);
	}

	public void setInitialValue(String _value)
	{
		initialValue = _value;
	}

	public String getInitialValue()
	{
		return(initialValue);
	}
}
