/*
 * Integer SNMP variable that keeps its value as the original string and parses it only when asked.
 * isValid parses with LongUtils, while getIntValue and compareTo use IntegerUtils. readResolve can
 * swap a deserialized instance for one built by SnmpVar.createSnmpVar.
 */
package NortaZo.FSecure.policy.impl;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.IntegerUtils;
import com.fsecure.common.lang.LongUtils;

import java.util.Map;

public class SnmpInt extends SnmpVar {

	private static final long serialVersionUID = 3061441196941230990L;

	private final String value;
	
	/**
	 * Visible value for the replacement built in readResolve. No constructor or method here
	 * assigns it, so readResolve acts on it only when deserialization restored a non-null value.
	 */
	private String namesValue = null;
	
	public SnmpInt(int intValue) {
		this(intValue, (PolicyRestriction) null);
	}
	
	public SnmpInt(int intValue, PolicyRestriction policy) {
		this(intValue, policy, null);
	}

	public SnmpInt(int intValue, PolicyRestriction policy, String visValue) {
		this(intValue, policy, visValue, true);
	}
	
	public SnmpInt(int intValue, PolicyRestriction policy, String visValue, boolean valid) {
		this(Integer.toString(intValue), policy, visValue, valid);
	}

	public SnmpInt(String value) {
		this(value, (PolicyRestriction) null);
	}

	public SnmpInt(String value, PolicyRestriction policy) {
		this(value, policy, null);
	}
	
	public SnmpInt(String value, PolicyRestriction policy, String visValue) {
		this(value, policy, visValue, true);
	}
	
	public SnmpInt(String value, PolicyRestriction policy, String visValue, boolean valid) {
		this(value, policy, visValue, valid, null, null);
	}

	/**
	 * All other constructors end here; the int-based ones first turn the number into its decimal
	 * string, so 42 is stored as "42".
	 */
	@SuppressWarnings("unchecked")
	public SnmpInt(String value, PolicyRestriction policy, String visValue, boolean valid, Map<String, ?> defaultProperties, Map<String, ?> decorationProperties) {
		super(policy, visValue, valid, value, defaultProperties, decorationProperties);
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	public final int getIntValue() throws FNumberFormatException {
		return IntegerUtils.parseInt(value);
	}

	/**
	 * A non-empty value that is neither "true" nor "false" and fails LongUtils.parseLong makes the
	 * variable invalid whatever SnmpVar says; otherwise SnmpVar's verdict stands.
	 */
	public final boolean isValid() {
		if (!isValueEmpty() && !isBoolean()) {
			try {
				LongUtils.parseLong(value);
			} catch (FNumberFormatException ex) {
				return false;
			}
		}
		return super.isValid();
	}
	
	private boolean isBoolean() {
		return "true".equals(value) || "false".equals(value);
	}

	public int compareTo(Object obj) {
		SnmpVar v = (SnmpVar) obj;
		// A null or empty other value sorts below this one, unless this value is empty too, in
		// which case the two are equal.
		if (v == null || v.isValueEmpty()) {
			if (isValueEmpty()) return 0;
			return 1;
		}

		if (!(v instanceof SnmpInt)) return super.compareTo(v);

		SnmpInt v2 = (SnmpInt) v;
		// Comparison is numeric, so "9" sorts before "10". If either side fails to parse as an
		// int, ordering falls back to SnmpVar.compareTo.
		try {
			if (getIntValue() > v2.getIntValue()) return 1;
			else if (getIntValue() < v2.getIntValue()) return -1;
		} catch (FNumberFormatException e) {
			return super.compareTo(v);
		}
		return 0;
	}

	public int compareToIgnoreCase(Object obj) {
		return compareTo(obj);
	}

	public int getType() {
		return SnmpVarTypes.INTEGER_TYPE;
	}

    /**
     * Replace object on deserialization.
     * If namesValue field contains non null value,
     * a new SnmpVar of the int type is created with namesValue as its visible value.
     * @return Object
     * @see #namesValue
     * @see SnmpVar
     */
    protected Object readResolve() {
        if (namesValue != null) {
            return SnmpVar.createSnmpVar(
                    SnmpVarTypes.INTEGER_TYPE,
                    getValue(),
                    getPolicyRestriction(),
                    namesValue,
                    isValid(),
                    getProperties(),
                    null);
        }
        return this;
    }
}
