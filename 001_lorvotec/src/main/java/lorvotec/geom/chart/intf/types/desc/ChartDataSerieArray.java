/*
 * Immutable list of ChartDataSerie elements backed by an ObjectArray, with the same shape as
 * ChartDataLabels. Each mutator wraps the ObjectArray's result in a new ChartDataSerieArray. add,
 * put and insert check the element for null first. eq, equals and hashCode delegate to the backing
 * array.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ChartDataSerieArray implements ImmObject {
	
	/**
	 * Shared empty instance over ObjectArray.ZERO. ChartData and ChartDataLimitSerieArray accept
	 * it as a valid non-null data field.
	 */
	public static final ChartDataSerieArray EMPTY = new ChartDataSerieArray();

	private final ObjectArray arr;

	private ChartDataSerieArray(ObjectArray arr) {
		this.arr = arr;
	}

	public ChartDataSerieArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(ChartDataSerieArray obj) {
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataSerieArray && eq((ChartDataSerieArray)obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	public ChartDataSerieArray add(ChartDataSerie elem) {
		SchemaException.ensure(elem != null);
		return new ChartDataSerieArray(arr.add(elem));
	}
	
	public ChartDataSerieArray put(int i, ChartDataSerie elem) {
		SchemaException.ensure(elem != null);
		return new ChartDataSerieArray(arr.put(i, elem));
	}
	
	public ChartDataSerieArray insert(int pos, ChartDataSerie elem) {
		SchemaException.ensure(elem != null);
		return new ChartDataSerieArray(arr.insert(pos, elem));
	}
	
	public ChartDataSerieArray remove(int index) {
		return new ChartDataSerieArray(arr.remove(index));
	}
	
	public ChartDataSerieArray move(int oldpos, int newpos) {
		return new ChartDataSerieArray(arr.move(oldpos, newpos));
	}
	
	/**
	 * Builds the result by calling add on obj's elements in index order. Concatenating an empty
	 * array returns this itself.
	 */
	public ChartDataSerieArray concat(ChartDataSerieArray obj) {
		ChartDataSerieArray res = this;
		for (int i = 0; i < obj.size(); i++) 
			res = res.add(obj.get(i));
		return res;
	}
	
	public ChartDataSerie get(int ix) {
		return (ChartDataSerie)arr.get(ix);
	}
	
	public int find(ChartDataSerie elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Each element prints through ChartDataSerie.toString, so a list reads like [serie(...),
		// error(...)].
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public int hashCode() {
		return this.arr.hashCode();
	}
}
