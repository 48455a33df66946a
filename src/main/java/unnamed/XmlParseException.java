/*
 * Checked exception for XML structure errors, with message, message-and-cause and cause
 * constructors.
 */
package unnamed;

public final class XmlParseException extends Exception
{
  public XmlParseException(String message)
  {
    super(message);
  }

  public XmlParseException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public XmlParseException(Throwable cause)
  {
    super(cause);
  }
}
