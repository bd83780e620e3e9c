package NortaZo.FSecure.policy.impl;

import com.fsecure.common.lang.StringUtils;
import com.fsecure.common.util.FCollections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>PolicyChoice</code> class represents the set of possible values for some attribute. User
 * should choose the only one of them.
 *
 */
public final class PolicyChoice extends PolicyRestriction
{
  private static final long serialVersionUID = -2763414784438169789L;

  /** Possible values of some POverM attribute. */
  private final NortaZo.FSecure.policy.SnmpVar[] choices;

  /**
   * Map: SnmpVar.getValue() -> SnmpVar object. Is lazily initialized.
   */
  private transient Map<String, SnmpVar> valueToChoiceMap = null;

  /**
   * Constructor.
   *
   * @param finalAttrValue whether the attribute value is final
   * @param choices mutually exclusive choices
   */
  public PolicyChoice(boolean finalAttrValue, SnmpVar... choices)
  {
    // The same as the array constructor, with the choices given as varargs.
    this(choices, finalAttrValue);
  }
  
  public PolicyChoice(SnmpVar[] choices, boolean finalAttrValue)
  {
    // The array is copied, so later changes to the caller's array do not change this restriction.
    // A null array throws NullPointerException here.
    super(finalAttrValue);
    int len = choices.length;
    this.choices = new SnmpVar[len];
    System.arraycopy(choices, 0, this.choices, 0, len);
  }

  /**
   * Returns one of possible values.
   *
   * @param index index of needed value
   * @return possible value
   */
  public SnmpVar choiceAt(final int index)
  {
    // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
    return (SnmpVar) choices[index]; 
  }

  /**
   * Returns enumeration of mutually exclusive choices.
   *
   * @return enumeration of mutually exclusive choices
   */
  public Enumeration<SnmpVar> choices()
  {
    // Each call returns a new cursor starting at the first choice. Choices come out in constructor
    // order.
    return new Enumeration<SnmpVar>()
    {
      private int index = 0;

      /**
       * @see java.util.Enumeration#hasMoreElements()
       */
      public boolean hasMoreElements()
      {
        return (index < choices.length);
      }

      /**
       * @see java.util.Enumeration#nextElement()
       */
      public SnmpVar nextElement()
      {
        return (SnmpVar) choices[index++];
      }
    };
  }

  /** @return number of possible values */
  public int size()
  {
    return choices.length;
  }

  /**
   * Returns mapping between possible <b>String</b> values of this restriction and the
   * <b>SnmpVar</b> choice.
   * <p>
   * This method is used to avoid linear search (based on <i>Object.equals()</i>) when accessing
   * this POverM restriction.
   *
   * @return mapping between values and choices
   */
  public Map<String, SnmpVar> getValueToChoiceItemMap()
  {
    createValueToChoiceMapIfNeeded();
    return valueToChoiceMap;
  }

  /**
   * Returns set of the possible <b>SnmpVar</b> values of this restriction.
   *
   * @return set of the possible <code>SnmpVar</code>s.
   */
  public Set<String> getValueSet()
  {
    createValueToChoiceMapIfNeeded();
    return valueToChoiceMap.keySet();
  }

  /** Creates {@link #valueToChoiceMap} if it is necessary */
  private void createValueToChoiceMapIfNeeded()
  {
    // The map is transient, so it is rebuilt on first use after deserialization. This is not
    // synchronized: concurrent first calls may each build a map with the same content.
    if (valueToChoiceMap == null)
    {
      final NortaZo.FSecure.policy.SnmpVar[] choices = this.choices;
      final int choiceCount = choices.length;
      // LinkedHashMap keeps the choice order for getValueSet(). If two choices share a value, the
      // later choice is stored, in the position of the first.
      final Map<String, SnmpVar> map = new LinkedHashMap<String, SnmpVar>(FCollections.getHashMapCapacity(choiceCount));
      for (int i = 0; i < choiceCount; ++i)
      {
        SnmpVar choice = (SnmpVar) choices[i];
        map.put(choice.getValue(), choice);
      }
      // The map is wrapped as unmodifiable because the same instance is handed to every caller of
      // the getters.
      valueToChoiceMap = Collections.unmodifiableMap(map);
    }
  }

  /**
   * Checks whether restriction is correct, e.g. if number of possible values greater than 0.
   *
   * @param snmpType snmp type of value. Is ignored in this method.
   * @return true if there is at least one possible value of attribute (false otherwise)
   */
  @Override
  public boolean isCorrect(int snmpType)
  {
    return (choices.length > 0);
  }

  /**
   * Checks whether some value is acceptable for this objects POverM node.
   *
   * @param value value to check
   * @return true is valie is acceptable (false otherwise)
   */
  @Override
  public boolean isAcceptable(SnmpVar value)
  {
    // A null value or one with empty text counts as unset and is always accepted.
    if (value == null)
      return true;

    final String stringValue = value.toString();
    if (stringValue == null || stringValue.length() == 0)
      return true;

    // Matching uses SnmpVar.equals. The String overload compares value text only.
    for (int i = choices.length; --i >= 0;)
      if (value.equals(choices[i]))
        return true;

    return false;
  }

  /**
   * Checks whether some value is acceptable for this objects POverM node.
   *
   * @param value value to check
   * @return true is valie is acceptable (false otherwise)
   */
  @Override
  public boolean isAcceptable(String value)
  {
    // A blank string counts as unset and is accepted. Any other string must equal some choice's
    // getValue() exactly.
    return StringUtils.isBlank(value) || getValueSet().contains(value);
  }

  /**
   * Returns intersection of this restriction and another. If another is PolicyRange, then the empty
   * restriction is returned; if it is neither a PolicyChoice nor a PolicyRange, this restriction is
   * returned.
   *
   * @param another restriction to intersect with
   * @return restriction, representing the intersection
   */
  @Override
  public PolicyRestriction getIntersectionWith(final PolicyRestriction another)
  {
    if (another == null)
      return this;

    try
    {
      // The cast picks the branch: a ClassCastException sends other restriction types to the catch
      // below.
      PolicyChoice anotherPC = (PolicyChoice) another;

      final NortaZo.FSecure.policy.SnmpVar[] choices = this.choices;
      final NortaZo.FSecure.policy.SnmpVar[] anotherPCChoices = anotherPC.choices;
      final int choicesLength = choices.length;
      final int anotherPCChoicesLength = anotherPCChoices.length;

      List<SnmpVar> interChoices = null; // intersection of this choices and another ones
      // The result keeps this restriction's order. A choice is added once for each equal entry in
      // another, so duplicates in another repeat it.
      for (int i = 0; i < choicesLength; i++)
        for (int j = anotherPCChoicesLength; --j >= 0;)
          if (choices[i].equals(anotherPCChoices[j]))
          {
            if (interChoices == null)
              interChoices = new ArrayList<SnmpVar>(Math.min(choicesLength, anotherPCChoicesLength));
            interChoices.add((SnmpVar) choices[i]);
          }
      if (interChoices == null) // choices do not intersect
        return EMPTY_RESTRICTION;
      
      // The result takes this restriction's final flag.
      return new PolicyChoice(interChoices.toArray(new SnmpVar[0]), isFinal());
    }
    catch (ClassCastException ex)
    {
      if (another instanceof PolicyRange)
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

    if (obj instanceof PolicyChoice)
    {
      final PolicyChoice that = (PolicyChoice) obj;
      // Both the superclass state and the choices must match.
      if (!super.equals(obj))
        return false;

      final NortaZo.FSecure.policy.SnmpVar[] thisChoices = this.choices;
      final NortaZo.FSecure.policy.SnmpVar[] thatChoices = that.choices;
      final int choicesLength = thisChoices.length;

      // Objects are not equal, if their choice are different in size.
      if (choicesLength != thatChoices.length)
        return false;

      // Now compare by content (without taking into account order of choices).
      for (int i = choicesLength; --i >= 0;)
      {
        NortaZo.FSecure.policy.SnmpVar choiceItem = thisChoices[i];

        boolean found = false; // whether a such choice item is found
        for (int j = choicesLength; --j >= 0;)
        {
          if (choiceItem.equals(thatChoices[j]))
          {
            found = true;
            break;
          }
        }

        if (!found)
          return false;
      }
      
      return true;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Order of choices must not matter, because equals() ignores it.

    int hash = 17;
    final int prime = 37;
    final Object[] choices = this.choices;
    // Summing the choice hashes makes the result independent of order, as equals() requires.
    int i = choices.length;
    while (--i >= 0)
    {
      hash += choices[i].hashCode();
    }
    hash = prime * hash + super.hashCode();
    return hash;
  }
}
