package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.impl.PolicyChoice;
import NortaZo.FSecure.policy.impl.SnmpDisplayString;
import NortaZo.FSecure.policy.impl.SnmpInt;

/**
 * Builds a small MIB: company 2213, product 11, settings tree 1 holding leaf 10 (INTEGER with
 * choices 0 "Off" / 1 "On") and table 30 (columns 1 and 7, index column 1), trap 1.
 */
final class SampleMib {
    static final String SETTINGS = "1.3.6.1.4.1.2213.11.1";
    static final String LEAF = SETTINGS + ".10";
    static final String TABLE = SETTINGS + ".30";

    private SampleMib() {
    }

    static MIB build() {
        MIB mib = new MIB();
        MIBCompany company = new MIBCompany(mib);
        company.setId(2213);
        company.setName("Company");
        company.attach();
        MIBProduct product = new MIBProduct(company);
        product.setId(11);
        product.setName("Product");
        product.attach();
        MIBTree settings = node(new MIBTree(product), 1, "Settings");

        MIBLeaf leaf = new MIBLeaf(settings);
        leaf.setType(0);
        leaf.setDefVal(new SnmpInt("1", new PolicyChoice(false, new SnmpInt("0", null, "Off"), new SnmpInt("1", null, "On"))));
        node(leaf, 10, "Mode");

        MIBTable table = node(new MIBTable(settings), 30, "Hosts");
        MIBTableEntry entry = table.getEntry(0);
        MIBLeaf host = new MIBLeaf(entry);
        host.setType(1);
        host.setDefVal(new SnmpDisplayString("localhost"));
        node(host, 1, "Host");
        MIBLeaf port = new MIBLeaf(entry);
        port.setType(0);
        port.setDefVal(new SnmpInt("80"));
        node(port, 7, "Port");
        table.setIndexes(new long[] {1});

        MIBTrap trap = new MIBTrap(product.getTrapRoot());
        trap.setTrapNo(1);
        node(trap, 1, "Alert");
        return mib;
    }

    static <T extends MIBNode> T node(T node, long id, String name) {
        node.setId(id);
        node.setName(name);
        node.attach();
        return node;
    }
}
