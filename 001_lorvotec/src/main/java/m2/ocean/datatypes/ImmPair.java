/*
 * Immutable pair of two values that also serves as a 2D point. asPnt and toPnt read each part with
 * asDouble, and toPntInt reads them with asInt. unbox hands out Pnt or PntInt directly before
 * deferring to ImmObj.unbox.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.Err;
import m2.ocean.geom.Pnt;
import m2.ocean.geom.PntInt;

public class ImmPair extends ImmObj {
		public final ImmObj first, second;

		public ImmPair(ImmObj first, ImmObj second) {
			// Both parts go through Err.errB null checks before being stored.
			Err.errB(first == null);
			Err.errB(second == null);
			this.first = first;
			this.second = second;
		}

		@Override
		public ImmPair asPair() {
			return this;
		}

		@Override
		public Pnt asPnt() {
			return toPnt();
		}

		@Override
		public void writeDbg(Writer out) throws IOException {
			out.write("(");
			first.writeDbg(out);
			out.write(", ");
			second.writeDbg(out);
			out.write(")");
		}

		public Pnt toPnt() {
			return new Pnt(first.asDouble(), second.asDouble());
		}

		public PntInt toPntInt() {
			return new PntInt(first.asInt(), second.asInt());
		}

		public static ImmPair fromPnt(Pnt p) {
			return new ImmPair(ImmObj.box(p.x), ImmObj.box(p.y));
		}

		public static ImmPair fromPntInt(PntInt p) {
			return new ImmPair(ImmObj.box(p.x), ImmObj.box(p.y));
		}

		public Object unbox(Class cls) {
			// Compared with ==, so only exactly Pnt or PntInt match here; any subclass falls
			// through to the base rules.
			if (cls == (pntClass == null ? (pntClass = classForName("m2.ocean.geom.Pnt")) : pntClass))
				return toPnt();
			else if (cls == (pntIntClass == null ? (pntIntClass = classForName("m2.ocean.geom.PntInt")) : pntIntClass))
				return toPntInt();
			else
				return super.unbox(cls);
		}

		@Override
		public boolean equals(Object obj) {
			// Components compare with their own equals, so two pairs built from equal ImmString
			// parts are equal.
			return obj == this
				|| ((obj != null)
					&& (obj instanceof ImmPair)
					&& ((ImmPair) obj).first.equals(first)
					&& ((ImmPair) obj).second.equals(second));
		}
		/**
		 * Filled by the first unbox call that needs them and reused afterwards.
		 */
		static Class pntClass;
		static Class pntIntClass;

		static Class classForName(String s) {
			try {
				return Class.forName(s);
			} catch (ClassNotFoundException x) {
				throw new NoClassDefFoundError(x.getMessage());
			}
		}
	}
