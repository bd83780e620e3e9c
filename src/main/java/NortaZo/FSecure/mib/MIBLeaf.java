package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.PolicyRestriction;
import NortaZo.FSecure.policy.SnmpVar;
import NortaZo.FSecure.policy.impl.PolicyChoice;
import NortaZo.FSecure.policy.impl.SnmpTimeticks;
import NortaZo.FSecure.policy.impl.SnmpVarTypes;
import NortaZo.util.SimpleVector;

import com.fsecure.common.lang.ObjectUtils;
import com.fsecure.common.lang.StringUtils;
import com.fsecure.common.util.ResourceUtils;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A node representing an attribute of an object or a column of a table.
 */
public final class MIBLeaf
        extends MIBNode
{
    /**
     * Changing this breaks reading of previously serialized leaves.
     */
    private static final long serialVersionUID = -1437313088833226025L;

    /**
     * SNMP_TYPE_NAMES, INTERNAL_TYPE_NAMES, INTERNAL_TYPE_NAME_BYTES and TYPE_NAMES are parallel
     * arrays indexed by the type byte, so all four must keep the same order and length; a type
     * outside 0..9 makes every name getter throw ArrayIndexOutOfBoundsException.
     */
    private static final String[]  SNMP_TYPE_NAMES     = {
        "INTEGER", "DisplayString", "IpAddress", "Counter", "Gauge", "TimeTicks",
        "OCTET STRING", "OBJECT IDENTIFIER", "Opaque", "NULL"
    };

    /* names used internally */
    private static final String[]  INTERNAL_TYPE_NAMES = {
        "Integer", "DisplayString", "IpAddress", "Counter", "Gauge", "Timeticks",
        "String", "OID", "Opaque", "Null"
    };

    private static final byte[][] INTERNAL_TYPE_NAME_BYTES;

    /* construct internal type name bytes */
    static {
        int internalTypesCount = INTERNAL_TYPE_NAMES.length;
        INTERNAL_TYPE_NAME_BYTES = new byte[internalTypesCount][];
        // Built once at class load, so getInternalTypeNameBytes hands out the same shared array on
        // every call.
        for ( int i = internalTypesCount; --i >= 0; ) {
            INTERNAL_TYPE_NAME_BYTES[i] = StringUtils.getAsciiBytes(INTERNAL_TYPE_NAMES[i]);
        }
    }

    /**
     * Localized type names for display.
     */
    public final static String[]  TYPE_NAMES = {
        ResourceUtils.getResourceString("Integer"), ResourceUtils.getResourceString("DisplayString"),
        ResourceUtils.getResourceString("IPAddress"), ResourceUtils.getResourceString("Counter"),
        ResourceUtils.getResourceString("Gauge"), ResourceUtils.getResourceString("TimeTicks"),
        ResourceUtils.getResourceString("OctetString"), ResourceUtils.getResourceString("OID"),
        ResourceUtils.getResourceString("Opaque"), ResourceUtils.getResourceString("NULL")
    };

    private byte               type              = SnmpVarTypes.STRING_TYPE;
    private boolean            useUnicode        = false;
    private boolean            required          = true;
    private boolean            showRestrictionEditor = true;

    // property: default value, carries the restriction of this node
    // null if the node has not yet been configured
    private SnmpVar            defVal            = null;

    // legacy serialized restriction; merged into defVal on deserialization
    private PolicyRestriction  restriction       = null;

    // property: default value used in table columns when a new row is added
    // may be null
    private String             snmpDefVal        = null;

    // property: default values for a column
    SimpleVector<NortaZo.FSecure.policy.impl.SnmpVar> defColumn =
            new SimpleVector<NortaZo.FSecure.policy.impl.SnmpVar>(0);

    /**
     * Create an empty MIBleaf object and set its parent to a node
     * @param parent the parent node
     */
    public MIBLeaf(final MIBTree parent)
    {
        super(parent);
    }

    public MIBLeaf(final MIB mib)
    {
        // A leaf created this way has no parent and takes its MIB directly.
        super(null);
        this.setMIB(mib);
    }

    MIBLeaf()
    {
    }

    @Override
    public void accept(MibVisitor visitor, int mibVersion)
    {
        // Columns and plain leaves are visited separately, chosen only by whether the parent is a
        // table entry.
        if(getParent() instanceof MIBTableEntry)
            visitor.visitTableColumnNode(this, mibVersion);
        else
            visitor.visitLeafNode(this, mibVersion);
    }

    /**
     * Copy parameters of this node to another node.
     * See comments in the superclass.
     */
    void copyParam(final MIBNode newNode)
    {
        super.copyParam(newNode);
        final MIBLeaf newLeaf = (MIBLeaf)newNode;
        newLeaf.setDefVal(this.getDefVal());
        newLeaf.setSnmpDefVal(this.snmpDefVal);
        newLeaf.setRequired(this.required);
        newLeaf.setType(this.type);
        newLeaf.setUseUnicode(this.useUnicode);
        newLeaf.setShowRestrictionEditor(this.showRestrictionEditor);
        // The column defaults are cloned so that edits to either leaf's vector do not reach the
        // other; defVal, by contrast, is the same SnmpVar instance on both leaves.
        newLeaf.defColumn = this.defColumn.clone();
    }

    /**
     * Get PolicyVector type ID.
     * @return The type field of this leaf.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Set PolicyVector type ID.
     * @param type The type to set
     */
    public void setType(final int type)
    {
        // Narrowed to a byte, so values above 127 wrap to negative and no longer index the name
        // arrays.
        this.type = (byte)type;
    }

    /**
     * Get human-readable type name.
     * @return The name of the type field.
     */
    public String getTypeName()
    {
        return TYPE_NAMES[type];
    }

    /**
     * Get internal type name.
     * @return The internal name for the type.
     */
    public String getInternalTypeName()
    {
        return INTERNAL_TYPE_NAMES[type];
    }

    public byte[] getInternalTypeNameBytes()
    {
        return INTERNAL_TYPE_NAME_BYTES[type];
    }

    /**
     * Get SNMP type name.
     * @return The SNMP type name.
     */
    public String getSNMPTypeName()
    {
        return SNMP_TYPE_NAMES[type];
    }

    /**
     * Check if this leaf is a part of an index.
     * @return true if this row takes part in forming the index, false otherwise
     */
    public boolean isIndex()
    {
        // Only a column, a child of a MIBTableEntry, can be part of an index; this leaf counts
        // when its id appears among the index ids of the entry's parent table.
        if(getParent() == null || !(getParent() instanceof MIBTableEntry))
            return false;

        // The entry's parent is cast straight to MIBTable.
        final MIBTable table = (MIBTable)getParent().getParent();
        if(table == null)
            return false;

        final long[] indices = table.getIndexes();
        for( final long index : indices )
            if(index == this.getId())
                return true;
        return false;
    }
    
    /**
     * Return whether the value should be represented in multiline form 
     * (tells GUI whether to setup a text area instead of text field)   
     *
     * @return                     true, if the field should use more than one
     *                             line.
     */
    public boolean hasMultilineRepresentation() 
    {
        final Object multiLineProp = this.getProperty("multiLine_f");
        // A missing or non-Boolean property counts as single-line.
        return ( multiLineProp instanceof Boolean ) && (Boolean)multiLineProp;
    }
    
    /**
     * Control whether the value should be represented in multiline form 
     * (tells GUI whether to setup a text area instead of text field)
     *
     * @param multiLine_f          true, if the field should be set to   
     *                             multiline mode.
     */
    public void setMultilineRepresentation(final boolean multiLine_f) 
    {
        this.setProperty("multiLine_f", multiLine_f);
    }

    /**
     * Get a flag for indicating if the default value of this string leaf node
     * contains unicode characters.
     * @return The useUnicode flag.
     */
    public boolean getUseUnicode()
    {
        return useUnicode;
    }

    /**
     * Set the use unicode flag for the default string.
     * @param useUnicode The useUnicode flag to set.
     */
    public void setUseUnicode(final boolean useUnicode)
    {
        this.useUnicode = useUnicode;
    }

    /**
     * Check if this node is required.
     * @return True if this node is marked to required. False otherwise.
     */
    public boolean isRequired()
    {
        return required;
    }

    /**
     * Set the required field to the node.
     * @param required The required field to set.
     */
    public void setRequired(final boolean required)
    {
        this.required = required;
    }

    /**
     * Check if this node should display a restriction editor in its object editor.
     * @return true if the show restriction editor flag is set to true, false otherwise.
     */
    public boolean getShowRestrictionEditor()
    {
        // A NULL-typed leaf never shows a restriction editor, whatever the flag holds.
        return showRestrictionEditor && type != SnmpVarTypes.NULL_TYPE;
    }

    /**
     * Set the showRestrictionEditor field.
     * @param showRestrictionEditor The boolean to set the field to.
     */
    public void setShowRestrictionEditor(final boolean showRestrictionEditor)
    {
        this.showRestrictionEditor = showRestrictionEditor;
    }

    /**
     * Fetch the default value as SnmpVar.
     * Null will be returned if the node has not yet been set up.
     */
    public NortaZo.FSecure.policy.impl.SnmpVar getDefVal()
    {
        return (NortaZo.FSecure.policy.impl.SnmpVar)defVal;
    }

    /**
     * Shortcut to getDefVal().getValue().
     */
    public String getDefaultValue()
    {
        final NortaZo.FSecure.policy.impl.SnmpVar defVal = getDefVal();
        return defVal != null
                ? defVal.getValue()
                : null;
    }

    /**
     * Set the default value of this leaf.
     */
    public void setDefVal(final NortaZo.FSecure.policy.impl.SnmpVar defVal)
    {
        this.defVal = defVal;
    }

    /**
     * Returns the restriction of the default value,
     * or null if there is no default value.
     */
    public NortaZo.FSecure.policy.impl.PolicyRestriction getRestriction()
    {
        if(defVal == null)
            return null;
        return ((NortaZo.FSecure.policy.impl.SnmpVar)defVal).getPolicyRestriction();
    }

    public boolean getDefaultFinalValue()
    {
        final NortaZo.FSecure.policy.impl.PolicyRestriction restriction = getRestriction();
        // False when there is no default value or it carries no restriction.
        return restriction != null && restriction.isFinal();
    }

    /**
     * Getter for the default value of this table column node.
     *
     * @return  A default value of this table column
     *          in SnmpVar format.
     */
    public String getSnmpDefVal()
    {
        return snmpDefVal;
    }

    /**
     * Setter for the default value of this table column node.
     * See also the getter.
     *
     * @param   defVal          A default value for this table column
     *                          in SnmpVar format.
     */
    public void setSnmpDefVal(final String defVal)
    {
        snmpDefVal = defVal;
    }

    /**
     *  Returns the vector containing the default values of a column object.
     */
    public SimpleVector<NortaZo.FSecure.policy.impl.SnmpVar> getDefColumn()
    {
        return defColumn;
    }

    public String getValueVisualRepresentation(final String value)
    {
        // For a choice restriction, the display text of the choice whose value equals the given
        // one is used; with no match, the raw value is returned.
        if(getRestriction() instanceof PolicyChoice) {
            final PolicyChoice policyChoice = (PolicyChoice)getRestriction();
            for( int i = 0; i < policyChoice.size(); i++ ) {
                final NortaZo.FSecure.policy.impl.SnmpVar choice = policyChoice.choiceAt(i);
                if(ObjectUtils.equal(choice.getValue(), value))
                    return choice.toString();
            }
        }
        else if(getType() == SnmpVarTypes.TIME_TICKS_TYPE) {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so both fall back to the raw value.
            try {
                return SnmpTimeticks.toString(Long.parseLong(value));
            } catch(final NumberFormatException e) {
                // cannot convert value to SnmpTimeticks: not a number
                return value;
            }
        }
        return value;
    }

    public boolean isDateTime()
    {
        return "com.fsecure.fsa.status.editors.LocalTimeEditor".equals(getViewerClassName());
    }

    public boolean isDate()
    {
        return "com.fsecure.fsa.status.editors.LocalDateEditor".equals(getViewerClassName());
    }

    public boolean isFileSize()
    {
        return "com.fsecure.fsa.status.editors.FileSizeEditor".equals(getViewerClassName());
    }

    private void readObject(final java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // Streams written before defColumn existed leave it null after defaultReadObject, so it
        // must be replaced before any caller touches it.
        in.defaultReadObject();

        // Fix up policy restriction in earlier revisions
        if(restriction != null && defVal != null) {
            // Create the new SnmpVar that takes into account type.
            defVal = NortaZo.FSecure.policy.impl.SnmpVar.changeRestriction(
                    (NortaZo.FSecure.policy.impl.SnmpVar)defVal, getType(),
                    (NortaZo.FSecure.policy.impl.PolicyRestriction)restriction);
            restriction = null;
        }
        
        if( defColumn == null ) {
            defColumn = new SimpleVector<NortaZo.FSecure.policy.impl.SnmpVar>( 0 );
        }
        
        // Only fills in a default when the stream carried no multiline setting, so an explicit
        // choice survives deserialization.
        if( this.getProperty( "multiLine_f" ) == null )
        {
            // && binds tighter than ||, so this reads (not OCTET STRING and not Opaque) or
            // useUnicode: a unicode OCTET STRING still gets single-line mode.
            if( (type != SnmpVarTypes.OCTET_STRING_TYPE) && (type != SnmpVarTypes.OPAQUE_TYPE) || useUnicode ) 
            {
                // types other than OCTET STRING and Opaque, or unicode strings
                this.setProperty("multiLine_f", false);
            }
            else
            {
                // OCTET STRING and Opaque without unicode
                this.setProperty("multiLine_f", true);
            }
        }
    }
}
