/*
 * Stateless singleton comparator that orders MIB objects by their product OID, with the ordering
 * itself done by Oid.comparator().
 */
package NortaZo.FSecure.mib;

import com.fsecure.common.util.Oid;

import java.util.Comparator;

public final class MibComparator implements Comparator<MIB> {
	private static final Comparator<MIB> INSTANCE = new MibComparator();

	public static Comparator<MIB> mibComparator() {
		return INSTANCE;
	}

	private MibComparator() {
	}

	@Override
	public int compare(MIB mib1, MIB mib2) {
		Comparator<Oid> oidComparator = Oid.comparator();
		// Each call builds a new Oid for each side by going through the company and then the
		// product, so both must be present.
		Oid oid1 = new Oid(mib1.getCompany().getProduct().getOid());
		Oid oid2 = new Oid(mib2.getCompany().getProduct().getOid());
		return oidComparator.compare(oid1, oid2);
	}
}
