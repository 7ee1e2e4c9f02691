/*
 * Groups a report's expression, selection, link, entity-stack and chart-selection state into one
 * immutable value. Instances come only from create, which rejects any null object field. Each
 * setter returns a new instance with one field replaced and the other five references shared. eq
 * compares the fields in declaration order, using each object field's own eq and comparing the
 * boolean directly. The hash mixes all six fields and is cached after the first call.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.reportschema.document.ContentModifierDataArrays;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportLState implements ImmObject {
	
	private static final int TYPE_HASH = 536876537;
	
	/**
	 * Zero means not yet computed; hashCode never stores 0, so once set this holds the final
	 * value.
	 */
	private int hash = 0;
	
	private final ExprInfoOption expr;
	
	/**
	 * As a primitive, this is the one field without a null rule. eq compares it with ==, and
	 * hashCode maps it to one of two fixed constants.
	 */
	private final boolean isSelection;
	
	private final ContentModifierDataArrays selections;
	
	private final RSContentLinksPath links;
	
	private final EntityStack entityStack;
	
	private final RSChartElemPtr chartSelection;
	
	/**
	 * Private and unchecked; only create and the setters call it, after their own null checks.
	 */
	private ReportLState(ExprInfoOption expr, boolean isSelection, ContentModifierDataArrays selections,
			RSContentLinksPath links, EntityStack entityStack, RSChartElemPtr chartSelection) {
		this.expr = expr;
		this.isSelection = isSelection;
		this.selections = selections;
		this.links = links;
		this.entityStack = entityStack;
		this.chartSelection = chartSelection;
	}
	
	
	/**
	 * Every argument except isSelection must be non-null; the first null fails
	 * SchemaException.ensure before any instance is built.
	 */
	public static ReportLState create(ExprInfoOption expr, boolean isSelection, ContentModifierDataArrays selections,
			RSContentLinksPath links, EntityStack entityStack, RSChartElemPtr chartSelection) {
		SchemaException.ensure(expr != null);
		SchemaException.ensure(true);
		SchemaException.ensure(selections != null);
		SchemaException.ensure(links != null);
		SchemaException.ensure(entityStack != null);
		SchemaException.ensure(chartSelection != null);
		return new ReportLState(expr, isSelection, selections, links, entityStack, chartSelection);
	}
	
	
	public ExprInfoOption getExpr() {
		return this.expr;
	}
	
	public boolean getIsSelection() {
		return this.isSelection;
	}
	
	public ContentModifierDataArrays getSelections() {
		return this.selections;
	}
	
	public RSContentLinksPath getLinks() {
		return this.links;
	}
	
	public EntityStack getEntityStack() {
		return this.entityStack;
	}
	
	public RSChartElemPtr getChartSelection() {
		return this.chartSelection;
	}
	
	
	/**
	 * Each setter rechecks the null rule for its one argument and copies the other five references
	 * as they are, so the old and new instances share those objects.
	 */
	public ReportLState setExpr(ExprInfoOption expr) {
		SchemaException.ensure(expr != null);
		return new ReportLState(expr, this.isSelection, this.selections, this.links, this.entityStack, this.chartSelection);
	}
	
	public ReportLState setIsSelection(boolean isSelection) {
		SchemaException.ensure(true);
		return new ReportLState(this.expr, isSelection, this.selections, this.links, this.entityStack, this.chartSelection);
	}
	
	public ReportLState setSelections(ContentModifierDataArrays selections) {
		SchemaException.ensure(selections != null);
		return new ReportLState(this.expr, this.isSelection, selections, this.links, this.entityStack, this.chartSelection);
	}
	
	public ReportLState setLinks(RSContentLinksPath links) {
		SchemaException.ensure(links != null);
		return new ReportLState(this.expr, this.isSelection, this.selections, links, this.entityStack, this.chartSelection);
	}
	
	public ReportLState setEntityStack(EntityStack entityStack) {
		SchemaException.ensure(entityStack != null);
		return new ReportLState(this.expr, this.isSelection, this.selections, this.links, entityStack, this.chartSelection);
	}
	
	public ReportLState setChartSelection(RSChartElemPtr chartSelection) {
		SchemaException.ensure(chartSelection != null);
		return new ReportLState(this.expr, this.isSelection, this.selections, this.links, this.entityStack, chartSelection);
	}
	
	
	public boolean equals(Object obj) {
		return (obj instanceof ReportLState) && this.eq((ReportLState)obj);
	}
	
	public boolean eq(ReportLState obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// The fields are joined with &&, so once one field differs, the later fields are not
		// compared.
		return eqExpr(this, obj)
			&& eqIsSelection(this, obj)
			&& eqSelections(this, obj)
			&& eqLinks(this, obj)
			&& eqEntityStack(this, obj)
			&& eqChartSelection(this, obj)
			;
	}
	private static boolean eqExpr(ReportLState o1, ReportLState o2) {
		ExprInfoOption f1 = o1.getExpr();
		ExprInfoOption f2 = o2.getExpr();
		// create and the setters keep this field non-null, so for any built instance this reaches
		// f1.eq(f2); the null branches follow the same shape as every other field.
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqIsSelection(ReportLState o1, ReportLState o2) {
		boolean f1 = o1.getIsSelection();
		boolean f2 = o2.getIsSelection();
		return (f1 == f2);
	}
	private static boolean eqSelections(ReportLState o1, ReportLState o2) {
		ContentModifierDataArrays f1 = o1.getSelections();
		ContentModifierDataArrays f2 = o2.getSelections();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqLinks(ReportLState o1, ReportLState o2) {
		RSContentLinksPath f1 = o1.getLinks();
		RSContentLinksPath f2 = o2.getLinks();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqEntityStack(ReportLState o1, ReportLState o2) {
		EntityStack f1 = o1.getEntityStack();
		EntityStack f2 = o2.getEntityStack();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqChartSelection(ReportLState o1, ReportLState o2) {
		RSChartElemPtr f1 = o1.getChartSelection();
		RSChartElemPtr f2 = o2.getChartSelection();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	
	
	/**
	 * Produces {expr=..., isSelection=..., selections=..., links=..., entityStack=...,
	 * chartSelection=...}, with each part taken from that field's own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr");
		out.append("=");
		out.append(this.getExpr());
		out.append(", ");
		out.append("isSelection");
		out.append("=");
		out.append(this.getIsSelection());
		out.append(", ");
		out.append("selections");
		out.append("=");
		out.append(this.getSelections());
		out.append(", ");
		out.append("links");
		out.append("=");
		out.append(this.getLinks());
		out.append(", ");
		out.append("entityStack");
		out.append("=");
		out.append(this.getEntityStack());
		out.append(", ");
		out.append("chartSelection");
		out.append("=");
		out.append(this.getChartSelection());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is shifted by its own constant before the XOR. With no shifts, two
			// fields with equal hashes would cancel each other out.
			h ^= this.expr.hashCode() - 606070971;
			// true and false map to different constants, so flipping only the flag changes h
			// before the zero check below.
			h ^= (this.isSelection ? -1041187790 : 1041187789);
			h ^= this.selections.hashCode() + 545186231;
			h ^= this.links.hashCode() - 1602315159;
			h ^= this.entityStack.hashCode() + 766962965;
			h ^= this.chartSelection.hashCode() - 726618978;
			// A result of 0 would read as not yet computed, so it is stored as TYPE_HASH instead.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
