/*
 * Carries one country's data with a setter and getter for each field: a name, a code, a flag URL,
 * two version strings and an integer selection flag.
 */
package com.dalsalor.pregapp.Objects;

public class CountryObject
{
	private String name;
	private String code;
	/**
	 * Kept as an int, not a boolean, and never range-checked, so any value passed to the
	 * constructor or setIs_Selected is stored as is.
	 */
	private int is_selected;
	private String flag_url;
	private	String version;
	private String androidVersion;

	public CountryObject(String _name, String _code, int _is_selected, String _flag_url, String _version, String _androidVersion)
	{
		name = _name;
		code = _code;
		is_selected = _is_selected;
		flag_url = _flag_url;
		version = _version;
		androidVersion = _androidVersion;
	}

	public void setName(String _name)
	{
		name = _name;
	}

	public String getName()
	{
		return(name);
	}

	public void setCode(String _code)
	{
		code = _code;
	}

	public String getCode()
	{
		return(code);
	}

	/**
	 * Pairs with getIsSelected below despite the differing spelling of the two names.
	 */
	public void setIs_Selected(int _is_selected)
	{
		is_selected = _is_selected;
	}

	public int getIsSelected()
	{
		return(is_selected);
	}

	public void setFlag_url(String _flag_url)
	{
		flag_url = _flag_url;
	}

	public String getFlag_url()
	{
		return(flag_url);
	}

	public void setVersion(String _version) { version = _version; }

	public String getVersion()
	{
		return(version);
	}

	public void setAndroidVersion(String _androidVersion) { androidVersion = _androidVersion; }

	public String getAndroidVersion()
	{
		return(androidVersion);
	}
}
