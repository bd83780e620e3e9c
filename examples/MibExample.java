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
            save(mib, mibFile);
            System.out.println("Saved a sample MIB to " + mibFile);
        }
        if (args.length > 1) {
            FileSystemResource stringTable = new FileSystemResource(args[1]);
            List<StringTableError> errors = new ArrayList<>();
            mib.loadStringTable(stringTable, errors);
            for (StringTableError error : errors) {
                System.out.println(error.getLocalizedMessage(stringTable));
            }
            save(mib, mibFile);
        }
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
                print(leaf, " = " + leaf.getValueVisualRepresentation(leaf.getDefaultValue()));
            }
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

    private static MIB buildSample() {
        MIB mib = new MIB();
        MIBCompany company = new MIBCompany(mib);
        company.setId(2213);
        company.setName("Company");
        company.attach();
        MIBProduct product = new MIBProduct(company);
        product.setId(11);
        product.setName("Product");
        product.attach();
        MIBTree settings = new MIBTree(product);
        settings.setId(1);
        settings.setName("Settings");
        settings.attach();

        MIBLeaf mode = new MIBLeaf(settings);
        mode.setId(10);
        mode.setName("Mode");
        mode.setType(0);
        mode.setDefVal(new SnmpInt("1", new PolicyChoice(false, new SnmpInt("0", null, "Off"), new SnmpInt("1", null, "On"))));
        mode.attach();
        MIBLeaf interval = new MIBLeaf(settings);
        interval.setId(20);
        interval.setName("Interval");
        interval.setType(5);
        interval.setDefVal(SnmpVar.createSnmpVar(5, "366000"));
        interval.attach();

        MIBTable hosts = new MIBTable(settings);
        hosts.setId(30);
        hosts.setName("Hosts");
        hosts.attach();
        hosts.getEntry(mib.getLatestVersion()).setName("HostEntry");
        MIBLeaf host = new MIBLeaf(hosts.getEntry(mib.getLatestVersion()));
        host.setId(1);
        host.setName("Host");
        host.setType(1);
        host.setDefVal(new SnmpDisplayString("localhost"));
        host.attach();
        MIBLeaf port = new MIBLeaf(hosts.getEntry(mib.getLatestVersion()));
        port.setId(2);
        port.setName("Port");
        port.setType(0);
        port.setDefVal(new SnmpInt("80"));
        port.attach();
        hosts.setIndexes(new long[] {1});
        hosts.setDefVal(new Table(new Row(new SnmpDisplayString("www"), new SnmpInt("80")),
                new Row(new SnmpDisplayString("mail"), new SnmpInt("25"))), mib.getLatestVersion());

        MIBTrap alert = new MIBTrap(product.getTrapRoot());
        alert.setTrapNo(1);
        alert.setName("Alert");
        alert.setMessage("Something happened");
        alert.attach();
        return mib;
    }
}
