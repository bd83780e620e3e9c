/*
 * IP-address SNMP variable stored as a string through SnmpString and tagged IP_ADDRESS_TYPE. Its
 * isValid rejects a non-empty value that IpAddressUtils does not accept as an IP address. An empty
 * value, or one that passes, is judged by the inherited check.
 */
package NortaZo.FSecure.policy.impl;

import com.fsecure.common.net.IpAddressUtils;

import java.util.Map;

public class SnmpIpAddress extends SnmpString {
	
	private static final long serialVersionUID = -6159079882156568542L;

	public SnmpIpAddress(String value, PolicyRestriction policy, String visValue) {
		this(value, policy, visValue, true);
	}
	
	public SnmpIpAddress(String value, PolicyRestriction policy, String visValue, boolean valid) {
		this(value, policy, visValue, valid, null, null);
	}
	
	public SnmpIpAddress(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
		super(value, policy, visValue, valid, defaultProperties, decorationProperties);
	}

	public final boolean isValid() {
        if (! isValueEmpty() && ! IpAddressUtils.isValidIpAddress(getValue()))
            return false;
        return super.isValid();
    }

	public final int getType() {
        return SnmpVarTypes.IP_ADDRESS_TYPE;
    }
}
