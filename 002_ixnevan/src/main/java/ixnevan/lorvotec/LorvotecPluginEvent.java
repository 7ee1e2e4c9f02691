/*
 * Reports the outcome of a report run as a tagged value with two variants. Success (tag 0) carries
 * the ReportParams that ran, and failure (tag 1) carries a ReportGenerationFailure that pairs
 * those params with a cause string. Factories fix the tag and the as-accessors check it, so
 * callers test isSuccess or isFailure first. The nested MM handler takes a whole event, while
 * MMIntf has one method per variant taking unpacked fields, and MMConv adapts either shape into
 * the other. Hashes are cached per instance.
 */
package ixnevan.lorvotec;

public class LorvotecPluginEvent implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -477323402;

	private final int variant;
	private final Object value;

	/**
	 * A null payload fails here, so value is never null once an instance exists.
	 */
	private LorvotecPluginEvent(int variant, Object value) {
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static LorvotecPluginEvent createSuccess(ReportParams value) {
		return new LorvotecPluginEvent(0, value);
	}

	public static LorvotecPluginEvent createFailure(ReportGenerationFailure value) {
		return new LorvotecPluginEvent(1, value);
	}

	public static LorvotecPluginEvent mkSuccess(String xmlFileName, String xsdFileName, String reportFileName, String outputFileName, OutputKind outputKind) {
		return createSuccess(ReportParams.create(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind));
	}

	public static LorvotecPluginEvent mkFailure(ReportParams params, String cause) {
		return createFailure(ReportGenerationFailure.create(params, cause));
	}

	public boolean isSuccess() {
		return variant == 0;
	}

	public ReportParams asSuccess() {
		schema.runtime.err.SchemaException.ensure(isSuccess());
		return (ReportParams)value;
	}

	public boolean isFailure() {
		return variant == 1;
	}

	public ReportGenerationFailure asFailure() {
		schema.runtime.err.SchemaException.ensure(isFailure());
		return (ReportGenerationFailure)value;
	}

	public void match() {
		if(isSuccess() || isFailure()) return;
		throw ocean.common.Err.errM(this);
	}

	public void matchUnpack() {
		if(isSuccess()) { asSuccess(); return; }
		if(isFailure()) { asFailure(); return; }
		throw ocean.common.Err.errM(this);
	}

	@Override
	public String toString() {
		if(isSuccess()) return new java.lang.StringBuffer("success(").append(asSuccess()).append(")").toString();
		if(isFailure()) return new java.lang.StringBuffer("failure(").append(asFailure()).append(")").toString();
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq(LorvotecPluginEvent obj) {
		if(obj == null) return false;
		if(this == obj) return true;
        if(this.variant != obj.variant) return false;
		if(value == null ? obj.value != null : (obj.value == null || !value.equals(obj.value))) return false;
        return true;
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof LorvotecPluginEvent && eq((LorvotecPluginEvent)obj)) return true;
		return false;
	}

    private int hash = 0;
	@Override
	public int hashCode() {
		if(hash == 0) {
			// The seed is 1601 for success and 1*(1-79)+1601 = 1523 for failure, and it is XORed
			// with the payload hash. A zero result is stored as TYPE_HASH so that zero keeps
			// meaning "not computed".
			int h = variant * (variant-79) + 1601;
			if(value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}

	public interface MM {
		public void invoke(LorvotecPluginEvent cmd);
	}

	public interface MMIntf {
		public void success(String xmlFileName, String xsdFileName, String reportFileName, String outputFileName, OutputKind outputKind);
		public void failure(ReportParams params, String cause);
	}

	public static class MMConv {
		/**
		 * asIntf wraps a whole-event handler so that per-variant calls rebuild an event and
		 * forward it. asSimple wraps a per-variant handler so that each event is unpacked and
		 * dispatched to the matching method.
		 */
		public static MMIntf asIntf(final MM mm) { return new MyMMIntf(mm); }
		public static MM asSimple(final MMIntf mm) { return new MyMM(mm); }
		private static class MyMM implements MM {
			private final MMIntf mm;
			public MyMM(MMIntf mm) { this.mm = mm; }
			@Override
			public void invoke(LorvotecPluginEvent cmd) {
				// Success is spread into its five ReportParams fields and failure into params and
				// cause. The last branch throws only for a tag that is neither, which the two
				// factories never produce.
				if(cmd.isSuccess()) {
					ReportParams val = cmd.asSuccess();
					mm.success(val.getXmlFileName(), val.getXsdFileName(), val.getReportFileName(), val.getOutputFileName(), val.getOutputKind());
				} else if(cmd.isFailure()) {
					ReportGenerationFailure val = cmd.asFailure();
					mm.failure(val.getParams(), val.getCause());
				} else throw ocean.common.Err.err();
			}
		}
		private static class MyMMIntf implements MMIntf {
			private final MM mm;
			public MyMMIntf(MM mm) { this.mm = mm; }
			@Override
			public void success(String xmlFileName, String xsdFileName, String reportFileName, String outputFileName, OutputKind outputKind) {
				// Goes through ReportParams.create, so a null field throws here before mm is
				// invoked.
				mm.invoke(LorvotecPluginEvent.createSuccess(ReportParams.create(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind)));

			}
			@Override
			public void failure(ReportParams params, String cause) {
				// ReportGenerationFailure.create rejects a null params or cause before the event
				// reaches mm.
				mm.invoke(LorvotecPluginEvent.createFailure(ReportGenerationFailure.create(params, cause)));

			}
		}
	}
}
