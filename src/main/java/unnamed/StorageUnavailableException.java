/*
 * Signals, with a fixed message, that external storage isn't mounted.
 */
package unnamed;

public final class StorageUnavailableException extends FrameworkException
{
  public StorageUnavailableException()
  {
    super("external storage is not mounted");
  }
}
