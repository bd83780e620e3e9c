package NortaZo.FSecure.mib;

import com.fsecure.common.io.FIOException;

/**
 * Thrown when data ends unexpectedly.
 */
public class UnexpectedEndOfDataException extends FIOException
{
  private static final long serialVersionUID = -3899011326817241493L;

  /**
   * Constructor with a message, a cause, and a localized message.
   *
   * @param msg the exception's message
   * @param cause the cause of this exception
   * @param localizedMessage the localized message for the default Locale
   */
  public UnexpectedEndOfDataException(String msg, Throwable cause, String localizedMessage)
  {
    super(msg, cause, localizedMessage);
  }
}
