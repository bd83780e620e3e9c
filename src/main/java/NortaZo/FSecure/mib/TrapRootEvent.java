package NortaZo.FSecure.mib;

/**
 * Event describing TrapRoot changes
 *
 */
public final class TrapRootEvent
{
  /** Product whose TrapRoot is changed */
  private final MIBProduct product;

  /** Changed TrapRoot */
  private final MIBTrapRoot trapRoot;

  /**
   * Constructor.
   *
   * @param product whose TrapRoot is changed
   * @param trapRoot changed TrapRoot
   */
  public TrapRootEvent(MIBProduct product, MIBTrapRoot trapRoot)
  {
    this.product = product;
    this.trapRoot = trapRoot;
  }

  /**
   * Getter for product.
   *
   * @return product whose TrapRoot is changed
   */
  public MIBProduct getProduct()
  {
    return product;
  }

  /**
   * Getter for trapRoot.
   *
   * @return changed TrapRoot
   */
  public MIBTrapRoot getTrapRoot()
  {
    return trapRoot;
  }
}
