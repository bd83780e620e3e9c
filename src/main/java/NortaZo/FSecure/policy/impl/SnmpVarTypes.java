package NortaZo.FSecure.policy.impl;

/**
 * Helper class that separates each type of different SnmpVar. Together with every SnmpVar it
 * can be determined easily which type of the SnmpVar is.
 */
public final class SnmpVarTypes {
	private SnmpVarTypes() {
	}

	public final static int INTEGER_TYPE	=	0;
	public final static int	STRING_TYPE		=	1;
	public final static int	IP_ADDRESS_TYPE	=	2;
	public final static int COUNTER_TYPE	=	3;
	public final static int	GAUGE_TYPE		=	4;
	public final static int	TIME_TICKS_TYPE	=	5;
	public final static int	OCTET_STRING_TYPE	=	6;
	public final static int	OID_TYPE		=	7;
	public final static int	OPAQUE_TYPE		=	8;
	public final static int	NULL_TYPE		=	9;

	public static boolean isIntegerType(int snmpType) {
		boolean result = false;
		switch(snmpType) {
			case INTEGER_TYPE:
				result = true;
				break;
			case COUNTER_TYPE:
				result = true;
				break;
			case GAUGE_TYPE:
				result = true;
				break;
			case TIME_TICKS_TYPE:
				result = true;
				break;
			default:
		}
		return result;
	}

	public static boolean isSignedIntType(int snmpType) {
		boolean result = false;
		switch(snmpType) {
			case INTEGER_TYPE:
				result = true;
				break;
			default:
		}
		return result;
	}

	public static boolean isUnsignedIntType(int snmpType) {
		boolean result = false;
		switch(snmpType) {
			case COUNTER_TYPE:
			case GAUGE_TYPE:
			case TIME_TICKS_TYPE:
				result = true;
				break;
			default:
		}
		return result;
	}


	/**
	 * Returns true if the type is of some sort of string type. This means that
	 * everything that behaves like a sting is considered as string type.
	 * @param snmpType
	 * @return
	 */
	public static boolean isStringType(int snmpType) {
		boolean result = false;
		switch(snmpType) {
			case STRING_TYPE:
			case OCTET_STRING_TYPE:
			case OPAQUE_TYPE:
				result = true;
				break;
			default:
		}
		return result;
	}
}
