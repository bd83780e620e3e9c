package NortaZo.FSecure.policy;

/**
 * <code>PolicyRestriction</code> objects indicate valid value(s) of attributes.
 */
public interface PolicyRestriction
{
}
