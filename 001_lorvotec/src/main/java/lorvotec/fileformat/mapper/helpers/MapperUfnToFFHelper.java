package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.SchemaPrivileges;
import lorvotec.fileformat.types.ufn.DatabaseServer;
import lorvotec.fileformat.types.ufn.DatabaseServerOption;
import lorvotec.fileformat.types.ufn.EntKind;
import lorvotec.fileformat.types.ufn.OracleDatabaseServer;
import lorvotec.fileformat.types.ufn.OracleDatabaseServerDescriptor;
import lorvotec.fileformat.types.ufn.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.fileformat.types.ufn.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.fileformat.types.ufn.UFAttrArray;
import lorvotec.fileformat.types.ufn.UFExpr;
import lorvotec.fileformat.types.ufn.UFExprs;
import lorvotec.fileformat.types.ufn.UFUserDefEnt;
import lorvotec.fileformat.types.ufn.UFUserDefEntArray;
import lorvotec.fileformat.types.ufn.UFUserDefRel;
import lorvotec.fileformat.types.ufn.UFUserDefRelArray;
import lorvotec.fileformat.types.ufn.XMLFile;

import ocean.common.Err;

public class MapperUfnToFFHelper {
	
	/**
	 * Attribute elements are converted by MapperUfnToFF.map rather than by a local overload; res
	 * is reassigned to each add result.
	 */
	public static UFAttrArray map(final lorvotec.ufn.intf.types.UFAttrArray arr) {
		UFAttrArray res = UFAttrArray.EMPTY;
		for (int i=0; i<arr.size(); i++)
			res = res.add(MapperUfnToFF.map(arr.get(i)));
		return res;
	}
	
	public static UFUserDefEntArray map(final lorvotec.ufn.intf.types.UFUserDefEntArray arr) {
		UFUserDefEntArray res = UFUserDefEntArray.EMPTY;
		for (int i=0; i<arr.size(); i++)
			res = res.add(map(arr.get(i)));
		return res;
	}
	
	/**
	 * The name is copied as is; the entity goes through the erschema mapper and the kind through
	 * the local EntKind overload.
	 */
	private static UFUserDefEnt map(lorvotec.ufn.intf.types.UFUserDefEnt ent) {
		return UFUserDefEnt.create(ent.getName(), MapperErschemaToFF.map(ent.getEnt()), map(ent.getEntKind()));
	}
	
	public static UFUserDefRelArray map(final lorvotec.ufn.intf.types.UFUserDefRelArray arr) {
		UFUserDefRelArray res = UFUserDefRelArray.EMPTY;
		for (int i=0; i<arr.size(); i++)
			res = res.add(map(arr.get(i)));
		return res;
	}
	
	/**
	 * Ident, forward name and backward name are copied unchanged; only the relation itself is
	 * converted.
	 */
	private static UFUserDefRel map(lorvotec.ufn.intf.types.UFUserDefRel rel) {
		return UFUserDefRel.create(rel.getIdent(), rel.getName(), rel.getNameBkw(), MapperErschemaToFF.map(rel.getRel()));
	}	
	
	public static UFExprs map(final lorvotec.ufn.intf.types.UFExprs arr) {
		UFExprs res = UFExprs.EMPTY;
		for (int i=0; i<arr.size(); i++)
			res = res.add(map(arr.get(i)));
		return res;
	}
	
	/**
	 * Each part of an expression goes to the mapper for its model. tryGetFormat is read twice:
	 * once for MapperUfnToFF.tryMap, giving the format, and once for MapperUfnToFF.mapBreakSymbol,
	 * giving the break symbol.
	 */
	private static UFExpr map(lorvotec.ufn.intf.types.UFExpr expr) {
		return UFExpr.create(
				MapperErschemaToFF.map(expr.getEntity()),
				MapperErschemaToFF.map(expr.getAttr()),
				MapperRSQueryToFF.map(expr.getExpr()), 
				MapperOdlToFF.map(expr.getType()),
				MapperUfnToFF.tryMap(expr.tryGetFormat()),
				MapperUfnToFF.mapBreakSymbol(expr.tryGetFormat())
				);
	}
	
	/**
	 * Null in gives null out; any other option is delegated to MapperUfnToFF.map.
	 */
	public static DatabaseServerOption tryMap(final lorvotec.ufn.intf.types.DatabaseServerOption pOrNull) {
		if (pOrNull==null)
			return null;
		return MapperUfnToFF.map(pOrNull);
	}
	
	/**
	 * Takes the odl erschema privileges type, not a ufn one, and delegates non-null values to
	 * MapperErschemaToFFHelper.
	 */
	public static SchemaPrivileges tryMap(final lorvotec.odl.intf.types.erschema.SchemaPrivileges pOrNull) {
		if (pOrNull==null)
			return null;
		return MapperErschemaToFFHelper.map(pOrNull);
	}
	
	/**
	 * Address, database, user and password are passed in that order, each copied unchanged.
	 */
	public static DatabaseServer map(final lorvotec.ufn.intf.types.DatabaseServer server) {
		return DatabaseServer.create(server.getAddress(), server.getDatabase(), server.getUser(), server.getPassword());		
	}
	
	/**
	 * Only the descriptor is converted, through the private variant overload; user and password
	 * are copied.
	 */
	public static OracleDatabaseServer map(final lorvotec.ufn.intf.types.OracleDatabaseServer server) {
		return OracleDatabaseServer.create(map(server.getDescriptor()),  server.getUser(), server.getPassword());		
	}	
	
	public static XMLFile map(final lorvotec.ufn.intf.types.XMLFile file) {
		return XMLFile.create(file.getUri(), file.getXsd());		
	}	

	/**
	 * JdbcThin is tested before DotnetOleDb, and each payload is converted by the overload for its
	 * own descriptor type.
	 */
	private static OracleDatabaseServerDescriptor map(final lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor descriptor) {
		if (descriptor.isJdbcThin()) {
			return OracleDatabaseServerDescriptor.createJdbcThin(map(descriptor.asJdbcThin()));
		} else if (descriptor.isDotnetOleDb()) {
			return OracleDatabaseServerDescriptor.createDotnetOleDb(map(descriptor.asDotnetOleDb()));
		} else {
			throw Err.errM(descriptor);
		}
	}	
	
	private static OracleJdbcThinDatabaseServerDescriptor map(final lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor descriptor) {
		return OracleJdbcThinDatabaseServerDescriptor.create(descriptor.getAddress(), descriptor.getDatabase());		
	}
	
	private static OracleDotnetOleDbDatabaseServerDescriptor map(final lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor descriptor) {
		return OracleDotnetOleDbDatabaseServerDescriptor.create(descriptor.getProvider(), descriptor.getDatasource());		
	}	
	
	/**
	 * A stored-procedure kind carries no payload; a user-query kind passes its asUserQuery value
	 * through unchanged.
	 */
	private static EntKind map(final lorvotec.ufn.intf.types.EntKind kind) {
		if (kind.isStProc()) {
			return EntKind.createStProc();
		} else if (kind.isUserQuery()) {
			return EntKind.createUserQuery(kind.asUserQuery());
		} else { 
			throw Err.errM(kind);
		}
	}
}
