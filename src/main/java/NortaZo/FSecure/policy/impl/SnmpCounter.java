package NortaZo.FSecure.policy.impl;

import java.util.Map;

/** <code>SnmpCounter</code> represents the counter value. */
public class SnmpCounter extends SnmpUnsignedInt
{
  private static final long serialVersionUID = 2022052285705717974L;

  /**
   * Constructor.
   *
   * @param value textual value of attribute.
   * @param policyRestriction restrictions that apply to value of attribute.
   * @param visibleValue visibleValue
   */
  public SnmpCounter(final String value, final PolicyRestriction policyRestriction, final String visibleValue)
  {
    // A counter built this way is marked valid.
    this(value, policyRestriction, visibleValue, true);
  }

  /**
   * Constructor.
   *
   * @param value textual value of attribute.
   * @param policyRestriction restrictions that apply to value of attribute.
   * @param visibleValue visibleValue
   * @param valid is value valid
   */
  public SnmpCounter(final String value, final PolicyRestriction policyRestriction,
                     final String visibleValue, boolean valid)
  {
    // No custom or temporary properties are set.
    this(value, policyRestriction, visibleValue, valid, null, null);
  }

  /**
   * Constructor.
   *
   * @param value textual value of attribute.
   * @param policyRestriction restrictions that apply to value of attribute.
   * @param visibleValue visibleValue
   * @param valid is value valid
   * @param properties custom properties. Can be null
   * @param tempProperties custom temporary properties. Can be null
   */
  public SnmpCounter(final String value, final PolicyRestriction policyRestriction,
                     final String visibleValue, boolean valid, Map properties,
                     Map tempProperties)
  {
    super(value, policyRestriction, visibleValue, valid, properties, tempProperties);
  }

  /** @see NortaZo.FSecure.policy.impl.SnmpVar#getType() */
  @Override
  public final int getType()
  {
    // This is final, so a counter always reports COUNTER_TYPE even though it is an
    // SnmpUnsignedInt. Range checks in PolicyRange still treat it as unsigned.
    return SnmpVarTypes.COUNTER_TYPE;
  }
}
