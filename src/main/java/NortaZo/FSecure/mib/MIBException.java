/*
 * An unchecked exception for MIB errors that carries an integer code from the constants below and
 * a ready-made description. Each constructor looks up the text under the resource key "error"
 * followed by the code. The MIBNode constructor also fills the "errorDescription" template with
 * that text and the node's string form. toString returns the description.
 */
package NortaZo.FSecure.mib;

import com.fsecure.common.util.ResourceUtils;

/**
 * Exception of MIB errors
 */
public final class MIBException extends RuntimeException {
    private static final long serialVersionUID = -9168602729637950644L;
    private String errDesc = "";
    private int errorCode = -1;
    /**
     * Set only by the MIBNode constructor and null otherwise.
     */
    private Object source = null;

    public static final int UNKNOWN_ERROR = 0;
    public static final int WRONG_ID = 1;
    public static final int WRONG_NAME = 2;
    public static final int WRONG_SNMPNAME = 3;
    public static final int TOO_MANY_ENTRIES = 4;
    public static final int NOT_ENOUGHT_ENTRIES = 5;
    public static final int PRODUCT_INVALID_PLACE = 6;
    public static final int NOT_ENOUGHT_COMPANIES = 8;
    public static final int TRAPROOT_INVALID_PLACE = 9;
    public static final int TRAPTYPE_INVALID_PLACE = 10;
    public static final int TRAP_INVALID_PLACE = 11;
    public static final int WRONG_TYPENO = 12;
    public static final int WRONG_TRAPNO = 13;
    public static final int TOO_MANY_TRAP_TYPES = 15;
    public static final int CONVERSION_ERROR = 16;
    public static final int NODE_CANNOT_BE_DELETED = 17;


    public MIBException(int nro) {
        super();
        this.errorCode = nro;
        errDesc = ResourceUtils.getResourceString("error" + nro);
    }

    public MIBException(int nro, Throwable throwable) {
        super(throwable);
        this.errorCode = nro;
        errDesc = ResourceUtils.getResourceString("error" + nro);
    }

    public MIBException(int nro, MIBNode source) {
        super();
        this.errorCode = nro;
        this.source = source;
        // A null or blank node falls back to the plain message. For example, code 2 with a node
        // whose toString is "sys" fills "errorDescription" with the error2 text and "sys".
        if (source == null || source.toString().trim().equals("")) {
            errDesc = ResourceUtils.getResourceString("error" + nro);
        } else {
            errDesc = ResourceUtils.getResourceString("errorDescription", new Object[] {ResourceUtils.getResourceString("error" + nro), source.toString()});
        }
    }


    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns only the looked-up description, without the class name or the superclass message.
     */
    @Override
    public String toString() {
        return errDesc;
    }
}
