/*
 * Builds runtime services from configuration. createDataSource picks a data source by the server
 * descriptor's kind and wraps it in SafeDataSource. The font helpers build metrics objects. The
 * validate helpers check report query arguments. Each data-source branch fails fast: it throws
 * Error when a driver can't be created, a server can't be set, or a required external input is
 * null. Validation turns the report's entity params into query params and runs the ODL validator.
 * Incorrect args are reported through ErrorFuncImpl, and the original args are returned if that
 * call comes back.
 */
package lorvotec.ui.host.j2se.intf.helpers;

import lorvotec.logic.intf.FontMS;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.EmptyDataSource;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.odl_sql.SQLDataSource;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_xml.ClientSideDataSource;
import lorvotec.odl_xml.xml.XMLReader;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.appLogic.main.SafeDataSource;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.jdbc.ConnectionFactory;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriver;
import lorvotec.ui.host.j2se.jdbc.OracleSQLDriver;
import lorvotec.ui.host.j2se.resultSets.ResultSetsReader;
import lorvotec.ui.host.j2se.xml.XMLReaderImpl;
import lorvotec.ui.host.j2se.xml.XmlExternalData;

import ocean.common.Err;

public class Helpers {
    public static ODDLDataSource createDataSource(
            Server xdoc,
            ConnectionFactory connFactoryOrNull,
            XmlExternalData xmlDataOrNull,
            ResultSetsReader readerOrNull,
            ErrorFunc errorFuncForXmlReader) {
        // The wrapper is applied only after creation succeeds, so an Error thrown while building
        // reaches the caller directly.
        return new SafeDataSource(
                doCreateDataSource(xdoc, connFactoryOrNull, xmlDataOrNull, readerOrNull, errorFuncForXmlReader));
    }

    private static ODDLDataSource doCreateDataSource(
            Server xdoc,
            ConnectionFactory connectionFactoryOrNull,
            XmlExternalData xmlDataOrNull,
            ResultSetsReader resultSetsReaderOrNull,
            ErrorFunc errorFuncForXmlReader) {
        // Kinds are tested in this order and the first match wins; a kind that matches none of the
        // branches reaches Err.errM at the end.
        if(xdoc.isSql()) {
            SQLDriver drv = JdbcMsSqlDriver.tryCreate();
            if(drv == null) {
                throw new Error("can not create MSSQL driver");
            }
            // isOk returns false for an error result, so this branch throws Error; any other
            // unexpected result makes isOk throw.
            if(!isOk(drv.setServer(xdoc))) {
                throw new Error("can not connect to MSSQL server");
            }
            return new SQLDataSource(drv);
        } else if(xdoc.isOracle()) {
            OracleSQLDriver drv = OracleSQLDriver.tryCreate();
            if(drv == null) {
                throw new Error("can not create oracle driver");
            }
            if(!isOk(drv.setServer(xdoc))) {
                throw new Error("can not connect to oralce server");
            }
            return new SQLDataSource(drv);
        } else if(xdoc.isXml()) {
            XMLReader xml = new XMLReaderImpl(errorFuncForXmlReader, true);
            XMLServer xd = xdoc.asXml();
            // The reader must accept the URI and XSD before ClientSideDataSource is built on it;
            // setServer is then still checked separately.
            if(!xml.trySetUri(xd.getUri(), xd.getXsd())) {
                throw new Error("incorrect xml data source");
            }
            ClientSideDataSource out = new ClientSideDataSource(xml);
            if(!isOk(out.setServer(xdoc))) {
                throw new Error("incorrect xml data source");
            }
            return out;
        } else if(xdoc.isExternalOracle()) {
            // External Oracle gets its connections from the caller's factory, and unlike the MSSQL
            // and Oracle branches it makes no setServer call.
            if(connectionFactoryOrNull == null) {
                throw new Error("connection factory is null");
            }
            OracleSQLDriver drv = OracleSQLDriver.tryCreateExternal(connectionFactoryOrNull);
            if(drv == null) {
                throw new Error("can not create oracle driver");
            }
            return new SQLDataSource(drv);
        } else if(xdoc.isExternalXml()) {
            if(xmlDataOrNull == null) {
                throw new Error("xml external data is null");
            }
            XMLReaderImpl xml = new XMLReaderImpl(errorFuncForXmlReader, true);
            byte[] xmlb = xmlDataOrNull.tryGetXmlDataOrNull();
            byte[] xsdb = xmlDataOrNull.tryGetXsdDataOrNull();
            
            /*
             * Checking for xml schema
             * */
            XMLSchema xs = xmlDataOrNull.tryGetXmlSchemaOrNull();
            // A parsed XMLSchema takes precedence over raw XSD bytes. The XSD bytes are required
            // only when no schema object is given; if both are missing, Error is thrown.
            boolean ok;
            if (xs != null)
                ok = xml.trySetData(xmlb, xs);
            else{
                /*
                 * Checking for xsd, maybe it is not ok..
                 * */
                if (xsdb == null) //If xs is null and xsd is null it is not ok
                    throw new Error("xml or xsd is null");
                ok = xml.trySetData(xmlb, xsdb);
            }
            
            if(!ok) {
                throw new Error("incorrect data for external xml");
            }
            ClientSideDataSource out = new ClientSideDataSource(xml);
            if(!isOk(out.setServer(xdoc))) {
                throw new Error("incorrect external xml data source");
            }
            return out;
        } else if(xdoc.isExternalResultSets()) {
            // Result sets come straight from the caller's reader, so a null reader is rejected
            // here, and no setServer check is made for this kind.
            if(resultSetsReaderOrNull == null) {
                throw new Error("result sets reader is null");
            }
            ClientSideDataSource out = new ClientSideDataSource(resultSetsReaderOrNull.getResultSetsReader());
            return out;
        } else if(xdoc.isNone()) {
            // The none kind needs no inputs and yields an EmptyDataSource.
            return new EmptyDataSource();
        } else {
            throw Err.errM(xdoc);
        }
    }

    /**
     * Three-way check: true when ok, false when error, and any other state throws through
     * Err.errM, so an unexpected result can't pass silently.
     */
    private static boolean isOk(SetServerResult r) {
        if (r.isOk()) return true;
        if (r.isError()) return false;
        throw Err.errM(r);
    }

    public static FontMS createFontMS(boolean sysFont) {
        FontsMetrics fm = sysFont ? FmtrFactory.createSystemFontsMetrics() : FmtrFactory.createTTFFontsMetrics();
        // Uses the same getFontMS argument as createFontTTF, so both helpers ask for metrics the
        // same way.
        return fm.getFontMS(65536);
    }
    /**
     * Like the TTF case of createFontMS, but the metrics are built from the given paths.
     */
    public static FontMS createFontTTF(String[] path) {
        FontsMetrics fm = FmtrFactory.createTTFFontsMetrics(path);
        return fm.getFontMS(65536);
    }

    /**
     * Convenience overload that takes the entity params, value params and schema from the report
     * source. Whatever tryGetOddlSchema returns, null included, is passed on as is.
     */
    public static RSQueryArgs validateAndCorrectArgs(LorvotecGrs source, RSQueryArgs args) {
        return validateAndCorrectArgs(
                args,
                source.getRpt().getEntityParams(),
                source.getRpt().getValueParams(),
                source.tryGetOddlSchema());
    }

    /**
     * if success returns new set of args, otherwise throwing exception and returns old set of args
     */
    public static RSQueryArgs validateAndCorrectArgs(
            RSQueryArgs rSQueryArgs,
            RSEntityParams params,
            RSQueryValueParams rsQueryParams,
            ODDLSchema schema)
    {
        ODLValidatorIntf v = ODLFactory.createValidator();
        RSQueryArgsValidationResult r = 
                v.validateAPIArgs(
                        rSQueryArgs,
                        extractRSQueryParams(params),
                        rsQueryParams,
                        schema);
        if(r.isCorrect()) {
            return r.asCorrect();
        } else if(r.isIncorrect()) {
            // The incorrect-parameters error goes through ErrorFuncImpl with a fresh Exception. If
            // that call returns instead of throwing, the caller gets the unchanged args.
            new ErrorFuncImpl().throwOrShow(LorvotecError.createIncorrectReportParameters(), new Exception(), true);
            return rSQueryArgs;
        } else {
            // A result that is neither correct nor incorrect is treated as an internal error.
            throw Err.errM(r);
        }
    }

    private static RSQueryParams extractRSQueryParams(RSEntityParams ps) {
        RSEntityParams.Entry[] vs = ps.getAll();
        // Each put's result is assigned back to out, so entries build up through the returned
        // value. An empty entry array yields RSQueryParams.EMPTY, and a null entry fails at
        // Err.errN.
        RSQueryParams out = RSQueryParams.EMPTY;
        for(int i = 0; i < vs.length; i++) {
            RSEntityParams.Entry v = vs[i];
            Err.errN(v);
            out = out.put(v.key, v.value.getRef());
        }
        return out;
    }
}
