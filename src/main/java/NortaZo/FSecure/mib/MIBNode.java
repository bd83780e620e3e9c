package NortaZo.FSecure.mib;

import NortaZo.util.SimpleHashtable;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.IntegerUtils;
import com.fsecure.common.util.Oid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Base of every MIB node. Edits go through takeEdit and submitEdit, and reflectNode and cloneNode
 * build copies by reflection, so each concrete subclass needs a no-argument constructor.
 */
public abstract class MIBNode implements Serializable {
    private static final long serialVersionUID = 6514869124734409365L;

    private static Comparator oidComparator = null;

    /**
     * This is the value that is used to increment the ID numbers when auto-generated.
     */
    private final static int AUTO_ID_INC = 10;

    public static final String ENTERPRISES_OID = Oid.ENTERPRISES_OID.getNumberedString();

    /** The branch id for all settings */
    public static final String SETTINGS_BRANCH_ID   = "1";
    public static final String STATISTICS_BRANCH_ID = "2";
    public static final String OPERATIONS_BRANCH_ID = "3";
    public static final String PRIVATE_BRANCH_ID    = "4";

    // Possible values for the _access variable
    private final static byte _READ_WRITE = 2;

    private final static byte _READ_ONLY = 3;

    private final static byte _WRITE_ONLY = 4;

    /**
     * The newest version of this node, set when this node is reflected or cloned.
     */
    protected transient MIBNode descendant = null;

    /**
     * Variable containing the properties of this node
     */
    private SimpleHashtable<String, Object> properties  = new SimpleHashtable<String, Object>(5);
    /**
     * Variable containing the temporary properties of this node (never persisted)
     */
    private transient SimpleHashtable<String, Object> tempProperties = null;

    /**
     * Variable containing the java-friendly (optionally localized) name of this node
     */
    private String name = "";

    /**
     * The parent of this node
     */
    private MIBTree parent;

    /**
     * ID of this node
     *
     * Initialized to 0 to force checking of the valid id during attach
     */
    private long ID = 0;

    /**
     * Version number as of which this node has been created
     * 0 for nodes created in the original MIB definition
     */
    int creationVersion = 0;

    /**
     * Is this node internally taken
     */
    protected transient boolean taken = false;
    /**
     * Version as of which this node is/may be taken (i.e. new version of this node is in the midst of being created)
     */
    protected transient int takeVersion = -1;
    /**
     * Predecessor of this node when a/this node is taken
     */
    protected transient MIBNode predecessor = null;

    /**
     * variable containing the single help text line of this node
     */
    private String helpText = "";

    /**
     * Reference to global data, supplied externally
     */
    MIB mib = null;

    /**
     * variable containing unique variable identifier
     */
    private transient String shortOid = null;

    /**
     * variable containing unique identifier, appended under enterprises oid
     */
    private transient String oid = null;

    /**
     * variable containing qualified names of this configuration units admin editor
     */
    private String adminEditorClassName = null;

    /**
     * variable containing qualified names of this status units status viewer
     */
    private String statusViewerClassName = null;

    /**
     * Java variable name for use in jsnmp
     */
    private String snmpName = "";

    /**
     * Node description
     */
    private String description = "";

    /**
     * Access definitions for the Dementia SNMP view
     *
     * Somewhat of a hack
     */
    private byte _access = _READ_WRITE;

    /**
     * Provides the name, if it is localized (otherwise this is null)
     */
    private transient String localizedName = null;

    /**
     * Dummy constructor for direct subclasses only
     */
    protected MIBNode() {}

    /**
     * public constructor, external sources should use this when implementing MIBNode API
     * @param mibParent The parent of this MIB node
     * @exception NullPointerException Thrown for non-tree nodes if MIB object root (MIB class etc) is not set
     */
    protected MIBNode(final MIBTree mibParent) {
        // A parent without a MIB causes a NullPointerException. With a parent, the node inherits
        // the parent's MIB and is stamped with the latest version. With no parent, mib stays null
        // until setMIB is called.
        parent = mibParent;
        if (mibParent != null) {
            if (mibParent.getMib() == null) {
                 throw new NullPointerException("internal exception: cannot set MIB root");
            }
            setMIB(mibParent.getMib());
            setCreationVersion(getMib().getLatestVersion());
        }
    }

    /**
     * Is called by the MibVisitor object when MIB is visited, to visit this node.
     * <br>
     * This should call back the appropriate visitor class method so that the corresponding action is taken.
     * The default implementation does nothing.
     *
     * @param visitor The visitor to visit this node.
     * @param mibVersion MIB version which is visited
     */
    public void accept(final MibVisitor visitor, int mibVersion) {
    }

    /**
     * Returns a new reflection of this node at the given parent. This node must be a safe,
     * in-service node for this method to be called.
     * <br>
     * You shouldn't override this method.
     *
     * @param newParent The new parent of this node
     * @param version version of the tree this node is in
     * @return The reflected, new node
     */
    public MIBNode reflectNode(MIBTree newParent, int version) {
        // Needs a no-argument constructor reachable by newInstance, and any failure there becomes
        // an UNKNOWN_ERROR MIBException. The copy keeps this node's MIB and creation version, and
        // descendant is pointed at it.
        MIBNode newNode;

        try {
            newNode = (MIBNode) this.getClass().newInstance();
        } catch (Exception ex) {
            throw new MIBException(MIBException.UNKNOWN_ERROR, ex);
        }
        copyParam(newNode);
        newNode.parent = newParent;
        descendant = newNode;
        return newNode;
    }

    /**
     * Returns a clone of this node as of the given version
     * <br>
     * You shouldn't override this method.
     *
     * @param newParent The new parent of the cloned node.
     * @param version version of the tree this node is in
     * @return A cloned node
     */
    public MIBNode cloneNode(MIBTree newParent, int version) {
        // Unlike reflectNode, the clone takes the new parent's MIB when a parent is given and is
        // stamped with the latest MIB version, so isNewBorn is true for it.
        MIBNode newNode;

        try {
            newNode = (MIBNode) this.getClass().newInstance();
        } catch (Exception ex) {
            throw new MIBException(MIBException.UNKNOWN_ERROR, ex);
        }
        copyParam(newNode);
        newNode.parent = newParent;
        if (newParent != null) {
            newNode.setMIB(newParent.getMib());
        }

        // When newParent is null, the MIB set by copyParam is used here.
        newNode.creationVersion = newNode.mib.getLatestVersion();

        descendant = newNode;
        return newNode;
    }

    /**
     * Copies the initial values to the newNode, so the newNode can function
     * properly.
     *
     * @param newNode Node to which the values are copied.
     */
    void copyParam(MIBNode newNode) {
        // Copies the persisted descriptive state, the ID and the localized name. Parent, temporary
        // properties and edit state (taken, takeVersion, predecessor, descendant) are not copied,
        // and callers set the parent afterwards.
        newNode.setMIB(mib);
        newNode.properties = properties.clone();
        newNode.creationVersion = creationVersion;
        newNode.description = description;
        newNode.helpText = helpText;
        newNode.ID = ID;
        newNode.name = name;
        newNode.localizedName = localizedName;
        newNode.snmpName = snmpName;
        newNode._access = _access;

        if (adminEditorClassName != null) {
            newNode.adminEditorClassName = adminEditorClassName;
        } else {
            newNode.adminEditorClassName = null;
        }

        if (statusViewerClassName != null) {
            newNode.statusViewerClassName = statusViewerClassName;
        } else {
            newNode.statusViewerClassName = null;
        }
    }

    /**
     * Returns the descendant (the newest version) of this node.
     *
     * @return The descendant of this node, or null if no newer version exists
     */
    public final MIBNode getDescendant() {
        return descendant;
    }

    /**
     * Sets the given property to this node.
     *
     * @param propName name of the "property" entry.  Used as the key in the hashtable.
     * @param object The property object to set.
     */
    public void setProperty(String propName, Object object) {
        // A null value removes the key, so stored values are never null and a null from
        // getProperty means absent.
        if (object == null) {
            properties.remove(propName);
        } else {
            properties.put(propName, object);
        }
    }

    /**
     * Returns the named property object.
     * @param propName The name of the property object to get.
     * @return The property, or null if no such property exists.
     */
    public Object getProperty(String propName) {
        return properties.get(propName);
    }

    /**
     * Removes the named property.
     * @param propName The name of the property to get.
     */
    public void removeProperty(String propName) {
        properties.remove(propName);
    }

    /**
     * Get the names of all the properties that are set.
     * @return the property names
     */
    public Set<String> getPropertyNames() {
        return properties.keySet();
    }

    /**
     * Remove all properties from this MIBNode.
     */
    public void removeAllProperties() {
        properties.clear();
    }

    /**
     * Returns the name of this node.
     * If the name is a localized name (i.e. localizedName is not null), the name is returned in this object's language.
     * Otherwise the java-friendly name as extracted by jsnmp's mib parser.
     *
     * @return The name of this node.
     */
    public final String getName() {
        // Once set, a localized name takes precedence everywhere getName is used, including
        // toString and the name uniqueness checks.
        return (localizedName != null) ? localizedName : name;
    }

    /**
     * Returns the java-friendly name of this node.
     *
     * @return The java-friendly name of this node.
     */
    public final String getNonLocalizedName() {
        return name;
    }

    /**
     * Sets the unlocalized name of this node.
     *
     * @param name the name of this node.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the localized name of this node.
     *
     * @param name the name of this node.
     */
    public void setLocalizedName(String name) {
        localizedName = name;
    }

    /**
     * Returns the printable string of this node.
     *
     * @return The printable string of this node.
     */
    public String toString() {
        return getName();
    }

    /**
     * Checks if the name is unique among the parent's children
     * @param newName The name to be checked for uniqueness.
     * @param version version of the whole tree
     * @return True is the name is legal, false otherwise.
     */
    public boolean isValidName(final String newName, final int version) {
        // Blank names are rejected, and a null name throws NullPointerException.
        if (newName.trim().isEmpty()) {
            return false;
        }

        // Siblings are compared through getName(), so a localized name counts when one is set.
        // Without a parent the node is the company, and only the MIB's current company is
        // compared.
        boolean valid = true;
        if (getParent() != null) {
            Enumeration e = getParent().getChildren(version);
            while (e.hasMoreElements()) {
                MIBNode temp = (MIBNode) e.nextElement();
                // IF temp is not this or a predecessor AND this is just a reflection
                if (!isItMe(temp))  {
                    if (temp.getName().equals(newName)) {
                        valid = false;
                    }
                }
            }
        } else {
            if ((getMib().getCompany() != null) && !isItMe(getMib().getCompany())) {
                if (getMib().getCompany().getName().equals(newName)) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Checks if the name is unique among the parent's children in the latest version
     * @param newName The name to be checked for uniqueness.
     * @return True is the name is legal, false otherwise.
     */
    public boolean isValidName(final String newName) {
        return isValidName(newName, getMib().getLatestVersion());
    }

    /**
     * Checks if the snmp name is valid. The name must be unique and it should not include upper case
     * characters.
     *
     * @param newSnmpName Snmp name to be checked.
     * @return returns true if the snmp name is valid.
     */
    public boolean isValidSnmpName(final String newSnmpName, final int version) {
        // An empty or all-blank SNMP name always passes, with no uniqueness check. A null name
        // throws NullPointerException.
        if (newSnmpName.trim().isEmpty()) {
            return true;
        }
        // The first character must be a lowercase letter, and the rest may only be letters,
        // digits, '_' or '-'. For example, "fwLevel_2" passes, while "FwLevel" and "fw level"
        // fail.
        if (!Character.isLowerCase(newSnmpName.charAt(0))) {
            return false;
        }

        for (int i = 0; i < newSnmpName.length(); i++) {
            if (((!Character.isLetter(newSnmpName.charAt(i))) && (!Character.isDigit(newSnmpName.charAt(i))))
				&& (newSnmpName.charAt(i) != '_')
				&& (newSnmpName.charAt(i) != '-'))  {
                return false;
            }
            if (newSnmpName.charAt(i) == ' ') {
                return false;
            }
        }
        // Uniqueness is checked against the whole tree under the company, not just siblings. With
        // no company set there is nothing to compare with.
        if (getMib().getCompany() != null) {
            return traverseNode(getMib().getCompany(), newSnmpName.trim(), version);
        } else {
            return true;
        }
    }

    /**
     * Checks if the snmp name is valid. The name must be unique and it should not include upper case
     * characters.
     *
     * @param newSnmpName Snmp name to be checked.
     * @return returns true if the snmp name is valid.
     */
    public boolean isValidSnmpName(final String newSnmpName) {
        return isValidSnmpName(newSnmpName, getMib().getLatestVersion());
    }

    /**
     * Traverses the MIB three
     *
     * @param node Node to be checked for the snmp name.
     * @param name Name to be checked.
     * @param version version of the tree the node is in
     * @return Returns true if this is a valid snmp name.
     */
    private boolean traverseNode(final MIBTree node, final String name, final int version) {
        // Walks every descendant depth-first, and the first clash anywhere returns false. This
        // node and its predecessor are not counted as clashes, but their children are still
        // searched.
        Enumeration e = node.getChildren(version);
        while (e.hasMoreElements()) {
            MIBNode temp = (MIBNode) e.nextElement();
            // IF temp is not this or a predecessor AND this is just a reflection
            boolean sameName = (temp.getSnmpName().equals(name));
            if (!isItMe(temp)) {
                if (sameName) {
                    return false;
                }
            }
            if (temp instanceof MIBTree) {
                if (!traverseNode((MIBTree) temp, name, version)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the parent of this node.
     *
     * @return The parent of this node.
     */
    public MIBTree getParent() {
        return parent;
    }

    public final void setParent(MIBTree parent) {
        this.parent = parent;
    }

    /**
     * Returns the ID of this node.
     *
     * @return The ID of this node.
     */
    public final long getId() {
        return ID;
    }

    /**
     * Sets the ID of this node.
     *
     * @param newId id of this node.
     */
    public final void setId(long newId) {
        // The cached OIDs are built from the ID, so they are dropped here and rebuilt on next use.
        oid = null;
        shortOid = null;
        ID = newId;
    }

    /**
     * Checks if the id is valid among the parents children.
     *
     * @param id the id to be checked.
     * @return a boolean true denotes this is a valid id, false if not.
     */
    public final boolean isValidID(long id) {
        // IDs below 1 are never valid.
        if (id < 1) {
            return false;
        }
        // Integer.MAX_VALUE is accepted without a uniqueness scan. MIBProduct uses it to mark its
        // trap root as the last child.
        if (id == Integer.MAX_VALUE) { // This id is always valid.
            return true;
        }
        boolean valid = true;
        if (getParent() != null) { // This is a trap group or normal MIB object.
            // Siblings are scanned at the latest MIB version, so the mib field must be set. The
            // node under edit and its predecessor are ignored.
            Enumeration e = getParent().getChildren(mib.getLatestVersion());
            while (e.hasMoreElements()) {
                MIBNode tempNode = (MIBNode) e.nextElement();
                if (!isItMe(tempNode)) {
                    if (tempNode.getId() == id) {
                        valid = false;
                    }
                }
            }
        } else { // This is a company.
            if ((getMib().getCompany() != null) && !isItMe(getMib().getCompany())) {
                if (getMib().getCompany().getId() == id) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Gets an automatically generated ID for the object based on it's parent's
     * children ID's. The object is placed last after all the other objects, but
     * if the object is moved, for example, between objects this ID must be regenerated,
     * of course.
     *
     * @return the generated ID.
     */
    public final long getAutoID() {

        // With a step of 10, a last sibling ID of 30 gives 40. No siblings, or a last ID of 0 or
        // less, gives 10. If this node is already the last child, it keeps 30. The result is not
        // passed through isValidID.
        long id;
        MIBTree p = getParent();
        if (p != null) {
            long lastId = 0;
            long defaultId = 0;
            int mibVersion = getMib().getLatestVersion();
            int numberOfChildren = p.getChildrenNumber(mibVersion);
            // Under a MIBProduct the count leaves out the trap root, so the last ID used here is
            // never its Integer.MAX_VALUE.
            if (numberOfChildren > 0) {
                lastId = p.getChildAt(numberOfChildren - 1, mibVersion).getId();
            }
            if (lastId > defaultId) {
                if (isItMe(p.getChildAt(numberOfChildren - 1, mibVersion))) { // This node is already the last child.
                    id = lastId;
                } else {
                    id = lastId + AUTO_ID_INC;
                }
            } else {
                id = defaultId + AUTO_ID_INC;
            }
        } else {
            // A node with no parent always gets 10.
            id = AUTO_ID_INC; // This comes after company.
        }

        return id;
    }

    /**
     * Set the MIB version as of which this node is created
     *
     * @param version Version number to be set
     */
    public final void setCreationVersion(int version) {
        creationVersion = version;
    }

    /**
     * Get the version as of which this node is created/included in the MIB
     *
     * @return creation version of the node
     */
    public final int getCreationVersion() {
        return creationVersion;
    }

    /**
     * Answers whether this node has newly created i.e. it was created in the
     * most recent load. Such a node is safe to modify without taking because
     * it is not present in the persisted MIB.
     *
     * @return true is the node was created in the most recent load/persist cycle
     */
    public final boolean isNewBorn() {
        // Needs the MIB to be set. A node built under a parent, or cloned, gets the latest version
        // and counts as new-born only while that version stays the latest.
        return (creationVersion == getMib().getLatestVersion());
    }

    /**
     * Takes this node internally. This node cannot be detached before
     * submitEdit() is called.
     * <br>
     * Only create these nodes with MIBNode.takeEdit(). NEVER create or
     * reflect a new MIBNode, it wouldn't work.
     *
     * @param takeVersion version as of which the node is taken
     * @return MIBNode Returns the reflected node
     */
    public MIBNode takeEdit(int takeVersion) {
        // The reflection points at the same parent but is not inserted. The original stays in the
        // tree until submitEdit swaps them, and the edit state is set only on the returned copy.
        MIBNode reflectedNode = reflectNode(getParent(), takeVersion);
        reflectedNode.taken = true;
        reflectedNode.takeVersion = takeVersion;
        reflectedNode.predecessor = this;
        return reflectedNode;
    }

    /**
     * Submits changes made to the reflected node (new version of this node) to
     * the parent. The initial node will be detached from the parent, and this
     * object will take its place. This node cannot be safely used if it has
     * not been reflected with reflectNode().
     */
    public void submitEdit() {
        // Does nothing unless this node came from takeEdit and still has a predecessor.
        if (taken) {
            if (predecessor != null) {
                // Name checks use takeVersion and skip both this node and its predecessor, so
                // keeping the old name passes.
                if (!isValidName(getName(),takeVersion))		{
                    throw new MIBException(MIBException.WRONG_NAME, this);
                }
                if (!isValidSnmpName(getSnmpName(),takeVersion))		{
                    throw new MIBException(MIBException.WRONG_SNMPNAME, this);
                }
                if (getParent() == null)		{   // MIBCompany changes its name
                    // A company may change its ID only when taken at the latest version. A
                    // different ID taken at any other version is rejected.
                    if ((getId() != predecessor.getId()) && (takeVersion != getMib().getLatestVersion()))	{
                        throw new MIBException(MIBException.UNKNOWN_ERROR, this);
                    }
                    getMib().changeCompany((MIBCompany) this);
                } else {    // Other MIBNode
                    // if no change in id
                    // we just exchange newity with its old predecessor
                    // this is the same as changing this node
                    if (getId() == predecessor.getId())		{
                        // With the ID unchanged, the new node replaces the predecessor at the
                        // predecessor's index for takeVersion, so sibling order is kept.
                        getParent().changeChild(this, getParent().indexOf(predecessor, takeVersion), takeVersion);
                    } else {    // there has been a change in id
                        // we replace newity with its old predecessor
                        // this is not the same a changing this node
                        if (takeVersion != getMib().getLatestVersion())	{
                            // An ID change moves the node, so it is only allowed against the
                            // latest version.
                            throw new MIBException(MIBException.UNKNOWN_ERROR, this);
                        }
                        // keep the keys of a MIBTableEntry, detach() sets a new array
                        MIBTable parentTable = (getParent() instanceof MIBTableEntry) ? (MIBTable) getParent().getParent() : null;
                        // Read before detach. Detaching a table-entry column sets a new, shorter
                        // key array on the table, and this saved array is needed both to roll back
                        // and to remap keys.
                        long [] indexes = (parentTable != null) ? parentTable.getIndexes() : null;
                        predecessor.detach();
                        // attach this to parent
                        try	{
                            // If attaching the new node fails, the predecessor is attached again
                            // and the saved keys are put back before the exception is rethrown.
                            this.attach();
                        } catch (MIBException ex)	{
                            predecessor.attach();
                            if (parentTable != null) {
                                parentTable.setIndexes(indexes);
                            }
                            throw ex;
                        }
                        // change any definitions for a MIBTableEntry
                        if (parentTable != null) {
                            // Keys that named the predecessor's ID now name the new ID. For
                            // example, keys {5, 7} with the ID changing from 7 to 40 become {5,
                            // 40}.
                            for (int ix = 0; ix < indexes.length; ix += 1) {
                                if (indexes[ix] == predecessor.getId()) {
                                    indexes[ix] = this.getId();
                                }
                            }
                            parentTable.setIndexes(indexes);
                        }
                    }
                }
                // These are cleared only after a successful submit. On an exception the node stays
                // taken and can be submitted again.
                taken = false;
                takeVersion = -1;
                predecessor = null;
            }
        }
    }

    /**
     * Attaches node to MIB. Prior to this call it is mandatory that a given node had not been
     * attached to any MIB.
     * @exception MIBException if attach fail.
     */
    public void attach()
        throws MIBException {
        // check snmp name
        if (!isValidSnmpName(getSnmpName())) {
            // The SNMP name is checked first, for company nodes too. A company node then skips the
            // name and ID checks and replaces the MIB's company.
            throw new MIBException(MIBException.WRONG_SNMPNAME, this);
        }
        // find parent and make proper addition
        if (getParent() == null) {
            // Node is a company node
            getMib().changeCompany((MIBCompany) this);
        } else {
            if (!isValidName(getName())) {
                throw new MIBException(MIBException.WRONG_NAME, this);
            }
            if (!isValidID(getId())) {
                throw new MIBException(MIBException.WRONG_ID, this);
            }
            // A table may hold only one child, so a second attach fails.
            if ((getParent() instanceof MIBTable)
                    && (getParent().getChildrenNumber(getMib().getLatestVersion()) >= 1)) {
                throw new MIBException(MIBException.TOO_MANY_ENTRIES, this);
            }
            // The child is added only after every check passes, so a failed attach leaves the
            // parent's children unchanged.
            getParent().addChild(this);
        }
    }

    /**
     * Detaches node from MIB.
     */
    public void detach() {
        // A node without a parent is the company, and it can never be detached.
        if (getParent() == null) {
            throw new MIBException(MIBException.NOT_ENOUGHT_COMPANIES, this);
        }
        // The parent can veto through canBeDeleted, and subclasses can override canBeDetached.
        if (canBeDetached()) {
            // A table's single entry cannot be removed, which matches the one-child limit in
            // attach.
            if ((getParent() instanceof MIBTable)
                && (getParent().getChildrenNumber(getMib().getLatestVersion()) <= 1))
            {
                throw new MIBException(MIBException.NOT_ENOUGHT_ENTRIES, this);
            }
            if (getParent() instanceof MIBTableEntry) {
                // manage any key definitions
                MIBTable parentTable = (MIBTable) getParent().getParent();
                // If this column's ID is one of the table's keys, the first matching key is
                // dropped and a new, shorter array is set. For example, keys {5, 7, 9} with ID 7
                // become {5, 9}. An ID that is not a key leaves the keys unchanged.
                long [] keepKeys = parentTable.getIndexes();
                int keepKeysLen = keepKeys.length;
                if (keepKeysLen > 0) {
                    for (int i = 0; i < keepKeysLen; i++) {
                        if (keepKeys[i] == this.ID) {
                            long [] newKeys = new long [keepKeysLen - 1];
                            if (i > 0) {
                                System.arraycopy(keepKeys, 0, newKeys, 0, i);
                            }
                            if (i < (keepKeysLen - 1)) {
                                System.arraycopy(keepKeys, i + 1, newKeys, i, keepKeysLen - i - 1);
                            }
                            parentTable.setIndexes(newKeys);
                            break;
                        }
                    }
                }
            }
            getParent().removeChild(this);
        } else {
            throw new MIBException(MIBException.NODE_CANNOT_BE_DELETED, this);
        }
    }

    /**
     * Represents the possibility for objects to veto detach() action initiated elsewhere.
     *
     * @return true if this node can be detached, false otherwise.
     */
    public boolean canBeDetached() {
        MIBTree parent = getParent();
        return ((parent == null) || parent.canBeDeleted(this));
    }

    /**
     * Returns the help text defined for this node.
     *
     * @return The single line of help text.
     */
    public final String getHelpText() {
        return helpText;
    }

    /**
     * Set the help text string.
     *
     * @param text The single line of help text.
     */
    public final void setHelpText(String text) {
        helpText = text;
    }

    /**
     * Sets the MIB object of this node.
     *
     * @param mib MIB data.
     */
    void setMIB(MIB mib) {
        this.mib = mib;
    }

    /**
     * Returns the MIB object of this node.
     *
     * @return The MIB object of this node. Needed mostly for the recreation of ID's, names etc.
     */
    public final MIB getMib() {
        return mib;
    }

    /**
     * Retrieves the short object identifier (without the MIB branch) of this node. If the OID is not currently
     * stored internally, then it calculates it and saves it in the internal order ID.
     *
     * @return The short OID of this node.
     */
    public String getShortOid() {
        if (shortOid == null) {
            // Parent is a root?
            if (getParent() != null) {
                // Built from the parent's short OID and cached. For example, a parent "1.5" and ID
                // 30 give "1.5.30", and a node without a parent yields just its ID.
                shortOid = getParent().getShortOid() + "." + Long.toString(getId());
            } else {
                shortOid = Long.toString(getId());
            }
        }

        return shortOid;
    }

    /**
     * Retrieves the object identifier of this node. If the OID is not currently stored internally, then it calculates
     * it and saves it in the internal order ID.
     *
     * @return The OID of this node.
     */
    public String getOid() {
        if (oid == null) {
            // Prefixes ENTERPRISES_OID and is cached like the short form.
            oid = MIBNode.ENTERPRISES_OID + "." + getShortOid();
        }
        return oid;
    }

    /**
      * Returns whether this node is in the settings branch.
      *
      * @return True if in the settings branch, false otherwise.
      */
    public boolean isUnderSettings() {
        return isUnderBranch(SETTINGS_BRANCH_ID);
    }

    /**
      * Returns whether this node is in the statistics branch.
      *
      * @return True if in the statistics branch, false otherwise.
      */
    public boolean isUnderStatistics() {
        return isUnderBranch(STATISTICS_BRANCH_ID);
    }

    /**
      * Returns whether this node is in the operations branch.
      *
      * @return True if in the operations branch, false otherwise.
      */
    public boolean isUnderOperations() {
        return isUnderBranch(OPERATIONS_BRANCH_ID);
    }

    /**
      * Returns whether this node is in the private branch.
      *
      * @return True if in the private branch, false otherwise.
      */
    public boolean isUnderPrivate() {
        return isUnderBranch(PRIVATE_BRANCH_ID);
    }

    /**
     * Verifies if the node belongs to the corresponding branch of a product MIBTree.
     * @param branch An ID of the branch in question.
     * @return True if the node belongs to the MIB branch, false otherwive.
     */
    private boolean isUnderBranch(final String branch) {
        // A string prefix test against the product's short OID plus the branch ID. It needs the
        // MIB's company and that company's product to exist.
        return getShortOid().startsWith(getMib().getCompany().getProduct().getShortOid() + "." + branch);
    }

    /**
     * Returns the tree path to root as an array of objects: MIBNodes.
     * @return The array of objects.
     */
    public final MIBNode[] getPathToRoot() {
        // Two passes: the first counts the nodes, and the second fills the array from the end.
        // Index 0 is the topmost node and the last element is this node.
        int tempNodeCount = 0;
        for (MIBNode tempNode = this; tempNode != null; tempNode = tempNode.parent) {
            tempNodeCount += 1;
        }
        MIBNode[] path = new MIBNode[tempNodeCount];
        int i = tempNodeCount - 1;
        for (MIBNode tempNode = this; tempNode != null; tempNode = tempNode.parent) {
            path[i--] = tempNode;
        }
        return path;
    }

    /**
     * Returns the configuration editor classname that is linked to this node.
     *
     * @return Name of the configuration editor's class.
     */
    public final String getEditorClassName() {
        return adminEditorClassName;
    }

    /**
     * Defines the editor linked to this node
     *
     * @param className Name of the editor class.
     */
    public final void setEditorClassName(String className) {
        adminEditorClassName = className;
    }

    /**
     * Returns the configuration viewer class name that is linked to this node.
     *
     * @return Name of the configuration viewer class.
     */
    public final String getViewerClassName() {
        return statusViewerClassName;
    }

    /**
     * Defines the viewer linked to this node.
     *
     * @param className Name of the viewer's class.
     */
    public final void setViewerClassName(String className) {
        statusViewerClassName = className;
    }

    /**
     * Returns java friendly snmp name of this node.
     *
     * @return Name of this node (which is visible in the jsnmp api).
     */
    public final String getSnmpName() {
        return snmpName;
    }

    /**
     * Sets the Snmp Name of this node.
     *
     * @param snmpName The name of this node in snmp.
     */
    public final void setSnmpName(String snmpName) {
        this.snmpName = snmpName;
    }

    /**
     * Returns the description of this node.
     *
     * @return Description as defined into this node's mib.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Sets this node's description
     *
     * @param description the description.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the visibility of this node.
     *
     * @return True if visible, false otherwise.
     */
    public final boolean isVisible() {
        // Write-only nodes are hidden, except the single node matched by isFwDefaultSecurityLevel.
        boolean visible = ((_access == _READ_WRITE) || (_access == _READ_ONLY));
        if (!visible && isFwDefaultSecurityLevel()) {
            visible = true;
        }
        return visible;
    }

    /**
     * This is a quick hack to show the default firewall security level even
     * when its mib access is set to other than read-write
     *
     * @return true if this node is the firewall default security node
     */
    private boolean isFwDefaultSecurityLevel() {
        // Matches one exact node: ID 20, parent ID 30 and this full short OID. The cheap ID checks
        // run first, so getShortOid is only built for candidates.
        return ID == 20
        && (parent != null)
        && (parent.getId() == 30)
        && ("2213.25.1.30.20".equals(getShortOid()));
    }

    /**
     * Defines the read visibility of this node.
     *
     * @param visible True for visible node.
     */
    public final void setVisible(boolean visible) {
        // Hiding sets write-only access and showing sets read-write, so a read-only setting does
        // not survive either call.
        if (visible) {
            _access = _READ_WRITE;
        } else {
            _access = _WRITE_ONLY;
        }
    }

    /**
     * Determines if a node is the one currently edited.
     *
     * @param node the node in question.
     * @return returns true if this node is the one edited curretly.
     */
    private boolean isItMe(final MIBNode node) {
        // the node is this node (at creation or selection)
        // OR (after a name change) the node is this node's predecessor
        return (node == predecessor) || (node == this);
    }

    /**
     * Overloaded to initialise fields that are transient and did not exist in the
     * original MIBs. Tries to be backward compatible.
     *
     * @param in input stream
     */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Transient fields are not read from the stream, and their field initializers do not run,
        // so they start from Java default values.
        in.defaultReadObject();

        // new transient fields
        oid = null;
        // A stream written without the properties field leaves it null, so an empty table is put
        // in its place.
        if (properties == null) {
            properties  = new SimpleHashtable<String, Object>(5);
        }
    }

    /**
     * Returns an oid comparator.
     * @return The oid comparator.
     */
    public static Comparator getOIDComparator() {
        // Created on first use and then shared by all callers.
        if (oidComparator == null) {
            oidComparator = new Comparator() {
                public final int compare(Object o1, Object o2) {
                    // The first argument's type picks the branch, so both arguments must be the
                    // same kind: either long[] or a dotted String.
                    if (o1 instanceof long[]) {
                        long[] oid1 = (long[]) o1;
                        long[] oid2 = (long[]) o2;
                        int oid1len = oid1.length;
                        int oid2len = oid2.length;
                        int i = 0;
                        // Elements are compared numerically one by one. When one array is a prefix
                        // of the other, the shorter sorts first, e.g. {1, 3} < {1, 3, 6} < {1, 4}.
                        while ((i < oid1len) && (i < oid2len)) {
                            if (oid1[i] < oid2[i]) {
                                return -1;
                            }
                            if (oid1[i] > oid2[i]) {
                                return 1;
                            }
                            i += 1;
                        }
                        if (oid1len == oid2len) {
                            return 0;
                        } else if (i == oid1len) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                    String oid1 = (String) o1;
                    String oid2 = (String) o2;
                    // Components are compared as numbers, so "1.10" sorts after "1.9", unlike
                    // plain string order. A component that does not parse as an int throws
                    // IllegalArgumentException. StringTokenizer skips empty components.
                    StringTokenizer st1 = new StringTokenizer(oid1, ".");
                    StringTokenizer st2 = new StringTokenizer(oid2, ".");

                    while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
                        String id1s = st1.nextToken();
                        String id2s = st2.nextToken();
                        int id1, id2;
                        try {
                            id1 = IntegerUtils.parseInt(id1s);
                        } catch (FNumberFormatException ex) {
                            throw new IllegalArgumentException("invalid OID part: " + id1s, ex);
                        }
                        try {
                            id2 = IntegerUtils.parseInt(id2s);
                        } catch (FNumberFormatException ex) {
                            throw new IllegalArgumentException("invalid OID part: " + id2s, ex);
                        }
                        if (id1 > id2) {
                            return 1;
                        } else if (id1 < id2) {
                            return -1;
                        }
                    }
                    // If both are equal up to the shorter OID, the longer one sorts after.
                    if (st1.hasMoreTokens()) {
                        return 1;
                    }
                    if (st2.hasMoreTokens()) {
                        return -1;
                    }
                    return 0;
                }

                // Equal only to the shared instance that this method returns.
                public final boolean equals(Object obj) {
                    return (obj == oidComparator);
                }
            };
        }
        return oidComparator;
    }

    /**
     * Return specified user-defined property of this node.
     *
     * This method is here because of other implementation of this part of the
     * MIB tree does not make sense. The properties added here should never be
     * persisted to the jar file.
     *
     * @see EnterpriseMIBNode class
     *
     * @param propertyName Name of the property
     * @return Value of the property
     */
    public final Object getTempProperty(String propertyName) {
        return (tempProperties != null) ? tempProperties.get(propertyName) : null;
    }

    /**
     * Set specified user-defined property of this node. Usually this is done via
     * MibTreeAdapter, when it receives for example tree change events.
     *
     * This method is here because of other implementation of this part of the
     * MIB tree does not make sense. The properties added here should never be
     * persisted to the jar file.
     *
     * @see EnterpriseMIBNode class
     *
     * @param propertyName Name of the property
     * @param propertyValue Value of the property
     */
    public final void setTempProperty(String propertyName, Object propertyValue) {
        // Same null-removes rule as setProperty. The table is created lazily and, being transient,
        // is never serialized.
        if (propertyValue != null)  {
            if (tempProperties == null) {
                tempProperties = new SimpleHashtable<String, Object>(2);
            }
            tempProperties.put(propertyName, propertyValue);
        } else if (tempProperties != null) {
            tempProperties.remove(propertyName);
        }
    }

    /**
     *  Remove user-defined property of this node.
     *
     * @param propertyName name of the property to remove
     */
    public void removeTempProperty(String propertyName) {
        if (tempProperties != null) {
            tempProperties.remove(propertyName);
        }
    }

    /**
     * Checks whether the component is really shown on screen, i.e.
     * if this MIBNode and all of its ancestors are visible.
     * @return true if this MIBNode and all of its ancestors are visible.
     */
    public final boolean isShowing()  {
        // Every ancestor up to the node without a parent must be visible, so one hidden ancestor
        // hides its whole subtree.
        for (MIBNode node = this; node != null; node = node.getParent()) {
            if (!node.isVisible()) {
                return false;
            }
        }
        return true;
    }
}
