/*
 * SNMP variable with no value of its own, tagged NULL_TYPE: getValue reports the constant "Null".
 * The constructors only pass policy, visible value, validity and property maps to SnmpVar.
 */
package NortaZo.FSecure.policy.impl;

import java.util.Map;

public class SnmpNull extends SnmpVar {

	private static final long serialVersionUID = -1510739495848734113L;
	
	public SnmpNull() {
		this(null);
	}
	
	public SnmpNull(String visValue) {
		this(visValue, true);
	}
	
	public SnmpNull(String visValue, boolean valid) {
		this((PolicyRestriction) null, visValue, valid);
	}
	
	public SnmpNull(PolicyRestriction policyRestriction, String visValue, boolean valid) {
		this(policyRestriction, visValue, valid, null, null);
	}
	
	@SuppressWarnings("unchecked")
	public SnmpNull(PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
		super(policy, visValue, valid, defaultProperties, decorationProperties);
	}

	public final String getValue() {
		return "Null";
	}
	
	/**
	 * Any two SnmpNull instances are equal, regardless of policy, visible value or validity.
	 */
	public final boolean equals(Object object) {
		return (object == this) || object instanceof SnmpNull;
	}

	public final int getType() {
		return SnmpVarTypes.NULL_TYPE;
	}
	
}
