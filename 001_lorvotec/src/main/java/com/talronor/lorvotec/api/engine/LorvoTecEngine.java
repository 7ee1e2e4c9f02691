package com.talronor.lorvotec.api.engine;

import java.awt.Frame;

/**
 * Stateful facade for running a report. Setters configure data source, report file, pages,
 * printer, language and parameters. print, export, view and edit then run using that
 * configuration, so configure before running.
 */
public interface LorvoTecEngine
{
	/**
	 * Get data source, which is used for print/view/etc
	 * @return data source string, which should be converted to DBConnection
	 */
	String getDataSource();
	/**
	 * Set data source, which is used for print/view/etc
	 * @param dataSource data source string, which was converted from DBConnection
	 * (e.g. DBConnection.toDataSource() )
	 */
	void setDataSource(final String dataSource);
	
	/**
	 * Get report (.xsd) file path, which is used for print/ view/ edit/...
	 * @return file path with extension *.xsd
	 */
	String getReportFilePath();
	/**
	 * Set report (.xsd) file path, which is used for print/ view/ edit/...
	 * @param reportFilePath [IN] file path with extension *.xsd
	 */
	void setReportFilePath(final String reportFilePath);

	/**
	 * Get connection translation file path, which is used for print/ view/...
	 * @return file path with extension *.ufn
	 */
	String getUFNFilePath();
	/**
	 * Set connection translation file path, which is used for print/ view/...
	 * @param ufnFilePath [IN] file path with extension *.ufn
	 */
	void setUFNFilePath(final String ufnFilePath);
	
	/**
	 * Returns the first page number to be exported, numbered from 1 as described for setFromPage.
	 */
	int getFromPage();
	/**
	 * Set the first page number to be exported. A report's pages are numbered sequentially
	 * from the start of the report, beginning with page number 1.
	 * @param fromPage [IN] first page number to be exported
	 */
	void setFromPage(int fromPage);
	
	/**
	 * Get the last page number to be exported. A report's pages are numbered sequentially
	 * from the start of the report, beginning with page number 1. Negative values is EOF.
	 * @return last page number to be exported
	 */
	int getToPage();
	/**
	 * Set the last page number to be exported.
	 * @param toPage [IN] 0 is incorrect value, negative values is to EOF.
	 */
	void setToPage(int toPage);
	
	/**
	 * Name of the printer device used when printing.
	 */
	String getPrinterDeviceName();
	void setPrinterDeviceName(final String printerDeviceName);
	
	/**
	 * Output file written by exportToPDF, exportToXLS and exportToHTML; set it before exporting.
	 */
	String getExportOutFilePath();
	void setExportOutFilePath(final String exportOutFilePath);
	
	/**
	 * Get currently used language.
	 * @return language
	 */
	String getLanguage();
	/**
	 * Set language used for print/export/etc. If path is relative, then report's folder is used.
	 * @param language [IN] external (.ngg) file path
	 */
	void setLanguage(String language);
	
	/**
	 * Returns LorvoTec version in format "LorvoTec.MM.mmm.rr.buildNumber" (+ additional tag like RC1, etc.)<br>
	 * If version undefined returns "undefined".
	 * @return version string
	 */
	String getVersion();
		
	/**
	 * Run printing.
	 * @throws Exception
	 */
	void print() throws Exception;
	
	/**
	 * Export to PDF
	 * @throws Exception
	 */
	void exportToPDF() throws Exception;

	/**
	 * Export to XLS
	 * @throws Exception
	 */
	void exportToXLS() throws Exception;

	/**
	 * Export to HTML
	 * @throws Exception
	 */
	void exportToHTML() throws Exception;

	/**
	 * Print out using current printer settings and data source but without GUI
	 * @throws Exception
	 */
	void printOut() throws Exception;
	
	/**
	 * Run view.
	 * @param parent [IN optional parent frame]
	 * @throws Exception 
	 */
	void view(Frame parent) throws Exception;
	
	/**
	 * Run designer and return component. Call dispose to close designer.
	 * @param designerHandler [IN] to have some callbacks from designer
	 * @return designer's compoment
	 */
	DesignerComp edit(DesignerHandler designerHandler) throws Exception;
	
	/**
	 * Returns number of value parameters
	 * @return
	 */
	int getValueParametersCount();
	/**
	 * Returns number of entity parameters
	 * @return
	 */
	int getEntityParametersCount();
	/**
	 * Returns number of field/value pairs of entity
	 * @param entityIndex [IN]  entity parameter index
	 * @return
	 */
	int getEntityParameterKeysCount(int entityIndex);

	/**
	 * Get field's name for param entity field/value pair  
	 * @param entityIndex [IN] entity parameter index
	 * @param entityFieldsIndex [IN] field/value index
	 * @return name of entity's field
	 */
	String getEntityParameterKeyName(int entityIndex, int entityFieldsIndex);
	/**
	 * Get type name for param entity field/value pair
	 * @param entityIndex [IN] entity parameter index
	 * @param entityFieldsIndex [IN] field/value index
	 * @return type name: VkString, VkInt, VkReal, VkBool, VkDate, VkDateTime, VkTime
	 */
	String getEntityParameterKeyType(int entityIndex, int entityFieldsIndex);
	/**
	 * Get value converted to string for param entity and field/value pair
	 * @param entityIndex [IN] entity parameter index
	 * @param entityFieldsIndex [IN] field/value index
	 * @return empty string if is NULL or string according to field type
	 */
	String getEntityParameterKeyValue(int entityIndex, int entityFieldsIndex);
	
	/**
	 * Entity parameters are simple fields of entity type.
	 */

	/**
	 * Get name for entity parameter
	 * @param valueIndex [IN]  parameter index
	 * @return parameter name
	 */
	String getEntityParameterName(int valueIndex);
	
	/**
	 * Get name for value parameter
	 * @param valueIndex [IN] parameter index
	 * @return parameter name
	 */
	String getValueParameterName(int valueIndex);
	/**
	 * Get type name for value parameter
	 * @param valueIndex [IN] parameter index
	 * @return type name: VkString, VkInt, VkReal, VkBool, VkDate, VkDateTime, VkTime
	 */
	String getValueParameterType(int valueIndex);
	/**
	 * Get value converted to string for parameter
	 * @param valueIndex [IN] parameter index
	 * @return empty string if is NULL or converted according to parameter type
	 */	
	String getValueParameterValue(int valueIndex);
	
	/**
	 * Set entity parameter value
	 * @param entityIndex
	 * @param entityFieldsIndex
	 * @param value
	 */
	void SetEntityParameterKeyValue(int entityIndex, int entityFieldsIndex, String value);

	/**
	 * Set value for parameter
	 * @param valueIndex [IN] array index
	 * @param value [IN] value converted to string (according to parameter type)
	 * which is read by getValueParameterType(int)
	 */
	void SetValueParameterValue(int valueIndex, String value);
	
	/**
	 * Type name of the entity parameter at index i, with the same index range as
	 * getEntityParameterName.
	 */
	String getEntityParameterType(int i);
	
	/**
	 * List parameters hold several string items each; this count bounds the index i below.
	 */
	int getListParametersCount();
	String getListParameterName(int i);
	String getListParameterType(int i);
	/**
	 * Number of items in list parameter i; this bounds j in getListParameterValue and
	 * setListParameterValue.
	 */
	int getListParameterItemsCount(int i);
	
	/**
	 * 
	 * @param i list parameter index
	 * @param j list item index
	 * @return
	 */
	String getListParameterValue(int i, int j);
	/**
	 * Sets item j of list parameter i; value is a string matching getListParameterType(i).
	 */
	void setListParameterValue(int i, int j, String value);

	/**
	 * Returns true, when we're in certain method
	 * @return
	 */
	boolean isInProgress();

}
