package NortaZo.FSecure.mib;

import com.fsecure.common.util.ResourceUtils;

/**
 * Represents entry in MIB tree. Must have zero or more column folders.
 */
public final class MIBTableEntry extends MIBTree {
    
    /**
     * Defines unique class id.
     */
    private static final long serialVersionUID = -298030155924570724L;

    /**
     * Constructor.
     * 
     * @param par parent
     */
    MIBTableEntry(MIBTree par) {
        super(par);
        setId(1);
    }

    /**
     * Constructor for root node in MIB.
     * 
     * @param mib root mib node
     */
    MIBTableEntry(MIB mib) {
        super(mib);
        setId(1);
    }

    /**
     * For reading a saved MIBTableEntry.
     */
    MIBTableEntry() {
        setId(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(MibVisitor v, int version) {
        v.visitTableEntryNode(this, version);
        visitChildren(v, version);
    }

    /**
     * @throws RuntimeException if the node is not a MIBLeaf
     */
    @Override
    void addChild(MIBNode node) {
        if (!(node instanceof MIBLeaf)) {
            throw new RuntimeException(ResourceUtils.getResourceString("error1"));
        }
        super.addChild(node);
    }

    /**
     * @return parent cast to MIBTable
     */
    @Override
    public MIBTable getParent() {
        return (MIBTable) super.getParent();
    }
}
