/*
 * Static entry point that hands out the logic layer's services behind their interfaces, so callers
 * depend only on the intf types while the concrete classes stay in impl, appliers and
 * internalfactory. Each method just constructs an object or delegates. The FontMS and GeomDocCache
 * are supplied by the caller, except in createPortalFunc, which makes its own cache.
 */
package lorvotec.logic.factory;

import lorvotec.logic.appliers.AppApplier;
import lorvotec.logic.impl.GeomDocCacheImpl;
import lorvotec.logic.impl.PortalFuncImpl;
import lorvotec.logic.impl.RSQueryExtractor;
import lorvotec.logic.impl.TreeDataFixerImpl;
import lorvotec.logic.internalfactory.InternalLogicFactory;
import lorvotec.logic.intf.AppApplierIntf;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.LogicFunc;
import lorvotec.logic.intf.PortalFunc;
import lorvotec.logic.intf.RSQueryExtractorIntf;
import lorvotec.logic.intf.TreeDataFixerIntf;
import lorvotec.logic.intf.appliers.AppDoc;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.reportschema.document.ReportSchema;

public class LogicFactory {

    public static GeomDocCache createGeomDocCache(final FontMS fms) {
        return new GeomDocCacheImpl(fms);
    }

    public static LogicFunc createFunc(final FontMS fms,
        final UserdefERSchema usedef, final GeomDocCache cache) {
        return InternalLogicFactory.createFunc(fms, usedef, cache);
    }

    public static AppApplierIntf createAppApplier(final AppDoc adoc,
        final FontMS fms,
        final GeomDocCache cache,
        final ODDLDataSource ds) {
        return new AppApplier(adoc, fms, cache, ds);
    }

    public static RSQueryExtractorIntf createQueryExtractor() {
        // The extractor holds no state. Each call builds a fresh anonymous adapter whose two
        // methods forward straight to the static RSQueryExtractor functions. extractQuery also
        // takes primary-key information, privileges and the membership-function switch, while
        // extractQueryWithoutFix takes only a plain ERSchema.
        return new RSQueryExtractorIntf () {
            public RSQuery extractQuery(
                final ReportSchema rs,
                final ERSchemaWithPKInfo erschema,
                final SchemaPrivileges privileges,
                final boolean membershipFunctionSupported) {
                return RSQueryExtractor.extractQuery(rs, erschema, privileges, membershipFunctionSupported);
            }
            public RSQuery extractQueryWithoutFix(
                final ReportSchema rs,
                final ERSchema erschema) {
                return RSQueryExtractor.extractQueryWithoutFix(rs, erschema);
            }
        };
    }

    public static PortalFunc createPortalFunc(FontMS fms) {
        // Each call creates a new GeomDocCache from the given FontMS, so two PortalFunc instances
        // made here never share a cache object.
        return PortalFuncImpl.create(fms, createGeomDocCache(fms));
    };

    public static TreeDataFixerIntf createTreeDataFixer() {
        return new TreeDataFixerImpl();
    }

};
