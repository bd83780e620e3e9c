/*
 * Builds the fixture the other tests start from, attaching each node in turn and returning the MIB
 * at version 0.
 */
package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.impl.PolicyChoice;
import NortaZo.FSecure.policy.impl.Row;
import NortaZo.FSecure.policy.impl.SnmpDisplayString;
import NortaZo.FSecure.policy.impl.SnmpInt;
import NortaZo.FSecure.policy.impl.SnmpVarTypes;
import NortaZo.FSecure.policy.impl.Table;

/**
 * Builds a small MIB: company 2213, product 11, settings tree 1 holding leaf 10 (INTEGER with
 * choices 0 "Off" / 1 "On") and table 30 (columns 1 "Host" and 7 "Protocol" with choices 6 "TCP" /
 * 17 "UDP", index column 1, default rows www/6 and dns/17), trap 1 "Alert".
 */
final class SampleMib {
    /**
     * Company 2213, product 11 and tree 1 follow the 1.3.6.1.4.1 prefix; LEAF and TABLE add the
     * child ids 10 and 30.
     */
    static final String SETTINGS = "1.3.6.1.4.1.2213.11.1";
    static final String LEAF = SETTINGS + ".10";
    static final String TABLE = SETTINGS + ".30";

    private SampleMib() {
    }

    static MIB build() {
        MIB mib = new MIB();
        MIBCompany company = node(new MIBCompany(mib), 2213, "Company");
        MIBProduct product = node(new MIBProduct(company), 11, "Product");
        MIBTree settings = node(new MIBTree(product), 1, "Settings");

        MIBLeaf leaf = new MIBLeaf(settings);
        leaf.setType(SnmpVarTypes.INTEGER_TYPE);
        leaf.setDefVal(new SnmpInt("1", new PolicyChoice(false, new SnmpInt("0", null, "Off"), new SnmpInt("1", null, "On"))));
        node(leaf, 10, "Mode");

        MIBTable table = node(new MIBTable(settings), 30, "Hosts");
        // The table supplies its single entry itself; the columns are leaves under that entry.
        MIBTableEntry entry = table.getEntry(0);
        MIBLeaf host = new MIBLeaf(entry);
        host.setType(SnmpVarTypes.STRING_TYPE);
        host.setDefVal(new SnmpDisplayString("localhost"));
        node(host, 1, "Host");
        MIBLeaf protocol = new MIBLeaf(entry);
        protocol.setType(SnmpVarTypes.INTEGER_TYPE);
        protocol.setDefVal(new SnmpInt("6", new PolicyChoice(false, new SnmpInt("6", null, "TCP"), new SnmpInt("17", null, "UDP"))));
        node(protocol, 7, "Protocol");
        // Index ids refer to column ids, so 1 makes Host the key column.
        table.setIndexes(new long[] {1});
        // Fields follow column order, Host then Protocol; getDefVal later returns these rows
        // sorted by Host.
        table.setDefVal(new Table(new Row(new SnmpDisplayString("www"), new SnmpInt("6")),
                new Row(new SnmpDisplayString("dns"), new SnmpInt("17"))), 0);

        // getTrapRoot creates the product's trap tree when it has none.
        MIBTrap trap = new MIBTrap(product.getTrapRoot());
        node(trap, 1, "Alert");
        return mib;
    }

    /**
     * Id and name are set first because attach checks both; the node is returned with its own
     * type.
     */
    static <T extends MIBNode> T node(T node, long id, String name) {
        node.setId(id);
        node.setName(name);
        node.attach();
        return node;
    }
}
