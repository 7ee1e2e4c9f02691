/*
 * Immutable set of ten independent boolean flags. Instances come from create or from the ten
 * setters, and each setter copies the nine untouched flags and replaces one. eq, toString and
 * hashCode each walk the ten fields in declaration order. A new flag must therefore be added to
 * the constructor, create, every setter's argument list, eq, toString and hashCode together.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ToolbarFlags implements ImmObject {

	/**
	 * Seed that keeps this class's hashes apart from the seeds of the other value classes.
	 */
	private static final int TYPE_HASH = 607108076;
	
	/**
	 * Cached hash; stays 0 until the first hashCode call, and a computed value is never stored as
	 * 0.
	 */
	private int hash = 0;

	private final boolean repository;
	private final boolean standard;
	private final boolean format;
	private final boolean border;
	private final boolean expr;
	private final boolean view;
	private final boolean oddl;
	private final boolean advancedFormat;
	private final boolean page;
	private final boolean dataToolbar;

	/**
	 * Private, so instances come only from create and the setters; it stores its arguments without
	 * checks.
	 */
	private ToolbarFlags(
		boolean repository
		, boolean standard
		, boolean format
		, boolean border
		, boolean expr
		, boolean view
		, boolean oddl
		, boolean advancedFormat
		, boolean page
		, boolean dataToolbar
	) {
		this.repository = repository;
		this.standard = standard;
		this.format = format;
		this.border = border;
		this.expr = expr;
		this.view = view;
		this.oddl = oddl;
		this.advancedFormat = advancedFormat;
		this.page = page;
		this.dataToolbar = dataToolbar;
	}
	
	/**
	 * All ten checks pass the constant true, so every one of the 1024 (2^10) flag combinations is
	 * accepted.
	 */
	public static ToolbarFlags create(
		boolean repository
		, boolean standard
		, boolean format
		, boolean border
		, boolean expr
		, boolean view
		, boolean oddl
		, boolean advancedFormat
		, boolean page
		, boolean dataToolbar
	) {
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public boolean getRepository() {
		return repository;
	}
	
	public boolean getStandard() {
		return standard;
	}
	
	public boolean getFormat() {
		return format;
	}
	
	public boolean getBorder() {
		return border;
	}
	
	public boolean getExpr() {
		return expr;
	}
	
	public boolean getView() {
		return view;
	}
	
	public boolean getOddl() {
		return oddl;
	}
	
	public boolean getAdvancedFormat() {
		return advancedFormat;
	}
	
	public boolean getPage() {
		return page;
	}
	
	public boolean getDataToolbar() {
		return dataToolbar;
	}
	
	/**
	 * The parameter shadows the field, so the constructor gets the new repository value and the
	 * current values of the other nine fields by name. Arguments must follow the constructor's
	 * parameter order: all ten are booleans, so a swap would still compile.
	 */
	public ToolbarFlags setRepository(boolean repository) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setStandard(boolean standard) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setFormat(boolean format) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setBorder(boolean border) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setExpr(boolean expr) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setView(boolean view) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setOddl(boolean oddl) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setAdvancedFormat(boolean advancedFormat) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setPage(boolean page) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	public ToolbarFlags setDataToolbar(boolean dataToolbar) {
		SchemaException.ensure((true));
		return new ToolbarFlags(repository, standard, format, border, expr, view, oddl, advancedFormat, page, dataToolbar);
	}

	/**
	 * instanceof rejects null and other types; matching objects go to the typed eq.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof ToolbarFlags) && eq((ToolbarFlags) obj);
	}
	
	/**
	 * Typed comparison; null is unequal, and the same reference is equal without checking any
	 * field.
	 */
	public boolean eq(ToolbarFlags obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
    	// Stops at the first flag that does not match, in declaration order.
    	return eqRepository(this, obj) && eqStandard(this, obj) && eqFormat(this, obj) && eqBorder(this, obj) && eqExpr(this, obj) && eqView(this, obj) && eqOddl(this, obj) && eqAdvancedFormat(this, obj) && eqPage(this, obj) && eqDataToolbar(this, obj);
	}
	
	private static boolean eqRepository(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getRepository();
		final boolean f2 = o2.getRepository();
		return f1 == f2;
	}

	private static boolean eqStandard(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getStandard();
		final boolean f2 = o2.getStandard();
		return f1 == f2;
	}

	private static boolean eqFormat(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getFormat();
		final boolean f2 = o2.getFormat();
		return f1 == f2;
	}

	private static boolean eqBorder(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getBorder();
		final boolean f2 = o2.getBorder();
		return f1 == f2;
	}

	private static boolean eqExpr(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getExpr();
		final boolean f2 = o2.getExpr();
		return f1 == f2;
	}

	private static boolean eqView(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getView();
		final boolean f2 = o2.getView();
		return f1 == f2;
	}

	private static boolean eqOddl(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getOddl();
		final boolean f2 = o2.getOddl();
		return f1 == f2;
	}

	private static boolean eqAdvancedFormat(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getAdvancedFormat();
		final boolean f2 = o2.getAdvancedFormat();
		return f1 == f2;
	}

	private static boolean eqPage(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getPage();
		final boolean f2 = o2.getPage();
		return f1 == f2;
	}

	private static boolean eqDataToolbar(ToolbarFlags o1, ToolbarFlags o2) {
		final boolean f1 = o1.getDataToolbar();
		final boolean f2 = o2.getDataToolbar();
		return f1 == f2;
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		// Lists the flags in declaration order, e.g. {repository=true, standard=false, ...,
		// dataToolbar=false}, with no separator after the last entry.
		out.append("{");
    	out.append("repository="); out.append(getRepository()); out.append(", ");
    	out.append("standard="); out.append(getStandard()); out.append(", ");
    	out.append("format="); out.append(getFormat()); out.append(", ");
    	out.append("border="); out.append(getBorder()); out.append(", ");
    	out.append("expr="); out.append(getExpr()); out.append(", ");
    	out.append("view="); out.append(getView()); out.append(", ");
    	out.append("oddl="); out.append(getOddl()); out.append(", ");
    	out.append("advancedFormat="); out.append(getAdvancedFormat()); out.append(", ");
    	out.append("page="); out.append(getPage()); out.append(", ");
    	out.append("dataToolbar="); out.append(getDataToolbar());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Every flag XORs in a constant c when true and ~c when false (here -143655782 and
			// 143655781), so changing a single flag inverts all 32 bits of the result.
			h ^= repository ? -143655782 : 143655781;
			h ^= standard ? -186756083 : 186756082;
			h ^= format ? 1701724487 : -1701724488;
			h ^= border ? 1587199356 : -1587199357;
			h ^= expr ? -606070971 : 606070970;
			h ^= view ? -605579275 : 605579274;
			h ^= oddl ? -605792659 : 605792658;
			h ^= advancedFormat ? -999676919 : 999676918;
			h ^= page ? -605765665 : 605765664;
			h ^= dataToolbar ? 1170024737 : -1170024738;
			// Falls back to TYPE_HASH when the XORs give 0, keeping 0 reserved for "not yet
			// computed".
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
