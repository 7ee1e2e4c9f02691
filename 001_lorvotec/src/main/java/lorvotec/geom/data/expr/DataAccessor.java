/*
 * Gives report expressions a read view over one data context: string values by reference, nested
 * record arrays, and placeholder results for the special modes (show formulas, error in data,
 * empty data, more data). Every public read first branches on the mode body of the wrapped
 * DataMode. Only the data mode looks the reference up in the tree. The nested Array type turns an
 * array field into child DataAccessors, one per record. Each child carries the parent's mode kind
 * and dictionary, so callers can go down record levels by alternating getArray and Array.get.
 */
package lorvotec.geom.data.expr;

import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.DataStringKind;
import lorvotec.geom.data.types.Info;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.ArrDataLimits;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.datatypes.TreeDataLimitsArray;
import lorvotec.reportschema.SimpleDataDict;

import ocean.common.Err;

public class DataAccessor {

	/**
	 * The only state used by eq, getHash and every read method; it is final, so an accessor always
	 * describes the same context.
	 */
	public final DataMode dm;
	/**
	 * Lazily filled cache for getHash; it stays null until the first call.
	 */
	private Integer hashOrNull;

	public final boolean eq(DataAccessor daOrNull) {
		if (daOrNull == null)
			return false;
		return dm.eq(daOrNull.dm);
	}

	/**
	 * Computes dm.hashCode() on the first call and reuses the stored value afterwards, so repeated
	 * hashing costs one field read.
	 */
	public int getHash() {
		Integer hRes = hashOrNull;
		if (hRes == null) {
			hRes = new Integer(dm.hashCode());
			hashOrNull = hRes;
		}
		return hRes;
	}

	private DataAccessor(final DataMode _dm) {
		dm = _dm;
		hashOrNull = null;
	}

	public static DataAccessor create(final DataMode _dm) {
		return new DataAccessor(_dm);
	}

	/**
	 * Builds the accessor for one array element, pairing the record with its own limits so that
	 * deeper getArray calls see the nested more-data flags.
	 */
	private static DataAccessor mkRec(DataModeKind dmk, SimpleDataDict sdd,
			TreeData rec, TreeDataLimits limits) {
		return new DataAccessor((DataMode.create(dmk,
				DataModeBody.createData(LimitedTreeData.create(rec, limits)),
				sdd)));
	}

	private static DataAccessor mkErrorInData(DataModeKind dmk,
			SimpleDataDict sdd) {
		return new DataAccessor((DataMode.create(dmk,
				DataModeBody.createErrorInData(), sdd)));
	}

	private static DataAccessor mkEmptyData(DataModeKind dmk, SimpleDataDict sdd) {
		return new DataAccessor((DataMode.create(dmk,
				DataModeBody.createEmptyData(), sdd)));
	}

	private static DataAccessor mkShowFormulas(DataModeKind dmk,
			SimpleDataDict sdd) {
		return new DataAccessor((DataMode.create(dmk,
				DataModeBody.createShowFormulas(), sdd)));
	}

	private static DataAccessor mkMoreData(DataModeKind dmk, SimpleDataDict sdd) {
		return new DataAccessor((DataMode.create(dmk,
				DataModeBody.createMoreData(), sdd)));
	}

	/**
	 * Returns null for arrays and idents so that getString and getChartString fall back to the
	 * no-data text. A null field becomes an info string and an error field becomes the
	 * dictionary's error text. Any other field variant throws.
	 */
	private static DataString tryAsString(FieldData objOrNull,
			SimpleDataDict sdd) {
		if (objOrNull != null)
			if (objOrNull.isScalar())
				return DataString.create(objOrNull.asScalar(),
						DataStringKind.createNormal());
			else if (objOrNull.isArr() || objOrNull.isIdent()) {
				// arrays and idents have no string form
			} else if (objOrNull.isNull())
				return DataString.create(NULL, DataStringKind
						.createInfo(Info.createOther()));
			else if (objOrNull.isError())
				return DataString.create(sdd.getError(), DataStringKind
						.createErr());
			else
				throw Err.errM(objOrNull);
		return null;
	}

	/**
	 * Only an array field yields a value; scalars, idents, nulls, errors and a missing reference
	 * all give null, and any other variant throws.
	 */
	private static ArrData tryAsArray(FieldData objOrNull) {
		if (objOrNull == null)
			return null;

		if (objOrNull.isScalar())
			return null;
		else if (objOrNull.isIdent())
			return null;
		else if (objOrNull.isArr())
			return objOrNull.asArr();
		else if (objOrNull.isNull() || objOrNull.isError())
			return null;
		else
			throw Err.errM(objOrNull);
	}

	private Array mkArray(final ArrData arr, ArrDataLimits arrLimits,
			final DataModeKind dmk, final SimpleDataDict sdd) {
		return Array.mkArray(arr, arrLimits, dmk, sdd);
	}

	/**
	 * In the four special modes the ref is ignored and a state array is returned whose single
	 * element, if any, repeats that mode. In data mode a resolved array keeps its limits. When
	 * nothing usable is found, normal output gets an error or empty-data array, and printing gets
	 * an empty array, whose size is 0.
	 */
	public Array getArray(final String ref) {
		final DataMode dm = this.dm;
		final DataModeKind dmk = dm.getKind();
		final DataModeBody mode = dm.getMode();
		final SimpleDataDict sdd = dm.getSdd();

		if (mode.isShowFormulas())
			return Array.mkShowFormulasArray(dm.getKind(), sdd);
		else if (mode.isErrorInData())
			return Array.mkErrorInDataArray(dm.getKind(), sdd);
		else if (mode.isEmptyData()) {
			return Array.mkEmptyDataArray(dm.getKind(), sdd);
		} else if (mode.isMoreData()) {
			return Array.mkMoreDataArray(dm.getKind(), sdd);
		} else if (mode.isData()) {
			final FieldData fd = tryResolveRef(mode.asData().getData(), ref);
			final ArrData arr = tryAsArray(fd);
			final ArrDataLimits arrLimits = getArrLimits(mode.asData(), ref);
			if (arr != null)
				return mkArray(arr, arrLimits, dm.getKind(), sdd);
			else if (dmk.isNormal()) {
				// Only an error field selects the error array; a missing ref, scalar or null all
				// end as empty data.
				if (isError(fd))
					return Array.mkErrorInDataArray(dmk, sdd);
				return Array.mkEmptyDataArray(dmk, sdd);
			} else if (dmk.isForPrinting())
				return mkArray(ArrData.EMPTY, ArrDataLimits.create(false,
						TreeDataLimitsArray.EMPTY), dmk, sdd);
			else
				throw Err.errM(dmk);
		}

		// Reached only when the mode body matches none of the five known cases.
		throw Err.err();
	}

	/**
	 * Sorts field variants the same way tryAsArray does and throws on an unknown one, so a new
	 * variant fails loudly here as well.
	 */
	private boolean isError(final FieldData fdOrNull) {
		if (fdOrNull == null)
			return false;
		else if (fdOrNull.isScalar())
			return false;
		else if (fdOrNull.isIdent())
			return false;
		else if (fdOrNull.isArr())
			return false;
		else if (fdOrNull.isNull())
			return false;
		else if (fdOrNull.isError())
			return true;
		else
			throw Err.errM(fdOrNull);
	}

	/**
	 * With no limits entry for the ref, the array gets no more-data flag and no child limits, so
	 * its size is exactly its element count.
	 */
	private ArrDataLimits getArrLimits(final LimitedTreeData data,
			final String ref) {
		ArrDataLimits arrLimits = data.getLimits().tryGet(ref);
		if (arrLimits == null) // defaulting to not expecting more data
			arrLimits = ArrDataLimits.create(false, TreeDataLimitsArray.EMPTY);
		return arrLimits;
	}

	/**
	 * In data mode a non-string field (array, ident) or a missing ref gives the no-data text, not
	 * an error.
	 */
	public DataString getString(final String ref) {
		final DataMode dm = this.dm;
		final DataModeBody mode = dm.getMode();
		final DataModeKind dmk = dm.getKind();
		final SimpleDataDict sdd = dm.getSdd();
		if (mode.isShowFormulas()) {
			// The formula view shows the reference in braces, so ref "name" displays as "{name}".
			return DataString.create("{" + ref + "}", DataStringKind
					.createInfo(Info.createOther()));
		} else if (mode.isErrorInData()) {
			String s = sdd.getError();
			return DataString.create(s, DataStringKind.createErr());
		} else if (mode.isEmptyData()) {
			return DataString.create(getNoDataString(dmk, sdd), DataStringKind
					.createInfo(Info.createOther()));
		} else if (mode.isMoreData())
			return DataString.create(MORE_DATA, DataStringKind
					.createInfo(Info.createMoredata()));
		else if (mode.isData()) {
			DataString s = tryAsString(tryResolveRef(mode.asData().getData(),
					ref), sdd);
			if (s != null)
				return s;
			else
				return DataString.create(getNoDataString(dmk, sdd),
						DataStringKind.createInfo(Info.createOther()));
		} else
			throw Err.err();
	}

	/**
	 * Normal output uses the dictionary's no-data text, while printing leaves a single space so
	 * the cell stays blank.
	 */
	private String getNoDataString(final DataModeKind dmk,
			final SimpleDataDict sdd) {
		if (dmk.isNormal())
			return sdd.getNoData();
		else if (dmk.isForPrinting())
			return " ";
		else
			throw Err.errM(dmk);
	}

	private FieldData tryResolveRef(final TreeData data, final String ref) {
		return data.tryGet(ref);
	}

	/**
	 * Wraps either a real array or one of four mode states, recorded in state. Non-array states
	 * hold an empty ArrData and no-more-data limits, so size and get never need to test for null.
	 */
	public static class Array {
		/**
		 * Codes for the state field; only ARRAY uses arr and arrLimits.
		 */
		private static final int ERROR_IN_DATA = 1;
		private static final int SHOW_FORMULAS = 2;
		private static final int ARRAY = 3;
		private static final int MORE_DATA = 4;
		private static final int EMPTY_DATA = 5;
		private final ArrData arr;
		private final int state;
		private final DataModeKind dmk;
		private final SimpleDataDict sdd;
		private final ArrDataLimits arrLimits;

		private Array(ArrData arr, ArrDataLimits arrLimits,
				DataModeKind dmk, SimpleDataDict sdd) {
			this.arr = arr;
			this.arrLimits = arrLimits;
			this.dmk = dmk;
			this.sdd = sdd;
			this.state = ARRAY;
		}

		public static Array mkEmptyDataArray(DataModeKind dmk, SimpleDataDict sdd) {
			return new Array(EMPTY_DATA, dmk, sdd);
		}

		public static Array mkMoreDataArray(DataModeKind dmk, SimpleDataDict sdd) {
			return new Array(MORE_DATA, dmk, sdd);
		}

		/**
		 * Used for every non-array state, with ARRAY never passed here.
		 */
		private Array(int state, DataModeKind dmk, SimpleDataDict sdd) {
			this.arr = ArrData.EMPTY;
			this.arrLimits = ArrDataLimits.create(false, TreeDataLimitsArray.EMPTY);
			this.state = state;
			this.dmk = dmk;
			this.sdd = sdd;
		}

		public static Array mkArray(ArrData arr, ArrDataLimits arrLimits, DataModeKind dmk,
				SimpleDataDict sdd) {
			return new Array(arr, arrLimits, dmk, sdd);
		}

		public static Array mkErrorInDataArray(DataModeKind dmk,
				SimpleDataDict sdd) {
			return new Array(ERROR_IN_DATA, dmk, sdd);
		}

		public static Array mkShowFormulasArray(DataModeKind dmk,
				SimpleDataDict sdd) {
			return new Array(SHOW_FORMULAS, dmk, sdd);
		}

		/**
		 * Formula view and more-data always show one row. Error, empty data and an empty ARRAY
		 * show one placeholder row in normal output and none when printing. Otherwise, for
		 * example, 3 records with the more-data flag give size 4; the extra index is served by
		 * get.
		 */
		public int size() {
			if ((state == SHOW_FORMULAS) || (state == MORE_DATA))
				return 1;
			else if ((state == ERROR_IN_DATA) || (state == EMPTY_DATA) ||
					((state == ARRAY) && (arr.size() == 0))) {
				DataModeKind dataModeKind = dmk;
				if (dataModeKind.isNormal())
					return 1;
				else if (dataModeKind.isForPrinting())
					return 0;
				else
					throw Err.errM(dataModeKind);
			} else if (arrLimits.getMoreData())
				return arr.size() + 1;
			else
				return arr.size();
		}

		/**
		 * Each special state returns an accessor in the same mode whatever ix is, matching the
		 * single row size reports.
		 */
		public DataAccessor get(final int ix) {
			if (state == ERROR_IN_DATA)
				return DataAccessor.mkErrorInData(dmk, sdd);
			else if (state == EMPTY_DATA)
				return DataAccessor.mkEmptyData(dmk, sdd);
			else if (state == SHOW_FORMULAS)
				return DataAccessor.mkShowFormulas(dmk, sdd);
			else if (state == MORE_DATA)
				return DataAccessor.mkMoreData(dmk, sdd);
			else if (state == ARRAY) {
				// With the more-data flag set, any index at or past the record count (index 3 of 3
				// records) becomes a more-data row instead of a record.
				if (arrLimits.getMoreData() && (ix >= arr.size()))
					return DataAccessor.mkMoreData(dmk, sdd);

				// An out-of-range ix falls back to TreeData.EMPTY, and an index beyond the child
				// limits falls back to TreeDataLimits.EMPTY, so this never throws on a bad index.
				return DataAccessor.mkRec(dmk, sdd, get(arr, ix), getLimits(arrLimits, ix));
			} else
				throw Err.err();
		}

		private static TreeDataLimits getLimits(final ArrDataLimits arrLimits, final int ix) {
			final TreeDataLimitsArray children = arrLimits.getChildren();
			if ((ix >= 0) && (ix < children.size())) {
				return children.get(ix);
			} else
				return TreeDataLimits.EMPTY;
		}

		private static TreeData get(final ArrData arr, final int ix) {
			if ((ix >= 0) && (ix < arr.size())) {
				return arr.get(ix);
			} else
				return TreeData.EMPTY;
		}
	}

	public SimpleDataDict getSdd() {
		return dm.getSdd();
	}

	/**
	 * Same flow as getString except that the formula and more-data views show the caller's dummy
	 * text instead of the braced ref or the more-data marker.
	 */
	public DataString getChartString(String ref, String dummy) {
		final DataMode dm = this.dm;
		final DataModeBody mode = dm.getMode();
		final DataModeKind dmk = dm.getKind();
		final SimpleDataDict sdd = dm.getSdd();
		if (mode.isShowFormulas())
			return DataString.create(dummy, DataStringKind
					.createInfo(Info.createOther()));
		else if (mode.isEmptyData())
			return DataString.create(getNoDataString(dmk, sdd), DataStringKind
					.createInfo(Info.createOther()));
		else if (mode.isErrorInData()) {
			String s = sdd.getError();
			return DataString.create(s, DataStringKind.createErr());
		} else if (mode.isMoreData())
			return DataString.create(dummy, DataStringKind
					.createInfo(Info.createMoredata()));
		else if (mode.isData()) {
			DataString s = tryAsString(tryResolveRef(mode.asData().getData(),
					ref), sdd);
			if (s != null)
				return s;
			else
				return DataString.create(getNoDataString(dmk, sdd),
						DataStringKind.createInfo(Info.createOther()));
		} else
			throw Err.err();
	}

	/**
	 * Throws for a mode kind that is neither normal nor for printing, rather than guessing.
	 */
	public boolean isForPrinting() {
		final DataMode dm = this.dm;
		final DataModeKind dmk = dm.getKind();
		if (dmk.isNormal())
			return false;
		else if (dmk.isForPrinting())
			return true;
		else
			throw Err.errM(dmk);
	}

	private static final String NULL = "";

	/**
	 * Text shown by getString in the more-data mode.
	 */
	private final static String MORE_DATA = "{...}";
}
