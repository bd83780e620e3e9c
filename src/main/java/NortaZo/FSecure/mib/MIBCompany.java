package NortaZo.FSecure.mib;

import NortaZo.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;

/**
 * The company node of the MIB tree.
 * This class has no property. It is almost as simple as the MIBNode itself,
 * the only reason for its existence is possibility of recognizing the company level in the tree.
 */
public final class MIBCompany extends MIBTree {
    private static final long serialVersionUID = -3013154790997456125L;

    public MIBCompany(MIB mb) {
        super(mb);
    }

    MIBCompany() {
    }

    public MIBProduct getProduct() {
        // The product is the first child in the latest version.
        return (MIBProduct) getChildAt(0, getMib().getLatestVersion());
    }


    @Override
    public void accept(MibVisitor visitor, final int visitorVersion) {
        visitor.visitCompanyNode(this, visitorVersion);
        visitChildren(visitor, visitorVersion);
    }


    /**
     * Inserts the child into the latest version, keeping the children ordered by id.
     */
    @Override
    void addChild(MIBNode mi) {
        // The child is inserted before the first child whose id is equal or greater, which keeps
        // ids ascending. For example, adding id 3 to 1, 3, 5 places it at index 1.
        int ind = 0;
        int mibVersion = getMib().getLatestVersion();
        Enumeration nodes = getChildren(mibVersion);

        while (nodes.hasMoreElements()) {
            MIBNode node = (MIBNode) nodes.nextElement();
            if (node.getId() >= mi.getId()) {
                break;
            }
            ++ind;
        }
        // Only the latest version's list changes; older versions keep their children.
        v_alive_children.get(mibVersion).add(ind, mi);
    }


    @Override
    void removeChild(MIBNode mi) {
        // Removal affects only the latest version.
        SimpleVector<MIBNode> curV = v_alive_children.get(getMib().getLatestVersion());
        curV.remove(mi);
    }


    @Override
    void changeChild(MIBNode mi, int index, int version) {
        v_alive_children.get(version).set(index, mi);
    }


    // Earlier versions share the children list of the last version.
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Each version from creationVersion up to the last one is set to the same list object as
        // the last version, so a change through any of them shows in all. Versions before
        // creationVersion are left as read.
        int last = v_alive_children.size() - 1;
        SimpleVector<MIBNode> lastVersionVector = v_alive_children.get(last);
        for (int counter = creationVersion; counter < last; ++counter) {
            v_alive_children.set(counter, lastVersionVector);
        }
    }


}
