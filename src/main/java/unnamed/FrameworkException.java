/*
 * Checked exception that carries only a message; NetworkUnavailableException extends it.
 */
package unnamed;

public class FrameworkException extends Exception
{
  public FrameworkException(String message)
  {
    super(message);
  }
}
