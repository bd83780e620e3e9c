package NortaZo.FSecure.policy.impl;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.IntegerUtils;
import com.fsecure.common.lang.LongUtils;
import com.fsecure.common.lang.StringUtils;

/**
 * <code>PolicyRange</code> class contains possible range of some variable.
 * 
 */
public final class PolicyRange extends PolicyRestriction
{
  private static final long serialVersionUID = 5587362302103243969L;

  private String higher = null;

  private String lower = null;

  /**
   * Constructs a range for a specific type
   * 
   * @param lower the lowest acceptable value
   * @param high the highest possible value
   * @param finalValue whether the attribute value is final
   */
  public PolicyRange(long lower, long high, boolean finalValue)
  {
    super(finalValue);
    // The bounds are kept as decimal text. Every numeric check parses them again.
    this.lower = Long.toString(lower);
    this.higher = Long.toString(high);
  }

  /**
   * Constructs a range for a specific type
   * 
   * @param lower the lowest acceptable value
   * @param high the highest possible value
   * @param finalValue whether the attribute value is final
   */
  public PolicyRange(String lower, String high, boolean finalValue)
  {
    super(finalValue);
    this.lower = lower;
    this.higher = high;
  }

  public String getHigher()
  {
    return higher;
  }

  public long getLongHigher()
  {
    return Long.parseLong(higher);
  }

  public String getLower()
  {
    return lower;
  }

  public long getLongLower()
  {
    return Long.parseLong(lower);
  }

  /** @see NortaZo.FSecure.policy.impl.PolicyRestriction#isCorrect(int) */
  @Override
  public boolean isCorrect(int snmpType)
  {
    try
    {
      // Signed types must parse as int. Unsigned types must lie in 0..4294967295 (2^32-1). Any
      // other type is never correct.
      if (SnmpVarTypes.isSignedIntType(snmpType))
      {
        int l = IntegerUtils.parseInt(lower);
        int h = IntegerUtils.parseInt(higher);
        // The bounds are inclusive and may be equal. For example, lower "5" with higher "3" is not
        // correct.
        return l <= h;
      }
      else if (SnmpVarTypes.isUnsignedIntType(snmpType))
      {
        long l = LongUtils.parseLong(lower);
        if (l < 0 || l > 4294967295L)
          return false;
        long h = LongUtils.parseLong(higher);
        if (h < 0 || h > 4294967295L)
          return false;
        return l <= h;
      }
    }
    catch (FNumberFormatException ignored)
    {
      return false;
    }
    return false;
  }

  /** @see NortaZo.FSecure.policy.impl.PolicyRestriction#isAcceptable(SnmpVar) */
  @Override
  public boolean isAcceptable(SnmpVar value)
  {
    // A null value or one with empty text counts as unset and is accepted.
    if (value == null)
      return true;
    final String stringValue = value.toString();
    if (stringValue == null || stringValue.length() == 0)
      return true;
    try
    {
      // Only SnmpInt and SnmpUnsignedInt values, including subclasses such as SnmpCounter, are
      // compared to the bounds. Every other type is rejected.
      if (value instanceof SnmpInt)
      {
        int i = ((SnmpInt) value).getIntValue();
        return getLongLower() <= i && getLongHigher() >= i;
      }
      if (value instanceof SnmpUnsignedInt)
      {
        long i = ((SnmpUnsignedInt) value).getLongValue();
        return getLongLower() <= i && getLongHigher() >= i;
      }
    }
    catch (FNumberFormatException ignored)
    {
      return false;
    }
    return false;
  }

  /** @see NortaZo.FSecure.policy.impl.PolicyRestriction#isAcceptable(String) */
  @Override
  public boolean isAcceptable(String value)
  {
    if (StringUtils.isBlank(value))
      return true;

    try
    {
      // The bounds are inclusive. For example, with the range 1..10, "10" is accepted and "11" is
      // not.
      final long i = LongUtils.parseLong(value);
      return getLongLower() <= i && getLongHigher() >= i;
    }
    catch (FNumberFormatException ignored)
    {
      return false;
    }
  }

  /**
   * Returns intersection of this restriction and another. If another is PolicyChoice, then the
   * empty restriction is returned; if it is neither a PolicyRange nor a PolicyChoice, this
   * restriction is returned.
   *
   * @param another restriction to intersect witn
   * @return restriction, representing the intersection
   */
  @Override
  public PolicyRestriction getIntersectionWith(final PolicyRestriction another)
  {
    if (another == null)
      return this;

    try
    {
      PolicyRange anotherPR = (PolicyRange) another;
      long interLower = getLongLower();
      long interHigher = getLongHigher();
      long lower = anotherPR.getLongLower();
      long higher = anotherPR.getLongHigher();

      // The larger lower bound and the smaller upper bound are taken. For example, [0,10] with
      // [5,20] gives [5,10], and [0,3] with [5,9] gives the empty restriction.
      if (interLower < lower)
        interLower = lower;

      if (interHigher > higher)
        interHigher = higher;

      if (interLower > interHigher)
        return EMPTY_RESTRICTION;

      // the final flag of this restriction is kept
      return new PolicyRange(interLower, interHigher, isFinal());
    }
    catch (ClassCastException ex)
    {
      if (another instanceof PolicyChoice)
        return PolicyRestriction.EMPTY_RESTRICTION;
      else
        return this;
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;

    if (obj instanceof PolicyRange)
    {
      final PolicyRange that = (PolicyRange) obj;
      if (!super.equals(obj))
        return false;

      // The bounds are compared as text, so "07" and "7" are not equal.
      if (this.lower != that.lower && (this.lower == null || !this.lower.equals(that.lower)))
        return false;

      return (this.higher == that.higher || (this.higher != null && this.higher.equals(that.higher)));
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    final int a = lower != null ? lower.hashCode() : 0;
    final int b = higher != null ? higher.hashCode() : 0;
    return a ^ b ^ super.hashCode();
  }
}
