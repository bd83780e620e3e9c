/*
 * A serializable snapshot of a MIB's name, product OID, version, revision, minimum FSA version and
 * build, and extension flag. All of these are copied once in the constructor. There are no
 * setters, so later changes to the MIB are not reflected, and the getters return the copied
 * values.
 */
package NortaZo.FSecure.mib;

import java.io.Serializable;

/**
 * The header to be used when scanning databases.
 */
public final class MIBHeader implements Serializable {
    private static final long serialVersionUID = 691173405558669604L;

    /** This is copied from MIB.getName() */
    private String name = null;
    private String productOID = null;
    private int version = 0;
    private long revision = 0;
    private float fsaVersion = 0f;
    private int fsaBuild = 0;
    private boolean useExtension = false;


    /**
     * src, its company and that company's product must all be non-null, or the chained call throws
     * NullPointerException.
     */
    public MIBHeader(MIB src) {
        name = src.getName();
        productOID = src.getCompany().getProduct().getOid();
        // The MIB's latest version is kept in the field named version and returned by
        // getLatestVersion.
        version = src.getLatestVersion();
        revision = src.getRevision();
        fsaVersion = src.getMinFsaVersion();
        fsaBuild = src.getMinFsaBuild();
        useExtension = src.getUsesCustomExtensions();
    }

    public String getName() {
        return name;
    }

    public String getProductOid() {
        return productOID;
    }

    public int getLatestVersion() {
        return version;
    }

    public long getRevision() {
        return revision;
    }

    public float getMinFsaVersion() {
        return fsaVersion;
    }
    
    public int getMinFsaBuild() {
        return fsaBuild;
    }
    
    public boolean getUsesCustomExtensions() {
        return useExtension;
    }
}
