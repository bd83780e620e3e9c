package NortaZo.FSecure.mib;

import com.fsecure.common.util.ErrorLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This file provides the MIBTree/Node for a product. AP1.1-MIB,
 * EFW-MIB, FSC-MIB are all products.
 *
 */
public final class MIBProduct extends MIBTree {

    /**
     * Classes that are preloaded for the beans.
     */
    private String[] productPreloadedClasses = null;

    /** Listeners notified when a trap root is added or removed */
    private transient List<TrapRootListener> trapRootListeners = new CopyOnWriteArrayList<TrapRootListener>();

	private static final long serialVersionUID = 5719833800996726512L;

    /** Create MIB Product. */
    public MIBProduct(MIBTree parent) {
        super(parent);
        // Checked only after super(parent) has run. A product may only sit directly under a
        // company.
        if (!(parent instanceof MIBCompany)) {
            throw new MIBException(MIBException.PRODUCT_INVALID_PLACE);
        }
    }

	/**
	 * Creates a new instance of MIBProduct
	 */
	public MIBProduct(MIB mib) {
		super(mib);
	}

	MIBProduct() {}

    /**
     * This method accepts MibVisitors examine the MIB.
     *
     * @param visitor
     *            The visitor to visit this node.
     * @param mibVersion MIB version which is visited
     */
    public void accept(final MibVisitor visitor, int mibVersion) {
        visitor.visitProductNode(this, mibVersion);
        visitChildren(visitor, mibVersion);
    }

    /**
     * Copies the values of the product MIBNode (classes added to preload at
     * Dementia startup or runtime).
     */
    void copyParam(MIBNode newNode) {
        super.copyParam(newNode);

        MIBProduct newProduct = (MIBProduct) newNode;

        // Copy also the locally added product private fields
        if (productPreloadedClasses != null) {
            // The array is copied so the two products do not share one array. Listeners are not
            // copied.
            newProduct.productPreloadedClasses = new String[productPreloadedClasses.length];
            System.arraycopy(productPreloadedClasses, 0, newProduct.productPreloadedClasses, 0, productPreloadedClasses.length);
        } else {
            newProduct.productPreloadedClasses = null;
        }
    }

    /**
     * Get the preloaded classnames. If none is defined, returns null.
     *
     * @return The preloaded classes
     */
    public String[] getProductPreloadedClasses() {
        return productPreloadedClasses;
    }

    /**
     * Set the preloaded classnames.
     *
     * @param preloadedClasses The names of the classes to preload in the product.
     */
    public void setProductPreloadedClasses(String[] preloadedClasses) {
        // Stores a copy, so later changes to the caller's array do not reach this product.
        if (preloadedClasses != null) {
            productPreloadedClasses = new String[preloadedClasses.length];
            System.arraycopy(preloadedClasses, 0, productPreloadedClasses, 0, preloadedClasses.length);
        } else {
            productPreloadedClasses = null;
        }
    }

    /**
     * Returns the trap root node of this product, creating and attaching it if it does not exist.
     *
     * @param version version of the tree this node is in
     * @return The trap root node.
     */
    public MIBTrapRoot getTrapRoot(int version) {
        int numberOfChildren = super.getChildrenNumber(version);
        if (numberOfChildren > 0) {
            MIBNode lastChild = getChildAt(numberOfChildren - 1, version);
            // The trap root is recognized as the last child with ID Integer.MAX_VALUE. The
            // superclass count is used because this class's own count hides that child.
            if (lastChild.getId() == Integer.MAX_VALUE) {
                return (MIBTrapRoot) lastChild;
            } 
        }

        // When no trap root exists, one is created, attached and announced to listeners, so this
        // getter can change the tree. This is the only place trapRootAdded is fired.
        MIBTrapRoot newTrapRoot = new MIBTrapRoot(this);
        newTrapRoot.attach();
        fireTrapRootAdded(newTrapRoot);

        return newTrapRoot;
    }

    /**
     * Returns the trap root node of this product.
     *
     * @return The trap root node.
     */
    public MIBTrapRoot getTrapRoot() {
        return getTrapRoot(getMib().getLatestVersion());
    }

    /**
     * Returns the trap root node of this product. No new node is attached to the tree.
     *
     * @param version version of the tree this node is in
     * @return The trap root node, null if it does not already exist.
     */
    public MIBTrapRoot getTrapRootWithoutAttach(int version) {
        // Looks the child up by the trap root ID. Nothing there, or a child that is not a
        // MIBTrapRoot, gives null.
        MIBNode node = getChild(Integer.MAX_VALUE, version);

        if (!(node instanceof MIBTrapRoot)) {
            return null;
        }

        return (MIBTrapRoot) node;
    }

    /**
     * Returns the children enumeration of this object (the DONT include traps).
     *
     * @return The children enumeration of this MIBTree product.
     */
    public Enumeration<MIBNode> getChildren(final int version) {
        // The count is reread on every hasMoreElements, so children added or removed during the
        // enumeration are seen. The trap root is never returned.
        return new Enumeration<MIBNode>() {
            private int number = 0;

            public MIBNode nextElement() {
                return getChildAt(number++, version);
            }

            public boolean hasMoreElements() {
                return (number < getChildrenNumber(version));
            }
        };
    }

    /**
     * Get the number of children (children do NOT include real trap instances).
     *
     * @return The number of children
     */
    public int getChildrenNumber(final int version) {
        int number = super.getChildrenNumber(version);

        if (number != 0) {
            // Hides a trailing trap root. For example, four stored children ending in the trap
            // root report 3.
            if (getChildAt(number - 1, version).getId() == Integer.MAX_VALUE) {
                number -= 1;
            }
        }

        return number;
    }

    /**
     * Updates the version of this product and of its trap root.
     */
    public void updateVersion() {
        super.updateVersion();
        // getTrapRoot() creates the trap root if it is missing, so after this call a trap root
        // always exists.
        getTrapRoot().updateVersion();
    }

    /**
     * Add an TrapRootListener to this object.
     * @param l TrapRootListener to be added.
     */
    public void addTrapRootListener(final TrapRootListener l) {
        trapRootListeners.add(l);
    }

    /**
     * Remove an TrapRootListener from this object.
     * @param l TrapRootListener to be removed.
     */
    public void removeTrapRootListener(final TrapRootListener l) {
        trapRootListeners.remove(l);
    }

    /**
     * Notify TrapRoot listeners that a TrapRoot has been added to this MIBProduct
     *
     * Ensures isolation from runtime exceptions in listeners
     *
     * @param trapRoot trap root added
     */
    private void fireTrapRootAdded(MIBTrapRoot trapRoot) {
        TrapRootEvent event = new TrapRootEvent(this, trapRoot);
        // CopyOnWriteArrayList lets listeners add or remove themselves during dispatch. A
        // RuntimeException from one listener is logged and the rest are still notified.
        for (TrapRootListener listener : trapRootListeners) {
            try {
                listener.trapRootAdded(event);
            } catch (RuntimeException ex) {
                ErrorLog.log(ex);
            }
        }
    }

    /**
     * Notify TrapRoot listeners that a TrapRoot has been removed from this MIBProduct.
     * 
     * Ensures isolation from runtime exceptions in listeners
     * 
     * @param trapRoot
     *            trap root removed
     */
    void fireTrapRootRemoved(MIBTrapRoot trapRoot) {
        TrapRootEvent event = new TrapRootEvent(this, trapRoot);
        for (TrapRootListener listener : trapRootListeners) {
            try {
                listener.trapRootRemoved(event);
            } catch (RuntimeException ex) {
                ErrorLog.log(ex);
            }
        }
    }

    /**
     * Overloaded to initialise fields that are transient. 
     * 
     * @param in
     *            input stream
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The listener list is transient, so after deserialization it is recreated empty instead
        // of being left null.
        trapRootListeners = new CopyOnWriteArrayList<TrapRootListener>();
    }
}
