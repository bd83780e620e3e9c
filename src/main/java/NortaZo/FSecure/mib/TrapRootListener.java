package NortaZo.FSecure.mib;

import java.util.EventListener;

/**
 * Interface for listeners, that want to be notified about TrapRoot changes
 */
public interface TrapRootListener extends EventListener
{
  /**
   * This method is invoked when new TrapRoot was added
   *
   * @param event describing changes in TrapRoot
   */
  void trapRootAdded(TrapRootEvent event);

  /**
   * This method is invoked when some TrapRoot was removed
   *
   * @param event describing changes in TrapRoot
   */
  void trapRootRemoved(TrapRootEvent event);
}
