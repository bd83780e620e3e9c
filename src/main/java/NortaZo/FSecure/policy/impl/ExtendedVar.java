package NortaZo.FSecure.policy.impl;

import NortaZo.util.SimpleHashtable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * There are some more or less specific features, that should be placed in any type of POverM
 * attributes (such as <code>Row</code>, <code>Leaf</code> or <code>Structure</code>. This class
 * keeps all these common features. Now it is <i>Properties</i> and <i>TempProperties</i>.
 *
 */
public abstract class ExtendedVar implements Serializable
{
  private static final long serialVersionUID = 2277564616263336500L;

  /** The properties of this var attribute in the old serialized form. */
  private Hashtable<String, Object> properties     = null;

  /** The persistent properties of this var attribute. */
  private SimpleHashtable<String, Object> Properties = null;

  /** The temporary properties of this var attribute. */
  private transient Map<String, Object> tempProperties = null;

  /**
   * Default constructor.
   */
  protected ExtendedVar()
  {
  }

  /**
   * Creates copy from a given value
   *
   * @param other value to copy from
   */
  protected ExtendedVar(ExtendedVar other)
  {
    if (other == null)
      throw new NullPointerException();

    if (other.Properties != null)
      this.Properties = new SimpleHashtable<String, Object>(other.Properties);

    if (other.tempProperties != null)
      this.tempProperties = new HashMap<String, Object>(other.tempProperties);
  }

  /**
   * Constructor. Create ExtendedVar, initialized with given properties.
   *
   * @param properties persitent properties
   */
  protected ExtendedVar(Map<String, ?> properties)
  {
    this(properties, null);
  }

  /**
   * Constructor. Create ExtendedVar, initialized with given persistent and temporary properties.
   *
   * @param properties persistent properties
   * @param tempProperties temporary properties
   */
  protected ExtendedVar(Map<String, ?> properties, Map<String, ?> tempProperties)
  {
    if (properties != null)
      this.Properties = new SimpleHashtable<String, Object>(properties);
    else
      this.Properties = null;

    if (tempProperties != null)
      this.tempProperties = new HashMap<String, Object>(tempProperties);
    else
      this.tempProperties = null;
  }

  /** @return whether father POverM node contains values at him self and at all it's attributes */
  public abstract boolean isEmpty();

  /**
   * Returns persistent or temporary property by key. If temporary property is found, it value
   * returned, otherwise value of persistent property is returned.
   *
   * @param propertyName property key
   * @return persistent or temporary property by key
   */
  public final Object getProperty(String propertyName)
  {
    if (tempProperties != null)
    {
      Object value = tempProperties.get(propertyName);
      if (value != null)
        return value;
    }

    if (Properties != null)
      return Properties.get(propertyName);

    return null;
  }

  /**
   * Property getter.
   *
   * @return a collection view of persistent property values.
   * @note a copy is made so do not call this too often.
   */
  public final Map<String, Object> getProperties()
  {
    if (Properties == null)
      return null;

    return new HashMap<String, Object>(Properties);
  }

  /**
   * Temporary property getter.
   *
   * @return a colection view of temnporary property values
   * @note a copy is made so do not call this too often.
   */
  public final Map<String, Object> getTempProperties()
  {
    if (tempProperties == null)
      return null;

    return new HashMap<String, Object>(tempProperties);
  }

  /**
   * Returns temporary property by name.
   *
   * @param propertyName the name of the item to be returned
   * @return temporary property by name
   */
  public final Object getTempProperty(String propertyName)
  {
    if (tempProperties != null)
      return tempProperties.get(propertyName);

    return null;
  }

  /**
   * Property setter.
   *
   * @param propertyName hash key (i.e. name of a property)
   * @param propertyValue hash value
   */
  void setProperty(String propertyName, Object propertyValue)
  {
    if (propertyValue != null)
    {
      if (Properties == null)
        Properties = new SimpleHashtable<String, Object>(3);
      Properties.put(propertyName, propertyValue);
    }
    else
      removeProperty(propertyName);
  }

  /**
   * Removes persistent property by name.
   *
   * @param propertyName the name of the item to be removed
   */
  void removeProperty(String propertyName)
  {
    if (Properties != null)
      Properties.remove(propertyName);
  }

  /**
   * Sets specified temporary property value.
   *
   * @param propertyName hash key (i.e. name of a property)
   * @param propertyValue hash value
   */
  void setTempProperty(String propertyName, Object propertyValue)
  {
    if (propertyValue != null)
    {
      if (tempProperties == null)
        tempProperties = new HashMap<String, Object>(3);
      tempProperties.put(propertyName, propertyValue);
    }
    else
      removeTempProperty(propertyName);
  }

  /**
   * Removes temporary property by name.
   *
   * @param propertyName name of the item to be removed
   */
  void removeTempProperty(String propertyName)
  {
    if (tempProperties != null)
      tempProperties.remove(propertyName);
  }

  /**
   * Used for correct deserialization. If this object was serialized by an old version, then it
   * will be deserialized correctly.
   *
   * @param in the stream to read data from in order to restore the object
   * @throws IOException if I/O errors occur
   * @throws ClassNotFoundException If the class for an object being restored cannot be found.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    if (properties != null)
    {
      // old version was deserialized
      Properties = new SimpleHashtable<String, Object>(properties);
      properties = null;
    }
    else
    {
      if (Properties != null) // instance of new version was deserialized
        Properties = new SimpleHashtable<String, Object>(Properties);
    }
  }
}
