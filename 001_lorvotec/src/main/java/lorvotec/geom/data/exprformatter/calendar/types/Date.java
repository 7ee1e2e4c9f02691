/*
 * An immutable day, month and year value. Its setters return a new instance, and equality and
 * hashing are based on all three fields. CalendarConverter and the two calendar classes use it to
 * pass dates between each other.
 */
package lorvotec.geom.data.exprformatter.calendar.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A date structure
 */
public class Date implements ImmObject {
	private static final int TYPE_HASH = 2122702;

	// Attributes
	private final int day;
	private final int month;
	private final int year;
	/**
	 * Lazily computed hash code, where 0 means not computed yet.
	 */
	private int hash = 0;

	// Constructor
	private Date(int day, 
				 int month, 
				 int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}
	/**
	 * Stores the values as given. Callers such as PersianDate and CalendarConverter are
	 * responsible for ranges.
	 */
	public static Date create(int day, 
							  int month, 
							  int year) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Date(day, month, year);
	}
	
	// Getters 
	public int getDay() {
		return day;
	}
	public int getMonth() {
		return month;
	}
	public int getYear() {
		return year;
	}

	// Immutable setters
	public Date setDay(int day) {
		SchemaException.ensure(true);
		return new Date(day, month, year);
	}
	public Date setMonth(int month) {
		SchemaException.ensure(true);
		return new Date(day, month, year);
	}
	public Date setYear(int year) {
		SchemaException.ensure(true);
		return new Date(day, month, year);
	}

	// Equality
	public boolean equals(Object obj) {
		return obj instanceof Date && eq((Date)obj);
	}
	/**
	 * Null is never equal. The same instance is always equal. Otherwise the result compares day,
	 * month and year.
	 */
	public boolean eq(Date obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return (eqDay(this, obj) && eqMonth(this, obj) && eqYear(this, obj));
	}
	private static boolean eqDay(Date o1, Date o2) {
		int f1 = o1.getDay();
		int f2 = o2.getDay();
		return (f1 == f2);
	}
	private static boolean eqMonth(Date o1, Date o2) {
		int f1 = o1.getMonth();
		int f2 = o2.getMonth();
		return (f1 == f2);
	}
	private static boolean eqYear(Date o1, Date o2) {
		int f1 = o1.getYear();
		int f2 = o2.getYear();
		return (f1 == f2);
	}

	// String
	public String toString() {
		// Produces text such as {day=9, month=2, year=1390}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("day="); out.append(getDay()); out.append(", ");
		out.append("month="); out.append(getMonth()); out.append(", ");
		out.append("year="); out.append(getYear());
		out.append("}");
		return out.toString();
	}
	
	// Hash
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH; 
			h ^= day + 1227373644; 
			h ^= month - 1601212624; 
			h ^= year - 605493875;
			// A computed value of 0 is replaced by TYPE_HASH. This keeps the stored hash non-zero
			// so it is not computed again on later calls.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
