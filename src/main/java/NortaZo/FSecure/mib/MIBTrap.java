package NortaZo.FSecure.mib;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Represents trap (alert) in MIB tree.
 * A trap is an object that can send an alert.
 * It has trapNo and message, and it is considered to be a leaf.
 */
public final class MIBTrap extends MIBNode {
    
    /**
     * Defines unique class id for the MIBTrap object.
     */
    private static final long serialVersionUID = 4900036042040417009L;
    
    /**
     * Field related to id due to backward compatible reading.
     */
    @SuppressWarnings("unused")
    private int trapNo = -1;

    /**
     * Represents the message "equivalent" to the name.
     */
    private String message = null;

    /**
     * Constructor for root node in MIB.
     * 
     * @param mib The MIB object, may not be null.
     */
    public MIBTrap(MIB mib) {
        // A root trap has no parent node, so only the MIB is attached here.
        super(null);
        setMIB(mib);
    }

    /**
     * Constructor.
     * 
     * @param p Parent to this trap, must be either null or a MIBTrapRoot
     */
    public MIBTrap(MIBTree p) {
        super(p);
        // Any non-null parent other than a trap root is rejected, after the superclass constructor
        // has already run.
        if ((p != null) && !(p instanceof MIBTrapRoot)) {
            throw new MIBException(MIBException.TRAP_INVALID_PLACE);
        }
    }

    /**
     * For reading saved leaf.
     */
    MIBTrap() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(MibVisitor v, int version) {
        v.visitTrapNode(this, version);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void copyParam(MIBNode copy) {
        super.copyParam(copy);
        MIBTrap t = (MIBTrap) copy;
        // Strings are immutable, so copying the reference in either branch is enough.
        if (message == null) {
            t.message = null;
        } else {
            t.message = message;
        }
    }

    /**
     * Returns the identifier for this trap.
     * 
     * @return Trap identifier.
     */
    public long getTrapNo() {
        // The trap number is stored as the node id. The trapNo field is only used when reading old
        // saved forms.
        return getId();
    }

    /**
     * Sets the identifier for this trap.
     * 
     * @param trapNo Trap identifier.
     */
    public void setTrapNo(long trapNo) {
        setId(trapNo);
    }

    /**
     * Returns the trap messages.
     * 
     * @return message related to trap
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the trap message.
     * 
     * @param message message related to trap
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns an appropriate trapNo for a new trap.
     * 
     * @return automatically assigned trap number
     */
    public long getAutoNumber() {
        return getAutoID();
    }

    /**
     * Tests the uniqueness of a trap number under this node
     * 
     * @param trapNo number to test
     * @return false for non-unique trap numbers. true if trapNo is unique
     */
    public boolean isValidTrapNo(long trapNo) {
        return isValidID(trapNo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach() throws MIBException {
        // attach always places the trap under the product's trap root, whatever parent it had
        // before.
        setParent(getMib().getCompany().getProduct().getTrapRoot());
        if (getParent() instanceof MIBTrapRoot) {
            // Name and number are checked before addChild, so a trap that fails either check is
            // never added to the root's children.
            if (!isValidName(getName())) {
                throw new MIBException(MIBException.WRONG_NAME, this);
            }
            if (!isValidTrapNo(getTrapNo())) {
                throw new MIBException(MIBException.WRONG_TRAPNO, this);
            }
            getParent().addChild(this);
        } else {
            throw new MIBException(MIBException.TRAP_INVALID_PLACE, this);
        }
    }

    /**
     * Moves a trap number read from an old saved form into the id.
     *
     * @throws ClassNotFoundException 
     * @throws IOException 
     */
    @SuppressWarnings("unused")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // -1 means the stream carried no trap number, or it was already moved into the id.
        if(trapNo != -1) {
            setTrapNo(trapNo);
            // Resetting to -1 keeps the old field at its sentinel, so the number lives only in the
            // id from now on.
            trapNo = -1;
        }
    }
}
