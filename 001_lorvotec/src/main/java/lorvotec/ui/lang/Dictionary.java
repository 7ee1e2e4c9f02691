package lorvotec.ui.lang;

import ocean.models.Model;

/*
 * This file is one excerpt of the Dictionary class. It holds the language string
 * tables and the accessors that wrap each table in a DictionaryM model.
 */
public class Dictionary {

	/**
	 * Every getter passes this same model instance to DictionaryM with a table, rather than a
	 * string already picked from the table. So the choice of entry is left to DictionaryM and this
	 * model, not fixed when the getter runs.
	 */
	private Model langModel;
	/**
	 * Each table holds exactly three entries in a fixed order: index 0 Polish, 1 German, 2
	 * English. The same position must mean the same language in every table, so a new key needs
	 * all three entries in that order, even where the words match.
	 */
	private final String[] CHART_CHART_BASE_OBJECT = {
		"\u017ar\u00f3d\u0142a danych", 
		"Datenquelle", 
		"Data source"};
	/**
	 * Returns word: źródła danych in current language: polish, german, english.
	 */
	public Model getChartChartBaseObject(){
		// A new DictionaryM is built on every call. Two calls to the same getter return different
		// objects, so an identity comparison between them is always false.
		return new DictionaryM(CHART_CHART_BASE_OBJECT, langModel);
	}
	private final String[] CONTAINS = {
		"zawiera", 
		"enth\u00e4lt", 
		"contains"};
	/**
	 * Returns word: zawiera in current language: polish, german, english.
	 */
	public Model getContains(){
		return new DictionaryM(CONTAINS, langModel);
	}
	private final String[] NOT_EQUALS = {
		"nie r\u00f3wne", 
		"ungleich", 
		"not equals"};
	/**
	 * Returns word: nie równe in current language: polish, german, english.
	 */
	public Model getNotEquals(){
		return new DictionaryM(NOT_EQUALS, langModel);
	}
	private final String[] XML_ERROR_NO_DATA_FOR_ENTITY = {
		"Brak danych dla zestawu danych", 
		"Keine Daten f\u00fcr Datensatz %", 
		"No data for data set %"};
	/**
	 * Returns word: Brak danych dla zestawu danych in current language: polish, german, english.
	 */
	public Model getXmlErrorNoDataForEntity(){
		return new DictionaryM(XML_ERROR_NO_DATA_FOR_ENTITY, langModel);
	}
	/**
	 * The character after & differs by language here ("K", "p", "o"). Each entry keeps its own &
	 * position, and retranslating an entry means choosing where its & goes.
	 */
	private final String[] COLUMN_APPMENU = {
		"&Kolumna", 
		"S&palten", 
		"C&olumn"};
	/**
	 * Returns word: &Kolumna in current language: polish, german, english.
	 */
	public Model getColumnAppmenu(){
		return new DictionaryM(COLUMN_APPMENU, langModel);
	}
	private final String[] EDIT_CHART_X_LABEL_APPMENU = {
		"&Etykiety osi X...", 
		"X-A&chse Beschriftung...", 
		"X &Labels..."};
	/**
	 * Returns word: &Etykiety osi X... in current language: polish, german, english.
	 */
	public Model getEditChartXLabelAppmenu(){
		return new DictionaryM(EDIT_CHART_X_LABEL_APPMENU, langModel);
	}
	/**
	 * The trailing "..." appears in all three entries. Keep it in any new translation so the three
	 * labels stay alike.
	 */
	private final String[] OPEN_REPORT_TREE_ACTION_NAME = {
		"Dodaj z pliku...", 
		"Aus Datei hinzuf\u00fcgen...", 
		"Add from File..."};
	/**
	 * Returns word: Dodaj z pliku... in current language: polish, german, english.
	 */
	public Model getOpenReportTreeActionName(){
		return new DictionaryM(OPEN_REPORT_TREE_ACTION_NAME, langModel);
	}
	private final String[] CHART_MIN_VALUE_OBJECT = {
		"warto\u015bci minimalnej", 
		"minimaler Wert", 
		"Minimum value"};
	/**
	 * Returns word: wartości minimalnej in current language: polish, german, english.
	 */
	public Model getChartMinValueObject(){
		return new DictionaryM(CHART_MIN_VALUE_OBJECT, langModel);
	}
	private final String[] EDIT_CHART_AXE_Y_APPMENU = {
		"O\u015b &Y...", 
		"&Y-Achse...", 
		"&Y Axis..."};
	/**
	 * Returns word: Oś &Y... in current language: polish, german, english.
	 */
	public Model getEditChartAxeYAppmenu(){
		return new DictionaryM(EDIT_CHART_AXE_Y_APPMENU, langModel);
	}
	private final String[] CHART_SERIE_NAME = {
		"Nazwa:", 
		"Name:", 
		"Name:"};
	/**
	 * Returns word: Nazwa: in current language: polish, german, english.
	 */
	public Model getChartSerieName(){
		return new DictionaryM(CHART_SERIE_NAME, langModel);
	}
	private final String[] CHART_SERIE_LINE_STYLE = {
		"Styl linii", 
		"Linienstil", 
		"Line Style"};
	/**
	 * Returns word: Styl linii in current language: polish, german, english.
	 */
	public Model getChartSerieLineStyle(){
		return new DictionaryM(CHART_SERIE_LINE_STYLE, langModel);
	}
	private final String[] GRID_FIRST_PAGE_HEADER = {
		"Pokazuj tak\u017ce na pierwszej stronie", 
		"Auch auf der ersten Seite anzeigen", 
		"Show also on first page"};
	/**
	 * Returns word: Pokazuj także na pierwszej stronie in current language: polish, german, english.
	 */
	public Model getGridFirstPageHeader(){
		return new DictionaryM(GRID_FIRST_PAGE_HEADER, langModel);
	}
	private final String[] MONTH = {
		"miesi\u0105c", 
		"Monat", 
		"month"};
	/**
	 * Returns word: miesiąc in current language: polish, german, english.
	 */
	public Model getMonth(){
		return new DictionaryM(MONTH, langModel);
	}
	private final String[] DEL_LINK_ACTION_NAME = {
		"Usu\u0144", 
		"L\u00f6schen", 
		"Delete"};
	/**
	 * Returns word: Usuń in current language: polish, german, english.
	 */
	public Model getDelLinkActionName(){
		return new DictionaryM(DEL_LINK_ACTION_NAME, langModel);
	}
	/**
	 * All three entries are the same word, yet the table still needs three of them so that every
	 * index the other tables use is present here too.
	 */
	private final String[] DATA_SOURCE_HIST_BROWSER_URI = {
		"URI", 
		"URI", 
		"URI"};
	/**
	 * Returns word: URI in current language: polish, german, english.
	 */
	public Model getDataSourceHistBrowserUri(){
		return new DictionaryM(DATA_SOURCE_HIST_BROWSER_URI, langModel);
	}
	private final String[] FILTER_NOT_VALID_VALUE_ERR = {
		"Nieprawid\u0142owa warto\u015b\u0107 argumentu:", 
		"Ung\u00fcltiger Argumentwert:", 
		"Invalid argument value:"};
	/**
	 * Returns word: Nieprawidłowa wartość argumentu: in current language: polish, german, english.
	 */
	public Model getFilterNotValidValueErr(){
		return new DictionaryM(FILTER_NOT_VALID_VALUE_ERR, langModel);
	}
	private final String[] PARSE_ERR_UNKNOWN_LOCAL_REF = {
		"Nieznana nazwa funkcji wewn\u0119trznej", 
		"Unbekannter lokaler Funktionsname", 
		"Unknown local function name"};
	/**
	 * Returns word: Nieznana nazwa funkcji wewnętrznej in current language: polish, german, english.
	 */
	public Model getParseErrUnknownLocalRef(){
		return new DictionaryM(PARSE_ERR_UNKNOWN_LOCAL_REF, langModel);
	}
	/**
	 * This table has the same three strings as DEL_LINK_ACTION_NAME, but it is a separate array.
	 * Editing one leaves the other unchanged.
	 */
	private final String[] DELETE_ACTION_NAME = {
		"Usu\u0144", 
		"L\u00f6schen", 
		"Delete"};
	/**
	 * Returns word: Usuń in current language: polish, german, english.
	 */
	public Model getDeleteActionName(){
		return new DictionaryM(DELETE_ACTION_NAME, langModel);
	}
	private final String[] EXPAND_MENU = {
		"&Rozwi\u0144 wyra\u017cenia", 
		"&Formel expandieren", 
		"Expan&d Expressions"};
	/**
	 * Returns word: &Rozwiń wyrażenia in current language: polish, german, english.
	 */
	public Model getExpandMenu(){
		return new DictionaryM(EXPAND_MENU, langModel);
	}
	private final String[] COPY_COND_SEL_MENU = {
		"&Kopiuj", 
		"&Kopieren", 
		"&Copy"};
	/**
	 * Returns word: &Kopiuj in current language: polish, german, english.
	 */
	public Model getCopyCondSelMenu(){
		return new DictionaryM(COPY_COND_SEL_MENU, langModel);
	}
	private final String[] QUERY_FIXER_ENTITIES_NO_ENTITY = {
		"Nieznany zestaw danych", 
		"Unbekannter Datensatz", 
		"Unknown data set"};
	/**
	 * Returns word: Nieznany zestaw danych in current language: polish, german, english.
	 */
	public Model getQueryFixerEntitiesNoEntity(){
		return new DictionaryM(QUERY_FIXER_ENTITIES_NO_ENTITY, langModel);
	}
	private final String[] REMOVE_SELECTION_MENU = {
		"&Usu\u0144 zaznaczenie", 
		"&Auswahl entfernen", 
		"&Remove Selection"};
	/**
	 * Returns word: &Usuń zaznaczenie in current language: polish, german, english.
	 */
	public Model getRemoveSelectionMenu(){
		return new DictionaryM(REMOVE_SELECTION_MENU, langModel);
	}
	private final String[] EDIT_CHART_HGRID_WALL_CONTEXT_MENU = {
		"Format&uj poziom\u0105 \u015bcian\u0119...", 
		"Horizontale Diagrammwand formatieren...", 
		"Format Horizontal Wall..."};
	/**
	 * Returns word: Format&uj poziomą ścianę... in current language: polish, german, english.
	 */
	public Model getEditChartHgridWallContextMenu(){
		return new DictionaryM(EDIT_CHART_HGRID_WALL_CONTEXT_MENU, langModel);
	}
	private final String[] FUNCTION_AGGREGATION_MIN_DESC = {
		"Minimalna warto\u015b\u0107 pola pole w danych opisanych przez \u015bcie\u017ck\u0119", 
		"Gibt das Minimum einer Formel in der Datenliste zur\u00fcck", 
		"Returns the minimum value of the expression in the listing"};
	/**
	 * Returns word: Minimalna wartość pola pole w danych opisanych przez ścieżkę in current language: polish, german, english.
	 */
	public Model getFunctionAggregationMinDesc(){
		return new DictionaryM(FUNCTION_AGGREGATION_MIN_DESC, langModel);
	}
	private final String[] CHART_DATA_DIVIDER = {
		"Wykres", 
		"Diagrammdaten", 
		"Chart Data"};
	/**
	 * Returns word: Wykres in current language: polish, german, english.
	 */
	public Model getChartDataDivider(){
		return new DictionaryM(CHART_DATA_DIVIDER, langModel);
	}
	private final String[] CHART_STYLE_TURQUOISE = {
		"styl turkusowy", 
		"t\u00fcrkisfarbener Stil", 
		"turquoise style"};
	/**
	 * Returns word: styl turkusowy in current language: polish, german, english.
	 */
	public Model getChartStyleTurquoise(){
		return new DictionaryM(CHART_STYLE_TURQUOISE, langModel);
	}
	private final String[] ACCEPT_EXPRESSION = {
		"Akceptuj formu\u0142\u0119", 
		"Formel akzeptieren ", 
		"Accept formula "};
	/**
	 * Returns word: Akceptuj formułę in current language: polish, german, english.
	 */
	public Model getAcceptExpression(){
		return new DictionaryM(ACCEPT_EXPRESSION, langModel);
	}
	private final String[] GRID_FOOTER = {
		"Stopka zestawienia:", 
		"Listing footer:", 
		"Listing footer:"};
	/**
	 * Returns word: Stopka zestawienia: in current language: polish, german, english.
	 */
	public Model getGridFooter(){
		return new DictionaryM(GRID_FOOTER, langModel);
	}
	private final String[] PARSE_ERR_EXPECT_EXACT_4_PARS = {
		"Spodziewane dok\u0142adnie cztery parametry", 
		"Vier Argumente erwartet", 
		"Expected four arguments"};
	/**
	 * Returns word: Spodziewane dokładnie cztery parametry in current language: polish, german, english.
	 */
	public Model getParseErrExpectExact4Pars(){
		return new DictionaryM(PARSE_ERR_EXPECT_EXACT_4_PARS, langModel);
	}
	private final String[] TOP_MARGIN = {
		"G\u00f3rny:", 
		"Oben:", 
		"Top:"};
	/**
	 * Returns word: Górny: in current language: polish, german, english.
	 */
	public Model getTopMargin(){
		return new DictionaryM(TOP_MARGIN, langModel);
	}
	private final String[] CHART_BACKGROUND_DIVIDER = {
		"T\u0142o:", 
		"Hintergrund:", 
		"Background:"};
	/**
	 * Returns word: Tło: in current language: polish, german, english.
	 */
	public Model getChartBackgroundDivider(){
		return new DictionaryM(CHART_BACKGROUND_DIVIDER, langModel);
	}
	private final String[] INSERT_PAGE_NUMBER_ALIGN_LEFT = {
		"Do lewej", 
		"Linksb\u00fcndig", 
		"Left"};
	/**
	 * Returns word: Do lewej in current language: polish, german, english.
	 */
	public Model getInsertPageNumberAlignLeft(){
		return new DictionaryM(INSERT_PAGE_NUMBER_ALIGN_LEFT, langModel);
	}
	private final String[] TRANSPARENT = {
		"Przezroczysty", 
		"Transparent", 
		"Transparent"};
	/**
	 * Returns word: Przezroczysty in current language: polish, german, english.
	 */
	public Model getTransparent(){
		return new DictionaryM(TRANSPARENT, langModel);
	}
	private final String[] FILE_APPMENU = {
		"&Plik", 
		"&Datei", 
		"&File"};
	/**
	 * Returns word: &Plik in current language: polish, german, english.
	 */
	public Model getFileAppmenu(){
		return new DictionaryM(FILE_APPMENU, langModel);
	}
	private final String[] FUNCTION_DATE_ADD_SECOND_OPTION = {
		"Dodaje do daty podan\u0105 liczb\u0119 sekund", 
		"Eine Anzahl an Sekunden zum angegebenen Datum hinzuf\u00fcgen", 
		"Add a seconds number to the specified date"};
	/**
	 * Returns word: Dodaje do daty podaną liczbę sekund in current language: polish, german, english.
	 */
	public Model getFunctionDateAddSecondOption(){
		return new DictionaryM(FUNCTION_DATE_ADD_SECOND_OPTION, langModel);
	}
	private final String[] FORMAT_TOOLBAR_APPMENU = {
		"&Formatowanie", 
		"&Formatierung", 
		"&Formatting"};
	/**
	 * Returns word: &Formatowanie in current language: polish, german, english.
	 */
	public Model getFormatToolbarAppmenu(){
		return new DictionaryM(FORMAT_TOOLBAR_APPMENU, langModel);
	}
	private final String[] XML_ERROR_UNSUPPORTED_EXPRESSION = {
		"Nieobs\u0142ugiwany rodzaj wyra\u017cenia", 
		"Formelart wird nicht unterst\u00fctzt", 
		"Unsupported expression kind"};
	/**
	 * Returns word: Nieobsługiwany rodzaj wyrażenia in current language: polish, german, english.
	 */
	public Model getXmlErrorUnsupportedExpression(){
		return new DictionaryM(XML_ERROR_UNSUPPORTED_EXPRESSION, langModel);
	}
	private final String[] IMPORT_WIZARD_MSSQL_MSG = {
		"Podaj parametry po\u0142\u0105czenia z serwerem MS SQL", 
		"Verbindungsparameter des MS SQL-Servers einstellen", 
		"Set MS SQL server connection params"};
	/**
	 * Returns word: Podaj parametry połączenia z serwerem MS SQL in current language: polish, german, english.
	 */
	public Model getImportWizardMssqlMsg(){
		return new DictionaryM(IMPORT_WIZARD_MSSQL_MSG, langModel);
	}
	private final String[] LAST_ITEM_TOOLBAR = {
		"Ostatnia pozycja", 
		"Letztes Element", 
		"Last Item"};
	/**
	 * Returns word: Ostatnia pozycja in current language: polish, german, english.
	 */
	public Model getLastItemToolbar(){
		return new DictionaryM(LAST_ITEM_TOOLBAR, langModel);
	}
	private final String[] ADVANCED_FORMAT_TOOLBAR_APPMENU = {
		"Z&aawansowane formatowanie", 
		"&Erweiterte Formatierung", 
		"&Advanced Formatting"};
	/**
	 * Returns word: Z&aawansowane formatowanie in current language: polish, german, english.
	 */
	public Model getAdvancedFormatToolbarAppmenu(){
		return new DictionaryM(ADVANCED_FORMAT_TOOLBAR_APPMENU, langModel);
	}
	private final String[] CHART_VISIBILITY = {
		"Umie\u015b\u0107 na wykresie:", 
		"Im Diagramm anzeigen:", 
		"Show in the chart:"};
	/**
	 * Returns word: Umieść na wykresie: in current language: polish, german, english.
	 */
	public Model getChartVisibility(){
		return new DictionaryM(CHART_VISIBILITY, langModel);
	}
	private final String[] GROUP_BY_DIALOG_VALIDATION_ERROR = {
		"Zmiana grupowania niemo\u017cliwa w takim raporcie", 
		"Die Formel kann die Gruppe im aktuellen Report nicht \u00e4ndern.", 
		"Cannot change group by expression within current report"};
	/**
	 * Returns word: Zmiana grupowania niemożliwa w takim raporcie in current language: polish, german, english.
	 */
	public Model getGroupByDialogValidationError(){
		return new DictionaryM(GROUP_BY_DIALOG_VALIDATION_ERROR, langModel);
	}
	private final String[] COL_FORMAT_DATE_FIELD = {
		"Data i czas:", 
		"Datum und Zeit:", 
		"Date and time:"};
	/**
	 * Returns word: Data i czas: in current language: polish, german, english.
	 */
	public Model getColFormatDateField(){
		return new DictionaryM(COL_FORMAT_DATE_FIELD, langModel);
	}
	private final String[] EDIT_CHART_SERIE = {
		"Formatuj wygl\u0105d serii...", 
		"Serie formatieren...", 
		"Format Series..."};
	/**
	 * Returns word: Formatuj wygląd serii... in current language: polish, german, english.
	 */
	public Model getEditChartSerie(){
		return new DictionaryM(EDIT_CHART_SERIE, langModel);
	}
	private final String[] NOT_FOUND = {
		"brak", 
		"nicht gefunden", 
		"not found"};
	/**
	 * Returns word: brak in current language: polish, german, english.
	 */
	public Model getNotFound(){
		return new DictionaryM(NOT_FOUND, langModel);
	}
	private final String[] MOVE_UP_COND_SEL_MENU = {
		"&Zwi\u0119ksz priorytet", 
		"&Priorit\u00f6t erh\u00f6hen", 
		"&Increase Priority"};
	/**
	 * Returns word: &Zwiększ priorytet in current language: polish, german, english.
	 */
	public Model getMoveUpCondSelMenu(){
		return new DictionaryM(MOVE_UP_COND_SEL_MENU, langModel);
	}
	/**
	 * Each entry holds one % marker, in quotes, and a \n that splits the message into two lines. A
	 * translation has to keep both so the value from getOpenUfnFileMessage still has a place in
	 * the text.
	 */
	private final String[] OPEN_UFN_FILE_MESSAGE = {
		"Nie mo\u017cna odnale\u017a\u0107 pliku przyjaznego schematu \"%\".\nCzy chcesz wybra\u0107 plik samodzielnie?", 
		"Die Datei des angepassten Nutzerschemas \"%\" konnte nicht gefunden werden.\nWollen Sie eine Datei w\u00e4hlen?", 
		"Cannot find the User-friendly Schema file \"%\".\nDo you want to choose a file?"};
	/**
	 * Returns word: Nie można odnaleźć pliku przyjaznego schematu "%".
Czy chcesz wybrać plik samodzielnie? in current language: polish, german, english.
	 */
	public Model getOpenUfnFileMessage(Model fileName) {
		// Unlike the plain getters, this one also hands fileName to DictionaryM alongside the
		// table. It is the value meant for the single % marker in the entries above.
		return new DictionaryM(OPEN_UFN_FILE_MESSAGE, langModel, fileName);
	}
	private final String[] UFSCOMP_OTHER_ENTITIES = {
		"Pozosta\u0142e dane", 
		"Andere Daten", 
		"Other data"};
	/**
	 * Returns word: Pozostałe dane in current language: polish, german, english.
	 */
	public Model getUfscompOtherEntities(){
		return new DictionaryM(UFSCOMP_OTHER_ENTITIES, langModel);
	}
	private final String[] SAVING_CONFIG_FILE = {
		"Zapisywanie pliku konfiguracyjnego...", 
		"Konfigurationsdatei wird gespeichert...", 
		"Saving configuration file..."};
	/**
	 * Returns word: Zapisywanie pliku konfiguracyjnego... in current language: polish, german, english.
	 */
	public Model getSavingConfigFile(){
		return new DictionaryM(SAVING_CONFIG_FILE, langModel);
	}
	private final String[] HTAB_POS_ACTION_NAME = {
		"Tabulatory...", 
		"Tabulatoren...", 
		"Tabulators..."};
	/**
	 * Returns word: Tabulatory... in current language: polish, german, english.
	 */
	public Model getHtabPosActionName(){
		return new DictionaryM(HTAB_POS_ACTION_NAME, langModel);
	}
	private final String[] CHART_IS3D = {
		"Efekt 3D", 
		"3-D Effekt", 
		"3-D Effect"};
	/**
	 * Returns word: Efekt 3D in current language: polish, german, english.
	 */
	public Model getChartIs3d(){
		return new DictionaryM(CHART_IS3D, langModel);
	}
	private final String[] LINESPACING_AT_FIELD = {
		"Co:", 
		"Von:", 
		"At:"};
	/**
	 * Returns word: Co: in current language: polish, german, english.
	 */
	public Model getLinespacingAtField(){
		return new DictionaryM(LINESPACING_AT_FIELD, langModel);
	}
	private final String[] FUNCTION_DATE_DIFF_DAYOFYEAR_OPTION = {
		"Zwraca r\u00f3\u017cnic\u0119 w dniach", 
		"Gibt die Anzahl der Tage zwischen zwei Daten zur\u00fcck", 
		"Returns the number of days between two specified dates"};
	/**
	 * Returns word: Zwraca różnicę w dniach in current language: polish, german, english.
	 */
	public Model getFunctionDateDiffDayofyearOption(){
		return new DictionaryM(FUNCTION_DATE_DIFF_DAYOFYEAR_OPTION, langModel);
	}
	private final String[] SHOWHIDE_FIRST_PAGEHEADER = {
		"Pokazuj nag\u0142\u00f3wek str. na pierwszej stronie", 
		"Kopfzeile auf der ersten Seite anzeigen", 
		"Show page header on the first page"};
	/**
	 * Returns word: Pokazuj nagłówek str. na pierwszej stronie in current language: polish, german, english.
	 */
	public Model getShowhideFirstPageheader(){
		return new DictionaryM(SHOWHIDE_FIRST_PAGEHEADER, langModel);
	}
	private final String[] PRIVILIGES_WARNING_TITLE = {
		"Ostrze\u017cenie", 
		"Warnung", 
		"Warning"};
	/**
	 * Returns word: Ostrzeżenie in current language: polish, german, english.
	 */
	public Model getPriviligesWarningTitle(){
		return new DictionaryM(PRIVILIGES_WARNING_TITLE, langModel);
	}
	private final String[] TRUE_C = {
		"Prawda", 
		"Wahr", 
		"True"};
	/**
	 * Returns word: Prawda in current language: polish, german, english.
	 */
	public Model getTrueC(){
		return new DictionaryM(TRUE_C, langModel);
	}
	private final String[] OLEDB_DATASOURCE_NAME = {
		"OleDb baza", 
		"OleDb-Datenbank", 
		"OleDb database"};
	/**
	 * Returns word: OleDb baza in current language: polish, german, english.
	 */
	public Model getOledbDatasourceName(){
		return new DictionaryM(OLEDB_DATASOURCE_NAME, langModel);
	}
	private final String[] SQL_ERROR_NO_QUERY_PRODUCED = {
		"Nie uda\u0142o si\u0119 stworzy\u0107 zapytania", 
		"Abfrage wurde nicht ausgef\u00fchrt", 
		"Query no produced"};
	/**
	 * Returns word: Nie udało się stworzyć zapytania in current language: polish, german, english.
	 */
	public Model getSqlErrorNoQueryProduced(){
		return new DictionaryM(SQL_ERROR_NO_QUERY_PRODUCED, langModel);
	}
	/**
	 * Every entry ends in ": " with a trailing space. The three stay alike only if a new
	 * translation keeps that space.
	 */
	private final String[] REMAPPER_DOMAIN_ALL = {
		"Dodaj tabel\u0119: ", 
		"Add Tabelle: ", 
		"Add table: "};
	/**
	 * Returns word: Dodaj tabelę:  in current language: polish, german, english.
	 */
	public Model getRemapperDomainAll(){
		return new DictionaryM(REMAPPER_DOMAIN_ALL, langModel);
	}
	private final String[] INVALID_USER_QUERY_NAME = {
		"Niepoprawna nazwa", 
		"Ung\u00fcltiger Name", 
		"Invalid name"};
	/**
	 * Returns word: Niepoprawna nazwa in current language: polish, german, english.
	 */
	public Model getInvalidUserQueryName(){
		return new DictionaryM(INVALID_USER_QUERY_NAME, langModel);
	}
	private final String[] XSD_BAD_MAIN_ELEM_ERROR = {
		"XMLSchema powinna mie\u0107 element <schema> jako g\u0142\u00f3wny", 
		"XML-Schema muss ein <schema> Hauptelement besitzen", 
		"XMLSchema should have <schema> main element"};
	/**
	 * Returns word: XMLSchema powinna mieć element &lt;schema&gt; jako główny in current language: polish, german, english.
	 */
	public Model getXsdBadMainElemError(){
		return new DictionaryM(XSD_BAD_MAIN_ELEM_ERROR, langModel);
	}
	/**
	 * Each entry holds four % markers in the same sentence shape. A retranslation must keep four,
	 * since getOutOfRangeUnitErrFemininum passes its values as one array for them.
	 */
	private final String[] OUT_OF_RANGE_UNIT_ERR_FEMININUM = {
		"% powinna wynosi\u0107 mi\u0119dzy % a % %.", 
		"% muss zwischen % und % % liegen.", 
		"% should be between % and % %."};
	/**
	 * Returns word: % powinna wynosić między % a % %. in current language: polish, german, english.
	 */
	public Model getOutOfRangeUnitErrFemininum(Model[] models){
		// The models array goes to DictionaryM as given. For this table it is meant to carry one
		// value per % marker, that is four in all.
		return new DictionaryM(OUT_OF_RANGE_UNIT_ERR_FEMININUM, langModel, models);
	}
	private final String[] GROUP_BY_DIALOG_NO_ITEMS = {
		"Brak kryteri\u00f3w grupowania", 
		"Es fehlen Gruppenelemente", 
		"Group items missing"};
	/**
	 * Returns word: Brak kryteriów grupowania in current language: polish, german, english.
	 */
	public Model getGroupByDialogNoItems(){
		return new DictionaryM(GROUP_BY_DIALOG_NO_ITEMS, langModel);
	}
	private final String[] SELECT_REPORT_PARAMS = {
		"Edycja parametr\u00f3w raportu", 
		"Reportparameter bearbeiten", 
		"Edit report parameters"};
	/**
	 * Returns word: Edycja parametrów raportu in current language: polish, german, english.
	 */
	public Model getSelectReportParams(){
		return new DictionaryM(SELECT_REPORT_PARAMS, langModel);
	}
	private final String[] SUM_LABEL = {
		"Suma warto\u015bci", 
		"Gesamtsumme", 
		"Values sum"};
	/**
	 * Returns word: Suma wartości in current language: polish, german, english.
	 */
	public Model getSumLabel(){
		return new DictionaryM(SUM_LABEL, langModel);
	}
	/**
	 * The parentheses are part of the text in all three entries, not formatting added around it.
	 * Keep them when editing.
	 */
	private final String[] ALL_ATTRIBUTES = {
		"(wszystkie)", 
		"(alle)", 
		"(all)"};
	/**
	 * Returns word: (wszystkie) in current language: polish, german, english.
	 */
	public Model getAllAttributes(){
		return new DictionaryM(ALL_ATTRIBUTES, langModel);
	}
	private final String[] INVALID_USER_QUERY_QUERY = {
		"Niepoprawne zapytanie", 
		"Ung\u00fcltige Abfrage", 
		"Invalid query"};
	/**
	 * Returns word: Niepoprawne zapytanie in current language: polish, german, english.
	 */
	public Model getInvalidUserQueryQuery(){
		return new DictionaryM(INVALID_USER_QUERY_QUERY, langModel);
	}
	/**
	 * German and English are identical here, and Polish differs only in spelling and in the letter
	 * after &. All three entries still stay, to keep the three-slot order.
	 */
	private final String[] ADD_MAX_MENU = {
		"Ma&ksimum", 
		"Ma&ximum", 
		"Ma&ximum"};
	/**
	 * Returns word: Ma&ksimum in current language: polish, german, english.
	 */
	public Model getAddMaxMenu(){
		return new DictionaryM(ADD_MAX_MENU, langModel);
	}
	private final String[] PRINT_GENERATION_FINISHED = {
		"Generowanie wydruku zako\u0144czone", 
		"Druckvorbereitung abgeschlossen", 
		"Print generation finished"};
	/**
	 * Returns word: Generowanie wydruku zakończone in current language: polish, german, english.
	 */
	public Model getPrintGenerationFinished(){
		return new DictionaryM(PRINT_GENERATION_FINISHED, langModel);
	}
	private final String[] ITALIC_FONT = {
		"Kursywa", 
		"Kursiv", 
		"Italic"};
	/**
	 * Returns word: Kursywa in current language: polish, german, english.
	 */
	public Model getItalicFont(){
		return new DictionaryM(ITALIC_FONT, langModel);
	}
	private final String[] ODDL_PARAM_TYPE_LABEL = {
		"Typ:", 
		"Typ:", 
		"Type:"};
	/**
	 * Returns word: Typ: in current language: polish, german, english.
	 */
	public Model getOddlParamTypeLabel(){
		return new DictionaryM(ODDL_PARAM_TYPE_LABEL, langModel);
	}
	private final String[] CELL_MARGIN_ACTION = {
		"Marginesy kom\u00f3rek...", 
		"Zellenbegrenzung...", 
		"Cell Margins..."};
	/**
	 * Returns word: Marginesy komórek... in current language: polish, german, english.
	 */
	public Model getCellMarginAction(){
		return new DictionaryM(CELL_MARGIN_ACTION, langModel);
	}
	private final String[] GROUP_BY_EXPRS_MENU = {
		"&Grupuj", 
		"&Gruppieren ", 
		"&Group "};
	/**
	 * Returns word: &Grupuj in current language: polish, german, english.
	 */
	public Model getGroupByExprsMenu(){
		return new DictionaryM(GROUP_BY_EXPRS_MENU, langModel);
	}
	private final String[] UNKNOWN_PARAM_NAME = {
		"unknown parameter name", 
		"kein Parametername", 
		"no parameter name"};
	/**
	 * Returns word: unknown parameter name in current language: polish, german, english.
	 */
	public Model getUnknownParamName(){
		return new DictionaryM(UNKNOWN_PARAM_NAME, langModel);
	}
	private final String[] EDIT_CHART_X_VALUE_LABELS_CONTEXT_MENU = {
		"Format&uj czcionk\u0119 warto\u015bci osi X...", 
		"Schrift formatieren...", 
		"Format Font..."};
	/**
	 * Returns word: Format&uj czcionkę wartości osi X... in current language: polish, german, english.
	 */
	public Model getEditChartXValueLabelsContextMenu(){
		return new DictionaryM(EDIT_CHART_X_VALUE_LABELS_CONTEXT_MENU, langModel);
	}
	private final String[] CHART_SERIE_EXPR_OBJECT = {
		"danych serii", 
		"Seriendaten", 
		"Series data"};
	/**
	 * Returns word: danych serii in current language: polish, german, english.
	 */
	public Model getChartSerieExprObject(){
		return new DictionaryM(CHART_SERIE_EXPR_OBJECT, langModel);
	}
	private final String[] SEARCH_BUTTON = {
		"&Znajd\u017a", 
		"&Suchen", 
		"&Find"};
	/**
	 * Returns word: &Znajdź in current language: polish, german, english.
	 */
	public Model getSearchButton(){
		return new DictionaryM(SEARCH_BUTTON, langModel);
	}
	/**
	 * Every entry ends with a space and reads as a fragment ("the column "), not a full sentence.
	 * Keep the trailing space and the fragment form when translating.
	 */
	private final String[] UFNAME_PROMPT_ATTR = {
		"kolumn\u0119 ", 
		"die Spalte ", 
		"the column "};

}
