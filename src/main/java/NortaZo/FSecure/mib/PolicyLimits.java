package NortaZo.FSecure.mib;

public abstract class PolicyLimits {

	public static final int MAX_POLICY_STRING_LENGTH = 57344;

	// Row values limit: 2^22 - 1 minus the JSON serialization overhead of a row.
	private static final int MAX_TABLE_ROW_JSON_SERIALIZATION_OVERHEAD = 301;
	public static final int MAX_TABLE_ROW_VALUES_LENGTH = (int) Math.pow(2, 22) - 1 - MAX_TABLE_ROW_JSON_SERIALIZATION_OVERHEAD;

	public static final int MAX_TABLE_COLUMNS = 100;

}
