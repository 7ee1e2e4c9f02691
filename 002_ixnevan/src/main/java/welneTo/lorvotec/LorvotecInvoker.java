/*
 * Runs one report-generation command on the calling thread and turns its outcome into a plugin
 * event. generateReport first checks that the report, XML and XSD files are readable and that the
 * output path is writable. At the first bad path it returns a failure event whose message names
 * that path. Only when all checks pass does it configure a LorvoTecEngine and export in the
 * requested format, turning any caught engine exception into a failure event as well.
 */
package welneTo.lorvotec;

import com.talronor.lorvotec.api.engine.LorvoTecEngine;
import com.talronor.lorvotec.api.engine.LorvoTecEngineImpl;

import java.io.File;
import java.io.IOException;

import ixnevan.lorvotec.LorvotecPluginCommand;
import ixnevan.lorvotec.LorvotecPluginEvent;
import ixnevan.lorvotec.ReportParams;

import ocean.common.Err;

public class LorvotecInvoker {

	public static LorvotecPluginEvent invoke(final LorvotecPluginCommand cmd) {
		if (cmd.isGenerateReport())
			return generateReport(cmd.asGenerateReport());
		throw Err.errM(cmd);
	}

	private static LorvotecPluginEvent generateReport(final ReportParams params) {
		String reportFileName = params.getReportFileName();
		String xmlFileName = params.getXmlFileName();
		String xsdFileName = params.getXsdFileName();
		String outputFileName = params.getOutputFileName();

		// The checks run in a fixed order and stop at the first failure, so each event reports a
		// single problem.
		if (!canReadFile(reportFileName)) {
			String msg = new StringBuffer("Cannot read report file: \"").append(params.getReportFileName()).append("\"").toString();
			return LorvotecPluginEvent.mkFailure(params, msg);
		}

		if (!canReadFile(xmlFileName)) {
			String msg = new StringBuffer("Cannot read xml file: \"").append(params.getXmlFileName()).append("\"").toString();
			return LorvotecPluginEvent.mkFailure(params, msg);
		}

		if (!canReadFile(xsdFileName)) {
			String msg = new StringBuffer("Cannot read xsd file: \"").append(params.getXsdFileName()).append("\"").toString();
			return LorvotecPluginEvent.mkFailure(params, msg);
		}

		if (!canWriteFile(outputFileName)) {
			String msg = new StringBuffer("Cannot write to file: \"").append(params.getOutputFileName()).append("\"").toString();
			return LorvotecPluginEvent.mkFailure(params, msg);
		}

		LorvoTecEngine engine = new LorvoTecEngineImpl();

		engine.setLanguage("en");
		engine.setReportFilePath(reportFileName);
		engine.setExportOutFilePath(outputFileName);

		String dataSource = new StringBuffer("xml::uri=(.").append(xmlFileName).append(");xsd=(.").append(xsdFileName).append(");").toString();
		engine.setDataSource(dataSource);
		try {
			if (params.getOutputKind().isPdf())
				engine.exportToPDF();
			else if (params.getOutputKind().isHtml())
				engine.exportToHTML();
			else if (params.getOutputKind().isXls())
				engine.exportToXLS();
			else
				throw Err.errM(params);
		} catch (Exception e) {
			// The failure text is the exception's message, which can be null.
			return LorvotecPluginEvent.mkFailure(params, e.getMessage());
		}

		return LorvotecPluginEvent.createSuccess(params);
	}

	private static boolean canReadFile(final String path) {
		File file = new File(path);
		return file.canRead();
	}

	/**
	 * For an existing path this is just File.canWrite. Otherwise the result is whether creating
	 * the file and then deleting it both succeed. A name that appears in the meantime, a missing
	 * folder or an I/O error all give false.
	 */
	private static boolean canWriteFile(final String path) {
		File file = new File(path);

		if (file.exists())
			return file.canWrite();
		else {
			// Probe writability by creating and removing the file.
			try {
				if (file.createNewFile()) {
					return file.delete();
				} else
					return false;
			} catch (IOException e) {
				return false;
			}
		}
	}
}
