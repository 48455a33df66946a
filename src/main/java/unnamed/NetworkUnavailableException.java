/*
 * Checked FrameworkException with a fixed message and no cause.
 */
package unnamed;

public final class NetworkUnavailableException extends FrameworkException
{
  public NetworkUnavailableException()
  {
    super("network is not reachable");
  }
}
