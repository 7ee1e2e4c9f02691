/*
 * Wraps one page's drawing commands as an immutable struct with a single field, readable through
 * schemaStructTrav and buildable through the nested Constr. The command list must be non-null, and
 * setCmds returns a new page. Constr accepts one field constructor for the DrawCmds, finalizes it
 * in done(), and dispose() then returns the page.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PrintDocPage extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "PrintDocPage";
	private static final int TYPE_HASH = 2132102298;
	
	/**
	 * Hash cache filled on first use. Zero marks it as empty.
	 */
	private int hash = 0;
	private final DrawCmds cmds;
	
	private PrintDocPage (DrawCmds cmds) { 
		this.cmds = cmds;
	}
	public static PrintDocPage create(DrawCmds cmds) {
		SchemaException.ensure(cmds != null);
		return new PrintDocPage(cmds);
	}
	public DrawCmds getCmds() { return cmds; }
	public PrintDocPage setCmds(DrawCmds cmds) {
		SchemaException.ensure(cmds != null);
		return new PrintDocPage(cmds);
	}
	public boolean equals(Object obj) {
		return obj instanceof PrintDocPage && eq((PrintDocPage) obj);
	}
	public boolean eq(PrintDocPage obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqCmds(this, obj);
	}
	private static boolean eqCmds(PrintDocPage o1, PrintDocPage o2) {
		DrawCmds f1 = o1.getCmds();
		DrawCmds f2 = o2.getCmds();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("cmds=");
		out.append(getCmds());
		out.append("}");
		return out.toString();
	}
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Only one field feeds the hash, mixed with the type seed. A zero result is mapped to
			// TYPE_HASH so the value stays cached instead of being recomputed.
			h ^= cmds.hashCode() - 606141495;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0:
					// Index 0 is the only field, and any other index throws.
					return getCmds();
				default:
					throw SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	
	public static class Constr {

		private int next = 0;
		private boolean isDone = false;

		private DrawCmds.Constr cmdsConstrOrNull = null;

		private DrawCmds cmdsVal;
		
		private Constr() { }
		/**
		 * The counter and the collected value live in the outer Constr, so all views share them.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// With a single field, next-1 is either -1 (nothing opened yet) or 0 (cmds
				// pending). The DrawCmds builder is disposed here and its reference is cleared.
				private void disposePrevious() {
					switch(next-1) {
					case -1: break;
					case 0: {
						SchemaException.errN(cmdsConstrOrNull);
						cmdsVal = cmdsConstrOrNull.dispose();
						cmdsConstrOrNull = null;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}
				// A second call reads cmds, then reaches the default case and throws, since the
				// page has only one field.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
					case 0: {
						cmdsConstrOrNull = DrawCmds.constructor();
						return cmdsConstrOrNull.asUntyped();
					}
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// done requires the cmds constructor to have been opened, that is next == 1,
					// and then reads its value.
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public PrintDocPage dispose() {
			// done reads cmds before setting isDone, so when this check passes cmdsVal has been
			// filled.
			SchemaException.ensure(isDone);
			return PrintDocPage.create(cmdsVal);
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
