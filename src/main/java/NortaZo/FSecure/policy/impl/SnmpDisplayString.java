/*
 * String-valued SNMP variable that differs from its SnmpString parent only in the type code it
 * reports: getType gives STRING_TYPE instead of OCTET_STRING_TYPE. The shorter constructors fill
 * in a null policy, a null visible value, valid = true and null property maps before reaching the
 * full constructor.
 */
package NortaZo.FSecure.policy.impl;

import java.util.Map;

public class SnmpDisplayString extends SnmpString {
	
	private static final long serialVersionUID = -4570529633432772352L;

	public SnmpDisplayString(String value) {
        this(value, (PolicyRestriction) null);
    }

    public SnmpDisplayString(String value, PolicyRestriction policy) {
        this(value, policy, null);
    }

    public SnmpDisplayString(String value, PolicyRestriction policy, String visValue) {
        this(value, policy, visValue, true);
    }

    public SnmpDisplayString(String value, PolicyRestriction policy, String visValue, boolean valid) {
        this(value, policy, visValue, valid, null, null);
    }

    public SnmpDisplayString(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
        super(value, policy, visValue, valid, defaultProperties, decorationProperties);
    }

    public final int getType() {
        return SnmpVarTypes.STRING_TYPE;
    }
}
