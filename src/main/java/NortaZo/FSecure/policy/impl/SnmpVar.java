package NortaZo.FSecure.policy.impl;

import NortaZo.FSecure.mib.MIBLeaf;

import com.fsecure.common.lang.StringUtils;
import com.fsecure.common.util.ValueContainer;

import java.util.Enumeration;
import java.util.Map;

/**
 * SNMP variable representation.
 *
 */
public abstract class SnmpVar extends ExtendedVar
	implements NortaZo.FSecure.policy.SnmpVar, Comparable, ValueContainer<String> {

	private static final long serialVersionUID = -3445383763313663006L;

	// In constructor, notValid is set to !valid.
	// So if notValid==false, var is valid (this way, default value is obviously valid :-)
	private boolean notValid = false;

	private String visibleValue;

	private NortaZo.FSecure.policy.PolicyRestriction policyRestriction;

	/**
	 * Creates appropriate SnmpVar instance for a corresponding MIBLeaf and String value with
	 * a policyRestriction object.
	 * @throws IllegalArgumentException
	 * @param leaf
	 * @param stringValue
	 * @return SnmpVar
	 */
	public static SnmpVar createSnmpVar(MIBLeaf leaf, String stringValue) {
		return createSnmpVar(leaf, stringValue, null);
	}

	/**
	 * Creates appropriate SnmpVar instance for a corresponding MIBLeaf and String value with
	 * a policyRestriction object.
	 * @throws IllegalArgumentException
	 * @param leaf
	 * @param stringValue
	 * @param policyRestriction
	 * @return SnmpVar
	 */
	public static SnmpVar createSnmpVar(MIBLeaf leaf, String stringValue,
			PolicyRestriction policyRestriction) {
		return createSnmpVar(leaf, stringValue, policyRestriction, null);
	}

	/**
	 * Creates appropriate SnmpVar instance for a corresponding MIBLeaf and String value with
	 * a policyRestriction object.
	 * @throws IllegalArgumentException
	 * @param leaf
	 * @param stringValue
	 * @param policyRestriction
	 * @param visibleValue For example if SnmpVar is set to use choice, the the list items value is set
	 * here
	 * @return SnmpVar
	 */
	public static SnmpVar createSnmpVar(MIBLeaf leaf, String stringValue,
			PolicyRestriction policyRestriction, String visibleValue) {
		return createSnmpVar(leaf, stringValue, policyRestriction, visibleValue, true);
	}

	/**
	 * Creates appropriate SnmpVar instance for a corresponding MIBLeaf and String value with
	 * a policyRestriction object.
	 * @throws IllegalArgumentException
	 * @param leaf
	 * @param stringValue
	 * @param policyRestriction
	 * @param visibleValue For example if SnmpVar is set to use choice, the the list items value is set
	 * here
	 * @param valid
	 * @return SnmpVar
	 */
	public static SnmpVar createSnmpVar(MIBLeaf leaf, String stringValue,
			PolicyRestriction policyRestriction, String visibleValue, boolean valid) {
		return createSnmpVar(leaf.getType(), stringValue, policyRestriction, visibleValue, valid);
	}

	/**
	 * Creates SnmpVar of the given type.
	 * @throws IllegalArgumentException
	 * @param snmpType
	 * @param stringValue
	 * @return
	 */
	public static SnmpVar createSnmpVar(int snmpType, String stringValue) {
		return createSnmpVar(snmpType, stringValue, null);
	}

	/**
	 * Creates SnmpVar of the given type.
	 * @throws IllegalArgumentException
	 * @param snmpType
	 * @param stringValue
	 * @param policyRestriction
	 * @return
	 */
	public static SnmpVar createSnmpVar(int snmpType, String stringValue,
			PolicyRestriction policyRestriction) {
		return createSnmpVar(snmpType, stringValue, policyRestriction, null);
	}

	/**
	 * Creates SnmpVar of the given type.
	 * @throws IllegalArgumentException
	 * @param snmpType
	 * @param stringValue
	 * @param policyRestriction
	 * @param visibleValue For example if SnmpVar is set to use choice, the the list items value is set
	 * here
	 * @return
	 */
	public static SnmpVar createSnmpVar(int snmpType, String stringValue,
			PolicyRestriction policyRestriction, String visibleValue) {
		return createSnmpVar(snmpType, stringValue, policyRestriction, visibleValue, true);
	}

	/**
	 * Creates SnmpVar of the given type.
	 * @throws IllegalArgumentException
	 * @param snmpType
	 * @param stringValue
	 * @param policyRestriction
	 * @param visibleValue For example if SnmpVar is set to use choice, the the list items value is set
	 * here
	 * @param valid
	 * @return
	 */
	public static SnmpVar createSnmpVar(int snmpType, String stringValue,
			PolicyRestriction policyRestriction, String visibleValue,
			boolean valid) {
		return createSnmpVar(snmpType, stringValue, policyRestriction, visibleValue, valid, null, null);
	}

	/**
	 * Creates SnmpVar of the given type.
	 * @throws IllegalArgumentException
	 * @param snmpType
	 * @param stringValue
	 * @param policyRestriction
	 * @param visibleValue For example if SnmpVar is set to use choice, the the list items value is set
	 * here
	 * @param valid
	 * @return
	 */
	public static SnmpVar createSnmpVar(int snmpType, String stringValue,
			PolicyRestriction policyRestriction, String visibleValue,
			boolean valid, Map properties, Map tempProperties) {
		// Each case must stay in step with getTypeClass below. An unknown code throws
		// IllegalArgumentException and never returns null. NULL_TYPE ignores stringValue.
		switch(snmpType) {
		case SnmpVarTypes.INTEGER_TYPE:
			return new SnmpInt(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.STRING_TYPE:
			return new SnmpDisplayString(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.IP_ADDRESS_TYPE:
			return new SnmpIpAddress(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.COUNTER_TYPE:
			return new SnmpCounter(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.GAUGE_TYPE:
			return new SnmpGauge(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.TIME_TICKS_TYPE:
			return new SnmpTimeticks(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.OCTET_STRING_TYPE:
			return new SnmpString(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.OID_TYPE:
			return new SnmpOID(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.OPAQUE_TYPE:
			return new SnmpOpaque(stringValue, policyRestriction, visibleValue, valid,
					properties, tempProperties);
		case SnmpVarTypes.NULL_TYPE:
			return new SnmpNull(policyRestriction, visibleValue, valid,
					properties, tempProperties);
		default:
			throw new IllegalArgumentException("unknown snmpType: " + snmpType);
		}
	}

	/**
	 * Maps a type code to the class createSnmpVar builds for it, so the two switches must list the
	 * same codes.
	 */
	public static Class getTypeClass(int snmpType) {
		switch(snmpType) {
		case SnmpVarTypes.INTEGER_TYPE:
			return SnmpInt.class;
		case SnmpVarTypes.STRING_TYPE:
			return SnmpDisplayString.class;
		case SnmpVarTypes.IP_ADDRESS_TYPE:
			return SnmpIpAddress.class;
		case SnmpVarTypes.COUNTER_TYPE:
			return SnmpCounter.class;
		case SnmpVarTypes.GAUGE_TYPE:
			return SnmpGauge.class;
		case SnmpVarTypes.TIME_TICKS_TYPE:
			return SnmpTimeticks.class;
		case SnmpVarTypes.OCTET_STRING_TYPE:
			return SnmpString.class;
		case SnmpVarTypes.OID_TYPE:
			return SnmpOID.class;
		case SnmpVarTypes.OPAQUE_TYPE:
			return SnmpOpaque.class;
		case SnmpVarTypes.NULL_TYPE:
			return SnmpNull.class;
		default:
			throw new IllegalArgumentException("Unknown snmpType: " + snmpType);
		}
	}
	/**
	 * Returns a copy of the value whose restriction has the given final flag,
	 * keeping the choices or range of the old restriction. The value itself is
	 * returned if its restriction already has that flag.
	 * @param value
	 * @param type
	 * @param finalValue
	 * @return SnmpVar
	 */
	public static SnmpVar changeAccessRestriction(SnmpVar value, int type, boolean finalValue) {
		// With no value, the result is a valid var with a null value and no visible value,
		// carrying only the final flag.
		if(value == null) {
			PolicyRestriction policyRestriction = new PolicyRestriction(finalValue);
			return SnmpVar.createSnmpVar(type, null, policyRestriction, null, true);
		}
		PolicyRestriction policyRestriction = value.getPolicyRestriction();
		// Returns the same instance, not a copy, when the flag already matches.
		if(policyRestriction != null && policyRestriction.isFinal() == finalValue) {
			return value;
		}
		if(policyRestriction == null) {
			policyRestriction = new PolicyRestriction(finalValue);
		} else if (policyRestriction instanceof PolicyChoice) {
			// The items go into a fresh array holding the same item objects, and only the final
			// flag changes.
			PolicyChoice choice = (PolicyChoice)policyRestriction;
			int size = choice.size();
			SnmpVar[] choiceItems = new SnmpVar[size];
			for (int i = 0; i < size; i++)
			{
				choiceItems[i] = choice.choiceAt(i);
			}
			policyRestriction = new PolicyChoice(choiceItems, finalValue);
		} else if (policyRestriction instanceof PolicyRange) {
			PolicyRange range = (PolicyRange)policyRestriction;
			policyRestriction = new PolicyRange(range.getLower(), range.getHigher(), finalValue);
		} else {
			// Any other restriction kind keeps only the final flag.
			policyRestriction = new PolicyRestriction(finalValue);
		}
		// The subclass comes from the type argument, not value.getType(), so a different type
		// converts the var. Value, visible value, validity and both property maps carry over.
		return SnmpVar.createSnmpVar(type, value.getValue(), policyRestriction,
				value.getVisibleValue(), value.isValid(), value.getProperties(), value.getTempProperties());
	}

	/**
	 * Change the policy restriction of the {@code SnmpVar}.
	 * Returns a new instance with the given restriction, or a new
	 * empty one if {@code snmpVar} is null.
	 */
	public static SnmpVar changeRestriction(SnmpVar snmpVar, int type, PolicyRestriction policyRestriction) {
		// Same empty default as changeAccessRestriction. The given restriction replaces the old
		// one whole, whatever its final flag.
		if(snmpVar == null) {
			return SnmpVar.createSnmpVar(type, null, policyRestriction, null, true);
		}
		return SnmpVar.createSnmpVar(type, snmpVar.getValue(), policyRestriction,
				snmpVar.getVisibleValue(), snmpVar.isValid(), snmpVar.getProperties(),
				snmpVar.getTempProperties());
	}

	/**
	 * Stores no value here. Subclasses hold it and answer getValue.
	 */
	SnmpVar(PolicyRestriction policyRestriction, String visibleValue,
			boolean valid, Map<String, ?> properties, Map<String, ?> tempProperties) {
		super(properties, tempProperties);
		this.policyRestriction = policyRestriction;
		this.visibleValue = visibleValue;
		this.notValid = !valid;
	}

	SnmpVar(PolicyRestriction policyRestriction, String visibleValue,
			boolean valid, String value, Map<String, ?> properties, Map<String, ?> tempProperties) {
		this(policyRestriction, visibleValue, valid, properties, tempProperties);
		// A value matching a choice takes that choice's visible value
		if (policyRestriction instanceof PolicyChoice && value != null)
        {
            PolicyChoice pc = (PolicyChoice) policyRestriction;
            // The first matching choice wins, and its visible value replaces the one passed in,
            // even when that is null. Choices with a null value never match.
            for (Enumeration e = pc.choices(); e.hasMoreElements();)
            {
                SnmpVar curChoice = (SnmpVar) e.nextElement();
                String curValue = curChoice.getValue();
                if (curValue == null)
                {
                    continue;
                }
                if(curValue.equals(value))
                {
                    this.visibleValue = curChoice.getVisibleValue();
                    break;
                }
            }
        }
	}

	/**
	 * Policy settings that are related to the particular property,
	 * e.g. min/max values, are defined here.
	 * @return PolicyRestriction
	 */
	public final PolicyRestriction getPolicyRestriction() {
		return (PolicyRestriction) policyRestriction;
	}

	public abstract String getValue();

	/**
	 * Whitespace-only counts as empty, so "  " is empty.
	 */
	public final boolean isValueEmpty() {
		String value = getValue();
		return value == null || value.trim().length() == 0;
	}

	/**
	 * This one may be overridden. getValidValue is final and always reads the stored flag.
	 */
	public boolean isValid() {
		return !notValid;
	}

	public final boolean getValidValue() {
		return !notValid;
	}

	/**
	 * Text shown in place of the value, e.g. the label of a matching choice.
	 * @return String
	 */
	public String getVisibleValue() {
		return visibleValue;
	}

	public abstract int getType();

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof SnmpVar) {
			SnmpVar svar = (SnmpVar) obj;
			String svalue = svar.getValue();
			String myValue = getValue();
			// Null and whitespace-only values count as equal, so "", "  " and null are all equal.
			// Otherwise getValue is compared case-sensitively, and visible value and restriction
			// are ignored.
			if ((svalue == null || svalue.trim().length() == 0) &&
			    (myValue == null || myValue.trim().length() == 0)) {
				return true; // both empty or null => equal
			}
			// At least one side is non-blank here, so when svalue is null, myValue is non-null and
			// the call cannot throw.
			return (svalue != null ? svalue.equals(myValue) : myValue.equals(svalue));
		}
		return false;
	}

	public int hashCode() {
		int result = 17;
		String myValue = getValue();
		// All blank values share one hash, 37*17+17 = 646, which agrees with equals treating them
		// as equal.
		result = 37*result + (!isValueEmpty() ? myValue.hashCode() : 17);
		return result;
	}

	public int compareTo(Object o) {
		SnmpVar svar = (SnmpVar) o;
		// A null or blank other gives 0 if this one is blank too, else 1. A non-blank other is
		// compared by toString text, so the visible value rather than the value decides the order.
		if (svar == null || svar.getValue() == null || svar.getValue().trim().length() == 0) {
			if (getValue() == null || getValue().trim().length() == 0) {
				return 0;
			}
			return 1;
		} else {
			return toString().compareTo(svar.toString());
		}
	}

	/**
	 * Like {@link #compareTo(Object)} but ignores case.
	 * @param o
	 * @return
	 */
	public int compareToIgnoreCase(Object o) {
		SnmpVar svar = (SnmpVar) o;
		// Same blank rule as compareTo, with the text compared ignoring case.
		if (svar == null || svar.getValue() == null || svar.getValue().trim().length() == 0) {
			if (getValue() == null || getValue().trim().length() == 0) {
				return 0;
			}
			return 1;
		} else {
			return toString().compareToIgnoreCase(svar.toString());
		}
	}

	/**
	 * Visible value first, then value, then "", so the result is never null.
	 */
	public String toString() {
		String visVal = getVisibleValue();
		if (visVal != null) {
			return visVal;
		}
		String val = getValue();
		if (val != null) {
			return val;
		}
		return "";
	}

	public boolean isEmpty()
	{
		return StringUtils.isBlank(getValue());
	}

	@Override
	public void setProperty(String propertyName, Object propertyValue)
	{
		super.setProperty(propertyName, propertyValue);
	}

	@Override
	public void setTempProperty(String propertyName, Object propertyValue)
	{
		super.setTempProperty(propertyName, propertyValue);
	}
}
