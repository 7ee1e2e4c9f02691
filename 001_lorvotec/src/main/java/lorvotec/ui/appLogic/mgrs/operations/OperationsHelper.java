/*
 * Builds display names for a document, its UFN file and a repository file from their paths; the
 * first two return an empty string when no path is available.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.RRepFileState;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.helpers.TypeConverter;
import lorvotec.ui.lang.Dictionary;

public class OperationsHelper
{
	public static String getDocumentName(DocumentOption docO, Dictionary dictionary)
	{
		// Without a document there is no file path, so the name is empty.
		if (docO.tryGetDocument()!=null)
		{
			FSPath path=docO.tryGetDocument().tryGetFilePath();
			return FileHelper.getGrsFileName(TypeConverter.toCompLib(path), dictionary);
		}
		else return "";
	}
	
	public static String getUfnName(DocumentOption docO, Dictionary dictionary)
	{
		FSPath path=docO.getUfn().tryGetUfsFilePath();
		
		if (path!=null)
			return FileHelper.getUfnFileName(TypeConverter.toCompLib(path), dictionary);
		else return "";
	}
	
	public static String getRepositoryName(RRepFileState fileState, Dictionary dictionary)
	{
		FSPath path=fileState.tryGetFilePath();
		
		return FileHelper.getRepFileName(TypeConverter.toCompLib(path), dictionary);
	}
}
