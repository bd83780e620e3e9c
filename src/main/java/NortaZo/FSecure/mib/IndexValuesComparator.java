package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.impl.Row;
import NortaZo.FSecure.policy.impl.SnmpVar;

import java.util.Comparator;

/**
 * The comparator for table indices - does lexicographical comparison considering only the indexColumns.
 * Values are compared ignoring case first; only values equal ignoring case are compared case-sensitively.
 */
public final class IndexValuesComparator implements Comparator<Row> {
    private final int[] indexColumns;
    
    public IndexValuesComparator(int[] indexColumns) {
        this.indexColumns = indexColumns.clone();        
    }

    @Override
    public int compare(Row o1, Row o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            // NULLs come first
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        
        for (final int index : indexColumns) {
            final SnmpVar f1 = o1.fieldAt(index);
            final SnmpVar f2 = o2.fieldAt(index);
            if (f1 == null) {
                if (f2 != null) {
                    return -1;
                }
            } else {
                if (f2 == null) {
                    return 1;
                }
                int res = f1.compareToIgnoreCase(f2);
                if (res == 0) {
                    res = f1.compareTo(f2);
                }
                if (res != 0) {
                    return res;
                }
            }
        }
        return 0;
    }
}
