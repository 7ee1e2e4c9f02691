package lorvotec.ui.host.j2se.intf;

import lorvotec.ui.appLogic.api.ReportAndLogicFunc;

/**
 * ReportWithoutData holds a report created without data together with its data source.
 * 
 */
public class ReportWithoutData {
	/**
	 * Report, created without data.
	 */
	private final ReportAndLogicFunc rep;
	
	/**
	 * Data source of the report.
	 */
	private final DataSource ds;

	/**
	 * An immutable pair. Both references are returned exactly as passed, with no null checks.
	 */
	public ReportWithoutData(final ReportAndLogicFunc rep, final DataSource ds) {
		this.rep = rep;
		this.ds = ds;
	}

	public ReportAndLogicFunc getReport() {
		return rep;
	}
	
	public DataSource getDataSource() {
		return ds;
	}
}
