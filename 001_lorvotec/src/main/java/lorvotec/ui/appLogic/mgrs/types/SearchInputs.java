/*
 * Immutable record of search settings: the entered text as a StringInput, a SearchDirection, and
 * flags for case sensitivity and for searching in data. create and each setter check that the
 * object fields are non-null and return a new instance, copying the untouched fields from the
 * current one. A caller therefore changes settings by chaining setters such as
 * setDirection(...).setCaseSensitive(true). Equality compares the two object fields through their
 * eq methods and the flags by value. The hash combines all four fields and is cached after the
 * first call.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SearchInputs implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = -7247407;

	/**
	 * Cached result for repeated hashCode calls; 0 marks it as not yet computed.
	 */
	private int hash = 0;

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static SearchInputs create(
		final StringInput text,
		final SearchDirection direction,
		final boolean caseSensitive,
		final boolean searchInData)
	{
		SchemaException.ensure(text != null);
		SchemaException.ensure(direction != null);
		SchemaException.ensure(caseSensitive || !caseSensitive);
		SchemaException.ensure(searchInData || !searchInData);

		return new SearchInputs(text, direction, caseSensitive, searchInData);
	}

	//
	// Access Fields
	///////////////////////////////////////////////////////////////////////////

	public StringInput getText()
	{
		return this.text;
	}

	public SearchDirection getDirection()
	{
		return this.direction;
	}

	public boolean getCaseSensitive()
	{
		return this.caseSensitive;
	}

	public boolean getSearchInData()
	{
		return this.searchInData;
	}

	//
	// Modify Fields
	///////////////////////////////////////////////////////////////////////////

	public SearchInputs setText(final StringInput text)
	{
		SchemaException.ensure(text != null);

		return new SearchInputs(
			text, this.direction, this.caseSensitive, this.searchInData);
	}

	public SearchInputs setDirection(final SearchDirection direction)
	{
		SchemaException.ensure(direction != null);

		return new SearchInputs(
			this.text, direction, this.caseSensitive, this.searchInData);
	}

	public SearchInputs setCaseSensitive(final boolean caseSensitive)
	{
		SchemaException.ensure(caseSensitive || !caseSensitive);

		return new SearchInputs(
			this.text, this.direction, caseSensitive, this.searchInData);
	}

	public SearchInputs setSearchInData(final boolean searchInData)
	{
		SchemaException.ensure(searchInData || !searchInData);

		return new SearchInputs(
			this.text, this.direction, this.caseSensitive, searchInData);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private SearchInputs(final StringInput text, final SearchDirection direction,
		final boolean caseSensitive, final boolean searchInData)
	{
		this.text = text;
		this.direction = direction;
		this.caseSensitive = caseSensitive;
		this.searchInData = searchInData;
	}

	//
	// Equalities
	///////////////////////////////////////////////////////////////////////////

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof SearchInputs && this.eq((SearchInputs) obj);
	}

	/**
	 * Identical references are equal immediately. Otherwise all four field comparisons must hold;
	 * they are evaluated in order and stop at the first mismatch.
	 */
	public boolean eq(final SearchInputs obj)
	{
		if( obj == null ) return false;
		else if( this == obj ) return true;
		else {
			return SearchInputs.eqText(this, obj) &&
				SearchInputs.eqDirection(this, obj) &&
				SearchInputs.eqCaseSensitive(this, obj) &&
				SearchInputs.eqSearchInData(this, obj);
		}
	}

	private static boolean eqText(
		final SearchInputs o1, final SearchInputs o2)
	{
		final StringInput f1 = o1.getText();
		final StringInput f2 = o2.getText();

		// Two null texts count as equal and one null does not; otherwise StringInput.eq decides.
		return f1 == null
			? f2 == null
			: f2 != null && f1.eq(f2);
	}

	private static boolean eqDirection(
		final SearchInputs o1, final SearchInputs o2)
	{
		final SearchDirection f1 = o1.getDirection();
		final SearchDirection f2 = o2.getDirection();

		// SearchDirection.eq compares variants, so two forwards values are equal even if obtained
		// separately.
		return f1 == null
			? f2 == null
			: f2 != null && f1.eq(f2);
	}

	private static boolean eqCaseSensitive(
		final SearchInputs o1, final SearchInputs o2)
	{
		final boolean f1 = o1.getCaseSensitive();
		final boolean f2 = o2.getCaseSensitive();

		return f1 == f2;
	}

	private static boolean eqSearchInData(
		final SearchInputs o1, final SearchInputs o2)
	{
		final boolean f1 = o1.getSearchInData();
		final boolean f2 = o2.getSearchInData();

		return f1 == f2;
	}

	//
	// toString
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		// Produces text such as {text=..., direction=forwards, caseSensitive=true,
		// searchInData=false}, using each field's own toString.
		final StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("text=");
		out.append(this.getText());
		out.append(", ");
		out.append("direction=");
		out.append(this.getDirection());
		out.append(", ");
		out.append("caseSensitive=");
		out.append(this.getCaseSensitive());
		out.append(", ");
		out.append("searchInData=");
		out.append(this.getSearchInData());
		out.append("}");

		return out.toString();
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		if ( this.hash == 0 ) {
			// Starts from TYPE_HASH and XORs in each field. The text and direction hashes are each
			// shifted by a constant, with int subtraction wrapping on overflow. Each flag
			// contributes one of two constants that are bitwise complements, so flipping a flag
			// flips every bit of its term.
			int h = TYPE_HASH;

			h ^= this.text.hashCode() - 605642115;
			h ^= this.direction.hashCode() - 198869969;
			h ^= this.caseSensitive ? 1295787510 : -1295787511;
			h ^= this.searchInData ? 1394071431 : -1394071432;

			// A computed 0 is stored as TYPE_HASH so the cache check does not mistake it for an
			// empty cache.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		return this.hash;
	}

	//
	// Private Members
	///////////////////////////////////////////////////////////////////////////

	private final StringInput text;

	/**
	 * Non-null in every instance, because only create and the setters call the constructor, and
	 * each either checks the new value or reuses this instance's value.
	 */
	private final SearchDirection direction;

	private final boolean caseSensitive;

	private final boolean searchInData;
}
