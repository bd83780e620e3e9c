package NortaZo.FSecure.policy.impl;

import java.io.Serializable;

/**
 * <code>PolicyRestriction</code> class is used for storing the restriction of attribute value.
 * Right now there are two possible types of restrictions - range and choice. So this class contains
 * 2 child classes - PolicyRange and PolicyChoice.
 *
 */
public class PolicyRestriction implements NortaZo.FSecure.policy.PolicyRestriction, Serializable
{
  private static final long serialVersionUID = -3714289038894813087L;

  /** Restriction that is not acceptable*/
  public static final PolicyRestriction EMPTY_RESTRICTION = new PolicyRestriction(false)
  {
    /** Serial version*/
    private static final long serialVersionUID = 1258859950127597192L;

    /** @see NortaZo.FSecure.policy.impl.PolicyRestriction#isAcceptable(SnmpVar)*/
    @Override
    public boolean isAcceptable(SnmpVar value)
    {
      return false;
    }

    /** @see NortaZo.FSecure.policy.impl.PolicyRestriction#isAcceptable(String)*/
    @Override
    public boolean isAcceptable(String value)
    {
      return false;
    }

    @Override
    public PolicyRestriction getIntersectionWith(PolicyRestriction another)
    {
      return this;
    }

    @Override
    public boolean equals(Object obj)
    {
      return obj == this;
    }

    @Override
    public int hashCode()
    {
      return 1703;
    }
  };

  /** Whether the attribute value is final */
  private final boolean Final;

  /**
   * Constructor.
   *
   * @param finalValue whether the attribute value is final
   */
  public PolicyRestriction(boolean finalValue)
  {
    Final = finalValue;
  }

  /**
   * @return whether the attribute value is final
   */
  public final boolean isFinal()
  {
    return Final;
  }

  /**
   * Checks whether some value of some type is acceptable for this objects POverM node.
   *
   * @param value value to check for correctness
   * @return true (false otherwise)
   */
  public boolean isAcceptable(SnmpVar value)
  {
    return true;
  }

  /**
   * Checks whether some value of some type is acceptable for this objects POverM node.
   * <p>
   * The parameter {@code value} is in a POverM string form. It means that the original snmp value (
   * {@link SnmpVar}) are stringified via {@link SnmpVar#getValue()}.
   *
   * @param value value to check for correctness
   * @return true (false otherwise)
   */
  public boolean isAcceptable(String value)
  {
    return true;
  }

  /**
   * Checks whether some value of some type is acceptable for this objects POverM node.
   *
   * @param snmpVarType SnmpVar type of value to check
   * @return true (false otherwise)
   */
  public boolean isCorrect(int snmpVarType)
  {
    return true;
  }

  /**
   * Returns intersection of this restriction and another. If another is PolicyChoice or
   * PolicyRange, it is returned; otherwise this restriction is returned.
   *
   * @param another restriction to intersect with
   * @return restriction, representing the intersection
   */
  public PolicyRestriction getIntersectionWith(PolicyRestriction another)
  {
    if ((another instanceof PolicyChoice) || (another instanceof PolicyRange))
      return another;
    else
      return this;
  }

  /**
   * Returns intersection of two POverM file restrictions.
   *
   * @param restriction1 first restriction to intersect
   * @param restriction2 second restriction to intersect
   * @return intersection of two POverM file restrictions
   */
  public static PolicyRestriction getIntersection(PolicyRestriction restriction1, PolicyRestriction restriction2)
  {
    if (restriction1 != null)
      return restriction1.getIntersectionWith(restriction2);
    else if (restriction2 != null)
      return restriction2.getIntersectionWith(restriction1);
    else
      return null;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;

    if (obj instanceof PolicyRestriction)
    {
      final PolicyRestriction that = (PolicyRestriction) obj;
      return this.Final == that.Final;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return Final ? 1231 : 1237;
  }
}
