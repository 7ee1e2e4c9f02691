/*
 * Maps each of the eight primitive wrapper classes and Void to its primitive Class by identity
 * checks, so reflective code can match parameters declared as primitives.
 */
package m2.ocean.common;

/**
 * Reflection helpers.
 */
public class Reflect {
	/**
	 * The primitive class of a wrapper class (Integer.class gives int.class); any other class is
	 * returned unchanged.
	 */
	public static Class getPrimitiveClass(Class cls) {
		if (cls == Integer.class)
			return Integer.TYPE;
		if (cls == Long.class)
			return Long.TYPE;
		if (cls == Double.class)
			return Double.TYPE;
		if (cls == Float.class)
			return Float.TYPE;
		if (cls == Boolean.class)
			return Boolean.TYPE;
		if (cls == Character.class)
			return Character.TYPE;
		if (cls == Byte.class)
			return Byte.TYPE;
		if (cls == Short.class)
			return Short.TYPE;
		if (cls == Void.class)
			return Void.TYPE;
		// Primitive classes such as int.class, all other classes and null fall through unchanged.
		return cls;
	}
}
