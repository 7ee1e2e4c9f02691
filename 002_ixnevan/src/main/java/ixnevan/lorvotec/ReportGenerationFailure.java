/*
 * Pairs the ReportParams of a failed run with a cause message as an immutable value. create and
 * both setters reject null, so every instance holds two non-null fields. Each setter returns a
 * fresh copy with one field replaced. Equality compares params through ReportParams.eq and cause
 * through String.equals, and the hash mixes both fields and is cached.
 */
package ixnevan.lorvotec;

public class ReportGenerationFailure implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = 1618183774;
	private int hash = 0;

	private final ReportParams params;
	private final String cause;


	/**
	 * Does no checks itself. Its only callers are create and the setters, which ensure non-null
	 * first, and hashCode relies on that when it dereferences both fields.
	 */
	private ReportGenerationFailure(ReportParams params, String cause) {
		this.params = params;
		this.cause = cause;
	}

	public static ReportGenerationFailure create(ReportParams params, String cause) {
		schema.runtime.err.SchemaException.ensure(params != null);
		schema.runtime.err.SchemaException.ensure(cause != null);
		return new ReportGenerationFailure(params, cause);
	}

	public ReportParams getParams() {
		return params;
	}

	public String getCause() {
		return cause;
	}

	public ReportGenerationFailure setParams(ReportParams params) {
		schema.runtime.err.SchemaException.ensure(params != null);
		return new ReportGenerationFailure(params, cause);
	}

	public ReportGenerationFailure setCause(String cause) {
		schema.runtime.err.SchemaException.ensure(cause != null);
		return new ReportGenerationFailure(params, cause);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof ReportGenerationFailure && eq((ReportGenerationFailure)obj)) return true;
		return false;
	}

	public boolean eq(ReportGenerationFailure obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		if(!(eqParams(this, obj) && eqCause(this, obj)))return false;
		return true;
	}

	private static boolean eqParams(ReportGenerationFailure o1, ReportGenerationFailure o2) {
		ReportParams f1 = o1.getParams();
		ReportParams f2 = o2.getParams();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqCause(ReportGenerationFailure o1, ReportGenerationFailure o2) {
		String f1 = o1.getCause();
		String f2 = o2.getCause();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("params=");
		out.append(getParams());
		out.append(", ");
		out.append("cause=");
		out.append(getCause());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			// Each field hash gets its own offset before the XOR. A result of zero is stored as
			// TYPE_HASH so the cache does not look empty and get recomputed on each call.
			h ^= params.hashCode() + 1975075542;
			h ^= cause.hashCode() - 1610858215;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
