/*
 * Reads and writes the application's XML files (GRS, UFN, data reports, report repositories and
 * configuration) through SchemaXML, always passing LengthConverter.CONVERTER_COL. Writers map the
 * domain object to its file-format type first, then write it under a fixed root name. Readers fill
 * a generated Constr while parsing, then map the result of dispose() back to the domain type.
 * Failures become exceptions built by the shared ErrorFunc, which setErrorFunc can replace, though
 * some readers return null instead. Plain java.io.File queries and HTML import are wrapped here
 * too.
 */
package lorvotec.ui.host.j2se.fileop;

import lorvotec.config.Configuration;
import lorvotec.convertschema.HtmlData;
import lorvotec.fileformat.mapper.MapperFromFF;
import lorvotec.fileformat.mapper.MapperToFF;
import lorvotec.fileformat.mapper.helpers.MapperConfigFromFF;
import lorvotec.fileformat.mapper.helpers.MapperConfigToFF;
import lorvotec.htmlparser.HTMLParser;
import lorvotec.htmlparser.urlreader.impl.URLReaderImpl;
import lorvotec.htmlparser.urlreader.intf.URLReader;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.parser.css.CSSParserImpl;
import lorvotec.ui.host.j2se.parser.html.HTMLParserImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ocean.common.Err;

import schema.schemaxml.SchemaXML;
import schema.schemaxml.intf.ConverterCol;

public class FileOperationsHandlerImpl implements FileOperationsHandler {

	/**
	 * Builds every exception this class throws through getError; swapped by setErrorFunc, so it
	 * holds whichever handler was set last.
	 */
	private ErrorFunc error;

	public FileOperationsHandlerImpl(ErrorFunc error) {
		this.error = error;
	}

	public boolean saveGrs(FSPath path, LorvotecGrs grs) {
		try {
			ConverterCol converters = LengthConverter.CONVERTER_COL;
			SchemaXML.writeXMLFile(MapperToFF.map(grs), path.getPath(), lorvotec.fileformat.LorvotecGrs.SCHEMA,
					"LorvotecGrs", converters);
			return true;
		} catch (Exception e)
		{
			// Mapping and writing failures both land here, so the method returns true or throws
			// and never returns false.
			throw error.getError(LorvotecError.createGrsWriteError(), e);
		}
	}

	public boolean saveUfn(FSPath path, LorvotecUfn ufn) {
		final String typeName = "LorvotecUfn";
		try {
			ConverterCol converters = LengthConverter.CONVERTER_COL;
			SchemaXML.writeXMLFile(MapperToFF.map(ufn),
					path.getPath(), lorvotec.fileformat.LorvotecUfn.SCHEMA,
					typeName, converters);
			return true;
		} catch (Exception e)
		{
			throw error.getError(LorvotecError.createUfnWriteError(), e);
		}
	}

	public LorvotecGrs tryReadGrs(FSPath path) {
		File file = new File(path.getPath());
		// Checked before the try so that a missing file reports the not-exists error instead of a
		// generic GRS read error.
		if (!file.exists()) {
			throw error.getError(LorvotecError.mkFileNotExistsError(path
					.getPath()), new Exception());
		}
		try {
			// A validation failure thrown by validateAndCorrectArgs is caught below as well and is
			// reported as a GRS read error.
			return validateAndCorrectArgs(readGrsFile(path));
		} catch (Exception e) {
			throw error.getError(LorvotecError.createGrsReadError(), e);
		}
	}

	public HtmlData tryParseHTML(FSPath path) {
		final HTMLParser htmlImport = new HTMLParser(new HTMLParserImpl(),
				new CSSParserImpl());
		// tryReadBytes throws itself for a missing file, but any other read failure comes back as
		// null and is reported here.
		final byte[] bytes = tryReadBytes(path);
		if (bytes == null) {
			throw error.getError(LorvotecError.createGrsReadError(), new Exception());
		}
		// The reader is built from the HTML file's own path and passed to the parser along with
		// the bytes.
		URLReader urlReader = new URLReaderImpl(path.getPath());
		return htmlImport.tryParseHtml(bytes, urlReader);
	}

	private byte[] tryReadBytes(FSPath path) {
		File file = new File(path.getPath());

		if (!file.exists()) {
			throw error.getError(LorvotecError.mkFileNotExistsError(path
					.getPath()), new Exception());
		}

		FileInputStream fis = null;
		try {

			long length = file.length();

			// Check length
			if (length > Integer.MAX_VALUE) {
				// A length above Integer.MAX_VALUE cannot size a byte array; throwing jumps to the
				// catch, so the method returns null.
				throw new IOException();
			}

			fis = new FileInputStream(file);
			byte[] bytes = new byte[(int) length];
			// A single read call is used; if it returns fewer bytes than the length, say 100 of
			// 200, the method returns null rather than partial data.
			int read = fis.read(bytes);
			if (read != (int) length) {
				throw new IOException();
			}
			fis.close();
			return bytes;

		} catch (Exception e) {
			// The stream is closed only if it was opened; a failing close is ignored so that null
			// is still returned.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e1) {
				}
			}
		}
		return null;
	}

	/**
	 * SchemaXML fills the constructor while parsing. The result of dispose() is then mapped to the
	 * domain LorvotecGrs.
	 */
	private LorvotecGrs readGrsFile(FSPath path) {
		String in = path.getPath();
		lorvotec.fileformat.LorvotecGrs.Constr constr = lorvotec.fileformat.LorvotecGrs
				.constructor();
		// The root name "LorvotecGrs" matches the one saveGrs writes, so saved files read back.
		SchemaXML.readXMLFile(in, lorvotec.fileformat.LorvotecGrs.SCHEMA,
				"LorvotecGrs", constr.asUntyped(),
				LengthConverter.CONVERTER_COL);

		return MapperFromFF.map(constr.dispose());
	}

	/**
	 * Either result kind is accepted: a correct result's args, or an incorrect result's corrected
	 * args, are stored with setArgs and its return value is returned. Any other result raises
	 * Err.errM, which tryReadGrs turns into a read error.
	 */
	private LorvotecGrs validateAndCorrectArgs(LorvotecGrs grs) {
		final ODLValidatorIntf validator = ODLFactory.createValidator();
		final RSQueryArgsValidationResult result = validator
				.validateAndCorrectArgs(grs.getArgs(),
						extractRSQueryParams(grs.getRpt().getEntityParams()),
						grs.getRpt().getValueParams(), grs.tryGetOddlSchema());

		if (result.isCorrect()) {
			return grs.setArgs(result.asCorrect());
		}
		if (result.isIncorrect()) {
			return grs.setArgs(result.asIncorrect().getCorrectArgs());
		}

		throw Err.errM(result);
	}

	/**
	 * Starting from EMPTY, each put's result replaces ret, mapping every entry's key to its
	 * value's ref. Err.errN is applied to each entry before its fields are read.
	 */
	private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
		final RSEntityParams.Entry[] vs = params.getAll();
		RSQueryParams ret = RSQueryParams.EMPTY;
		for (int i = 0; i < vs.length; i++) {
			final RSEntityParams.Entry e = vs[i];
			Err.errN(e);
			ret = ret.put(e.key, e.value.getRef());
		}
		return ret;
	}

	public LorvotecUfn tryReadUfn(FSPath path) {
		final File file = new File(path.getPath());

		if (!file.exists()) {
			throw error.getError(LorvotecError.mkFileNotExistsError(path
					.getPath()), new Exception());
		}
		// a data report carries its own UFN schema; otherwise read a plain UFN file
		final DataReport drOrNull = tryReadDataReportFile(path);
		// If the file parses as a data report without a UFS, null is returned here and readUfnFile
		// is never tried.
		if (drOrNull != null) {
			return tryGetUfnFromDr(drOrNull);
		}
		return readUfnFile(path);
	}

	/**
	 * Any exception becomes null, so a file that is not a data report falls through to the plain
	 * UFN reader.
	 */
	private DataReport tryReadDataReportFile(FSPath path) {
		try {
			return tryReadDataReport(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for a null report or when tryGetUfs gives null, and otherwise wraps the schema
	 * with LorvotecUfn.create.
	 */
	private LorvotecUfn tryGetUfnFromDr(DataReport drorNull) {
		if (drorNull == null)
			return null;
		if (drorNull.tryGetUfs() == null)
			return null;
		final UFSchemaCompact ufs = drorNull.tryGetUfs();
		if (ufs == null)
			return null;
		return LorvotecUfn.create(ufs);
	}

	public DataReport tryReadDataReport(FSPath path) {
		final File file = new File(path.getPath());

		// A missing file throws, but every other failure, parsing or mapping, yields null.
		if (!file.exists()) {
			throw error.getError(LorvotecError.mkFileNotExistsError(path
					.getPath()), new Exception());
		}

		try {
			return tryDoReadDataReportFile(path);
		} catch (Exception e) {
			return null;
		}

	}

	private DataReport tryDoReadDataReportFile(FSPath path) {
		String in = path.getPath();
		lorvotec.fileformat.DataReport.Constr constr = lorvotec.fileformat.DataReport
				.constructor();
		try {
			SchemaXML.readXMLFile(in,
					lorvotec.fileformat.DataReport.SCHEMA,
					"DataReport", constr.asUntyped(),
					LengthConverter.CONVERTER_COL);
		} catch (Exception e) {
			// Only parse errors return null here; a mapping error after dispose() propagates to
			// tryReadDataReport, which also turns it into null.
			return null;
		}
		return MapperFromFF.map(constr.dispose());
	}

	private LorvotecUfn readUfnFile(FSPath path) {
		final lorvotec.fileformat.LorvotecUfn.Constr constr = lorvotec.fileformat.LorvotecUfn
				.constructor();
		String in = path.getPath();
		try {
			SchemaXML.readXMLFile(in,
					lorvotec.fileformat.LorvotecUfn.SCHEMA,
					"LorvotecUfn", constr.asUntyped(),
					LengthConverter.CONVERTER_COL);
		} catch (Exception e) {
			// Only parsing is wrapped as a UFN read error; a failure in the mapping below
			// propagates unwrapped.
			throw error.getError(LorvotecError.createUfnReadError(), e);
		}
		return MapperFromFF.map(constr.dispose());
	}

	public ReportRepositoryFile tryReadRepository(FSPath path) {
		final lorvotec.fileformat.ReportRepositoryFile.Constr constr = lorvotec.fileformat.ReportRepositoryFile
				.constructor();
		String in = path.getPath();
		// There is no existence check, so a missing file surfaces as the repository read error
		// raised from SchemaXML's failure.
		try {
			SchemaXML.readXMLFile(in,
					lorvotec.fileformat.ReportRepositoryFile.SCHEMA,
					"ReportRepositoryFile", constr.asUntyped(),
					LengthConverter.CONVERTER_COL);
		} catch (Exception e) {
			throw error.getError(LorvotecError.createRepReadError(), e);
		}
		return MapperFromFF.map(constr.dispose());
	}

	public boolean saveRepository(FSPath path, ReportRepositoryFile repository) {
		try {
			final ConverterCol converters = LengthConverter.CONVERTER_COL;
			SchemaXML.writeXMLFile(MapperToFF.map(repository),
					path.getPath(),
					lorvotec.fileformat.ReportRepositoryFile.SCHEMA,
					"ReportRepositoryFile", converters);
			return true;
		} catch (Exception e)
		{
			throw error.getError(LorvotecError.createRepWriteError(), e);
		}
	}

	public Configuration tryReadConfig(FSPath path) {
		final File file = new File(path.getPath());

		if (!file.exists()) {
			throw error.getError(LorvotecError.mkFileNotExistsError(path
					.getPath()), new Exception());
		}
		try {
			return readConfigFile(path);
		} catch (Exception e) {
			// Parse and mapping failures in readConfigFile both end up as a config read error.
			throw error.getError(LorvotecError.createConfigReadError(), e);
		}

	}

	private Configuration readConfigFile(FSPath path) {
		final String in = path.getPath();
		final lorvotec.fileformat.types.config.Configuration.Constr constr = lorvotec.fileformat.types.config.Configuration
				.constructor();
		SchemaXML.readXMLFile(in,
				lorvotec.fileformat.types.config.Configuration.SCHEMA,
				"Configuration", constr.asUntyped(),
				LengthConverter.CONVERTER_COL);
		// Configuration uses its own mapper pair, MapperConfigFromFF here and MapperConfigToFF in
		// saveConfig.
		return MapperConfigFromFF.map(constr.dispose());
	}

	public boolean saveConfig(FSPath path, Configuration conf) {
		try {
			final ConverterCol converters = LengthConverter.CONVERTER_COL;
			SchemaXML.writeXMLFile(MapperConfigToFF.map(conf),
					path.getPath(),
					lorvotec.fileformat.types.config.Configuration.SCHEMA,
					"Configuration", converters);
			return true;
		} catch (Exception e)
		{
			throw error.getError(LorvotecError.createConfigWriteError(), e);
		}
	}

	public boolean canRead(String path) {
		File file = new File(path);
		// File.canRead is false for a missing file as well as for one that cannot be read.
		return file.canRead();
	}

	public boolean canWrite(String path) {
		File file = new File(path);
		// Like canRead, this gives false for a file that does not exist.
		return file.canWrite();
	}

	public boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public String getFileSeparator() {
		final String separator = File.separator;
		Err.errN(separator);
		return separator;
	}

	public void setErrorFunc(ErrorFunc errorFunc) {
		this.error = errorFunc;
	}

	public boolean createNewFile(String path) {
		final File file = new File(path);
		try {
			// File.createNewFile gives false when the file already exists; exceptions also map to
			// false, so callers cannot tell the two apart.
			return file.createNewFile();
		} catch (Exception e) {
			return false;
		}
	}

	public String tryGetCanonicalPath(String path) {
		File file = new File(path);
		try {
			// Returns null when resolving the path throws IOException.
			return file.getCanonicalPath();
		} catch (IOException e) {
			return null;
		}
	}
}
