package NortaZo.FSecure.policy;

/**
 * <code>SnmpVar</code> objects can be used for keeping information about SNMP attributes, they
 * contain SNMP type of attribute together with it's value.
 */
public interface SnmpVar
{
}
