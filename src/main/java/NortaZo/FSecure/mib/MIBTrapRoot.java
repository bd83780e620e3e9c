package NortaZo.FSecure.mib;

import com.fsecure.common.util.ResourceUtils;

/**
 * A group of traps (alerts). Contains no other information than
 * name_no = id, organizes a bunch of traps.
 */
public final class MIBTrapRoot extends MIBTree {
    /**
     * Defines unique class id.
     */
    private static final long serialVersionUID = 3006891221560329389L;

    /**
     * Constructor.
     * 
     * @param par parent of this node
     */
    public MIBTrapRoot(MIBTree par) {
        super(par);
        // A trap root may only hang under a product, or under no parent at all.
        if (par != null && !(par instanceof MIBProduct)) {
            throw new MIBException(MIBException.TRAPROOT_INVALID_PLACE);
        }
        // Every constructor gives a trap root the fixed id Integer.MAX_VALUE and the localized
        // name "Traps".
        setId(Integer.MAX_VALUE);
        setName(ResourceUtils.getResourceString("Traps")); //$NON-NLS-1$

    }

    /**
     * Constructor for root node in MIB.
     * 
     * @param mib The MIB object, may not be null.
     */
    public MIBTrapRoot(MIB mib) {
        super(mib);
        setId(Integer.MAX_VALUE);
        setName(ResourceUtils.getResourceString("Traps")); //$NON-NLS-1$
    }

    /**
     * For reading a saved MIBTrapRoot.
     */
    MIBTrapRoot() {
        setId(Integer.MAX_VALUE);
        setName(ResourceUtils.getResourceString("Traps")); //$NON-NLS-1$
    }

    /**
     * Detaches this node and notifies the parent product when no traps are left.
     */
    public void validate() {
        // Only the latest MIB version's child count decides whether the root is dropped.
        if (getChildrenNumber(getMib().getLatestVersion()) == 0) {
            detach();
            ((MIBProduct) getParent()).fireTrapRootRemoved(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void removeChild(MIBNode child) {
        // Removing the last trap through this method removes the trap root itself as well.
        super.removeChild(child);
        validate();
    }
}
