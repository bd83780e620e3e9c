/*
 * A MIB tree node whose custom deserialization moves a stored typeNo, when it is not -1, into the
 * node id through setId, then resets the field to -1.
 */
package NortaZo.FSecure.mib;

import java.io.IOException;
import java.io.ObjectInputStream;

// Kept for backward compatible reading.
final class MIBTrapType extends MIBTree {
    
    /**
     * Defines unique class id.
     */
    private static final long serialVersionUID = -8509484573343577889L;
    
    private int typeNo = -1;

    @SuppressWarnings("unused")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        
        if(typeNo != -1) {
            setId(typeNo);
            typeNo = -1;
        }
    }
    
}
