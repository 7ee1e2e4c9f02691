package lorvotec.odl.intf;

import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl.intf.types.parameters.OddlParameterArray;
import lorvotec.odl.intf.types.parameters.OddlParameterArrayOption;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.UserProcCall;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;

/**
 * EmptyDataSource implements this with null from try methods and not-found from navigation.
 * Callers must accept both as normal results.
 */
public interface ODDLDataSource{
	public	ODDLSchema		tryRetrieveODDL();	
	public SetServerResult setServer(Server server);
	public Server 			getServer();	
	
	/**
	 * Возвращает данные в соответствии с запросом, переданным в parsedQuery,
	 * получая данные из внешнего хранилища (БД, файла и т.п.).
	 * 
	 * @param oddl схема ODDL
	 * @param parsedQuery запрос, по которому идет выборка
	 * @param args аргументы запроса
	 * @param limit ограничение запроса
	 * @return данные, соответствующие параметрам запроса
	 */
	public LimitedTreeData tryFetchData( 
			ODDLSchema oddl
			, RSQuery parsedQuery
			, RSQueryArgs args
			, DataLimit limit
			);

	/**
	 * First and Last take only the type name, while Previous and Next also take the current value.
	 * Not-found is a valid result for all four.
	 */
	public OddlParameterArrayOption getFirstArgValue(String paramTypeName, ODDLSchema oddlSchema);
	public OddlParameterArrayOption getPreviousArgValue(OddlParameterArray param, String paramTypeName, ODDLSchema oddlSchema);
	public OddlParameterArrayOption getNextArgValue(OddlParameterArray currArgValue, String paramTypeName, ODDLSchema oddlSchema);
	public OddlParameterArrayOption getLastArgValue(String paramTypeName, ODDLSchema oddlSchema);
	
	public SPResultDef tryRetrieveProcRetType( 	ODDLSchema oddl	,			UserProcCall procCall 	);
	public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema oddl, String rs_definition);
	
	public void close();
	public boolean hierarchySupport();
	/**
	 * The boolean results report outcome only; EmptyDataSource returns true for reloadData without
	 * doing anything.
	 */
	public boolean reloadData();
}
