/*
 * Holds an immutable record of eight values named for paragraph settings: two
 * TextAlignFormatOrNone, four StringInput, one Spacing and one Indentation. create checks every
 * argument for null with SchemaException.ensure, and each setX returns a fresh copy with one field
 * replaced, so no instance holds a null field. eq compares the fields in declaration order through
 * their own eq methods, equals delegates to it, toString prints a brace-wrapped name=value list,
 * and hashCode XOR-folds offset field hashes into a value cached in a mutable field.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParSetInputs implements ImmObject {
	/**
	 * Seed for hashCode and the replacement value when the fold comes out as zero.
	 */
	private static final int TYPE_HASH = 604889450;
	
	/**
	 * Zero means the hash has not been computed; copies made by the setters start at zero again.
	 */
	private int hash = 0;
	
	/**
	 * Both initialAlign and selectedAlign are kept and both take part in eq and hashCode, so two
	 * inputs that differ only in their initial alignment are unequal.
	 */
	private final TextAlignFormatOrNone initialAlign;
	
	private final TextAlignFormatOrNone selectedAlign;
	
	private final StringInput before;
	
	private final StringInput after;
	
	private final Spacing lineSpacing;
	
	private final StringInput left;
	
	private final StringInput right;
	
	private final Indentation indentation;
	
	/**
	 * Performs no validation; only create and the setters call it, and they have already rejected
	 * null arguments.
	 */
	private ParSetInputs(TextAlignFormatOrNone initialAlign,
                         TextAlignFormatOrNone selectedAlign,
                         StringInput before,
                         StringInput after,
                         Spacing lineSpacing,
                         StringInput left,
                         StringInput right,
                         Indentation indentation) {
		this.initialAlign = initialAlign;
		this.selectedAlign = selectedAlign;
		this.before = before;
		this.after = after;
		this.lineSpacing = lineSpacing;
		this.left = left;
		this.right = right;
		this.indentation = indentation;
		
	}
	
	public static ParSetInputs create(final TextAlignFormatOrNone initialAlign,
                                      final TextAlignFormatOrNone selectedAlign,
                                      final StringInput before,
                                      final StringInput after,
                                      final Spacing lineSpacing,
                                      final StringInput left,
                                      final StringInput right,
                                      final Indentation indentation) {
		// All eight arguments are references, so each gets a null check before the instance is
		// built.
		SchemaException.ensure(initialAlign != null);
		SchemaException.ensure(selectedAlign != null);
		SchemaException.ensure(before != null);
		SchemaException.ensure(after != null);
		SchemaException.ensure(lineSpacing != null);
		SchemaException.ensure(left != null);
		SchemaException.ensure(right != null);
		SchemaException.ensure(indentation != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public TextAlignFormatOrNone getInitialAlign() {
		return initialAlign;
	}
	
	public TextAlignFormatOrNone getSelectedAlign() {
		return selectedAlign;
	}
	
	public StringInput getBefore() {
		return before;
	}
	
	public StringInput getAfter() {
		return after;
	}
	
	public Spacing getLineSpacing() {
		return lineSpacing;
	}
	
	public StringInput getLeft() {
		return left;
	}
	
	public StringInput getRight() {
		return right;
	}
	
	public Indentation getIndentation() {
		return indentation;
	}
	
	/**
	 * Returns a new instance with initialAlign replaced and the other seven fields copied from
	 * this one; this instance is not modified, and only the new value needs a check because the
	 * copied fields were checked when this instance was built.
	 */
	public ParSetInputs setInitialAlign(final TextAlignFormatOrNone initialAlign) {
		SchemaException.ensure(initialAlign != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setSelectedAlign(final TextAlignFormatOrNone selectedAlign) {
		SchemaException.ensure(selectedAlign != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setBefore(final StringInput before) {
		SchemaException.ensure(before != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setAfter(final StringInput after) {
		SchemaException.ensure(after != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setLineSpacing(final Spacing lineSpacing) {
		SchemaException.ensure(lineSpacing != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setLeft(final StringInput left) {
		SchemaException.ensure(left != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setRight(final StringInput right) {
		SchemaException.ensure(right != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	public ParSetInputs setIndentation(final Indentation indentation) {
		SchemaException.ensure(indentation != null);
		return new ParSetInputs(initialAlign, selectedAlign, before, after, lineSpacing, left, right, indentation);
	}
	
	/**
	 * Uses instanceof, so null or any other type gives false before eq runs.
	 */
	public boolean equals(final Object obj) {
		return (obj instanceof ParSetInputs && (this.eq((ParSetInputs) obj)));
	}
	
	/**
	 * Same reference short-circuits to true; otherwise evaluation stops at the first field that
	 * differs, starting with initialAlign and ending with indentation.
	 */
	public boolean eq(final ParSetInputs obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqInitialAlign(this, obj) && eqSelectedAlign(this, obj) && eqBefore(this, obj) && eqAfter(this,
			                                                                                                 obj) && eqLineSpacing(
			this,
			obj) && eqLeft(this, obj) && eqRight(this, obj) && eqIndentation(this, obj);
		}
	}
	
	/**
	 * Two nulls count as equal and one null as unequal; since construction rejects nulls, only the
	 * f1.eq(f2) path is reached for instances of this class.
	 */
	private static boolean eqInitialAlign(final ParSetInputs o1, final ParSetInputs o2) {
		final TextAlignFormatOrNone f1 = o1.getInitialAlign();
		final TextAlignFormatOrNone f2 = o2.getInitialAlign();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqSelectedAlign(final ParSetInputs o1, final ParSetInputs o2) {
		final TextAlignFormatOrNone f1 = o1.getSelectedAlign();
		final TextAlignFormatOrNone f2 = o2.getSelectedAlign();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqBefore(final ParSetInputs o1, final ParSetInputs o2) {
		final StringInput f1 = o1.getBefore();
		final StringInput f2 = o2.getBefore();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqAfter(final ParSetInputs o1, final ParSetInputs o2) {
		final StringInput f1 = o1.getAfter();
		final StringInput f2 = o2.getAfter();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqLineSpacing(final ParSetInputs o1, final ParSetInputs o2) {
		final Spacing f1 = o1.getLineSpacing();
		final Spacing f2 = o2.getLineSpacing();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqLeft(final ParSetInputs o1, final ParSetInputs o2) {
		final StringInput f1 = o1.getLeft();
		final StringInput f2 = o2.getLeft();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqRight(final ParSetInputs o1, final ParSetInputs o2) {
		final StringInput f1 = o1.getRight();
		final StringInput f2 = o2.getRight();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqIndentation(final ParSetInputs o1, final ParSetInputs o2) {
		final Indentation f1 = o1.getIndentation();
		final Indentation f2 = o2.getIndentation();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	/**
	 * Yields "{initialAlign=..., selectedAlign=..., before=..., after=..., lineSpacing=...,
	 * left=..., right=..., indentation=...}", with each value printed by its own toString.
	 */
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("initialAlign");
		out.append("=");
		out.append(getInitialAlign());
		out.append(", ");
		out.append("selectedAlign");
		out.append("=");
		out.append(getSelectedAlign());
		out.append(", ");
		out.append("before");
		out.append("=");
		out.append(getBefore());
		out.append(", ");
		out.append("after");
		out.append("=");
		out.append(getAfter());
		out.append(", ");
		out.append("lineSpacing");
		out.append("=");
		out.append(getLineSpacing());
		out.append(", ");
		out.append("left");
		out.append("=");
		out.append(getLeft());
		out.append(", ");
		out.append("right");
		out.append("=");
		out.append(getRight());
		out.append(", ");
		out.append("indentation");
		out.append("=");
		out.append(getIndentation());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Each field hash is offset by its own fixed constant before the XOR so that equal hashes in
	 * different fields do not cancel out; for example, if before and after had the same hash,
	 * XORing them unshifted would give 0, but with their different offsets they generally do not.
	 * The left and right offsets are the same numbers PageSetupInputs uses for its fields of those
	 * names.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= initialAlign.hashCode() + 1129531249;
			h ^= selectedAlign.hashCode() - 1534936614;
			h ^= before.hashCode() + 1577617615;
			h ^= after.hashCode() - 1612557684;
			h ^= lineSpacing.hashCode() - 2128758177;
			h ^= left.hashCode() - 605881001;
			h ^= right.hashCode() - 1596780852;
			h ^= indentation.hashCode() + 1482022521;
			// A fold that lands on 0 is stored as TYPE_HASH, so a cached value is never mistaken
			// for "not computed".
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
