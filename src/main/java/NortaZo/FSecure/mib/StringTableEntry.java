/*
 * Holds one string table record: version, OID, entry type, value and visible value, plus the
 * source line number and an optional reference. Equality and hashing use only the OID, type, value
 * and visible value, and treat null text as empty.
 */
package NortaZo.FSecure.mib;

import com.fsecure.common.lang.ObjectUtils;
import com.fsecure.common.lang.StringUtils;

public class StringTableEntry {
    /**
     * Indices 0 to 4 follow the same order as the parameters of the five-argument constructor.
     */
    public static final int P_VERSION = 0;
    public static final int P_OID = 1;
    public static final int P_TYPE = 2;
    public static final int P_VALUE = 3;
    public static final int P_VISIBLE_VALUE = 4;
    private String oid;
    private String value;
    private String visibleValue;
    private int version;
    private int lineNumber;
    /**
     * Stays -1 until setReference is called.
     */
    private int reference = -1;
    private int entryType;

    /**
     * Leaves oid null, so setOid must be called before hashCode or equals, because both read it.
     */
    public StringTableEntry(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public StringTableEntry(int version, String oid, int entryType, String value, String visibleValue) {
        this.version = version;
        this.oid = oid;
        this.entryType = entryType;
        this.value = value;
        this.visibleValue = visibleValue;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setReference(int reference) {
        this.reference = reference;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisibleValue(String visibleValue) {
        this.visibleValue = visibleValue;
    }

    public String getOid() {
        return this.oid;
    }

    public String getValue() {
        return this.value;
    }

    public String getVisibleValue() {
        return this.visibleValue;
    }

    public int getVersion() {
        return this.version;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public int getReference() {
        return this.reference;
    }

    public int getEntryType() {
        return this.entryType;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // The OID is trimmed before hashing. Version, line number and reference are left out, so
        // entries that differ only in those share a hash.
        hash = 37 * hash + this.oid.trim().hashCode();
        hash = 37 * hash + this.entryType;
        // A null value or visible value hashes like an empty string, as it does in equals, so an
        // entry with a null value matches one with an empty value.
        hash = 37 * hash + StringUtils.normalizeNullToEmpty(this.value).hashCode();
        hash = 37 * hash + StringUtils.normalizeNullToEmpty(this.visibleValue).hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StringTableEntry)) {
            return false;
        }
        StringTableEntry that = (StringTableEntry)obj;
        return this.oid.equals(that.oid) && this.entryType == that.entryType && StringUtils.normalizeNullToEmpty(this.value).equals(StringUtils.normalizeNullToEmpty(that.value)) && StringUtils.normalizeNullToEmpty(this.visibleValue).equals(StringUtils.normalizeNullToEmpty(that.visibleValue));
    }

    @Override
    public String toString() {
        return ObjectUtils.reflectionToString(this);
    }
}
