/*
 * Immutable list of non-null ForExpr elements over an ObjectArray. Each edit wraps the array
 * returned by the ObjectArray operation in a new QIters, so earlier QIters values stay as they
 * were. EMPTY and the no-arg constructor both start from ObjectArray.ZERO.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.ForExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class QIters implements ImmObject {

    public final static QIters EMPTY = new QIters();

	private final ObjectArray arr;

	private QIters(ObjectArray arr) {
		this.arr = arr;
	}

	public QIters( ) {
		this( ObjectArray.ZERO );
	}

	/**
	 * Element comparison and hashing are both left to ObjectArray, which keeps equals and hashCode
	 * in step.
	 */
	public boolean eq(QIters obj) { return arr.equals(obj.arr); }    
	@Override
	public boolean equals(Object obj) {
	    return obj instanceof QIters && eq( (QIters)obj );
	}

	public int size() {
		return arr.size();
	}

	public QIters add(ForExpr elem) {
		// add, put and insert check for null elements; remove and move take no element and do no
		// check.
		SchemaException.ensure( elem != null );    
		return new QIters( arr.add( elem ) );
	}

	public QIters put(int i, ForExpr elem) {
		SchemaException.ensure( elem != null );    
		return new QIters( arr.put( i, elem ) );
	}

	public QIters insert(int pos, ForExpr elem) {
		SchemaException.ensure( elem != null );    
		return new QIters( arr.insert( pos ,elem ) );
	}

	public QIters remove(int index) {
		return new QIters( arr.remove( index ) );
	}
    

	public QIters move(int oldpos,int newpos) {
	    return new QIters( arr.move(oldpos, newpos) );
	}


	/**
	 * Builds the result by repeated add, so each element of obj passes the same null check; an
	 * empty obj returns this unchanged.
	 */
	public QIters concat(QIters obj)    
	{
		QIters res = this;
		for( int i = 0; i < obj.size(); i++ ) 
			res = res.add( obj.get(i) );
		return res;
	}


    public ForExpr get( int ix ) {
    	return (ForExpr)arr.get(ix);
	}

    public int find( ForExpr elem ) { return arr.find(elem); }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "[" );
        // Elements use ForExpr's own toString, separated by commas inside brackets.
        for( int i = 0; i < size(); i++ )
        {
            sb.append( get( i ) );
            if( i < size() - 1 )
                sb.append( ", " );
        }
        sb.append( "]" );
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
