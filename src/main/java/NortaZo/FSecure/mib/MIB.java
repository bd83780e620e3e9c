package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.impl.PolicyChoice;
import NortaZo.FSecure.policy.impl.SnmpInt;
import NortaZo.FSecure.policy.impl.SnmpVar;
import NortaZo.util.SimpleVector;

import com.fsecure.common.io.ByteArray;
import com.fsecure.common.io.FIOException;
import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.LongUtils;
import com.fsecure.common.util.CallTracker;
import com.fsecure.common.util.ResourceUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectInputValidation;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.springframework.core.io.Resource;

/**
 * This class is the base of the all MIB tree.
 * The serialized form carries a format version in the version field, so that
 * mibs written in older formats can be converted when they are read.
 * For the existing mibs it's very simple - currentVersion=0, but number of versions is 1
 */
public final class MIB implements Serializable {
    /**
     * The serialized format version lives in the separate field version, so this UID must stay
     * fixed for older MIB streams to keep loading.
     */
    private static final long serialVersionUID = 4109086005609896230L;

    /**
     * The oid of the policy leaf that controls whether the user may unload products.
     */
    private static final String ALLOW_USER_TO_UNLOAD_PRODUCTS = "1.3.6.1.4.1.2213.11.1.13.2";
    
    private static final String ALLOW_LOCALLY_SCHEDULED_TASKS_OID = "1.3.6.1.4.1.2213.12.1.160.50";
    
    /**
     * The name of the database or another description of its contents.
     */
    private String name = "MIB";
    
    /**
     * Minimum FSA version.
     */
    private float fsaVersion = 0f;
	
    /**
     * Minimum build of FSA.
     */
    private int fsaBuild = 0;
    
    private boolean useExtension;
        
    /**
     * Preload list of old mibs, saved only for conversion.
     */
    @SuppressWarnings("unused")
    private String adminPreloadedClasses[] = null;
    
    /**
     * root trees, also saved only for conversion.
     */
    @SuppressWarnings("unused")
    private Vector<MIBTree> nodes = null;
    private SimpleVector<MIBTree> s_nodes = null;

    /**
     * starts from 0, the default version
     */
    private int currentVersion = 0;
    
    private String currentVersionDescription = null;
    private String currentVersionNotes = null;
    private SimpleVector<MIBVersionDescriptor> versionDescriptions;
    
    // Root nodes per version of old mibs, saved only for conversion.
    @SuppressWarnings("unused")
    private SimpleVector<SimpleVector<MIBCompany>> v_alive_nodes = null;    
    private MIBCompany companyNode = null;

    /**
     * A null company node makes this throw NullPointerException once the visitor has seen the MIB
     * itself.
     */
    public void accept(MibVisitor visitor, final int visitorVersion) {
        visitor.visitMib(this, visitorVersion);
        getCompany().accept(visitor, visitorVersion);
    }

    /**
     * The serialized format version of this class.
     */
    int version = 6;

    transient int originalVersion = 6;

    public MIB() {
        // Version labels are one-based, so version 0 is labelled with the number 1.
        currentVersionDescription = ResourceUtils.getResourceString("version", new Object[]{Integer.toString(currentVersion + 1)});
        currentVersionNotes = "";
        versionDescriptions = new SimpleVector<>();
    }


    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getMinFsaBuild() {
        return fsaBuild;
    }

    public void setMinFSABuild(int version) {
        this.fsaBuild = version;
    }

    public float getMinFsaVersion() {
        return fsaVersion;
    }

    public void setMinFSAVersion(float version) {
        this.fsaVersion = version;
    }
    
    public boolean getUsesCustomExtensions() {
        return useExtension;
    }
    
    public void setUsesCustomExtensions(boolean value) {
        this.useExtension = value;
    }
    
    /** Returns the latest version number. */
    public int getLatestVersion() {
        return currentVersion;
    }

    /**
     * The latest version's description. Before updateVersion() is called
     * it can be changed by setCurrentVersionDescription() freely.
     */
    public void setCurrentVersionDescription(String description) {
        currentVersionDescription = description;
    }

    /** If this.updateVersion() is not yet called, the current version would be given. */
    public String getCurrentVersionDescription() {
        return currentVersionDescription;
    }

    /**
     * Returns descriptions of all mib versions, the current one last.
     */
    public Enumeration getVersions() {
        // Yields every stored version's description in order, then currentVersionDescription last.
        return new DescEnumeration(versionDescriptions);
    }
    
    private class DescEnumeration implements Enumeration {
        private final Enumeration descEnum;
        private final SimpleVector descriptions;
        private int counter;
	
        DescEnumeration(SimpleVector descriptions) {
            this.descriptions = descriptions;
            descEnum = descriptions.elements();
            counter = 0;
        }

        @Override
        public boolean hasMoreElements() {
            // After the stored descriptors run out, counter equals size, which allows exactly one
            // more element. For example, 2 stored versions give 3 elements, the third being the
            // current description.
            return descEnum.hasMoreElements() || counter == descriptions.size();
        }

        @Override
        public Object nextElement() {
            ++counter;
            if (counter == descriptions.size() + 1) {
                return currentVersionDescription;
            } else {
                return ((MIBVersionDescriptor) descEnum.nextElement()).description;
            }
        }
    }

    /**
     * Stored versions sit at their own version number as list index, so the matching descriptor's
     * index is the version.
     */
    public int getVersion(String descr) {
        if (descr.equals(currentVersionDescription)) {
            return currentVersion;
        } else {
            return versionDescriptions.indexOf(new MIBVersionDescriptor(descr));
        }
    }


    /** Returns the description of the given version. */
    public String getVersionDescription(int version) {
        if (version == currentVersion) {
            return currentVersionDescription;
        } else {
            return versionDescriptions.get(version).description;
        }
    }

    public String getVersionNotes(int version) {
        if (version == currentVersion) {
            return currentVersionNotes;
        } else {
            return versionDescriptions.get(version).notes;
        }
    }

    /**
     * A stored descriptor is replaced, not changed in place, so the other field is read back first
     * and kept.
     */
    public void setVersionDescription(String s, int version) {
        if (version == currentVersion) {
            currentVersionDescription = s;
        } else {
            versionDescriptions.set(version, new MIBVersionDescriptor(s, getVersionNotes(version)));
        }
    }

    public void setVersionNotes(String s, int version) {
        if (version == currentVersion) {
            currentVersionNotes = s;
        } else {
            versionDescriptions.set(version, new MIBVersionDescriptor(getVersionDescription(version), s));
        }
    }

    /**
     * Returns number of versions.
     * There's no point letting the user to decrease this number, so this is getter only.
     * The increase is automatic upon updateVersion().
     */
    public int getVersionsNumber() {
        return versionDescriptions.size() + 1;
    }

    /**
     * An MIB update imposes a new version number.
     * All mib nodes are called to update the version.
     */
    public void updateVersion() {
        // Children record the current version before it advances. Its description and notes are
        // then archived at index currentVersion, which keeps list index equal to version number.
        getCompany().updateVersion();
        versionDescriptions.add(new MIBVersionDescriptor(currentVersionDescription, currentVersionNotes));
        currentVersion ++;
        // The new version starts with a default label, empty notes and revision 1.
        currentVersionDescription = ResourceUtils.getResourceString("version", new Object[]{Integer.toString(currentVersion + 1)});
        currentVersionNotes = "";
        revision = 1;
    }

    /**
     * Transfer MIB's state to all fields of child nodes. This is necessary at least
     * when some MIB is loaded from some other MIB, and the nodes will then miss their
     * containing MIB.
     */
    public void ensureIntegrity() {
        // The back-reference is set first because the per-version checks reach the MIB through the
        // nodes. A null company node throws NullPointerException here.
        companyNode.mib = this;

        // Both loops include currentVersion itself, so every version from 0 to the latest is
        // processed.
        for (int i = 0; i <= currentVersion; ++i) {
            companyNode.ensureIntegrity(i);
        }

        // The default-value fixes run only after every version has been made consistent, because
        // they look nodes up through the tree.
        for (int i = 0; i <= currentVersion; ++i) {
            fixAllowToUnload(i);
            fixAllowLocallyScheduledTasks(i);
        }
    }
    
    /**
     * This runs on every load, so it must give the same result when applied twice. Filtering out
     * choice "2" again and resetting the default to "0" changes nothing the second time.
     */
    private void fixAllowToUnload(int version) {
        MIBNode node = getNode(MIB.ALLOW_USER_TO_UNLOAD_PRODUCTS, version);
        if (node instanceof MIBLeaf) {
            MIBLeaf mibLeaf = (MIBLeaf) node;
            
            // This assumes the leaf's restriction is a PolicyChoice; any other kind throws
            // ClassCastException.
            PolicyChoice choice = (PolicyChoice) mibLeaf.getDefVal().getPolicyRestriction();
            SnmpInt newDefVal = new SnmpInt("0", new PolicyChoice(
                    choice.isFinal(),
                    choice.getValueToChoiceItemMap().values().stream()
                            .filter(v -> !"2".equals(v.getValue()))
                            .toArray(SnmpVar[]::new)));
            mibLeaf.setDefVal(newDefVal);            
        }
    }
    
    private void fixAllowLocallyScheduledTasks(int version) {
        MIBNode node = getNode(MIB.ALLOW_LOCALLY_SCHEDULED_TASKS_OID, version);
        if (node instanceof MIBLeaf) {
            MIBLeaf mibLeaf = (MIBLeaf) node;
            
            PolicyChoice choice = (PolicyChoice) mibLeaf.getDefVal().getPolicyRestriction();
            // The finality of the old choice is kept. Only the item valued "2" is dropped, and the
            // default becomes "1".
            SnmpInt newDefVal = new SnmpInt("1", new PolicyChoice(
                    choice.isFinal(),
                    choice.getValueToChoiceItemMap().values().stream()
                            .filter(v -> !"2".equals(v.getValue()))
                            .toArray(SnmpVar[]::new)));
            mibLeaf.setDefVal(newDefVal);            
        }
    }

    /**
     * Returns the node by path, or null if there is none.
     */
    public MIBNode getNode(long[] id, int version) {
        // Element 6 must equal the company id, and elements 7 onward are child ids walked one per
        // level. An id of exactly 7 elements returns the company node.
        MIBTree parent = null;
        MIBNode node = null;
        int l = id.length;

        if (l > 6) {
            int i = 7;
            node = getCompany();
            if (node != null) {
                if (node.getId() != id[6]) {
                    return null; // Invalid company ID
                }
            }
            // A missing child ends the walk with null. So does a non-tree node reached before the
            // id is used up.
            while (i < l) {
                if (node == null) {
                    break;
                }
                if (!(node instanceof MIBTree)) {
                    return null;
                }
                parent = (MIBTree) node;
                node = parent.getChild(id[i++], version);
            }
        } else { 
            return null;
        }
            
        return node;
    }


    /**
     * Makes the oid table from string.
     * First, the number of '.' should be counted.
     * Then, we take the substring and make LongUtils.parseLong().
     * A negative result is rejected.
     */
    public static long[] parseOid(String sOID) throws FNumberFormatException {
        // The elements are counted first so the array is sized exactly: dots + 1. For example,
        // "1.3.6" has 2 dots and gives 3 elements.
        long result = 0;

        // First, find out the number of elements.
        int elts = 1;
        int prevCharIndex = sOID.indexOf('.');
        while (prevCharIndex != -1) {
            ++elts;
            prevCharIndex = sOID.indexOf('.', prevCharIndex + 1);
        }
        long[] buffer = new long[elts];

        elts = 0;
        prevCharIndex = 0;

        prevCharIndex = sOID.indexOf('.');
        int oldIndex = -1;
        
        while (prevCharIndex != -1) {
            result = LongUtils.parseLong(sOID, oldIndex + 1, prevCharIndex);
            if (result < 0) {
                throw new FNumberFormatException(Long.toString(result));
            } else {
                buffer[elts++] = result;
            }
            oldIndex = prevCharIndex;
            prevCharIndex = sOID.indexOf('.', prevCharIndex + 1);
        }

        // The last element has no trailing dot, so it runs from the last dot to the end of the
        // string.
        result = LongUtils.parseLong(sOID, oldIndex + 1, sOID.length());
        if (result < 0) {
            throw new FNumberFormatException(Long.toString(result));
        } else {
            buffer[elts] = result;
        }
        
        return buffer;
    }
        
    public MIBNode getNode(String oid, int version) {
        try {
            long[] id = parseOid(oid);
            return getNode(id, version);
        } catch (FNumberFormatException e) {
            return null;
        }
    }

    /**
     * Scans from the latest version back to 0 and returns the newest version containing the oid.
     * Returns -1 if no version has it or the oid does not parse.
     */
    public int getLastVersionOfExistence(String oid) {
        try {
            long[] idTable = parseOid(oid);
            int version = getLatestVersion();
            while (version >= 0) {
                MIBNode n = getNode(idTable, version);
                if (n != null) {
                    return version;
                } else {
                    --version;
                }
            }
            return -1;
        } catch (FNumberFormatException nf) {
            return -1;
        }
    }

    /**
     * Returns null when there is no company or product. The trap root of the requested version is
     * assumed to exist.
     */
    public MIBTrap getTrap(long trapno, int version) {
        MIBProduct p = null;
        MIBTree troot = null;

        if (companyNode == null) {
            return null;
        }
        p = companyNode.getProduct();
        if (p == null) {
            return null;
        }
        troot = p.getTrapRoot(version);
        return (MIBTrap) troot.getChild(trapno, version);
    }

    /**
     * Returns the company node. Use getProduct() on it to get the actual product node.
     */
    public MIBCompany getCompany() {
        return companyNode;
    }

    // Replaces the company node; the new one is used during save.
    void changeCompany(MIBCompany c) {
        this.companyNode = c;
    }


    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the version that was written into the serialized stream.
     */
    public int getOriginalMIBFileVersion() {
        return originalVersion;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Make sure that the version written is the current MIB's version,
        // because we have updated it to that all the child fields are written
        // that way.
        version = 6;
        // Readers compare this field against 4 and 6 to choose which conversions to run.
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        
        // Field initializers do not run during deserialization, so a stream without revision
        // leaves it 0. It is raised to the minimum of 1.
        if (revision == 0) {
            revision = 1;
        }
        // Captured before the conversions below and InputValidator6 overwrite version.
        originalVersion = version;
        // Transient fields are not restored, so the loader has to be rebuilt for every read MIB.
        stringTableLoader = new MIBStringTableLoader(this);

        // The oldest format stored a Vector. It is moved into s_nodes so the next branch converts
        // both forms.
        if (nodes != null) {
            s_nodes = new SimpleVector<>(nodes);
            nodes = null;
        }

        // The first root tree is treated as the company. Each of its children is rebuilt as a
        // MIBProduct, and the MIB starts over with a single converted version.
        if (s_nodes != null) {
            MIBTree oldCompany = s_nodes.get(0);
            s_nodes = null;

            versionDescriptions = new SimpleVector<>();
            currentVersionDescription = ResourceUtils.getResourceString("initialVersion");
            currentVersionNotes = ResourceUtils.getResourceString("convertedFrom10");

            companyNode = new MIBCompany(this);
            oldCompany.copyParam(companyNode);

            Enumeration e = oldCompany.getChildren(getLatestVersion());
            while (e.hasMoreElements()) {
                MIBTree t = (MIBTree) e.nextElement();
                MIBProduct mip = new MIBProduct(companyNode);
                t.copyParam(mip);

                t.cloneChildren(mip, currentVersion); // clone all children to this node 
                mip.setProductPreloadedClasses(adminPreloadedClasses);
                companyNode.addChild(mip);
            }

            // Cleared after being copied to every product, so it is not written again on save.
            adminPreloadedClasses = null;
        } else if (version < 4) {

            // A stream of this format without a company node is returned as it is, and no
            // integrity validation is registered for it.
            if (companyNode == null) {
                return;
            }

            MIBTree oldCompany = companyNode;

            companyNode = new MIBCompany(this);
            oldCompany.copyParam(companyNode);

            Enumeration e = oldCompany.getChildren(getLatestVersion());
            while (e.hasMoreElements()) {
                MIBTree t = (MIBTree) e.nextElement();
                MIBProduct mip = new MIBProduct(companyNode);
                t.copyParam(mip);
                t.cloneChildren(mip, currentVersion); // clone all children to this node 
                mip.setProductPreloadedClasses(adminPreloadedClasses);
                companyNode.addChild(mip);
            }

            adminPreloadedClasses = null;
        } else if (version < 6) {
            // Validation callbacks run only after the whole object graph has been read, so the
            // trap moves see a complete tree.
            in.registerValidation(new InputValidator6(), 0);
        }

        if (v_alive_nodes != null) {
            // Only the company of the current version's root list is kept.
            companyNode = v_alive_nodes.get(currentVersion).get(0);
            v_alive_nodes = null;
        }

        // Registered for every path that reaches here, so loaded MIBs are brought to a consistent
        // state after the graph is complete.
        in.registerValidation(new IntegrityValidator(), 0);
    }
    
    private class InputValidator6 implements ObjectInputValidation {
        @Override
        public void validateObject() {

            if (companyNode == null) {
                return;
            }

            // The trap types still sit directly under the product node.
            // They must be moved into the trap root.
            if (version < 5) {
                // The children are copied first because removeChild changes the list being
                // enumerated.
                SimpleVector<MIBNode> v_trapTypes = new SimpleVector<>();
                Enumeration<MIBNode> traps = companyNode.getProduct().getChildren(getLatestVersion());
                while (traps.hasMoreElements()) {
                    MIBNode mi = traps.nextElement();
                    v_trapTypes.add(mi);
                }
                // Iterate over a copy, because the children are modified in the loop.
                Enumeration<MIBNode> trapsLater = v_trapTypes.elements();
                while (trapsLater.hasMoreElements()) {
                    MIBNode mi = trapsLater.nextElement();
                    if (mi instanceof MIBTrapType) {
                        companyNode.getProduct().removeChild(mi);
                        mi.setParent(companyNode.getProduct().getTrapRoot());
                        mi.attach();
                    }
                }
            }

            // Inside the TrapTypes, there are more traps, which must be 
            // moved out.
            if (version < 6) {
                // Only the latest version's trap types are flattened. If an earlier version still
                // holds trap types, the MIB cannot be converted and loading fails.
                if (currentVersion > 0) {
                    MIBTrapRoot mitr = companyNode.getProduct().getTrapRoot(currentVersion - 1);
                    Enumeration e = mitr.getChildren(currentVersion - 1);
                    while (e.hasMoreElements()) {
                        MIBNode mn = (MIBNode) e.nextElement();
                        if (mn instanceof MIBTrapType) {
                            throw new MIBException(MIBException.CONVERSION_ERROR);
                        }
                    }
                }

                // Move all traps from trapTypes into trapRoot.

                SimpleVector<MIBTrap> v_traps = new SimpleVector<>();
                SimpleVector<MIBNode> v_trapTypes = new SimpleVector<>();

                MIBTrapRoot trapRoot = companyNode.getProduct().getTrapRoot();
                Enumeration<MIBNode> enum_trapTypes = trapRoot.getChildren(getLatestVersion());
                while (enum_trapTypes.hasMoreElements()) {
                    v_trapTypes.add(enum_trapTypes.nextElement());
                }

                Enumeration en = v_trapTypes.elements();
                while (en.hasMoreElements()) {
                    MIBNode mn = (MIBNode) en.nextElement();
                    if (mn instanceof MIBTrapType) {
                        MIBTrapType mtt = (MIBTrapType) mn;

                        Enumeration<MIBNode> ei = mtt.getChildren(getLatestVersion());
                        while (ei.hasMoreElements()) {
                            MIBTrap mt = (MIBTrap) ei.nextElement();
                            v_traps.add(mt);
                        }
                        trapRoot.removeChild(mtt);
                    }
                }

                // Fetched again after the trap types were removed, before the collected traps are
                // attached.
                trapRoot = companyNode.getProduct().getTrapRoot();

                en = v_traps.elements();
                while (en.hasMoreElements()) {
                    MIBTrap mt = (MIBTrap) en.nextElement();
                    mt.setParent(trapRoot);
                    // Each trap is renumbered from its auto number as it moves under the trap
                    // root.
                    mt.setTrapNo(mt.getAutoNumber());
                    mt.attach();
                }

                trapRoot.validate();
            }
            
            // Marks the stream as converted so later checks treat it as the current format.
            version = 6;
        }
    }
    
    private class IntegrityValidator implements ObjectInputValidation {
        @Override
        public void validateObject() {
            // No matter what the version of the mib is, the ensureIntegrity() must be done.
            ensureIntegrity();
        }
    } // end of class


    private transient MIBStringTableLoader stringTableLoader = new MIBStringTableLoader(this);

    /**
     * Loads the product's strings.
     */
    public void loadStringTable(Resource from, List<StringTableError> errors) throws IOException, StringTableFormatException {
        stringTableLoader.loadStringTable(from, errors);
    }    
    /**
     * Like {@link #loadStringTable(Resource, List)}, but names are set as the nodes' own names.
     */
    public void importStringTable(Resource from, List<StringTableError> errors) throws IOException, StringTableFormatException {
        stringTableLoader.importStringTable(from, errors);
    }


    private long revision = 1;

    public long getRevision() {
        return revision;
    }


    public void incrementRevision() {
        ++revision;
    }

    // STATICS

    /**
     * Returns the mibheader, or builds one from the MIB if the stream has no header.
     */
    public static MIBHeader loadHeader(ObjectInputStream ois) throws IOException, ClassCastException, ClassNotFoundException {
        // Streams without a header start directly with the MIB. In that case the whole MIB is read
        // to build the header.
        try {
            Object mo = ois.readObject();
            if (mo instanceof MIBHeader) {
                return (MIBHeader) mo;
            } else {
                MIB mib = (MIB) mo;
                return new MIBHeader(mib);
            }
        } catch (NegativeArraySizeException e) {
             // A negative length read from the stream is reported as a corrupted MIB.
             throw new FIOException(ResourceUtils.getDefaultResourceString("mibIsCorrupted"), e, ResourceUtils.getResourceString("mibIsCorrupted"));
        } catch (RuntimeException e) {
            // Any other runtime failure, including a failed cast to MIB, is wrapped as an I/O
            // error.
            throw new FIOException(ResourceUtils.getDefaultResourceString("loadHeaderInternalError", new Object[]{e}), e, ResourceUtils.getResourceString("loadHeaderInternalError", new Object[]{e}));
        }
    }

    /**
     * Loads {@link MIB} instance from resource.
     *
     * @param resourceName name of MIB resource, looked up relative to the calling class.
     */
    public static MIB loadMibFromResource(String resourceName) {
        @SuppressWarnings("unchecked")
        Class owner = CallTracker.getCallerClass();
        return loadMibFromResource(owner, resourceName);
    }

    /**
     * Loads {@link MIB} instance from resource.
     *
     * @param owner class that owns a resource
     * @param resourceName name of MIB resource, looked up relative to the owner class
     */
    public static MIB loadMibFromResource(Class owner, String resourceName) {
        final Resource resource = ResourceUtils.classPathResource(owner, resourceName);
        return loadMibFromResource(resource);
    }

    public static MIB loadMibFromResource(Resource resource) {

        InputStream resourceAsStream = ResourceUtils.getResourceStream(resource);

        return loadMibFromInternalStream(resourceAsStream);
    }

    public static MIB loadMib(byte[] mibBytes) {
        final InputStream byteArrayInputStream = new ByteArray(mibBytes).getInputStream();
        return loadMibFromInternalStream(byteArrayInputStream);
    }

    public static MIB loadMibFromInternalStream(InputStream inputStream) {
        try {
            // Closing the ObjectInputStream also closes the given stream. Checked failures come
            // out unchecked.
            try (final ObjectInputStream ois = new ObjectInputStream(inputStream)) {
                return MIB.loadMib(ois);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static MIB loadMib(ObjectInputStream ois) throws IOException, ClassCastException, ClassNotFoundException {
        try {
            Object mo = ois.readObject();
            // The header is optional and skipped when present, so files with or without one both
            // load.
            if (mo instanceof MIBHeader) {
                mo = ois.readObject();
            }
            return (MIB) mo;
        } catch (EOFException ex) {
             throw new UnexpectedEndOfDataException(ResourceUtils.getDefaultResourceString("unexpectedEnd"), ex, ResourceUtils.getResourceString("unexpectedEnd"));
        }
    }

    /**
     * Saves the mib to outputstream.
     */
    public void saveTo(OutputStream out) throws IOException {
        // The header is written first so loadHeader can read it without the rest. The stream is
        // flushed but not closed, so the caller keeps ownership of out.
        ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(out, 8192));
        oos.writeObject(new MIBHeader(this));
        oos.writeObject(this);
        oos.flush();
    }

}
