package NortaZo.FSecure.policy.impl;

import com.fsecure.common.lang.AssertUtils;
import com.fsecure.common.lang.ObjectUtils;

import java.util.Map;
import java.util.Observer;

/**
 * This class represents one POverM table row.
 *
 */
public class Row extends ExtendedVar
{
  private static final long serialVersionUID = 3260094889142130407L;

  /** Fields of row. */
  private final NortaZo.FSecure.policy.SnmpVar[] fields;

  /** Reference to any object that is observes this Row */
  private Observer observer = null;

  /** Filter for values of this row, that is able to filter its incoming or/and outgoing values */
  private transient ValueFilter filter;

  /**
   * Creates row with given fields
   *
   * @param fields cells of a row
   */
  public Row(SnmpVar... fields)
  {
    this.fields = fields;
  }

  /**
   * Copy constructor.
   *
   * @param row to make copy from
   */
  public Row(Row row)
  {
    super(row);

    // make a copy of fields (clone() is used for getting a copy of Java array)
    fields = row.fields.clone();
  }

  /**
   * Creates new <code>Row</code> with specified fields and properties.
   * 
   * @param fields an array of SnmpVars
   * @param properties a map containing properties to pass to the constructor for ExtendedVar
   */
  public Row(final SnmpVar[] fields, final Map<String, Object> properties)
  {
    super(properties);
    this.fields = fields;
  }

  /** @param index index of needed field @return field at specified index */
  public final SnmpVar fieldAt(int index)
  {
    return getFilteredValue(index);
  }

  /**
   * Sets field value at specified index.
   *
   * @param value new field value
   * @param index index of field to set
   */
  public final void setFieldAt(SnmpVar value, int index)
  {
    setFilteredValue(index, value);
    notifyObservers();
  }

  /**
   * Copies fields of row to <b>result</b> array.
   *
   * @param result fields
   */
  public final void copyFields(SnmpVar[] result)
  {
    int size = size();
    AssertUtils.checkParam(result.length >= size);
    for (int i = size; --i >= 0;)
      result[i] = getFilteredValue(i);
  }

  /**
   * Calculate size of this row
   *
   * @return number of fields
   */
  public final int size()
  {
    return fields.length;
  }

  /** @see java.util.Observable#addObserver(Observer) */
  public final void addObserver(final Observer obs)
  {
    observer = obs;
  }

  /** @see java.util.Observable#deleteObserver(Observer) */
  public final void deleteObserver(final Observer obs)
  {
    if (observer == obs)
      observer = null;
  }

  /** Notifies registered observers about POverM value change */
  private void notifyObservers()
  {
    if (observer != null)
      observer.update(null, null);
  }

  /** Sets filter for values of row. It filters both incoming or outgoing values. */
  public final void setValueFilter(ValueFilter filter)
  {
    this.filter = filter;
  }

  /**
   * Getting row value and applying filter if it is necessary
   *
   * @param index index of field
   * @return filtered value
   */
  private SnmpVar getFilteredValue(int index)
  {
    SnmpVar value = (SnmpVar) fields[index];
    if (filter != null)
      value = filter.filterGetValue(index, value);
    return value;
  }

  /**
   * Setting row value and applying filter if it is necessary
   *
   * @param index index of field
   * @param value value of field
   */
  private void setFilteredValue(int index, SnmpVar value)
  {
    SnmpVar filteredValue = value;
    if (filter != null)
      filteredValue = filter.filterSetValue(index, value);
    fields[index] = filteredValue;
  }

  /** @see NortaZo.FSecure.policy.impl.ExtendedVar#isEmpty() */
  @Override
  public boolean isEmpty()
  {
    for (int i = 0; i < fields.length; i++)
    {
      SnmpVar iField = (SnmpVar) fields[i];
      if (!iField.isEmpty())
        return false;
    }
    return true;
  }

  /** @see ExtendedVar#setProperty(String, Object) */
  @Override
  public final void setProperty(String propertyName, Object propertyValue)
  {
    super.setProperty(propertyName, propertyValue);
    notifyObservers();
  }

  /** @see ExtendedVar#removeProperty(String) */
  @Override
  public final void removeProperty(String propertyName)
  {
    super.removeProperty(propertyName);
    notifyObservers();
  }

  /** @see ExtendedVar#setTempProperty(String,Object) */
  @Override
  public final void setTempProperty(String propertyName, Object propertyValue)
  {
    super.setTempProperty(propertyName, propertyValue);
    notifyObservers();
  }

  /** @see ExtendedVar#removeTempProperty(String) */
  @Override
  public final void removeTempProperty(String propertyName)
  {
    super.removeTempProperty(propertyName);
    notifyObservers();
  }

  /** @param obj object to compare with @return true if objects are equal (false otherwise) */
  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
      return true;

    if (obj instanceof Row)
    {
      Row row = (Row) obj;
      final NortaZo.FSecure.policy.SnmpVar[] thisFields = this.fields;
      final NortaZo.FSecure.policy.SnmpVar[] thatFields = row.fields;
      final int size = thisFields.length;
      if (size == row.size())
      {
        for (int i = size; --i >= 0;)
        {
          if (ObjectUtils.notEqual(thisFields[i], thatFields[i]))
            return false;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Computes hash code for a row. It depends only on fields, in order to keep
   * {@link #equals(Object)}/{@link #hashCode()} implementation consistent.
   */
  @Override
  public final int hashCode()
  {
    int hashCode = 0;
    final Object[] fields = this.fields;
    int i = fields.length;
    while (--i >= 0)
    {
      Object field = fields[i];
      if (field != null)
        hashCode ^= field.hashCode();
    }
    return hashCode;
  }

  /** @return string representation of row */
  @Override
  public final String toString()
  {
    StringBuilder buf = new StringBuilder("Row [");

    final int fieldsMaxIndex = size() - 1;
    for (int i = 0; i <= fieldsMaxIndex; ++i)
    {
      buf.append(fieldAt(i));
      if (i < fieldsMaxIndex)
        buf.append(", ");
    }
    buf.append("]; properties=");
    final Map<String, Object> props = getProperties();
    if (props != null)
    {
      buf.append('[');
      for (Map.Entry<String, Object> entry : props.entrySet())
      {
        if (buf.charAt(buf.length() - 1) != '[')
          buf.append(", ");
        buf.append(entry.getKey()).append("->").append(entry.getValue());
      }
      buf.append(']');
    }
    else
      buf.append("null");

    return buf.toString();
  }
}
