/*
 * String-valued SNMP variable that keeps its value in its own field. It is the base for the
 * display-string, IP-address and opaque variants, which override getType.
 */
package NortaZo.FSecure.policy.impl;

import java.util.Map;

public class SnmpString extends SnmpVar {

	private static final long serialVersionUID = -8915272614044196051L;
	private final String value;

	public SnmpString() {
		this(null);
	}

	public SnmpString(String value) {
		this(value, (PolicyRestriction) null);
	}
	
	public SnmpString(String value, PolicyRestriction policy) {
		this(value, policy, null);
	}
	
	public SnmpString(String value, PolicyRestriction policy, String visValue) {
		this(value, policy, visValue, true);
	}
	
	public SnmpString(String value, PolicyRestriction policy, String visValue, boolean valid) {
		this(value, policy, visValue, valid, null, null);
	}
	
	/**
	 * The value is not passed to SnmpVar, only stored here; the no-argument constructor leaves it
	 * null.
	 */
	public SnmpString(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
		super(policy, visValue, valid, defaultProperties, decorationProperties);
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
	
	public int getType() {
		return SnmpVarTypes.OCTET_STRING_TYPE;
	}
}
