/*
 * Opaque SNMP variable that stores its value as a plain string through SnmpString and adds no
 * validation; only getType differs, reporting OPAQUE_TYPE. Short constructors default valid to
 * true and both property maps to null.
 */
package NortaZo.FSecure.policy.impl;

import java.util.Map;

public class SnmpOpaque extends SnmpString {
	
	private static final long serialVersionUID = 2754804809748401465L;

	public SnmpOpaque(String value, PolicyRestriction policy, String visValue) {
        this(value, policy, visValue, true);
    }

    public SnmpOpaque(String value, PolicyRestriction policy, String visValue, boolean valid) {
        this(value, policy, visValue, valid, null, null);
    }

    public SnmpOpaque(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
        super(value, policy, visValue, valid, defaultProperties, decorationProperties);
    }

    public final int getType() {
        return SnmpVarTypes.OPAQUE_TYPE;
    }
}
