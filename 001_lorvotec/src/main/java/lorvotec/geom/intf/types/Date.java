/*
 * Stores a point in time as seven separate ints, from milliseconds up to year, in an immutable
 * value. create keeps the seven arguments exactly as given. Each set method returns a new instance
 * with one component replaced and the other six carried over. Equality requires all seven
 * components to match, and hashCode folds them with per-component offsets into a cached value. No
 * arithmetic across components happens here, so nothing carries from one field into the next.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The simple name matches java.util.Date, so code importing both must qualify one of them.
 */
public class Date 
    implements ImmObject 
 {
    
   //PRIVATE!!!
    private final int msec;
    
    private final int sec;
    
    private final int min;
    
    private final int hour;
    
    private final int day;
    
    private final int month;
    
    private final int year;
    
    /**
     * Parameters run from the smallest unit (msec) to the largest (year). Callers of create must
     * pass them in this order, and every set method passes the six kept fields back in the same
     * order.
     */
    private Date(int msec,
        int sec,
        int min,
        int hour,
        int day,
        int month,
        int year
    ) {
        this.msec = msec;
        
        this.sec = sec;
        
        this.min = min;
        
        this.hour = hour;
        
        this.day = day;
        
        this.month = month;
        
        this.year = year;
        
    }
    
    /**
     * No component is normalized. For example, sec=60 with min=0 is stored as written and is not
     * equal under eq to sec=0 with min=1.
     */
    public static Date create(int msec,
        int sec,
        int min,
        int hour,
        int day,
        int month,
        int year
    ) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public int getMsec() {        return msec;    }    
    
    public int getSec() {        return sec;    }    
    
    public int getMin() {        return min;    }    
    
    public int getHour() {        return hour;    }    
    
    public int getDay() {        return day;    }    
    
    public int getMonth() {        return month;    }    
    
    public int getYear() {        return year;    }    
    
    
    public Date setMsec(int msec) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public Date setSec(int sec) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public Date setMin(int min) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public Date setHour(int hour) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public Date setDay(int day) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public Date setMonth(int month) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    public Date setYear(int year) {
        SchemaException.ensure(true);    
        
        return new Date( msec,
            sec,
            min,
            hour,
            day,
            month,
            year
        );
    }
    
    
    public boolean equals(Object obj)   {
	return obj instanceof Date && eq((Date)obj);
    }
    
    /**
     * There is no tolerance: a difference of one millisecond makes two instances unequal.
     * Components are compared smallest unit first, and the first mismatch ends the comparison.
     */
    public boolean eq(Date obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	
	return eqMsec(this, obj) && eqSec(this, obj) && eqMin(this, obj) && eqHour(this, obj) && eqDay(this, obj) && eqMonth(this, obj) && eqYear(this, obj);
    }
    
    
    private static boolean eqMsec(Date o1, Date o2) {
	int f1 = o1.getMsec();
	int f2 = o2.getMsec();
	return f1 == f2;	
    }
    private static boolean eqSec(Date o1, Date o2) {
	int f1 = o1.getSec();
	int f2 = o2.getSec();
	return f1 == f2;	
    }
    private static boolean eqMin(Date o1, Date o2) {
	int f1 = o1.getMin();
	int f2 = o2.getMin();
	return f1 == f2;	
    }
    private static boolean eqHour(Date o1, Date o2) {
	int f1 = o1.getHour();
	int f2 = o2.getHour();
	return f1 == f2;	
    }
    private static boolean eqDay(Date o1, Date o2) {
	int f1 = o1.getDay();
	int f2 = o2.getDay();
	return f1 == f2;	
    }
    private static boolean eqMonth(Date o1, Date o2) {
	int f1 = o1.getMonth();
	int f2 = o2.getMonth();
	return f1 == f2;	
    }
    private static boolean eqYear(Date o1, Date o2) {
	int f1 = o1.getYear();
	int f2 = o2.getYear();
	return f1 == f2;	
    }
    
    /**
     * Prints every component by name in declaration order inside braces, msec first and year last,
     * as {msec=..., sec=..., ..., year=...}.
     */
    public String toString() { 
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("msec="); out.append(getMsec()); out.append(", ");
	out.append("sec="); out.append(getSec()); out.append(", ");
	out.append("min="); out.append(getMin()); out.append(", ");
	out.append("hour="); out.append(getHour()); out.append(", ");
	out.append("day="); out.append(getDay()); out.append(", ");
	out.append("month="); out.append(getMonth()); out.append(", ");
	out.append("year="); out.append(getYear());
	out.append("}");
	
	return out.toString();
    }
    
    /**
     * 0 means not yet computed. hashCode replaces a zero result with TYPE_HASH, so the cache is
     * never left at 0 after a call.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 2122702;
    
    public int hashCode() {
	if (hash == 0) {	
	    int h = TYPE_HASH;
	    // Each component gets its own offset before the XOR, so equal Dates always hash alike.
	    // Seven ints fold into one, though, so different Dates can still share a hash.
	    h = h ^ (msec - 605837804);
	    h = h ^ (sec + 1227388161);
	    h = h ^ (min + 1227382530);
	    h = h ^ (hour - 605990092);
	    h = h ^ (day + 1227373644);
	    h = h ^ (month - 1601212624);
	    h = h ^ (year - 605493875);
	    
	    hash = (h == 0 ? TYPE_HASH : h);
	};
	return hash;
    }

}
