/*
 * Holds an SNMP unsigned integer as the string it was given and parses it to a long only when
 * needed. That parsing is used to check whether the value is valid and to order it against other
 * SNMP values.
 */
package NortaZo.FSecure.policy.impl;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.LongUtils;

import java.util.Map;

public abstract class SnmpUnsignedInt extends SnmpVar {

	private static final long serialVersionUID = -8098185373477467659L;

	private final String value;

	/**
	 * The long is turned into its decimal string, so 42 is stored as "42".
	 */
	protected SnmpUnsignedInt(long longValue, PolicyRestriction policy, String visValue, boolean valid) {
		this(Long.toString(longValue), policy, visValue, valid);
	}

	protected SnmpUnsignedInt(String value, PolicyRestriction policy, String visValue, boolean valid) {
		this(value, policy, visValue, valid, null, null);
	}

	protected SnmpUnsignedInt(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
		super(policy, visValue, valid, value, defaultProperties, decorationProperties);
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	public final long getLongValue() throws FNumberFormatException {
		return LongUtils.parseLong(value);
	}

	/**
	 * A non-empty value counts as valid only if it parses and is non-negative: "-1" and "abc" both
	 * give false. Only an empty value defers to the superclass.
	 */
	public final boolean isValid() {
		if (!isValueEmpty()) {
			try {
				long l = LongUtils.parseLong(value);
				return l >= 0;
			} catch (FNumberFormatException ex) {
				return false;
			}
		}

		return super.isValid();
	}

	public final int compareTo(Object arg) {
		SnmpVar v = (SnmpVar) arg;
		// A null or blank argument sorts below a non-empty value, and two empty values compare
		// equal.
		if (v == null || v.getValue() == null || v.getValue().trim().equals("")) {
			if (getValue() == null || getValue().trim().length() == 0) return 0;
			return 1;
		}

		if (!(v instanceof SnmpUnsignedInt)) return super.compareTo(v);

		SnmpUnsignedInt v2 = (SnmpUnsignedInt) v;
		// Values are compared as numbers, so "10" against "9" returns 1. If either value fails to
		// parse, the superclass comparison is used instead.
		try {
			if (this.getLongValue() > v2.getLongValue()) return 1;
			else if (this.getLongValue() < v2.getLongValue()) return -1;
		} catch (FNumberFormatException e) {
			return super.compareTo(v);
		}
		return 0;
	}

	/**
	 * Digits have no case, so this simply reuses the numeric comparison.
	 */
	public final int compareToIgnoreCase(Object arg) {
		return compareTo(arg);
	}
}
