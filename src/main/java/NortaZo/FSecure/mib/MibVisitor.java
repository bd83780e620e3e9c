/*
 * Callback set for walking a MIB tree, with one method per node kind that also gets the MIB
 * version; every method is an empty default, so implementors override only the kinds they need.
 */
package NortaZo.FSecure.mib;

public interface MibVisitor {
	default void visitMib(MIB mib, int mibVersion) {
	}

	default void visitCompanyNode(MIBCompany companyNode, int mibVersion) {
	}

	default void visitProductNode(MIBProduct productNode, int mibVersion) {
	}

	default void visitTreeNode(MIBTree treeNode, int mibVersion) {
	}

	default void visitLeafNode(MIBLeaf leafNode, int mibVersion) {
	}

	default void visitTableNode(MIBTable tableNode, int mibVersion) {
	}

	default void visitTableEntryNode(MIBTableEntry tableEntryNode, int mibVersion) {
	}

	/**
	 * Columns are MIBLeaf objects but have their own callback, separate from visitLeafNode.
	 */
	default void visitTableColumnNode(MIBLeaf tableColumnNode, int mibVersion) {
	}

	default void visitTrapNode(MIBTrap trapNode, int mibVersion) {
	}
}
