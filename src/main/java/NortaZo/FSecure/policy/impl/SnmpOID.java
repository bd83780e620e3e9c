/*
 * Object-identifier SNMP variable that stores its value as a string and is tagged OID_TYPE. Unlike
 * SnmpString, it also hands the value to the SnmpVar constructor.
 */
package NortaZo.FSecure.policy.impl;

import com.fsecure.common.util.Oid;

import java.util.Map;

public class SnmpOID extends SnmpVar
{

	private static final long serialVersionUID = -7278664337852315085L;

	private final String value;

    public SnmpOID(String value, PolicyRestriction policy, String visValue) {
        this(value, policy, visValue, true);
    }

    public SnmpOID(String value, PolicyRestriction policy, String visValue, boolean valid) {
        this(value, policy, visValue, valid, null, null);
    }

    public SnmpOID(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
        super(policy, visValue, valid, value, defaultProperties, decorationProperties);
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * A non-empty value must pass both Oid.isValidMibOid and the inherited check. An empty value
     * needs only the inherited check.
     */
    public final boolean isValid() {
        if (! isValueEmpty()) {
            return Oid.isValidMibOid(getValue()) && super.isValid();
        } else {
            return super.isValid();
        }
    }

    public final int getType() {
        return SnmpVarTypes.OID_TYPE;
    }
}
