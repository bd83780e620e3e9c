/*
 * Unsigned-integer SNMP variable tagged GAUGE_TYPE, with its value handling inherited from
 * SnmpUnsignedInt. Each short constructor defaults valid to true and both property maps to null
 * before calling the full one.
 */
package NortaZo.FSecure.policy.impl;

import java.util.Map;

public class SnmpGauge extends SnmpUnsignedInt {
	
	private static final long serialVersionUID = -6944463545801174740L;

	public SnmpGauge(String val, PolicyRestriction policy, String visValue) {
        this(val, policy, visValue, true);
    }

    public SnmpGauge(String val, PolicyRestriction policy, String visValue, boolean valid) {
        this(val, policy, visValue, valid, null, null);
    }

    public SnmpGauge(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
        super(value, policy, visValue, valid, defaultProperties, decorationProperties);
    }

	public final int getType() {
		return SnmpVarTypes.GAUGE_TYPE;
	}
}
