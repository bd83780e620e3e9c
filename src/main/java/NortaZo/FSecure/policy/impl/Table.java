/*
 * Keeps an ordered list of Row objects and passes every change, its own or a row's, on to one
 * listener. Each row added is registered with addObserver, so a row change calls update and then
 * notifyObservers, unless the table was built with dontObserveRows set. setRowAt, removeRowAt and
 * removeAllRows unregister the rows they drop. notifyObservers calls the listener's update with a
 * null Observable and the table itself as the argument.
 */
package NortaZo.FSecure.policy.impl;

import NortaZo.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class Table extends ExtendedVar implements Observer {

	/**
	 * This has to be the same as in the older version for serialization
	 * to work with the older object serialization version
	 */
	private static final long serialVersionUID = 6953674333412324490L;
	/**
	 * readObject moves this field's contents into Rows and then clears it, so no other method
	 * reads it.
	 */
	private Vector<Row> rows;			// only set when reading old serialized data
	protected SimpleVector<Row> Rows;
    /**
     * Being transient, a deserialized table has no listener until setObserver is called again.
     */
    protected transient Observer observer = null;
    protected boolean fixedSize = false;
	/**
	 * The copy constructor does not carry this flag over, so its copyRows call sees false and
	 * always observes the copied rows.
	 */
	private boolean dontObserveRows = false;

    public Table() {
        super();
		Rows = new SimpleVector<Row>();
    }

	public Table(boolean dontObserveRows) {
		this();
		this.dontObserveRows = dontObserveRows;
	}

	public Table(Table table) {
		super(table);
		fixedSize = table.fixedSize;
		copyRows(table.Rows);
	}

	public Table(Row... rows) {
		this(Arrays.asList(rows));
	}

	public Table(List<Row> rows) {
		copyRows(rows);
	}

	/**
	 * Each source row is passed to the Row copy constructor, and the new Row, not the source one,
	 * is added and registered with this table.
	 */
	private void copyRows(List<Row> rows) {
		int tableRowsSize = rows.size();
		Rows = new SimpleVector<Row>(tableRowsSize);
		for (int i = 0; i < tableRowsSize; i++) {
			Row row1 = rows.get(i);
			Row row2 = new Row(row1);
			Rows.add(row2);
			if (!dontObserveRows) {
				row2.addObserver(this);
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return Rows.isEmpty();
	}

    public void addRow(Row row) {
        Rows.add(row);
		if (!dontObserveRows) {
			row.addObserver(this);
		}
        notifyObservers();
    }

    /**
     * The old row is unregistered before it is replaced, so its later changes no longer reach this
     * table's listener.
     */
    public void setRowAt(Row row, int index) {
        Row oldRow = Rows.get(index);
		if (!dontObserveRows) {
			oldRow.deleteObserver(this);
		}
        Rows.set(index, row);
		if (!dontObserveRows) {
			row.addObserver(this);
		}
        notifyObservers();
    }

    public void insertRowAt(Row row, int index) {
        Rows.add(index, row);
		if (!dontObserveRows) {
			row.addObserver(this);
		}
        notifyObservers();
    }

    public void removeRowAt(int row) {
        Row r = Rows.get(row);
		if (!dontObserveRows) {
			r.deleteObserver(this);
		}
        Rows.remove(row);
        notifyObservers();
    }

    public void removeAllRows() {
		if (!dontObserveRows) {
			for (int i = 0; i < Rows.size(); i++) {
				Rows.get(i).deleteObserver(this);
			}
		}
        Rows.clear();
        notifyObservers();
    }

    public void setObserver(Observer obs) {
        observer = obs;
    }

    /**
     * The listener is cleared only when it is the same instance as obs; any other argument leaves
     * it in place.
     */
    public void deleteObserver(Observer obs) {
        if (observer == obs) {
            observer = null;
        }
    }

    /**
     * The row's argument is dropped, so the listener always receives the table, never the row that
     * changed.
     */
    public void update(Observable o, Object arg) {
        notifyObservers();
    }

    protected void notifyObservers() {
        if (observer != null) {
            observer.update(null, this);
        }
    }

    public Row rowAt(int index) {
        return Rows.get(index);
    }

    public Enumeration<Row> rows() {
        return Rows.elements();
    }

    public int indexOf(Row find) {
        return Rows.indexOf(find);
    }

    public int size() {
        return Rows.size();
    }

    public boolean getFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(boolean fixed) {
        fixedSize = fixed;
        notifyObservers();
    }

	@Override
	public final void setProperty(String name, Object value) {
		super.setProperty(name, value);
		notifyObservers();
	}

	@Override
	public final void removeProperty(String name) {
		super.removeProperty(name);
		notifyObservers();
	}

	@Override
	public final void setTempProperty(String name, Object value) {
		super.setTempProperty(name, value);
		notifyObservers();
	}

	@Override
	public final void removeTempProperty(String name) {
		super.removeTempProperty(name);
		notifyObservers();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof Table) {
			Table that = (Table) obj;
			SimpleVector ourRows = that.Rows;
			int ourRowsSize = ourRows.size();
			SimpleVector myRows = Rows;
			if (myRows.size() == ourRowsSize) {
				// Rows are compared pairwise by position, so the same rows in a different order
				// are unequal; properties and fixedSize are not compared.
				for (int i = ourRowsSize; --i >= 0; ) {
					if (!myRows.get(i).equals(ourRows.get(i))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int hashCode = 0;
		SimpleVector myRows = Rows;
		// XOR ignores order, and equal hashes cancel: two rows that both hash to 5 give 5 ^ 5 = 0,
		// the same as an empty table.
		for (int i = myRows.size(); --i >= 0; ) {
			hashCode ^= myRows.get(i).hashCode();
		}
		return hashCode;
	}

	/**
	 * Sorting reorders Rows in place without calling notifyObservers, so the listener is not told
	 * of the new order.
	 */
	public void sort(Comparator<Row> c)
	{
		Collections.sort(Rows, c);
	}

	/**
	 * This is for backwards compatibility with the old Java object serialization version
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// rows is non-null only when the stream holds the older field; Rows is then rebuilt from
		// it.
		if (rows != null) {
			Rows = new SimpleVector<Row>(rows);
			rows = null;
		}
	}
}
