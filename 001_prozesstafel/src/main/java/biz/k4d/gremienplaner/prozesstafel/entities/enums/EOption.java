/*
 * Defines the application's configurable options. Each constant carries a display title, the key
 * it is stored under, an optional value to warn on, an optional value whose absence warns, and the
 * kind of value it takes. resolve maps a name back to a constant without regard to case.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.enums;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.string.JcStringBuilder;

public enum EOption {
	/**
	 * In every entry the OptionKey string equals the constant's name, so a stored key can be
	 * passed to resolve. The two default URL entries use an empty string, not null, as
	 * WarnOnValue.
	 */
	DEFAULT_URL_KEY							("Default Server URL"							, "DEFAULT_URL_KEY"							, ""	, null, EOption_LinkType.PAGE)			,
	DEFAULT_URL_REDIRECT_KEY				("Default Server Redirect URL"					, "DEFAULT_URL_REDIRECT_KEY"				, ""	, null, EOption_LinkType.PAGE)			,
	PSEUDO_LOGIN_ENABLED_KEY				("Pseudo Login Enabled"							, "PSEUDO_LOGIN_ENABLED_KEY"				, "true", null, EOption_LinkType.BOOLEAN)		,
	DEFAULT_START_PAGE_ID					("Default Start Page ID"						, "DEFAULT_START_PAGE_ID"					, null	, null, EOption_LinkType.INTEGER)		,
	MANUAL_LINK								("Link to User Manual"							, "MANUAL_LINK"								, null	, null, EOption_LinkType.PAGE)			,
	DISABLE_EMAIL_REMINDERS					("Disable User notification emails"				, "DISABLE_EMAIL_REMINDERS"					, "true", null, EOption_LinkType.BOOLEAN)		,
	SERVICE_EMAIL							("Service Email Addresses"						, "SERVICE_EMAIL"							, null	, null, EOption_LinkType.EMAIL)			,
	ERROR_REPORT_EMAILS						("Error Report Email Addresses"					, "ERROR_REPORT_EMAILS"						, null	, null, EOption_LinkType.EMAIL)			,
	DISABLE_ERROR_EMAILS					("Disable Error Report Emails"					, "DISABLE_ERROR_EMAILS"					, "true", null, EOption_LinkType.BOOLEAN)		,
	FEATURE_REQUEST_EMAIL_RECEIVERS			("Feature Request Email Receiver Addresses"	, "FEATURE_REQUEST_EMAIL_RECEIVERS"			, null	, null, EOption_LinkType.EMAIL)			,
	FEATURE_REQUEST_HINT_DE_NAME			("Feature Request Hint DE"						, "FEATURE_REQUEST_HINT_DE_NAME"			, null	, null, EOption_LinkType.TEXT_MULTILINE)	,
	FEATURE_REQUEST_HINT_EN_NAME			("Feature Request Hint EN"						, "FEATURE_REQUEST_HINT_EN_NAME"			, null	, null, EOption_LinkType.TEXT_MULTILINE)	,
	TOKEN_LOGIN_DISABLED				("Token Login Disabled"					, "TOKEN_LOGIN_DISABLED"				, "true", null, EOption_LinkType.BOOLEAN)	,
	/**
	 * This is the only entry that sets WarnOnNotValue ("true") and leaves WarnOnValue null, which
	 * inverts the pattern of the boolean entries above it.
	 */
	FEATURE_ROADMAP_SOCIAL_FEATURES_ENABLED	("Feature Roadmap Social Features"				, "FEATURE_ROADMAP_SOCIAL_FEATURES_ENABLED"	, null	, "true", EOption_LinkType.BOOLEAN)		,
	;
	/**
	 * WarnOnValue and WarnOnNotValue are null wherever an entry does not set them, so code that
	 * reads them must allow for null.
	 */
	public final String Title, OptionKey, WarnOnValue, WarnOnNotValue;
	public final EOption_LinkType LinkType;
	private EOption(String pTitle, String pOptionKey, String oWarnOnValue, String oWarnOnNotValue, EOption_LinkType pLinkType) {
		this.Title = pTitle;
		this.OptionKey = pOptionKey;
		this.WarnOnValue = oWarnOnValue;
		this.WarnOnNotValue = oWarnOnNotValue;
		this.LinkType = pLinkType;
	}
	public static EOption resolve(String pName) throws JcXEntityNotFoundException {
		// Null or blank input returns null. A name that matches no constant throws, and the
		// message lists every constant.
		if (pName == null || pName.trim().length()<1) return null;
		for (EOption s : EOption.values()) {
			if (s.name().equalsIgnoreCase(pName)) return s;
		}
		throw new JcXEntityNotFoundException("FeatureStatus with name ["+pName+"] does not exist! Alternatives: ["+JcStringBuilder.buildFromArray(", ", EOption.values())+"]");
	}
}
