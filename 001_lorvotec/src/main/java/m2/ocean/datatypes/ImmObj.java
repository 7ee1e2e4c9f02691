/*
 * Base class for immutable values: every asX accessor throws ClassCastException carrying the
 * value's text, so each subclass overrides only the conversions it supports. The static box
 * methods and boxObj turn Java values into these objects. unbox goes the other way by target
 * class, and subclasses check their own target classes before falling back here.
 */
package m2.ocean.datatypes;

import m2.ocean.common.Err;
import m2.ocean.common.ScmObj;
import m2.ocean.geom.Pnt;
import m2.ocean.geom.PntInt;

public abstract class ImmObj extends ScmObj {
	/**
	 * Shared by all unbox calls whose target class is an ImmConv.
	 */
	private static final ImmConverter immConverter = new ImmConverter();
	static Class immConvClass;

	ImmObj() {
	}

	@Override
	public ImmPair asPair() {
		throw new ClassCastException("" + this);
	}

	public ImmCol asCol() {
		throw new ClassCastException("" + this);
	}

	public ImmArray asArray() {
		throw new ClassCastException("" + this);
	}

	public ImmRecord asRecord() {
		throw new ClassCastException("" + this);
	}

	public ImmBlob asBlob() {
		throw new ClassCastException("" + this);
	}

	@Override
	public int asInt() {
		throw new ClassCastException("" + this);
	}

	@Override
	public long asLong() {
		throw new ClassCastException("" + this);
	}

	@Override
	public String asID() {
		throw new ClassCastException("" + this);
	}

	public ImmSmallBlob asSmallBlob() {
		throw new ClassCastException("" + this);
	}

	@Override
	public String asString() {
		throw new ClassCastException("" + this);
	}

	@Override
	public double asDouble() {
		throw new ClassCastException("" + this);
	}

	@Override
	public Pnt asPnt() {
		throw new ClassCastException("" + this);
	}

	@Override
	public boolean asBoolean() {
		throw new ClassCastException("" + this);
	}

	public static ImmInt box(int i) {
		return new ImmInt(i);
	}

	public static ImmInt box(long i) {
		return new ImmInt(i);
	}

	public static ImmObj box(double f) {
		// Infinite and NaN inputs go through Err.errB before an ImmFloat is made.
		Err.errB(Double.isInfinite(f));
		Err.errB(Double.isNaN(f));
		return new ImmFloat(f);
	}

	public static ImmString box(String s) {
		return new ImmString(s);
	}

	/**
	 * Each coordinate is boxed through the overloads above, so the pair's parts are whatever box
	 * picks for the types of p.x and p.y.
	 */
	public static ImmObj box(Pnt p) {
		return new ImmPair(box(p.x), box(p.y));
	}

	public static ImmArray boxArray(Object arr) {
		if (arr.getClass().isArray()) {
			return ImmArray.fromJavaArray(arr);
		} else {
			throw Err.err("Cannot box array " + arr);
		}
	}

	/**
	 * Checks run in this order, so an ImmObj is returned unchanged, and Struct or ImmConv objects
	 * use their own toImm before the array test; Integer and Long both become ImmInt.
	 */
	public static ImmObj boxObj(Object v) {
		if (v instanceof ImmObj) {
			return (ImmObj) v;
		} else if (v instanceof String) {
			return new ImmString((String) v);
		} else if (v instanceof Integer) {
			return new ImmInt(((Number) v).intValue());
		} else if (v instanceof Long) {
			return new ImmInt(((Number) v).longValue());
		} else if (v instanceof Double) {
			return new ImmFloat(((Number) v).doubleValue());
		} else if (v instanceof Pnt) {
			return ImmPair.fromPnt((Pnt) v);
		} else if (v instanceof PntInt) {
			return ImmPair.fromPntInt((PntInt) v);
		} else if (v instanceof Struct) {
			return ((Struct) v).toImm();
		} else if (v instanceof ImmConv) {
			return ((ImmConv) v).toImm();
		} else if (v.getClass().isArray()) {
			return ImmArray.fromJavaArray(v);
		} else if (v instanceof Boolean) {
			// Booleans are stored as ImmInt 1 for true and 0 for false.
			return new ImmInt(((Boolean) v).booleanValue() ? 1 : 0);
		} else {
			// Any other type reaches here, e.g. a Float or a Character.
			throw Err.err("Cannot box " + v);
		}
	}

	/**
	 * Three cases: if this object already is an instance of cls it is returned as is; if cls
	 * implements or extends ImmConv, the shared converter builds the result; otherwise
	 * ClassCastException.
	 */
	public Object unbox(Class cls) {
		if (cls.isAssignableFrom(this.getClass())) {
			return this;
		} else if ((immConvClass == null ? (immConvClass = classForName("m2.ocean.datatypes.ImmConv")) : immConvClass).isAssignableFrom(cls)) {
			return immConverter.fromImm(cls, this);
		} else {
			throw new ClassCastException("Cannot cast " + this + " to " + cls);
		}
	}

	/**
	 * Declared abstract so every concrete subclass must define its own equality.
	 */
	@Override
	public abstract boolean equals(Object obj);

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no checked
	 * exception handling.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
