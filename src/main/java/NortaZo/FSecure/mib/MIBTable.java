package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.impl.ExtendedVar;
import NortaZo.FSecure.policy.impl.Row;
import NortaZo.FSecure.policy.impl.SnmpVar;
import NortaZo.FSecure.policy.impl.Table;
import NortaZo.util.SimpleVector;

import com.fsecure.common.lang.StringUtils;
import com.fsecure.common.util.ResourceUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Comparator;

/**
 * Represents table in MIB tree. Has one entry node holding the columns.
 */
@SuppressWarnings("nls")
public final class MIBTable extends MIBTree {
    
    /**
     * Defines unique class id.
     */
    private static final long serialVersionUID = 7976898682100938537L;

    /**
     * Number of rows in table.
     */
    private int rowsCount = 0;
    
    /**
     * Indexes.
     */
    private long[] indexes = new long[0];
    
    /**
     * Defines restriction editor show mode when table displayed in the TableEditor.
     */
    private boolean showRestrictionEditor = true;

    /**
     * Constructor.
     * 
     * @param par parent
     */
    public MIBTable(MIBTree par) {
        // The entry node must be child 0, because getEntry always reads child 0.
        super(par);
        addChild(new MIBTableEntry(this));
    }

    /**
     * Constructor for root nodes in MIB.
     * 
     * @param mib root mib node
     */
    public MIBTable(MIB mib) {
        super(mib);
        addChild(new MIBTableEntry(this));
    }

    /**
     * For reading saved MIBTable.
     */
    MIBTable() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(MibVisitor v, int version) {
        v.visitTableNode(this, version);
        visitChildren(v, version);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void copyParam(MIBNode copy) {
        super.copyParam(copy);
        MIBTable t = (MIBTable) copy;
        t.setShowRestrictionEditor(showRestrictionEditor);
        // The row count is copied with the indexes, so getDefVal on the copy builds the same
        // number of rows.
        t.rowsCount = rowsCount;
        // setIndexes stores the array it is given, so the copy and this table share one index
        // array.
        t.setIndexes(indexes);
    }

    /**
     * Returns table entry node of the table node.
     * 
     * @param version specified version
     * @return entry node.
     */
    public MIBTableEntry getEntry(int version) {
        // Relies on the constructors adding the entry node as the first and only child.
        return (MIBTableEntry) getChildAt(0, version);
    }

    /**
     * Returns column node.
     * 
     * @param i specified column index
     * @param version specified version
     * @return column node.
     */
    public MIBLeaf getColumnNode(int i, int version) {
        return (MIBLeaf) getEntry(version).getChildAt(i, version);
    }

    /**
     * Sets indexes for the table.
     * 
     * @param tmpIndex array of indexes.
     */
    public void setIndexes(long[] tmpIndex) {
        indexes = tmpIndex;
    }

    /**
     * Gets indexes for the table.
     * 
     * @return array of indexes.
     */
    public long[] getIndexes() {
        return indexes;
    }

    /**
     * Gets all index columns.
     * @param version   Number of version of MIB.
     * @return array of integer indexes.
     * @throws IllegalArgumentException if MIB isn't consistent -
     * no column for index.
     */
    public int[] getIndexColumns(int version) throws IllegalArgumentException {
        MIBTableEntry tableEntry = getEntry(version);
        int columnCount = tableEntry.getChildrenNumber(version);
        int indexCount = indexes.length;
        int[] index = new int[indexCount];
        // Maps each index column id to that column's position in the entry. For example, indexes
        // {3, 1} with column ids [1, 2, 3] give {2, 0}.
        for (int i=0; i<indexCount; i++) {
            int j;
            for (j=0;
                 j<columnCount && indexes[i] != tableEntry.getChildAt(j,version).getId();
                 j++)
                {}
            // No column carries this index id, so the MIB is inconsistent for this version.
            if (j==columnCount) {
                throw new IllegalArgumentException(
                        ResourceUtils
                                .getResourceString("error1", new Object[] { Long.toString(indexes[i]) })); //$NON-NLS-1$
            }
            index[i] = j;
        }
        return index;
    }

    /**
     * @param mibVersion    Number of version of MIB.
     * @return  an array of indices of visible columns in proper order
     */
    public int[] getVisibleColumnIndices(int mibVersion) {
        MIBTableEntry tableEntry = getEntry(mibVersion);
        int[] allIndexesArray = new int[tableEntry.getChildrenNumber(mibVersion)];
        int visibleLeavesCount = 0;
        // Visible positions are collected from last to first, so for columns 0..3 with 1 and 3
        // visible this gives [3, 1].
        for (int i = allIndexesArray.length; --i>=0;) {
            if (tableEntry.getChildAt(i, mibVersion).isVisible()) {
                allIndexesArray[visibleLeavesCount++] = i;
            }
        }
        int[] leafIndexes = new int[visibleLeavesCount];
        int j=0;
        // Reverses the collected positions into ascending order: [3, 1] becomes [1, 3].
        for (int i=visibleLeavesCount; --i>=0;) {
            leafIndexes[j++] = allIndexesArray[i];
        }
        return leafIndexes;
    }

    /**
     * @param mibVersion    Number of version of MIB.
     * @return A new row using defaults of all columns
     */
    public Row createRowWithDefaults(int mibVersion) {
        MIBTableEntry entryNode = getEntry(mibVersion);
        SnmpVar[] fields = new SnmpVar[entryNode.getChildrenNumber(mibVersion)];
        // Each slot is set by its own position, so filling from the end gives the same row as
        // filling from the start.
        for (int i=entryNode.getChildrenNumber(mibVersion); --i >= 0;) {
            MIBLeaf columnNode = (MIBLeaf) entryNode.getChildAt(i, mibVersion);
            fields[i] = columnNode.getDefVal();
        }
        return new Row(fields);
    }

    /**
     * Gets default row strings for table.
     * 
     * @param mibVersion    Number of version of MIB.
     * @return array of strings to display in table
     */
    public String[] getRowDefaults(int mibVersion) {
        MIBTableEntry entryNode = getEntry(mibVersion);
        int columnCount = entryNode.getChildrenNumber(mibVersion);
        String[] fields = new String[columnCount];
        for (int i=0; i<columnCount; i++) {
            MIBLeaf columnMibNode = (MIBLeaf)entryNode.getChildAt(i, mibVersion);
            SnmpVar defaultValue = columnMibNode.getDefVal();
            // A column with no default shows as an empty string rather than null.
            fields[i] = defaultValue != null ? StringUtils.normalizeNullToEmpty(defaultValue.getValue()) : "";
        }
        return fields;
    }

    /**
     * @return Returns the showRestrictionEditor.
     */
    public boolean getShowRestrictionEditor() {
        return showRestrictionEditor;
    }

    /**
     * @param showRestrictionEditor The showRestrictionEditor to set.
     */
    public void setShowRestrictionEditor(boolean showRestrictionEditor) {
        this.showRestrictionEditor = showRestrictionEditor;
    }

    /**
     * @return Returns the locked on client by default
     */
    public boolean isLockedOnClientByDefault() {
        // Uses the same property key that setFinalByDefault writes. A missing property counts as
        // not locked.
        Boolean finalValue = (Boolean) getProperty("Default.FixedSize");
        return finalValue != null && finalValue.booleanValue();
    }

    /**
     * Sets table locked on client mode by default
     * @param finalValue The locked on client mode to set.
     */
    public void setFinalByDefault(boolean finalValue) {
        setProperty("Default.FixedSize", finalValue);
    }

    public Table getDefVal(int mibVersion) {
        Table table = new Table();
        table.setFixedSize(isLockedOnClientByDefault());
        MIBTableEntry entry = getEntry(mibVersion);
        int colsCount = entry.getChildrenNumber(mibVersion);
        // With no columns no table is built, even if rowsCount is positive.
        if (colsCount <= 0) {
            return null;
        }
        for (int rowNo=0; rowNo<rowsCount; rowNo++) {
            SnmpVar[] row = new SnmpVar[colsCount];
            for (int colNo=0; colNo<colsCount; colNo++) {
                MIBLeaf columnNode = (MIBLeaf) entry.getChildAt(colNo, mibVersion);
                SnmpVar cellValue;
                // Rows beyond the stored per-column defaults fall back to the column's single
                // default value.
                if (columnNode.defColumn.size() <= rowNo) {
                    cellValue = columnNode.getDefVal();
                } else {
                    cellValue = columnNode.defColumn.get(rowNo);
                }
                row[colNo] = cellValue;
            }
            table.addRow(new Row(row));
        }
        // Sorting goes through getIndexColumns and so can throw IllegalArgumentException when an
        // index id has no column.
        return sortTable(table, mibVersion);
    }

    /**
     * This method is used to get the default values to the table
     * at default table editor.
     * 
     * @param mibVersion    Number of version of MIB.
     * @return Returns the default values for the table.
     */
    public String[][] getDefaultRowValues(int mibVersion) {
        // This local copy shadows the field. A zero count gives an array with no rows.
        int rowsCount = this.rowsCount;
        MIBTableEntry entry = getEntry(mibVersion);
        int columnCount = entry.getChildrenNumber(mibVersion);
        String[][] values = new String[rowsCount][columnCount];
        for (int row=0; row<rowsCount; row++) {
            for (int col=0; col<columnCount; col++) {
                MIBLeaf columnNode = (MIBLeaf) entry.getChildAt(col, mibVersion);
                SimpleVector<SnmpVar> defaultValuesColumn = columnNode.defColumn;
                SnmpVar cellValueVar;
                if (defaultValuesColumn.size() <= row) {
                    cellValueVar = columnNode.getDefVal();
                } else {
                    cellValueVar = defaultValuesColumn.get(row);
                }
                String cellValue = cellValueVar != null ? StringUtils.normalizeNullToEmpty(cellValueVar.getValue()) : "";
                values[row][col] = cellValue;
            }
        }
        return values;
    }

    /**
     * Sorts table after its indices.
     * 
     * @param table The table to be sorted.
     * @param mibVersion    Number of version of MIB.
     * @return Returns the sorted table.
     */
    public Table sortTable(Table table, int mibVersion) {
        // The table is sorted in place, and the same instance is returned.
        table.sort(getIndexValuesComparator(mibVersion));
        return table;
    }

    /**
     * Returns the indexValuesComparator for IndexValuesComparator
     * using one specified MIB version
     * @param mibVersion Specifies the version number
     * @return Returns the indexValuesComparator.
     */
    public Comparator<Row> getIndexValuesComparator(int mibVersion) {
        return new IndexValuesComparator(getIndexColumns(mibVersion));
    }

    public void setDefVal(ExtendedVar defVal, int mibVersion) {
        Table table = (Table) defVal;
        MIBTableEntry entry = getEntry(mibVersion);
        int colsCount = entry.getChildrenNumber(mibVersion);
        // With no columns the stored defaults and rowsCount are left unchanged.
        if (colsCount <= 0) {
            return;
        }   
        // The columns are cleared before the null check, so a null or empty table also drops every
        // stored default cell.
        for (int colNo=0; colNo<colsCount; colNo++) {
            ((MIBLeaf) entry.getChildAt(colNo, mibVersion)).defColumn.clear();
        }
        if (table==null || table.size()<=0) {
            rowsCount = 0;
            return;
        }
        // rowsCount must match the stored cells, because getDefVal builds exactly this many rows.
        rowsCount = table.size();
        // Cells are stored column by column in row order, so defColumn.get(r) of each column is
        // row r again in getDefVal.
        for (int colNo=0; colNo<colsCount; colNo++) {
            for (int rowNo=0; rowNo<rowsCount; rowNo++) {
                ((MIBLeaf) entry.getChildAt(colNo, mibVersion )).defColumn
                        .add(table.rowAt(rowNo).fieldAt(colNo));
            }
        }
    }
    /**
     * @param mibVersion    Number of version of MIB.
     * @return  Returns the number of columns in the table.
     */
    public int getColumnCount(int mibVersion) {
        MIBTableEntry tableEntry = getEntry(mibVersion);
        return tableEntry.getChildrenNumber(mibVersion);
    }

    /**
     * Restores an empty index array when reading objects saved without one.
     */
    @SuppressWarnings("unused")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Saved forms without the index array read it as null, and getIndexColumns would then fail
        // on indexes.length.
        if(indexes == null) {
            indexes = new long[0];
        }
    }
}
