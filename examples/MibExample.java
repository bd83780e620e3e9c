/*
 * Command-line demo of the MIB API. It loads the MIB file named by the first argument. When that
 * file is absent, it builds a sample MIB in memory and writes it there, so the next run loads it.
 * An optional second argument names a string table, which is applied to the MIB; its per-entry
 * errors are printed and the MIB is saved back to the same file. Finally an anonymous visitor
 * walks the latest version and prints one line per node: its OID, its name and, for leaves,
 * columns and traps, a detail.
 */
import NortaZo.FSecure.mib.MIB;
import NortaZo.FSecure.mib.MIBCompany;
import NortaZo.FSecure.mib.MIBLeaf;
import NortaZo.FSecure.mib.MIBNode;
import NortaZo.FSecure.mib.MIBProduct;
import NortaZo.FSecure.mib.MIBTable;
import NortaZo.FSecure.mib.MIBTableEntry;
import NortaZo.FSecure.mib.MIBTree;
import NortaZo.FSecure.mib.MIBTrap;
import NortaZo.FSecure.mib.MibVisitor;
import NortaZo.FSecure.mib.StringTableError;
import NortaZo.FSecure.policy.impl.PolicyChoice;
import NortaZo.FSecure.policy.impl.Row;
import NortaZo.FSecure.policy.impl.SnmpDisplayString;
import NortaZo.FSecure.policy.impl.SnmpInt;
import NortaZo.FSecure.policy.impl.SnmpVar;
import NortaZo.FSecure.policy.impl.SnmpVarTypes;
import NortaZo.FSecure.policy.impl.Table;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.FileSystemResource;

/**
 * Usage: MibExample &lt;mib file&gt; [&lt;StringTable file&gt;]
 * Builds and saves a sample MIB when the file does not exist, else loads it; applies the
 * StringTable if one is given; prints the latest version's tree.
 */
public class MibExample {
    public static void main(String[] args) throws Exception {
        File mibFile = new File(args[0]);
        MIB mib;
        if (mibFile.exists()) {
            mib = MIB.loadMibFromResource(new FileSystemResource(mibFile));
        } else {
            mib = buildSample();
            // Saving right after building means a rerun takes the load branch instead of building
            // again.
            save(mib, mibFile);
            System.out.println("Saved a sample MIB to " + mibFile);
        }
        if (args.length > 1) {
            FileSystemResource stringTable = new FileSystemResource(args[1]);
            // Problems in single entries are collected here rather than thrown; each message is
            // given the resource so it can name the file and line.
            List<StringTableError> errors = new ArrayList<>();
            mib.loadStringTable(stringTable, errors);
            for (StringTableError error : errors) {
                System.out.println(error.getLocalizedMessage(stringTable));
            }
            save(mib, mibFile);
        }
        // Only the version passed as the second argument is walked, here the newest one.
        mib.accept(new MibVisitor() {
            public void visitTreeNode(MIBTree node, int version) {
                print(node, "");
            }
            public void visitCompanyNode(MIBCompany node, int version) {
                print(node, "");
            }
            public void visitProductNode(MIBProduct node, int version) {
                print(node, "");
            }
            public void visitTableNode(MIBTable node, int version) {
                print(node, "");
            }
            public void visitTableEntryNode(MIBTableEntry node, int version) {
                print(node, "");
            }
            public void visitLeafNode(MIBLeaf leaf, int version) {
                // Leaves print their default through the choice labels, so the Mode leaf with
                // default 1 and choices 0 Off and 1 On prints as "= On"; values without a label
                // print as given.
                print(leaf, " = " + leaf.getValueVisualRepresentation(leaf.getDefaultValue()));
            }
            // Table columns arrive through their own callback; forwarding them gives them the same
            // default detail as leaves.
            public void visitTableColumnNode(MIBLeaf column, int version) {
                visitLeafNode(column, version);
            }
            public void visitTrapNode(MIBTrap trap, int version) {
                print(trap, ": " + trap.getMessage());
            }
        }, mib.getLatestVersion());
    }

    private static void print(MIBNode node, String detail) {
        System.out.println(node.getOid() + " " + node.getName() + detail);
    }

    private static void save(MIB mib, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            mib.saveTo(out);
        }
    }

    /**
     * Id and name are set before attach, which checks both against the siblings; the node comes
     * back with its own type so callers keep using it.
     */
    private static <T extends MIBNode> T attach(T node, long id, String name) {
        node.setId(id);
        node.setName(name);
        node.attach();
        return node;
    }

    private static MIB buildSample() {
        MIB mib = new MIB();
        // Ids 2213, 11 and 1 chain into the OIDs of company, product and settings tree, the last
        // ending in 2213.11.1.
        MIBCompany company = attach(new MIBCompany(mib), 2213, "Company");
        MIBProduct product = attach(new MIBProduct(company), 11, "Product");
        MIBTree settings = attach(new MIBTree(product), 1, "Settings");

        MIBLeaf mode = new MIBLeaf(settings);
        mode.setType(SnmpVarTypes.INTEGER_TYPE);
        mode.setDefVal(new SnmpInt("1", new PolicyChoice(false, new SnmpInt("0", null, "Off"), new SnmpInt("1", null, "On"))));
        attach(mode, 10, "Mode");
        MIBLeaf interval = new MIBLeaf(settings);
        interval.setType(SnmpVarTypes.TIME_TICKS_TYPE);
        // TimeTicks count hundredths of a second, so 366000 is 3660 seconds, one hour and one
        // minute.
        interval.setDefVal(SnmpVar.createSnmpVar(SnmpVarTypes.TIME_TICKS_TYPE, "366000"));
        attach(interval, 20, "Interval");

        MIBTable hosts = attach(new MIBTable(settings), 30, "Hosts");
        // A new MIB's latest version is 0; the table supplies its single entry, which only needs a
        // name here.
        MIBTableEntry entry = hosts.getEntry(mib.getLatestVersion());
        entry.setName("HostEntry");
        MIBLeaf host = new MIBLeaf(entry);
        host.setType(SnmpVarTypes.STRING_TYPE);
        host.setDefVal(new SnmpDisplayString("localhost"));
        attach(host, 1, "Host");
        MIBLeaf port = new MIBLeaf(entry);
        port.setType(SnmpVarTypes.INTEGER_TYPE);
        port.setDefVal(new SnmpInt("80"));
        attach(port, 2, "Port");
        // Index ids are column ids, so 1 makes Host the key column.
        hosts.setIndexes(new long[] {1});
        // Fields follow column order, Host then Port.
        hosts.setDefVal(new Table(new Row(new SnmpDisplayString("www"), new SnmpInt("80")),
                new Row(new SnmpDisplayString("mail"), new SnmpInt("25"))), mib.getLatestVersion());

        // getTrapRoot creates the product's trap tree when it has none.
        MIBTrap alert = new MIBTrap(product.getTrapRoot());
        alert.setMessage("Something happened");
        attach(alert, 1, "Alert");
        return mib;
    }
}
