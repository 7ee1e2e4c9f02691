/*
 * A fixed-capacity Transferable that pairs each added object with its flavor by position in two
 * parallel arrays, with size counting the filled slots. Lookups scan the first size entries in
 * insertion order, so if a flavor was added twice the first entry wins. An unknown flavor makes
 * getTransferData return null rather than throw.
 */
package lorvotec.ui.host.j2se.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * The {@link Transferable}.
 * 
 */

class Trans implements Transferable {
	private Object[] data;
	private DataFlavor[] df;
	private int size;

	public Trans(int max_size) {
		data = new Object[max_size];
		df = new DataFlavor[max_size];
		size = 0;
	}

	public void add(Object obj, DataFlavor df) {
		data[size] = obj;
		this.df[size++] = df;
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] df = new DataFlavor[size];
		for (int i = 0; i < size; i++)
			df[i] = this.df[i];
		return df;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int i = 0; i < size; i++)
			if (flavor.equals(df[i]))
				return true;
		return false;
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		for (int i = 0; i < size; i++)
			if (flavor.equals(df[i]))
				return data[i];
		return null;
	}

}
