/*
 * Immutable pair of a ReportSchema and a ManipShape, both required to be non-null. create and the
 * two set methods enforce that rule, and each set method returns a new pair. Equality delegates to
 * each component's own eq, and hashCode combines both components' hash codes into a cached value.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportAndShape implements ImmObject {

	private static final int TYPE_HASH = 567641470; 
	private int hash = 0;
	
	/**
	 * Neither field can be null after create, setReport or setShape. hashCode depends on that when
	 * it calls both components' hashCode without a null test.
	 */
	private final ReportSchema report;
	private final ManipShape shape;

	private ReportAndShape(ReportSchema report, ManipShape shape) {
		this.report = report;
		this.shape = shape;
	}

	/**
	 * A null report or shape is rejected through SchemaException.ensure before the pair is built.
	 */
	public static ReportAndShape create(ReportSchema report, ManipShape shape) {
		SchemaException.ensure( report != null );
		SchemaException.ensure( shape != null );
		return new ReportAndShape(report, shape);
	}
	
	public ReportSchema getReport() {
		return this.report;
	}

	public ManipShape getShape() {
		return this.shape;
	}

	public ReportAndShape setReport(ReportSchema report) {
		SchemaException.ensure( report != null );
		return new ReportAndShape(report, this.shape);
	}

	public ReportAndShape setShape(ManipShape shape) {
		SchemaException.ensure( shape != null );
		return new ReportAndShape(this.report, shape);
	}

	/**
	 * Analyze 2 objects of the same class for equality of all their fields.
	 */
	public boolean equals(Object obj) {
		return obj instanceof ReportAndShape && eq((ReportAndShape) obj);
	}

	/**
	 * The pair is equal only when ReportSchema.eq and ManipShape.eq both hold. The shape
	 * comparison is skipped once the reports differ.
	 */
	public boolean eq(ReportAndShape obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
	
		return eqReport(this, obj)
			&& eqShape(this, obj)
		;
	}

	private static boolean eqReport(ReportAndShape o1, ReportAndShape o2) {
		ReportSchema f1 = o1.getReport();
		ReportSchema f2 = o2.getReport();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}

	private static boolean eqShape(ReportAndShape o1, ReportAndShape o2) {
		ManipShape f1 = o1.getShape();
		ManipShape f2 = o2.getShape();
		if (f1 == null) {
			return f2 == null;
		}
		return f2 == null ? false : f1.eq(f2);
	}


	/**
	 * Convert object to human readable string. 
	 */
	public String toString() {
		StringBuffer out = new StringBuffer("{");
		out.append("report="); out.append(""+this.getReport()); out.append(", ");
		out.append("shape="); out.append(""+this.getShape()); 
		out.append("}");
		return out.toString();  
	}
	
	/**
	 * Get hash code of this object. 
	 * The hash code is cached and never 0: a zero result is replaced
	 * by the type hash.
	 */	
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each component's hash is shifted by its own constant before the XOR.
			h ^= (this.report.hashCode() + 2035981956);
			h ^= (this.shape.hashCode() - 1595892655);
			// Zero is kept as the not-computed marker, so a zero result is replaced by 567641470
			// and cached.
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	

}
