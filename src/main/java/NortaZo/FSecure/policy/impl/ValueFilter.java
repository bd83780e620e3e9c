package NortaZo.FSecure.policy.impl;

/**
 * ValueFilter can be used to filter a value when setValue and getValue are used.
 */
public interface ValueFilter {

    /**
     * Value filter for getValue.
     * @param id
     * @param var
     * @return filtered value
     */
    public SnmpVar filterGetValue(int id, SnmpVar var);

    /**
     * Valuefilter for setValue.
     * @param id
     * @param var
     * @return filtered value
     */
    public SnmpVar filterSetValue(int id, SnmpVar var);
}
