/*
 * Keeps an MIB subtree's children separately for each MIB version in v_alive_children, an outer
 * list indexed by version. Each slot holds a child list sorted by ascending id, or null for
 * versions before the node existed. Adjacent versions share the same list object until one of them
 * changes: updateVersion appends the latest list by reference, and addChild, removeChild and
 * changeChild clone a shared list before modifying it. Lookups, visiting, cloning, reflecting and
 * validation each walk the list of one chosen version. Serialization writes only the versioned
 * lists, and a stream carrying a plain children or s_children list is read back into a single
 * version slot.
 */
package NortaZo.FSecure.mib;

import NortaZo.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class MIBTree extends MIBNode {
	private static final long serialVersionUID = 4997863641279363481L;

	/**
	 * Placeholder written once per version into the dead children field; the same instance fills
	 * every slot.
	 */
	private static final SimpleVector EMPTY_VECTOR = new SimpleVector(0, 1);

	private static final String SERIAL_FIELD_CHILDREN = "children";
	private static final String SERIAL_FIELD_S_CHILDREN = "s_children";
	private static final String SERIAL_FIELD_ALIVE_CHILDREN = "v_alive_children";
	private static final String SERIAL_FIELD_DEAD_CHILDREN = "v_dead_children";
	/**
	 * Declares the serialized form; writeObject never writes children or s_children, and
	 * readObject only reads them.
	 */
	private static final ObjectStreamField[] serialPersistentFields = { new ObjectStreamField(
			SERIAL_FIELD_CHILDREN, Vector.class), new ObjectStreamField(
			SERIAL_FIELD_S_CHILDREN, SimpleVector.class),
			new ObjectStreamField(SERIAL_FIELD_ALIVE_CHILDREN,
					SimpleVector.class), new ObjectStreamField(
					SERIAL_FIELD_DEAD_CHILDREN, SimpleVector.class) };

	/**
	 * Index is the MIB version. A null slot means the node has no children list for that version,
	 * and equal references in two slots mean those versions share one list.
	 */
	protected SimpleVector<SimpleVector<MIBNode>> v_alive_children;

	public MIBTree(MIBTree parent) {
		super(parent);
	}

	/**
	 * Root constructor with no parent; setMIB builds the per-version slots, so child access works
	 * only after it has run.
	 */
	public MIBTree(MIB mib) {
		super(null);
		setMIB(mib);
	}

	MIBTree() {
	}

	@Override
	public void accept(MibVisitor visitor, int mibVersion) {
		// Pre-order: the tree itself is visited before its children of the same version.
		visitor.visitTreeNode(this, mibVersion);
		visitChildren(visitor, mibVersion);
	}

	protected final void visitChildren(MibVisitor visitor, int mibVersion) {
		for (MIBNode node : children(mibVersion)) {
			node.accept(visitor, mibVersion);
		}
	}

	@Override
	public final MIBNode reflectNode(MIBTree parent, int version) {
		// History is copied before children because reflectChildren writes into newTree's copied
		// list for the given version.
		MIBTree newTree = (MIBTree) super.reflectNode(parent, version);

		reflectHistory(newTree);
		reflectChildren(newTree, version);

		return newTree;
	}

	/**
	 * Create new MIBTree children list representation from this.
	 */
	final void reflectHistory(MIBTree newTree) {
		// Copies every version list from creationVersion onward into newTree while keeping the
		// sharing pattern: a new clone is made only when a slot's reference differs from the one
		// before. With slots v0=A, v1=B, v2=B, the copy gets A', B', B', and v1 and v2 still share
		// B'.
		SimpleVector previousClone = (SimpleVector) v_alive_children
				.get(creationVersion).clone();
		newTree.v_alive_children.set(creationVersion, previousClone);
		for (int i = creationVersion + 1; i < v_alive_children.size(); ++i) {
			if (v_alive_children.get(i) != v_alive_children.get(i - 1)) {
				previousClone = (SimpleVector) v_alive_children.get(i).clone();
			}
			newTree.v_alive_children.set(i, previousClone);
		}
	}

	final void reflectChildren(MIBTree newTree, int version) {
		// Each child is reflected into newTree and stored at that child's index in this tree's
		// list. Because the copies share slots as the originals did, every version that shares
		// that copy sees the reflected child.
		Enumeration<MIBNode> e = getChildren(version);
		while (e.hasMoreElements()) {
			MIBNode child = e.nextElement();
			newTree.v_alive_children.get(version).set(indexOf(child, version),
					child.reflectNode(newTree, version));
		}
	}

	@Override
	public final MIBNode cloneNode(MIBTree parent, int version) {
		MIBTree newTree = (MIBTree) super.cloneNode(parent, version);

		cloneChildren(newTree, version);

		return newTree;
	}

	protected final void cloneChildren(MIBTree newTree, int version) {
		Enumeration e = getChildren(version);
		while (e.hasMoreElements()) {
			MIBNode child = (MIBNode) e.nextElement();
			// addChild inserts by id at newTree's latest MIB version, so the clones land sorted in
			// that version whatever version they were read from.
			newTree.addChild(child.cloneNode(newTree, version));
		}
	}

	/**
	 * Updates this node to be compatible with the next version of the MIB.
	 */
	public void updateVersion() {
		// Recurses into subtrees first, so the whole subtree gains the new slot in the same call.
		int version = getMib().getLatestVersion();
		Enumeration e = getChildren(version);
		while (e.hasMoreElements()) {
			Object object = e.nextElement();
			if (object instanceof MIBTree) {
				((MIBTree) object).updateVersion();
			}
		}
		// The new slot holds the same list object as the latest version; a later addChild or
		// removeChild sees the shared reference and clones it before changing it.
		v_alive_children.add(v_alive_children.get(version));
	}

	/**
	 * Ensure integrity of the tree. Assigns correct parent references and MIB.
	 */
	public void ensureIntegrity(int version) {
		// Walks only the children alive at the given version, resetting mib and parent on each and
		// recursing into subtrees; children present only in other versions are left untouched.
		Enumeration children = getChildren(version);
		while (children.hasMoreElements()) {
			MIBNode node = (MIBNode) children.nextElement();
			node.mib = mib;
			node.setParent(this);
			if (node instanceof MIBTree) {
				((MIBTree) node).ensureIntegrity(version);
			}
		}
	}

	public Enumeration<MIBNode> getChildren(int version) {
		SimpleVector<MIBNode> mibNodes = v_alive_children.get(version);
		if (mibNodes != null) {
			return mibNodes.elements();
		} else {
			// Versions before this node's creation hold null and are reported here as having no
			// children; children and getChildrenAsList return that null as is.
			return Collections.enumeration(Collections.emptyList());
		}
	}

	public Iterable<MIBNode> children(int version) {
		return v_alive_children.get(version);
	}

	public List<MIBNode> getChildrenAsList(int version) {
		return v_alive_children.get(version);
	}

	public int getChildrenNumber(int version) {
		return getChildrenAsList(version).size();
	}

	public final MIBNode getChild(long id, int version) {
		List<MIBNode> list = getChildrenAsList(version);
		if (list != null) {
			for (MIBNode node : list) {
				if (node.getId() == id) {
					return node;
				}
			}
		}
		return null;
	}

	public final MIBNode getChildAt(int i, int version) {
		// Guards against a version beyond the last slot before the list is fetched.
		if (version >= v_alive_children.size()) {
			return null;
		}
		List vector = getChildrenAsList(version);
		if (vector == null || i >= vector.size()) {
			return null;
		}
		return (MIBNode) vector.get(i);
	}

	public final MIBNode getChild(String name, int version) {
		List list = getChildrenAsList(version);
		// Scans from the end and compares toString, so with duplicate names the last matching
		// child is returned.
		for (int i = list.size(); --i >= 0;) {
			Object node = list.get(i);
			if (node.toString().equals(name)) {
				return (MIBNode) node;
			}
		}
		return null;
	}

	public final int indexOf(MIBNode child, int version) {
		return getChildrenAsList(version).indexOf(child);
	}

	public final int indexOf(long id, int version) {
		List<MIBNode> list = getChildrenAsList(version);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MIBNode node = list.get(i);
				if (node.getId() == id) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * IMPORTANT: this method needs to keep children sorted by id
	 */
	void addChild(MIBNode node) {
		int version = getMib().getLatestVersion();
		// Copy-on-write: if the latest slot is the same object as an earlier version's slot, it is
		// cloned first so earlier versions keep their children.
		for (int i = creationVersion; i < version; i++) {
			if (v_alive_children.get(version) == v_alive_children.get(i)) {
				v_alive_children.set(version, v_alive_children
						.get(version).clone());
				break;
			}
		}
		// The insertion point is the count of leading children with a smaller id. With ids 1, 3,
		// 7, a new id 5 goes to index 2; an equal id is placed before the existing one.
		int index = 0;
		Enumeration<MIBNode> e = getChildren(version);
		while (e.hasMoreElements()) {
			MIBNode current = e.nextElement();
			if(current.getId() < node.getId()) {
				++index;
			}else {
				break;
			}
		}
		v_alive_children.get(getMib().getLatestVersion()).add(index, node);
	}

	boolean canBeDeleted(MIBNode node) {
		// Only children created in the latest version may be removed.
		return node.getCreationVersion() == getMib().getLatestVersion();
	}

	void removeChild(MIBNode node) {
		if (!canBeDeleted(node)) {
			throw new MIBException(MIBException.NODE_CANNOT_BE_DELETED, node);
		}
		int version = getMib().getLatestVersion();
		// Same copy-on-write step as addChild, so the removal affects only the latest version.
		for (int i = creationVersion; i < version; i++) {
			if (v_alive_children.get(version) == v_alive_children.get(i)) {
				v_alive_children.set(version, v_alive_children
						.get(version).clone());
				break;
			}
		}
		v_alive_children.get(getMib().getLatestVersion()).remove(node);
	}

	void changeChild(MIBNode node, int index, int version) {
		// Clones if any other version from creationVersion on shares the target list, so the
		// change stays confined to the given version.
		for (int i = creationVersion; i < v_alive_children.size(); i++) {
			if (i != version
					&& v_alive_children.get(version) == v_alive_children.get(i)) {
				v_alive_children.set(version, v_alive_children
						.get(version).clone());
				break;
			}
		}
		v_alive_children.get(version).set(index, node);
	}

	@Override
	final void setMIB(MIB mib) {
		super.setMIB(mib);
		// Rebuilds the slots from scratch: null for every version before the latest and a fresh
		// empty list at the latest, dropping any previous children lists.
		v_alive_children = new SimpleVector<SimpleVector<MIBNode>>();
		for (int i = 0; i < getMib().getLatestVersion(); ++i) {
			v_alive_children.add(null);
		}
		v_alive_children.add(new SimpleVector());
	}

	@Override
	public void attach() throws MIBException {
		// Validates SNMP names across the whole subtree at the latest version before the base
		// attach runs; the first invalid node throws MIBException, and super.attach is then never
		// reached.
		traverseNode(this);
		super.attach();
	}

	private void traverseNode(MIBNode node) {
		if (!node.isValidSnmpName(node.getSnmpName())) {
			throw new MIBException(MIBException.WRONG_SNMPNAME, node);
		}
		if (node instanceof MIBTree) {
			Enumeration<MIBNode> e = ((MIBTree) node).getChildren(mib
					.getLatestVersion());
			while (e.hasMoreElements()) {
				traverseNode(e.nextElement());
			}
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		ObjectOutputStream.PutField fields = out.putFields();
		// Trims before writing so the stored outer list carries no spare capacity; children and
		// s_children are not put, so they are written with their default null value.
		v_alive_children.trimToSize();
		fields.put(SERIAL_FIELD_ALIVE_CHILDREN, v_alive_children);
		int size = v_alive_children.size();
		SimpleVector deadChildren = new SimpleVector(size);
		for (int i = 0; i < size; i++)
			deadChildren.add(EMPTY_VECTOR);
		fields.put(SERIAL_FIELD_DEAD_CHILDREN, deadChildren);
		out.writeFields();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		ObjectInputStream.GetField fields = in.readFields();
		Vector children = (Vector) fields.get(SERIAL_FIELD_CHILDREN, null);
		SimpleVector s_children = (SimpleVector) fields.get(
				SERIAL_FIELD_S_CHILDREN, null);
		v_alive_children = (SimpleVector<SimpleVector<MIBNode>>) fields.get(
				SERIAL_FIELD_ALIVE_CHILDREN, null);

		// A plain Vector is converted to SimpleVector. Either single-list form then replaces the
		// versioned lists with one slot, version 0.
		if (children != null)
			s_children = new SimpleVector(children);

		if (s_children != null) {
			v_alive_children = new SimpleVector<SimpleVector<MIBNode>>();
			v_alive_children.add(s_children);
		}

		// Restore id ordering of the children in MIBs at version 0:
		if (getMib().version == 0) {
			// Repeated bubble passes: after a swap, prevElement keeps the larger id so it moves
			// right, and passes repeat until one makes no swap. For ids 3, 1, 2, the first pass
			// gives 1, 3, 2 and then 1, 2, 3, and the second pass finds no swap. Swaps are written
			// to slot 0 while the enumeration reads the first non-null slot, which is the same
			// list whenever slot 0 is non-null.
			boolean needNext;
			do {
				needNext = false;
				Enumeration<MIBNode> e = v_alive_children.stream().filter(
						Objects::nonNull).findFirst().orElse(new SimpleVector())
						.elements();
				if (e.hasMoreElements()) {
					int index = 1;
					MIBNode prevElement = e.nextElement();
					while (e.hasMoreElements()) {
						MIBNode curElement = e.nextElement();
						if (prevElement.getId() > curElement.getId()) {
							v_alive_children.get(0).set(index - 1, curElement);
							v_alive_children.get(0).set(index, prevElement);
							needNext = true;
						} else
							prevElement = curElement;
						++index;
					}
				}
			} while (needNext);
		}
	}

}
