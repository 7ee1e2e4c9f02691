/*
 * Immutable record of three required parts: a datetime string, a CalendarKind and a NumberFormat.
 * create rejects nulls, and each set* returns a new copy with one part replaced, so an instance
 * never changes and its cached hash stays valid. schemaStructTrav exposes the parts by index 0 to
 * 2. The nested Constr rebuilds an instance field by field in that same order and then hands the
 * values to create.
 */
package lorvotec.ufn.intf.types;

public class DateFormat
	extends schema.runtime.accessors.traversers.SchemaTraverser
	implements schema.runtime.datatypes.ImmObject { 
   
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "DateFormat";
	private static final int TYPE_HASH = -2146257563;
	/**
	 * Cached hash where 0 means not computed yet.
	 */
	private int hash = 0;
	
	private final String datetime;
	private final CalendarKind calendar;
	private final NumberFormat numberFormat;
	
	private DateFormat(final String datetime,
                       final CalendarKind calendar,
                       final NumberFormat numberFormat) {
		this.datetime = datetime;
		this.calendar = calendar;
		this.numberFormat = numberFormat;
	}
	
	/**
	 * Every instance comes through here or through a set* copy, so all three fields are non-null,
	 * which hashCode depends on.
	 */
	public static DateFormat create(final String datetime,
			                        final CalendarKind calendar,
			                        final NumberFormat numberFormat) {
		schema.runtime.err.SchemaException.ensure(datetime != null);
		schema.runtime.err.SchemaException.ensure(calendar != null);
		schema.runtime.err.SchemaException.ensure(numberFormat != null);
		return new DateFormat(datetime, calendar, numberFormat);
	}
	
	public String getDatetime() {
		return this.datetime;
	}
	public CalendarKind getCalendar() {
		return this.calendar;
	}
	public NumberFormat getNumberFormat() {
		return this.numberFormat;
	}
	
	/**
	 * Returns a new instance and leaves this one untouched; the other setters do the same.
	 */
	public DateFormat setDatetime(final String datetime) {
		schema.runtime.err.SchemaException.ensure(datetime != null);
		return new DateFormat(datetime, this.calendar, this.numberFormat);
	}
	public DateFormat setCalendar(final CalendarKind calendar) {
		schema.runtime.err.SchemaException.ensure(calendar != null);
		return new DateFormat(this.datetime, calendar, this.numberFormat);
	}
	public DateFormat setNumberFormat(final NumberFormat numberFormat) {
		schema.runtime.err.SchemaException.ensure(numberFormat != null);
		return new DateFormat(this.datetime, this.calendar, numberFormat);
	}
	
	public boolean equals(final Object o) {
		return (o instanceof DateFormat) && eq((DateFormat) o);
	}
	
	/**
	 * Compares field by field: the string with equals and the nested types with their own eq.
	 */
	public boolean eq(final DateFormat o) {
		if(o == null) { return false; }
		if(this == o) { return true; } 
		return eqDatetime(this, o) &&
               eqCalendar(this, o) &&
               eqNumberFormat(this, o);
	}
	
	/**
	 * Two nulls count as equal and a single null as unequal.
	 */
	private static boolean eqDatetime(final DateFormat o1, final DateFormat o2) {
		String f1 = o1.getDatetime();
		String f2 = o2.getDatetime();
		return f1 == null ? f2 == null
                          : (f2 != null && f1.equals(f2));
	}
	
	private static boolean eqCalendar(final DateFormat o1, final DateFormat o2) {
		CalendarKind f1 = o1.getCalendar();
		CalendarKind f2 = o2.getCalendar();
		return f1 == null ? f2 == null
                          : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqNumberFormat(final  DateFormat o1, final  DateFormat o2) {
		NumberFormat f1 = o1.getNumberFormat();
		NumberFormat f2 = o2.getNumberFormat();
		return f1 == null ? f2 == null
                          : (f2 != null && f1.eq(f2));
	}
	
	/**
	 * Produces {datetime=..., calendar=..., numberFormat=...} using each part's toString.
	 */
	public String toString() {
		StringBuffer v = new StringBuffer();
		
		v.append("{");
		v.append("datetime="); v.append(getDatetime()); v.append(", ");
		v.append("calendar="); v.append(getCalendar()); v.append(", ");
		v.append("numberFormat="); v.append(getNumberFormat()); 
		v.append("}");		
		
		return v.toString();
	}
	
	/**
	 * XORs TYPE_HASH with each field's hash shifted by its own constant. A result of 0 is replaced
	 * by TYPE_HASH so the 0 sentinel keeps meaning not computed.
	 */
	public int hashCode() {
		if(this.hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (this.datetime.hashCode() + 294318283);
			h = h ^ (this.calendar.hashCode() - 1677709170);
			h = h ^ (this.numberFormat.hashCode() - 2049281552);
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;		
	}
	
	public boolean schemaIsStruct() { return true; }
	
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {			
			// Index order is 0 datetime, 1 calendar, 2 numberFormat, the same order Constr builds
			// them in. The string is wrapped in a one-off simple traverser because it is not
			// itself a SchemaTraverser; the other two are returned directly.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex) {
				switch(fieldIndex) {
					case 0: return new schema.runtime.accessors.traversers.SchemaTraverser() {
						public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() { 
							return schema.runtime.accessors.types.SimpleVal.createString(DateFormat.this.getDatetime()); 
						}
						public boolean schemaIsSimple() { return true; }
					};
					case 1: return DateFormat.this.getCalendar();
					case 2: return DateFormat.this.getNumberFormat();
					default: throw schema.runtime.err.SchemaException.err();
				}				
			}
			// No field has a default value, so every index reports false.
			public boolean isDefault(final int fieldIndex) {
				switch(fieldIndex) {
					default: return false;
				}
			}
		};
	}
	
	/**
	 * Collects fields in order. next counts the fields opened so far, and each field's constructor
	 * waits in its *ConstrOrNull slot until the following step turns it into the matching *Val.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private schema.runtime.accessors.constructors.SimpleConstr datetimeConstrOrNull = null;
		private CalendarKind.Constr calendarConstrOrNull = null;
		private NumberFormat.Constr numberFormatConstrOrNull = null;
		
		private String datetimeVal;
		private CalendarKind calendarVal;
		private NumberFormat numberFormatVal;
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {
				// Finishes the field at index next-1: disposes its constructor into the matching
				// value and clears the slot. When next is 0 there is nothing to finish.
				private void disposePrevious() {
					switch(Constr.this.next - 1) {
						case -1: break;
						case 0: { schema.runtime.err.SchemaException.errN(Constr.this.datetimeConstrOrNull);
							      Constr.this.datetimeVal = Constr.this.datetimeConstrOrNull.dispose().asString();
							      Constr.this.datetimeConstrOrNull = null;
							      break; }
						case 1: { schema.runtime.err.SchemaException.errN(Constr.this.calendarConstrOrNull);
                                  Constr.this.calendarVal = Constr.this.calendarConstrOrNull.dispose();
                                  Constr.this.calendarConstrOrNull = null;
                                  break; }
						case 2: { schema.runtime.err.SchemaException.errN(Constr.this.numberFormatConstrOrNull);
                                  Constr.this.numberFormatVal = Constr.this.numberFormatConstrOrNull.dispose();
                                  Constr.this.numberFormatConstrOrNull = null;
                                  break; }
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// Finishes the previous field, then opens the next one. Example: on the first call
				// next is 0, nothing is finished, a SimpleConstr is returned and next becomes 1;
				// the second call stores the datetime string from that SimpleConstr, opens the
				// CalendarKind constructor and leaves next at 2.
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(Constr.this.next++) {
						case 0: { Constr.this.datetimeConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
							      return Constr.this.datetimeConstrOrNull; }
						case 1: { Constr.this.calendarConstrOrNull = CalendarKind.constructor();
                                  return Constr.this.calendarConstrOrNull.asUntyped(); }
						case 2: { Constr.this.numberFormatConstrOrNull = NumberFormat.constructor();
                                  return Constr.this.numberFormatConstrOrNull.asUntyped(); }
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// All three fields are required, so this throws for every index, after next has
				// already advanced.
				public void skipNextOptField() {
					disposePrevious();
					switch(Constr.this.next++) {
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// No field has a default, so this always throws.
				public void skipNextDefField() {
					throw schema.runtime.err.SchemaException.err(); 
				}
				// Needs all three fields opened (next == 3) and runs at most once. It finishes the
				// last field, numberFormat, which no later nextFieldConstr call would finish.
				public void done() {
					schema.runtime.err.SchemaException.ensure(! Constr.this.isDone);
					schema.runtime.err.SchemaException.ensure(Constr.this.next == 3);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}
		
		/**
		 * Valid only after done(); create then re-checks that none of the collected values is
		 * null.
		 */
		public DateFormat dispose() {
			schema.runtime.err.SchemaException.ensure(this.isDone);
			return DateFormat.create(this.datetimeVal, this.calendarVal, this.numberFormatVal);
		}
		
		private Constr() { }
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
}
