package lorvotec.ui.lang;

import ocean.models.Model;

/*
 * The Dictionary class holds the language string tables and the accessors that wrap
 * each table in a DictionaryM model.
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

    

    public Model getUfnamePromptAttr() {
        return new DictionaryM(UFNAME_PROMPT_ATTR, langModel);
    }

    private final String[] EDIT_CHART_AXE_Y_CONTEXT_MENU = {
        "Format&uj o\u015b Y...",
        "Y-Achse formatieren...",
        "Format Axis Y..."};

    public Model getEditChartAxeYContextMenu() {
        return new DictionaryM(EDIT_CHART_AXE_Y_CONTEXT_MENU, langModel);
    }

    /**
     * Action name for "Maksimum" button.
     */
    private final String[] ADD_MAX_ACTION_NAME = {
        "Maksimum",
        "Maximum",
        "Maximum"};

    public Model getAddMaxActionName() {
        return new DictionaryM(ADD_MAX_ACTION_NAME, langModel);
    }

    private final String[] GENERATE_XLS_FAILURE = {
        "Nie uda\u0142o si\u0119 wygenerowa\u0107 arkusza MS Excel.",
        "Die MS Excel Dokumentgenerierung konnte nicht erfolgreich beendet werden.",
        "MS Excel sheet generation has not succeeded."};

    public Model getGenerateXlsFailure() {
        return new DictionaryM(GENERATE_XLS_FAILURE, langModel);
    }

    private final String[] EDIT_CHART_DATA_CONTEXT_MENU = {
        "Dane w&ykresu...",
        "Diagramm&daten...",
        "Chart &Data..."};

    public Model getEditChartDataContextMenu() {
        return new DictionaryM(EDIT_CHART_DATA_CONTEXT_MENU, langModel);
    }

    private final String[] CELL_MARGIN_CONTEXT_MENU = {
        "&Marginesy kom\u00f3rek...",
        "&Zellenbegrenzung...",
        "C&ell Margins..."};

    public Model getCellMarginContextMenu() {
        return new DictionaryM(CELL_MARGIN_CONTEXT_MENU, langModel);
    }

    private final String[] LEFT_ALIGN = {
        "Wyr\u00f3wnaj do lewej",
        "Linksb\u00fcndig ausrichten",
        "Align left"};

    public Model getLeftAlign() {
        return new DictionaryM(LEFT_ALIGN, langModel);
    }
    
    private final String[] UFST_CUSTOM_OPTIONS = {
        "Ustaw...",
        "Setzen...",
        "Set..."};

    public Model getUfstCustomOptions() {
        return new DictionaryM(UFST_CUSTOM_OPTIONS, langModel);
    }

    private final String[] QUERY_FIXER_RELATIONSHIPS_UNK_RELATIONSIP = {
        "Zestaw danych % nie posiada dowi\u0105zania",
        "Datensatz % enth\u00e4lt keine Relation",
        "Data set % does not contain relation"};

    public Model getQueryFixerRelationshipsUnkRelationsip(Model dataSetName) {
        return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_UNK_RELATIONSIP, langModel, dataSetName);
    }

    private final String[] SEP_LABEL = {
        "Znak oddzielaj\u0105cy:",
        "Trennsymbol:",
        "Separation symbol:"};

    public Model getSepLabel() {
        return new DictionaryM(SEP_LABEL, langModel);
    }

    private final String[] EXIST_RECORD = {
        "Zbi\u00f3r rekord\u00f3w",
        "Datensatz von Eintr\u00e4gen",
        "Set of records"};

    public Model getExistRecord() {
        return new DictionaryM(EXIST_RECORD, langModel);
    }

    private final String[] SPECIAL_SIGNS_APPMENU = {
        "Z&naki specjalne",
        "&Sonderzeichen",
        "&Special Signs"};

    public Model getSpecialSignsAppmenu() {
        return new DictionaryM(SPECIAL_SIGNS_APPMENU, langModel);
    }

    private final String[] INSERT_TABLE = {
        "Wstaw tabel\u0119...",
        "Tabelle einf\u00fcgen...",
        "Insert table..."};

    public Model getInsertTable() {
        return new DictionaryM(INSERT_TABLE, langModel);
    }

    private final String[] GRID_LINES_APPMENU = {
        "&Linie siatki",
        "&Gitterlinien",
        "&Grid Lines"};

    public Model getGridLinesAppmenu() {
        return new DictionaryM(GRID_LINES_APPMENU, langModel);
    }

    private final String[] INSERT_DOMAIN = {
        "wstaw zestawienie",
        "Datenliste einf\u00fcgen",
        "insert listing"};

    public Model getInsertDomain() {
        return new DictionaryM(INSERT_DOMAIN, langModel);
    }

    private final String[] BOTTOM = {
        "U do\u0142u",
        "Unten",
        "Bottom"};

    public Model getBottom() {
        return new DictionaryM(BOTTOM, langModel);
    }

    private final String[] REGISTER_APPLICATION = {
        "&Rejestracja programu...",
        "&Programm Registrieren...",
        "&Program Registration..."};

    public Model getRegisterApplication() {
        return new DictionaryM(REGISTER_APPLICATION, langModel);
    }

    private final String[] FUNCTION_LOGIC_IN_DESC = {
        "Czy wyra\u017cenie pierwsze znajduje si\u0119 na podanej li\u015bcie wyra\u017ce\u0144 (drugie, trzecie itd.)",
        "Gibt wahr zur\u00fcck, wenn der Operand gleich einer der angegebenen Formeln ist",
        "Returns true if the operand is equal to one of a list of expressions"};

    public Model getFunctionLogicInDesc() {
        return new DictionaryM(FUNCTION_LOGIC_IN_DESC, langModel);
    }

    private final String[] MARGINS_W_ERR_MSG = {
        "Suma wielko\u015bci prawego i lewego marginesu przekracza szeroko\u015b\u0107 strony.",
        "Die Summe von linker und rechter Begrenzung ist gr\u00f6\u00dfer als die Seitenbreite.",
        "Left and right margins sizes' sum is larger than the page width."};

    public Model getMarginsWErrMsg() {
        return new DictionaryM(MARGINS_W_ERR_MSG, langModel);
    }

    private final String[] APPLICATION_NAME_SIMPLE = {
        "OCEAN LorvoTec % %",
        "OCEAN LorvoTec % %",
        "OCEAN LorvoTec % %"};

    public Model getApplicationNameSimple(Model[] args) {
        return new DictionaryM(APPLICATION_NAME_SIMPLE, langModel, args);
    }

    private final String[] USER_QUERY_SQL_ERR_FULL_MSG = {
        "B\u0142\u0105d podczas wykonywania zapytania: \n%",
        "Fehler w\u00e4hrend der Abfrage: \n%",
        "Error during query execution: \n%"};

    public Model getUserQuerySqlErrFullMsg(Model errMsg) {
        return new DictionaryM(USER_QUERY_SQL_ERR_FULL_MSG, langModel, errMsg);
    }

    private final String[] FROM_PAGE_TOP = {
        "od g\u00f3ry",
        "von oben",
        "from top"};

    public Model getFromPageTop() {
        return new DictionaryM(FROM_PAGE_TOP, langModel);
    }

    private final String[] FUNCTION_DATE_PART_HOUR_OPTION = {
        "Zwraca godzin\u0119",
        "Die Stunde aus dem angegebenen Datum ermitteln",
        "Retrieve hour from the specified date"};

    public Model getFunctionDatePartHourOption() {
        return new DictionaryM(FUNCTION_DATE_PART_HOUR_OPTION, langModel);
    }

    private final String[] OPENING_CONFIG_FILE = {
        "Otwieranie pliku konfiguracyjnego...",
        "Konfigurationsdatei wird ge\u00f6ffnet...",
        "Opening configuration file..."};

    public Model getOpeningConfigFile() {
        return new DictionaryM(OPENING_CONFIG_FILE, langModel);
    }
    
    private final String[] PLAIN_INDENT_LABEL = {
        "Wci\u0119cia",
        "Einzug",
        "Indentation"};

    public Model getPlainIndentLabel() {
        return new DictionaryM(PLAIN_INDENT_LABEL, langModel);
    }

    private final String[] COLS_NOT_UNIQUE = {
        "Nazwy kolumn nie mog\u0105 si\u0119 powtarza\u0107.\n Powtarza si\u0119 nazwa kolumny: %.",
        "Spaltennamen m\u00fcssen eindeutig sein. Spaltenname: % ist nicht eindeutig.",
        "Column names must be unique. Column name: % is not unique."};

    public Model getColsNotUnique(Model colName) {
        return new DictionaryM(COLS_NOT_UNIQUE, langModel, colName);
    }

    private final String[] REMAPPER_ADD_VALUE_PARAM = {
        "Dodaj nowy parametr zwyk\u0142y",
        "Parameterwert hinzuf\u00fcgen",
        "Add value parameter"};

    public Model getRemapperAddValueParam() {
        return new DictionaryM(REMAPPER_ADD_VALUE_PARAM, langModel);
    }

    private final String[] FILE_ACCESS_DENIED = {
        "Odmowa dost\u0119pu do pliku %.",
        "Zugriff auf Datei % verweigert.",
        "Access to file % denied."};

    public Model getFileAccessDenied(Model fileName) {
        return new DictionaryM(FILE_ACCESS_DENIED, langModel, fileName);
    }

    private final String[] PARSE_ERR_UNKNOWN_LANG = {
        "Nieznany identyfikator j\u0119zyka",
        "Unbekannter Sprachbezeichner",
        "Unknown language identifier"};

    public Model getParseErrUnknownLang() {
        return new DictionaryM(PARSE_ERR_UNKNOWN_LANG, langModel);
    }

    private final String[] INSERT_PAGE_NUMBER_DIALOG = {
        "Wstawianie numeru strony",
        "Seitenzahlen einf\u00fcgen",
        "Insert Page Number"};

    public Model getInsertPageNumberDialog() {
        return new DictionaryM(INSERT_PAGE_NUMBER_DIALOG, langModel);
    }

    private final String[] MOVE_NODE_TREE_CONTEXT_MENU = {
        "&Przenie\u015b",
        "Versch&ieben",
        "&Move"};

    public Model getMoveNodeTreeContextMenu() {
        return new DictionaryM(MOVE_NODE_TREE_CONTEXT_MENU, langModel);
    }

    private final String[] FUNCTION_CONVERSION_NVL_DESC = {
        "Je\u015bli wyra\u017cenie pierwsze ma warto\u015b\u0107 'null' zwraca wyra\u017cenie drugie, w p. p. pierwsze",
        "Wenn expr1 'Null' ist, wird expr2 zur\u00fcckgegeben, andernfalls wird expr1 zur\u00fcckgegeben",
        "If expr1 is a 'null' value, returns expr2, else returns expr1"};

    public Model getFunctionConversionNvlDesc() {
        return new DictionaryM(FUNCTION_CONVERSION_NVL_DESC, langModel);
    }

    /**
     * button "Show internal procedures"
     */
    private final String[] SHOW_FUNCTIONS = {
        "Pokazuj procedury sk\u0142adowane",
        "Interne Prozeduren einblenden",
        "Show internal procedures"};

    public Model getShowFunctions() {
        return new DictionaryM(SHOW_FUNCTIONS, langModel);
    }

    private final String[] PREVIEW_NAME = {
        "Podgl\u0105d",
        "Vorschau",
        "Preview"};

    public Model getPreviewName() {
        return new DictionaryM(PREVIEW_NAME, langModel);
    }

    private final String[] SERVER_DIALOG = {
        "Ustawienia \u017ar\u00f3d\u0142a danych",
        "Datenquelle Einstellungen",
        "Data source settings"};

    public Model getServerDialog() {
        return new DictionaryM(SERVER_DIALOG, langModel);
    }

    /**
     * Summarize submenu name
     */
    private final String[] FUNCTIONS_SUBMENU_NAME = {
        "&Podsumuj",
        "Zusa&mmenfassen",
        "Su&mmarize"};

    public Model getFunctionsSubmenuName() {
        return new DictionaryM(FUNCTIONS_SUBMENU_NAME, langModel);
    }

    /**
     * Address column name
     */
    private final String[] DATA_SOURCE_HIST_BROWSER_ADDRESS = {
        "ADRES",
        "ADRESSE",
        "ADDRESS"};

    public Model getDataSourceHistBrowserAddress() {
        return new DictionaryM(DATA_SOURCE_HIST_BROWSER_ADDRESS, langModel);
    }

    private final String[] PROPERTIES = {
        "W\u0142a\u015bciwo\u015bci",
        "Eigenschaften",
        "Properties"};

    public Model getProperties() {
        return new DictionaryM(PROPERTIES, langModel);
    }

    private final String[] FUNCTION_MATHEMATIC_SUB_DESC = {
        "Odejmowanie dw\u00f3ch liczb",
        "Subtraktion zweier Zahlen",
        "Subtracts two numbers"};

    public Model getFunctionMathematicSubDesc() {
        return new DictionaryM(FUNCTION_MATHEMATIC_SUB_DESC, langModel);
    }

    private final String[] REMAPPER_ITER_GROUP = {
        "Tabela szczeg\u00f3\u0142\u00f3w zestawienia:",
        "Details der Datenliste:",
        "Details of listing:"};

    public Model getRemapperIterGroup() {
        return new DictionaryM(REMAPPER_ITER_GROUP, langModel);
    }

    /**
     * Main menu button
     */
    private final String[] MAX_APPMENU = {
        "Maksimum",
        "Maximum",
        "Maximum"};

    public Model getMaxAppmenu() {
        return new DictionaryM(MAX_APPMENU, langModel);
    }

    private final String[] CHART_STYLE = {
        "Styl wykresu:",
        "Diagrammstil:",
        "Chart Style:"};

    public Model getChartStyle() {
        return new DictionaryM(CHART_STYLE, langModel);
    }

    private final String[] COL_FORMAT_DIGITS_SUBJECT = {
        "Liczba miejsc dziesi\u0119tnych",
        "Genauigkeit",
        "Precision"};

    public Model getColFormatDigitsSubject() {
        return new DictionaryM(COL_FORMAT_DIGITS_SUBJECT, langModel);
    }

    private final String[] USER_DEF_REL_ADD_COND_TITLE = {
        "Nowy warunek",
        "Neue Bedingung",
        "New Condition"};

    public Model getUserDefRelAddCondTitle() {
        return new DictionaryM(USER_DEF_REL_ADD_COND_TITLE, langModel);
    }

    private final String[] TOOL_APPMENU = {
        "&Narz\u0119dzia",
        "&Extras",
        "&Tools"};

    public Model getToolAppmenu() {
        return new DictionaryM(TOOL_APPMENU, langModel);
    }

    private final String[] SEARCH_FIELD = {
        "Znajd\u017a:",
        "Suchen: ",
        "Find: "};

    public Model getSearchField() {
        return new DictionaryM(SEARCH_FIELD, langModel);
    }

    private final String[] GRID_PAGE_HEADER = {
        "Stronicowy",
        "Page header",
        "Page header"};

    public Model getGridPageHeader() {
        return new DictionaryM(GRID_PAGE_HEADER, langModel);
    }

    private final String[] EUROPEAN_NUMBER_FORMAT_LABEL = {
        "Europejski",
        "Europ\u00e4isch",
        "European"};

    public Model getEuropeanNumberFormatLabel() {
        return new DictionaryM(EUROPEAN_NUMBER_FORMAT_LABEL, langModel);
    }

    private final String[] SAVE_REP_FILE_MESSAGE = {
        "Zmodyfikowano repozytorium: %. Czy zapisa\u0107 zmiany?",
        "Das Repository wurde ver\u00e4ndert. \u00c4nderung speichern?",
        "Repository has been modified. Save changes?"};

    public Model getSaveRepFileMessage(Model repFileName) {
        return new DictionaryM(SAVE_REP_FILE_MESSAGE, langModel, repFileName);
    }

    private final String[] CLIP_CONTEXT_EMPTY = {
        "(pusty)",
        "(leer)",
        "(empty)"};

    public Model getClipContextEmpty() {
        return new DictionaryM(CLIP_CONTEXT_EMPTY, langModel);
    }

    private final String[] PDF_WARNING_FONTS_NOT_FOUND_MSG = {
        "Niekt\u00f3re czcionki u\u017cywane w dokumencie nie zosta\u0142y odnalezione i musz\u0105 by\u0107 zast\u0105pione czcionkami domy\u015blnymi",
        "Einige Schriftarten, welche im Dokument verwendet werden, existieren nicht und m\u00fcssen durch Standardschriften ersetzt werden.",
        "Some fonts used in document are missing and have to be substituted with default fonts"};

    public Model getPdfWarningFontsNotFoundMsg() {
        return new DictionaryM(PDF_WARNING_FONTS_NOT_FOUND_MSG, langModel);
    }

    /**
     * UfexprWizardSimple text on menu "&Add as a Column..."
     */
    private final String[] UFEXPR_WIZARD_SIMPLE_MENU = {
        "&Dodaj jako kolumn\u0119...",
        "&Als Spalte hinzuf\u00fcgen...",
        "&Add as a Column..."};

    public Model getUfexprWizardSimpleMenu() {
        return new DictionaryM(UFEXPR_WIZARD_SIMPLE_MENU, langModel);
    }

    private final String[] FAVOURITES_TITLE = {
        "Ulubione",
        "Favoriten",
        "Favorites"};

    public Model getFavouritesTitle() {
        return new DictionaryM(FAVOURITES_TITLE, langModel);
    }

    private final String[] ADD_EXISTS_MENU = {
        "Is&tnieje",
        "&Exists",
        "&Exists"};

    public Model getAddExistsMenu() {
        return new DictionaryM(ADD_EXISTS_MENU, langModel);
    }

    private final String[] OPER_GRIDITER_ENABLE = {
        "Aby wykona\u0107 operacj\u0119, przejd\u017a kursorem do zestawienia danych lub iteracji",
        "Bewegen Sie den Cursor zur gew\u00e4hlten Datenliste oder Iteration, um die Umformung auszuf\u00fchren",
        "To make the conversion move the cursor to the chosen listing or iteration"};

    public Model getOperGriditerEnable() {
        return new DictionaryM(OPER_GRIDITER_ENABLE, langModel);
    }

    private final String[] NUMBER_FORMAT_LABEL = {
        "Format liczb:",
        "Zahlenformat:",
        "Number format:"};

    public Model getNumberFormatLabel() {
        return new DictionaryM(NUMBER_FORMAT_LABEL, langModel);
    }

    private final String[] PDF_TOOLBAR = {
        "Eksportuj do PDF",
        "Als PDF Exportieren...",
        "Export to PDF..."};

    public Model getPdfToolbar() {
        return new DictionaryM(PDF_TOOLBAR, langModel);
    }

    private final String[] EXTERNAL_LINK_CREATE_TITLE = {
        "Nowy link do strony WWW",
        "Neuer externer Web-Link",
        "New External Web Link"};

    public Model getExternalLinkCreateTitle() {
        return new DictionaryM(EXTERNAL_LINK_CREATE_TITLE, langModel);
    }

    private final String[] FILE_NOT_EXISTS_ERROR = {
        "Plik % nie istnieje",
        "Datei % existiert nicht",
        "File % does not exist"};

    public Model getFileNotExistsError(Model fileName) {
        return new DictionaryM(FILE_NOT_EXISTS_ERROR, langModel, fileName);
    }

    private final String[] TABLE_TOOLBAR = {
        "Wstaw tabel\u0119...",
        "Tabelle einf\u00fcgen...",
        "Insert Table..."};

    public Model getTableToolbar() {
        return new DictionaryM(TABLE_TOOLBAR, langModel);
    }

    private final String[] FUNCTION_DATE_PART_DAYOFYEAR_OPTION = {
        "Zwraca dzie\u0144 roku",
        "Den Tag des Jahres aus dem angegebenen Datum ermitteln",
        "Retrieve day of year from the specified date"};

    public Model getFunctionDatePartDayofyearOption() {
        return new DictionaryM(FUNCTION_DATE_PART_DAYOFYEAR_OPTION, langModel);
    }

    private final String[] DEFAULT_TEXT_PARAM_VAL = {
        "Napis",
        "Zeichenfolge",
        "String"};

    public Model getDefaultTextParamVal() {
        return new DictionaryM(DEFAULT_TEXT_PARAM_VAL, langModel);
    }

    private final String[] NEW_REP_ACTION_NAME = {
        "Nowe repozytorium",
        "Neues Repository",
        "New Repository"};

    public Model getNewRepActionName() {
        return new DictionaryM(NEW_REP_ACTION_NAME, langModel);
    }

    private final String[] EXTERNAL_LINK_EXPR = {
        "Adres powi\u0105zanej strony:",
        "Adresse der verbundenen Webseite:",
        "Address of the connected Web page:"};

    public Model getExternalLinkExpr() {
        return new DictionaryM(EXTERNAL_LINK_EXPR, langModel);
    }

    private final String[] EXPR_FORMAT = {
        "Dane...",
        "Daten...",
        "Data..."};

    public Model getExprFormat() {
        return new DictionaryM(EXPR_FORMAT, langModel);
    }

    private final String[] RETRIEVING_ODDL = {
        "\u0141\u0105czenie ze \u017ar\u00f3d\u0142em danych...",
        "Mit Datenquelle verbinden...",
        "Connecting to data source..."};

    public Model getRetrievingOddl() {
        return new DictionaryM(RETRIEVING_ODDL, langModel);
    }

    private final String[] FIRST_ITEM_TOOLBAR = {
        "Pierwsza pozycja",
        "Erstes Element",
        "First Item"};

    public Model getFirstItemToolbar() {
        return new DictionaryM(FIRST_ITEM_TOOLBAR, langModel);
    }

    private final String[] ADVANCE_FORMAT_TOOLBAR = {
        "Zaawansowane formatowanie",
        "Erweiterte Formatoptionen",
        "Advanced formatting"};

    public Model getAdvanceFormatToolbar() {
        return new DictionaryM(ADVANCE_FORMAT_TOOLBAR, langModel);
    }

    private final String[] EXPRESSION_ERROR_POINT = {
        "w okolicach pozycji:",
        "an Position:",
        "at position:"};

    public Model getExpressionErrorPoint() {
        return new DictionaryM(EXPRESSION_ERROR_POINT, langModel);
    }

    private final String[] COL_FORMAT_TEXT = {
        "Tekst",
        "Text",
        "Text"};

    public Model getColFormatText() {
        return new DictionaryM(COL_FORMAT_TEXT, langModel);
    }

    private final String[] CHART_HEIGHT = {
        "Wysoko\u015b\u0107:",
        "H\u00f6he:",
        "Height:"};

    public Model getChartHeight() {
        return new DictionaryM(CHART_HEIGHT, langModel);
    }

    private final String[] HTAB_ALIGN_RIGHT = {
        "Do prawej",
        "Rechts",
        "Right"};

    public Model getHtabAlignRight() {
        return new DictionaryM(HTAB_ALIGN_RIGHT, langModel);
    }

    private final String[] PRIMARY_KEY_COL_NAME = {
        "Nazwa kolumny:",
        "Spaltenname:",
        "Column name:"};

    public Model getPrimaryKeyColName() {
        return new DictionaryM(PRIMARY_KEY_COL_NAME, langModel);
    }

    private final String[] LOCAL_ERROR_FOLIO_ONLY_FOR_NUMBER_EXPR = {
        "Funkcja folio dzia\u0142a tylko dla wyra\u017ce\u0144 typu liczbowego",
        "Seitensumme erwartet Zahlenformel",
        "Folio sum expect number type expression"};

    public Model getLocalErrorFolioOnlyForNumberExpr() {
        return new DictionaryM(LOCAL_ERROR_FOLIO_ONLY_FOR_NUMBER_EXPR, langModel);
    }

	
	private final String[] CHART_MAX_VALUE_OBJECT = {
        "warto\u015Bci maksymalnej",
        "Maximaler Wert",
        "Maximum value"
    };
	
	/**
	 * Builds a new wrapper on every call instead of reusing one. All getters below follow this
	 * pattern, so two calls for the same text return two distinct objects.
	 */
	public Model getChartMaxValueObject() {
		return new DictionaryM(CHART_MAX_VALUE_OBJECT, this.langModel);
	}
	
	private final String[] GRID_MAIN_FOOTER = {
        "G\u0142\u00F3wna",
        "Main footer",
        "Main footer"
    };
	
	public Model getGridMainFooter() {
		return new DictionaryM(GRID_MAIN_FOOTER, this.langModel);
	}
	
	private final String[] FILTER_PARAM_ARG_KIND = {
        "parametr z listy",
        "Parameter aus einer Liste",
        "parameter from a list"
    };
	
	public Model getFilterParamArgKind() {
		return new DictionaryM(FILTER_PARAM_ARG_KIND, this.langModel);
	}
	
	private final String[] LABEL_EXISTS_MSG = {
        "Podane parametry s\u0105 niew\u0142a\u015Bciwe. Istnieje parametr o podanej nazwie.",
        "Ung\u00FCltige Argumente. Der angegebene Name existiert bereits.",
        "Incorrect arguments. Given name exists."
    };
	
	public Model getLabelExistsMsg() {
		return new DictionaryM(LABEL_EXISTS_MSG, this.langModel);
	}
	
	/**
	 * The '&' sits on a different letter in each language, for example "B&rowse..." against
	 * "D&urchsuchen...". When a translation is reworded, the marker has to be placed again within
	 * that language's own text, not copied from another language.
	 */
	private final String[] IMPORT_WIZARD_BUTTON_VIEW = {
        "&Przegl\u0105daj...",
        "D&urchsuchen...",
        "B&rowse..."
    };
	
	public Model getImportWizardButtonView() {
		return new DictionaryM(IMPORT_WIZARD_BUTTON_VIEW, this.langModel);
	}
	
	private final String[] LISTINGS = {
        "Zestawienia",
        "Datenlisten",
        "Listings"
    };
	
	public Model getListings() {
		return new DictionaryM(LISTINGS, this.langModel);
	}
	
	/**
	 * Differs from FILTER_PARAM_ARG_KIND only by the leading '&' in each language. A change to the
	 * wording of one has to be made to the other as well, or the menu and non-menu forms will
	 * drift apart.
	 */
	private final String[] FILTER_PARAM_ARG_KIND_MENU = {
        "&parametr z listy",
        "&Parameter aus einer Liste",
        "&parameter from a list"
    };
	
	public Model getFilterParamArgKindMenu() {
		return new DictionaryM(FILTER_PARAM_ARG_KIND_MENU, this.langModel);
	}
	
	private final String[] VERT_BORDER_ACTION = {
        "Wewn\u0119trzna kraw\u0119d\u017A pionowa",
        "Innere vertikale Umrandung",
        "Inner Vertical Border "
    };
	
	public Model getVertBorderAction() {
		return new DictionaryM(VERT_BORDER_ACTION, this.langModel);
	}
	
	private final String[] CHANGE_STATE_TITLE = {
        "Praca z od\u0142\u0105czonym \u017Ar\u00F3d\u0142em danych",
        "Es wird ohne eine aktive Verbindung zur Datenquelle gearbeitet.",
        "Working with inactive data source connection"
    };
	
	public Model getChangeStateTitle() {
		return new DictionaryM(CHANGE_STATE_TITLE, this.langModel);
	}
	
	private final String[] EDIT = {
        "&Edytuj...",
        "Bearbeiten...",
        "Edit..."
    };
	
	public Model getEdit() {
		return new DictionaryM(EDIT, this.langModel);
	}
	
	private final String[] REDO_APPMENU = {
        "&Pon\u00F3w",
        "Wie&derherstellen",
        "&Redo"
    };
	
	public Model getRedoAppmenu() {
		return new DictionaryM(REDO_APPMENU, this.langModel);
	}
	
	private final String[] CHART_SERIE_ALPHA = {
        "Przezroczysto\u015B\u0107",
        "Alphakanal",
        "alpha channel"
    };
	
	public Model getChartSerieAlpha() {
		return new DictionaryM(CHART_SERIE_ALPHA, this.langModel);
	}
	
	private final String[] USER_PASSWD_OBJECT = {
        "has\u0142a u\u017Cytkownika",
        "Benutzerpasswort",
        "user's password"
    };
	
	public Model getUserPasswdObject() {
		return new DictionaryM(USER_PASSWD_OBJECT, this.langModel);
	}
	
	private final String[] FUNCTION_LOCAL_WORDY_TEXT_OPTION_FOR_DEC = {
        "s\u0142owny opis cz\u0119\u015Bci dziesi\u0119tnej",
        "textuelle Beschreibung der Dezimalstellen",
        "text description for decimal places"
    };
	
	public Model getFunctionLocalWordyTextOptionForDec() {
		return new DictionaryM(FUNCTION_LOCAL_WORDY_TEXT_OPTION_FOR_DEC, this.langModel);
	}
	
	private final String[] FUNCTION_DATE_CREATE_DATE_DESC = {
        "Zwraca dat\u0119 stworzon\u0105 z argument\u00F3w (rok, miesi\u0105c, dzie\u0144)",
        "Erstellt aus den Argumenten (Jahr, Monat, Tag) ein neues Datum",
        "Returns a new date created from arguments (year, month, day)"
    };
	
	public Model getFunctionDateCreateDateDesc() {
		return new DictionaryM(FUNCTION_DATE_CREATE_DATE_DESC, this.langModel);
	}
	
	private final String[] PRIVILIGES_WARNING_MESSAGE = {
        "Uprawnienia dost\u0119pu nie s\u0105 obs\u0142ugiwane w aktualnej wersji programu.",
        "Zugangsrechte werden in der aktuellen Programmversion nicht unterst\u00FCtzt.",
        "Access privileges are not supported in current program version."
    };
	
	public Model getPriviligesWarningMessage() {
		return new DictionaryM(PRIVILIGES_WARNING_MESSAGE, this.langModel);
	}
	
	private final String[] OPENING_GRS_FILE = {
        "Otwieranie raportu...",
        "Report wird ge\u00F6ffnet...",
        "Opening report..."
    };
	
	public Model getOpeningGrsFile() {
		return new DictionaryM(OPENING_GRS_FILE, this.langModel);
	}
	
	private final String[] EXPRESSION_ERROR_PARSE = {
        "B\u0142\u0105d znaczeniowy",
        "Parserfehler",
        "Parse error"
    };
	
	public Model getExpressionErrorParse() {
		return new DictionaryM(EXPRESSION_ERROR_PARSE, this.langModel);
	}
	
	private final String[] ADD_ENUM_BUTTON_NAME = {
        "Dodaj",
        "Hinzuf\u00FCgen",
        "Add"
    };
	
	public Model getAddEnumButtonName() {
		return new DictionaryM(ADD_ENUM_BUTTON_NAME, this.langModel);
	}
	
	private final String[] NONE_INDENTATION = {
        "(brak)",
        "Kein",
        "None"
    };
	
	public Model getNoneIndentation() {
		return new DictionaryM(NONE_INDENTATION, this.langModel);
	}
	
	/**
	 * Line breaks and leading spaces are written into each translation. Every language therefore
	 * sets its own layout, and rewording one means placing its breaks again by hand. The Polish
	 * and English texts have a blank line before the question; the German has none.
	 */
	private final String[] GUESS_WARNING = {
        "Automatyczne ustalanie wyniku procedury mo\u017Ce prowadzi\u0107\n"
        + " do nieodwracalnych zmian w bazie spowodowanych\n"
        + " uruchomieniem procedury.\n \n"
        + "  Czy jeste\u015B pewien?",
        "Wenn Sie fortfahren kann es durch die automatische Ergebnis\u00FCbernahme \n"
        + " zu unwiederrufbaren \u00C4nderungen in der Datenbank kommen.\n"
        + "  Wollen Sie fortfahren?",
        "Automatic procedure's result setting can lead to\n"
        + " irremovable changes in the database provoked\n"
        + " by the procedure's launching.\n \n"
        + "  Do you want to proceed?"
    };
	
	public Model getGuessWarning() {
		return new DictionaryM(GUESS_WARNING, this.langModel);
	}
	
	private final String[] GROUP_ITEM_EXPR = {
        "kryterium grupowania",
        "Gruppierungsmerkmal",
        "grouping criterion"
    };
	
	public Model getGroupItemExpr() {
		return new DictionaryM(GROUP_ITEM_EXPR, this.langModel);
	}
	
	private final String[] SEARCH_DIR_BACKWARDS = {
        "W g\u00F3r\u0119",
        "R\u00FCckw\u00E4rts",
        "Upwards"
    };
	
	public Model getSearchDirBackwards() {
		return new DictionaryM(SEARCH_DIR_BACKWARDS, this.langModel);
	}
	
	private final String[] SORT_DIALOG_ASCENDING = {
        "rosn\u0105co",
        "aufsteigend",
        "ascending"
    };
	
	public Model getSortDialogAscending() {
		return new DictionaryM(SORT_DIALOG_ASCENDING, this.langModel);
	}
	
	private final String[] GROUP_BY_DIALOG_ERROR_FOREXPR = {
        "B\u0142\u0105d podczas parsowania zestawu danych",
        "Parserfehler der Datenliste",
        "Listing parse error"
    };
	
	public Model getGroupByDialogErrorForexpr() {
		return new DictionaryM(GROUP_BY_DIALOG_ERROR_FOREXPR, this.langModel);
	}
	
	private final String[] DELETE_DIR_TREE_ACTION_NAME = {
        "Usu\u0144",
        "L\u00F6schen",
        "Delete"
    };
	
	public Model getDeleteDirTreeActionName() {
		return new DictionaryM(DELETE_DIR_TREE_ACTION_NAME, this.langModel);
	}
	
	private final String[] ASSOCIATE_WITH_UFN_ACTION_NAME = {
        "Skojarzone z raportem",
        "Mit Report verkn\u00FCpfen",
        "Associate with Report"
    };
	
	public Model getAssociateWithUfnActionName() {
		return new DictionaryM(ASSOCIATE_WITH_UFN_ACTION_NAME, this.langModel);
	}
	
	/**
	 * Each entry ends in ": " with a trailing space. Keep that space in every language so the
	 * three read alike when more text follows.
	 */
	private final String[] ENTITY_TEXT = {
        "Parametr schowka: ",
        "Cacheparameter: ",
        "Cache parameter: "
    };
	
	public Model getEntityText() {
		return new DictionaryM(ENTITY_TEXT, this.langModel);
	}
	
	private final String[] FUNCTION_OTHER_SQL = {
        "Zwraca rezultat wykonania zapytania na \u017Ar\u00F3dle danych",
        "Gibt das Resultat einer SQL-Anfrage an die Datenquelle zur\u00FCck.",
        "Returns result of performing select query on data source"
    };
	
	public Model getFunctionOtherSql() {
		return new DictionaryM(FUNCTION_OTHER_SQL, this.langModel);
	}
	
	/**
	 * This is one of only two texts holding a '%', and its getter is one of only two that take an
	 * argument. Each translation holds exactly one '%', and a new or reworded translation has to
	 * keep it.
	 */
	private final String[] QUERY_FIXER_STACK_NO_GROUP_AT_POS = {
        "Dowi\u0105zanie % nie zawiera definicji grupowania",
        "Relation % enth\u00E4lt keine Gruppierungsdefinition",
        "Relation % does not contain grouping definition"
    };
	
	/**
	 * Unlike the plain getters, this one passes model1 on as a third constructor argument. No null
	 * check is made here, so a null model1 reaches the wrapper unchanged.
	 */
	public Model getQueryFixerStackNoGroupAtPos(Model model1) {
		return new DictionaryM(QUERY_FIXER_STACK_NO_GROUP_AT_POS, this.langModel, model1);
	}
	
	private final String[] ADD_EXTERNAL_LINK = {
        "Dodaj link do strony WWW",
        "Link zu einer externen WWW-Seite hinzuf\u00FCgen",
        "Add link to the external WWW page"
    };
	
	public Model getAddExternalLink() {
		return new DictionaryM(ADD_EXTERNAL_LINK, this.langModel);
	}
	
	private final String[] DEL_CHART_H_GRID_WALL_APPMENU = {
        "\u015Acian\u0119 &doln\u0105 (3D)",
        "&Horizontale Wand (3D)",
        "&Horizontal Wall (3D)"
    };
	
	public Model getDelChartHGridWallAppmenu() {
		return new DictionaryM(DEL_CHART_H_GRID_WALL_APPMENU, this.langModel);
	}
	
	private final String[] SET_GROUPWORK_SERVER_MENU_NAME = {
        "Zmie\u0144 parametry serwera pracy grupowej",
        "Parameter des Arbeitsgruppenservers \u00E4ndern",
        "Change group work server parameters"
    };
	
	public Model getSetGroupworkServerMenuName() {
		return new DictionaryM(SET_GROUPWORK_SERVER_MENU_NAME, this.langModel);
	}
	
	private final String[] PRICE_SYMBOL_LABEL = {
        "Symbol waluty:",
        "W\u00E4hrungssymbol:",
        "Currency symbol:"
    };
	
	public Model getPriceSymbolLabel() {
		return new DictionaryM(PRICE_SYMBOL_LABEL, this.langModel);
	}
	
	private final String[] BORDER_TOOLBAR_APPMENU = {
        "O&bramowanie",
        "&Umrandung",
        "&Borders"
    };
	
	public Model getBorderToolbarAppmenu() {
		return new DictionaryM(BORDER_TOOLBAR_APPMENU, this.langModel);
	}
	
	private final String[] FUNCTION_DATE_DIFF_YEAR_OPTION = {
        "Zwraca r\u00F3\u017Cnic\u0119 w latach",
        "Gibt die Anzahl der Jahre zwischen zwei Daten zur\u00FCck",
        "Returns the number of years between two specified dates"
    };
	
	public Model getFunctionDateDiffYearOption() {
		return new DictionaryM(FUNCTION_DATE_DIFF_YEAR_OPTION, this.langModel);
	}
	
	private final String[] REMOVE_GROUP_ITEM_ACTION_NAME = {
        "Usu\u0144 kryterium grupowania",
        "Gruppenelement entfernen",
        "Remove Group Item"
    };
	
	public Model getRemoveGroupItemActionName() {
		return new DictionaryM(REMOVE_GROUP_ITEM_ACTION_NAME, this.langModel);
	}
	
	private final String[] EDIT_CHART_Y_LABEL = {
        "Formatuj czcionk\u0119 etykiety osi Y",
        "Y-Achsenbeschriftung formatieren",
        "Format Y Axis Label Font"
    };
	
	public Model getEditChartYLabel() {
		return new DictionaryM(EDIT_CHART_Y_LABEL, this.langModel);
	}
	
	private final String[] PAGE_SIZE_ACTION_NAME = {
        "Rozmiar strony",
        "Seitengr\u00F6\u00DFe",
        "Page Size"
    };
	
	public Model getPageSizeActionName() {
		return new DictionaryM(PAGE_SIZE_ACTION_NAME, this.langModel);
	}
	
	private final String[] OPEN_REMOTE_DOC_MENU_NAME = {
        "Otw\u00F3rz dokument na serwerze",
        "\u00D6ffne Dokument vom Server",
        "Open document on server"
    };
	
	public Model getOpenRemoteDocMenuName() {
		return new DictionaryM(OPEN_REMOTE_DOC_MENU_NAME, this.langModel);
	}
	
	private final String[] QUERY_FIXER_EXPRESSIONS_NO_HIERARCHY_SUPPORTED = {
        "Bie\u017C\u0105ce \u017Ar\u00F3d\u0142o danych nie obs\u0142uguje wyra\u017Ce\u0144 hierarchicznych",
        "Die aktuelle Datenquelle unterst\u00fctzt keine hierarchischen Formeln",
        "Current data source does not support hierarchical expressions"
    };
	
	public Model getQueryFixerExpressionsNoHierarchySupported() {
		return new DictionaryM(QUERY_FIXER_EXPRESSIONS_NO_HIERARCHY_SUPPORTED, this.langModel);
	}
	
	/**
	 * All three entries are equal. The array still needs three of them so it has the same layout
	 * as every other array.
	 */
	private final String[] WIZARD_BUTTON_OK = {
        "OK",
        "OK",
        "OK"
    };
	
	public Model getWizardButtonOk() {
		return new DictionaryM(WIZARD_BUTTON_OK, this.langModel);
	}
	
	private final String[] RIGHT_ALIGN = {
        "Wyr\u00F3wnaj do prawej",
        "Rechtsb\u00FCndig ausrichten",
        "Align right"
    };
	
	public Model getRightAlign() {
		return new DictionaryM(RIGHT_ALIGN, this.langModel);
	}
	
	private final String[] IS_NOT_EMPTY = {
        "jest niepusty",
        "ist nicht leer",
        "is not empty"
    };
	
	public Model getIsNotEmpty() {
		return new DictionaryM(IS_NOT_EMPTY, this.langModel);
	}
	
	private final String[] IMPORT_WIZARD_DATA_LIMIT_MSG = {
        "Czy wyznaczy\u0107 limit danych?",
        "Wollen Sie eine Datenlimit angeben?",
        "Do you want to pass data limit?"
    };
	
	public Model getImportWizardDataLimitMsg() {
		return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_MSG, this.langModel);
	}
	
	private final String[] PDF_ERROR_FILE_ACCES_DENIED = {
        "Odmowa dost\u0119pu do pliku",
        "Dateizugriff verweigert",
        "Access to file denied"
    };
	
	public Model getPdfErrorFileAccesDenied() {
		return new DictionaryM(PDF_ERROR_FILE_ACCES_DENIED, this.langModel);
	}
	
	/**
	 * Same shape as QUERY_FIXER_STACK_NO_GROUP_AT_POS. There is one '%' per language, and it is
	 * paired with the argument of the getter below.
	 */
	private final String[] QUERY_FIXER_ATTRIBUTES_NO_SINGULAR_LINK = {
        "Dowi\u0105zanie % do pola musi mie\u0107 liczno\u015B\u0107 do jednego",
        "Relation % zum Feld muss singul\u00E4re Verbindungsf\u00E4higkeit besitzen",
        "Relation % to field must have singular connectivity"
    };
	
	public Model getQueryFixerAttributesNoSingularLink(Model model1) {
		return new DictionaryM(QUERY_FIXER_ATTRIBUTES_NO_SINGULAR_LINK, this.langModel, model1);
	}
	
	private final String[] CHANGE_INTO_GRID_APPMENU = {
        "&Zmie\u0144 na zestawienie",
        "In Diagramm umwandeln",
        "Chan&ge into Listing"
    };
	
	public Model getChangeIntoGridAppmenu() {
		return new DictionaryM(CHANGE_INTO_GRID_APPMENU, this.langModel);
	}
	
	private final String[] PRINT_PREVIEW_NAME_SIMPLE = {
        "Podgl\u0105d wydruku - OCEAN LorvoTec",
        "Druckvorschau - OCEAN LorvoTec",
        "Print preview - OCEAN LorvoTec"
    };
	
	public Model getPrintPreviewNameSimple() {
		return new DictionaryM(PRINT_PREVIEW_NAME_SIMPLE, this.langModel);
	}
	
	private final String[] NEW_REPOSITORY_FOLDER = {
        "Nowy folder",
        "Neuer Ordner",
        "New Folder"
    };
	
	public Model getNewRepositoryFolder() {
		return new DictionaryM(NEW_REPOSITORY_FOLDER, this.langModel);
	}
	
	/**
	 * The " >>" suffix is written into each translation, so it must be kept when any of them is
	 * reworded.
	 */
	private final String[] FORBID = {
        "zabro\u0144 >>",
        "verbieten >>",
        "forbid >>"
    };
	
	public Model getForbid() {
		return new DictionaryM(FORBID, this.langModel);
	}
	
	private final String[] UNKNOWN_TYPE = {
        "nieznany typ",
        "unbekannter Typ",
        "unknown type"
    };
	
	public Model getUnknownType() {
		return new DictionaryM(UNKNOWN_TYPE, this.langModel);
	}
	
	private final String[] CHART_MAIN_HEADER = {
        "Wybierz typ wykresu.",
        "Diagrammtyp festlen",
        "Specify chart type."
    };
	
	public Model getChartMainHeader() {
		return new DictionaryM(CHART_MAIN_HEADER, this.langModel);
	}
	
	private final String[] ODDL_PARAM_TEXT_TYPE = {
        "Tekst",
        "Text",
        "Text"
    };
	
	public Model getOddlParamTextType() {
		return new DictionaryM(ODDL_PARAM_TEXT_TYPE, this.langModel);
	}
	
	private final String[] ADD_UFEXPR = {
        "Dodaj kolumn\u0119...",
        "Spalte hinzuf\u00FCgen...",
        "Add Column..."
    };
	
	public Model getAddUfexpr() {
		return new DictionaryM(ADD_UFEXPR, this.langModel);
	}
	
	private final String[] GENERATE_PDF_ACTION_NAME = {
        "Dokument PDF...",
        "PDF Dokument...",
        "PDF Document..."
    };
	
	public Model getGeneratePdfActionName() {
		return new DictionaryM(GENERATE_PDF_ACTION_NAME, this.langModel);
	}
	
	private final String[] ERROR_RETRIEVING_DATA = {
        "B\u0142\u0105d podczas pobierania danych",
        "Fehler w\u00E4hrend der Datenerfassung",
        "Error while retrieving data"
    };
	
	public Model getErrorRetrievingData() {
		return new DictionaryM(ERROR_RETRIEVING_DATA, this.langModel);
	}
	
	private final String[] CHART_UNIT_VALUE_SUBJECT = {
        "Jednostka",
        "Einheit",
        "Unit"
    };
	
	public Model getChartUnitValueSubject() {
		return new DictionaryM(CHART_UNIT_VALUE_SUBJECT, this.langModel);
	}
	
	private final String[] CELL_MARGIN_DIALOG_MSG = {
        "Podaj wielko\u015Bci margines\u00F3w",
        "Zellenbegrenzung festlegen",
        "Set cell margins"
    };
	
	public Model getCellMarginDialogMsg() {
		return new DictionaryM(CELL_MARGIN_DIALOG_MSG, this.langModel);
	}
	
	private final String[] FUNCTION_DATE_DIFF_MILIS_OPTION = {
        "Zwraca r\u00F3\u017Cnic\u0119 w milisekundach",
        "Gibt die Anzahl der Millisekunden zwischen zwei Daten zur\u00FCck",
        "Returns the number of milliseconds between two specified dates"
    };
	
	public Model getFunctionDateDiffMilisOption() {
		return new DictionaryM(FUNCTION_DATE_DIFF_MILIS_OPTION, this.langModel);
	}
	
	private final String[] PRINTING_ERROR = {
        "Wyst\u0105pi\u0142 b\u0142\u0105d podczas drukowania:",
        "Es ist ein Fehler beim Drucken aufgetreten.",
        "Printing error occurred:"
    };
	
	public Model getPrintingError() {
		return new DictionaryM(PRINTING_ERROR, this.langModel);
	}
	
	private final String[] FILTER_EXPR_ARG_KIND = {
        "wyra\u017Cenie",
        "Formel",
        "expression"
    };
	
	public Model getFilterExprArgKind() {
		return new DictionaryM(FILTER_EXPR_ARG_KIND, this.langModel);
	}
	
	/**
	 * This array is separate from PRICE_SYMBOL_LABEL even though the two texts are close. The
	 * Polish forms differ, "symbolu waluty" against "Symbol waluty:", so one cannot stand in for
	 * the other.
	 */
	private final String[] COL_FORMAT_CURRENCY_OBJECT = {
        "symbolu waluty",
        "W\u00E4hrungssymbol",
        "Currency symbol"
    };
	
	public Model getColFormatCurrencyObject() {
		return new DictionaryM(COL_FORMAT_CURRENCY_OBJECT, this.langModel);
	}
	
	private final String[] EXISTS_APPMENU = {
        "Istnieje",
        "Existiert",
        "Exists"
    };
	
	public Model getExistsAppmenu() {
		return new DictionaryM(EXISTS_APPMENU, this.langModel);
	}
	
	private final String[] PDF_WARNING_BOLD = {
        "pogrubiona",
        "fett",
        "bold"
    };
	
	public Model getPdfWarningBold() {
		return new DictionaryM(PDF_WARNING_BOLD, this.langModel);
	}
	
	private final String[] FONT_NOT_SUPPORTED = {
        "Brak czcionki",
        "Die Schriftart wird nicht unterst\u00FCtzt",
        "Font not supported"
    };
	
	public Model getFontNotSupported() {
		return new DictionaryM(FONT_NOT_SUPPORTED, this.langModel);
	}
	
	private final String[] LIMIT_TITLE = {
        "Limit danych",
        "Datenlimit",
        "Data Limit"
    };
	
	public Model getLimitTitle() {
		return new DictionaryM(LIMIT_TITLE, this.langModel);
	}
	
	private final String[] FUNCTION_DATE_PART_MILIS_OPTION = {
        "Zwraca milisekund\u0119",
        "Die Millisekunde aus dem angegebenen Datum ermitteln",
        "Retrieve millisecond from the specified date"
    };
	
	public Model getFunctionDatePartMilisOption() {
		return new DictionaryM(FUNCTION_DATE_PART_MILIS_OPTION, this.langModel);
	}
	
	private final String[] NEW_COND_SEL_ACTION_NAME = {
        "Nowa...",
        "Neu...",
        "New..."
    };
	
	public Model getNewCondSelActionName() {
		return new DictionaryM(NEW_COND_SEL_ACTION_NAME, this.langModel);
	}
	
	private final String[] PARSE_ERR_UNKNOWN_DATE_PART = {
        "Nieznany identyfikator cz\u0119\u015Bci daty",
        "Unbekannter Datumsteil",
        "Unknown date part"
    };
	
	public Model getParseErrUnknownDatePart() {
		return new DictionaryM(PARSE_ERR_UNKNOWN_DATE_PART, this.langModel);
	}
	
	private final String[] DEL_CONTEXT_MENU = {
        "&Usu\u0144",
        "&L\u00F6schen",
        "De&lete"
    };
	
	public Model getDelContextMenu() {
		return new DictionaryM(DEL_CONTEXT_MENU, this.langModel);
	}
	
	

    /**
     * Every table lists Polish, German and English in that order, at indexes 0 to 2. The position,
     * not a key, identifies the language, so a new language must go at the same index in every
     * array.
     */
    private final String[] UNDO_ACTION_NAME = {"Cofnij", "Rückgängig", "Undo"};

    /**
     * A new DictionaryM is built on every call. Two calls give distinct objects over the same
     * table, so callers should not compare them by identity.
     */
    public Model getUndoActionName() {
        return new DictionaryM(UNDO_ACTION_NAME, langModel);
    }

    private final String[] OPEN_BUTTON = {"&Otwórz", "&Öffnen", "&Open"};

    public Model getOpenButton() {
        return new DictionaryM(OPEN_BUTTON, langModel);
    }

    private final String[] FILTER_FOR_EXPR_DIALOG_TITLE = {"Filtry dla wyrażenia", "Formelfilter", "Expression Filters"};

    public Model getFilterForExprDialogTitle() {
        return new DictionaryM(FILTER_FOR_EXPR_DIALOG_TITLE, langModel);
    }

    private final String[] COPY_COND_SEL_ACTION_NAME = {"Kopiuj", "Kopieren", "Copy"};

    public Model getCopyCondSelActionName() {
        return new DictionaryM(COPY_COND_SEL_ACTION_NAME, langModel);
    }

    private final String[] SAVE_AS_GRS_ACTION_NAME = {"Zapisz jako...", "Speichern unter...", "Save As..."};

    public Model getSaveAsGrsActionName() {
        return new DictionaryM(SAVE_AS_GRS_ACTION_NAME, langModel);
    }

    private final String[] UFSCOMP_WORKING_MODE_DIALOG_TITLE = {"Wybór trybu pracy", "Arbeitsmodus auswählen", "Choose Working Mode"};

    public Model getUfscompWorkingModeDialogTitle() {
        return new DictionaryM(UFSCOMP_WORKING_MODE_DIALOG_TITLE, langModel);
    }

    /**
     * The & precedes the mnemonic letter, which is chosen separately per language ("Wie&rsz",
     * "&Zeilen", "&Row"). Retranslating an entry means placing its & again.
     */
    private final String[] ROW_APPMENU = {"Wie&rsz", "&Zeilen", "&Row"};

    public Model getRowAppmenu() {
        return new DictionaryM(ROW_APPMENU, langModel);
    }

    private final String[] EMPTY_DOCUMENT_UFN_NAME = {"Moje dane", "angepasstes Nutzerschema", "User-friendly Schema"};

    public Model getEmptyDocumentUfnName() {
        return new DictionaryM(EMPTY_DOCUMENT_UFN_NAME, langModel);
    }

    private final String[] FUNCTION_AGGREGATION_AVG_DESC = {"Średnia wartość pola pole w danych opisanych przez ścieżkę", "Gibt den Mittelwert einer Formel in der Datenliste zurück", "Returns the average value of the expression in the listing"};

    public Model getFunctionAggregationAvgDesc() {
        return new DictionaryM(FUNCTION_AGGREGATION_AVG_DESC, langModel);
    }

    private final String[] PARSE_ERR_UNKNOWN_FOLIO_KIND = {"Nieznany rodzaj sumy folio", "Unbekannte Art der Seitensumme", "Unknown folio sum kind"};

    public Model getParseErrUnknownFolioKind() {
        return new DictionaryM(PARSE_ERR_UNKNOWN_FOLIO_KIND, langModel);
    }

    private final String[] SQL_SERVER_NAME = {"Źródło danych...", "Datenquelle...", "Data source..."};

    public Model getSqlServerName() {
        return new DictionaryM(SQL_SERVER_NAME, langModel);
    }

    private final String[] EXPRESSION_CREATOR = {"Kreator wyrażeń...", "Formel-Assistent...", "Expression Creator..."};

    public Model getExpressionCreator() {
        return new DictionaryM(EXPRESSION_CREATOR, langModel);
    }

    private final String[] PRINT_DRAWSTEP = {"Trwa renderowanie stron", "Drucke Seiten", "Printing pages"};

    public Model getPrintDrawstep() {
        return new DictionaryM(PRINT_DRAWSTEP, langModel);
    }

    private final String[] EMPTY_DOCUMENT_REP_NAME = {"Repozytorium", "Repository", "Repository"};

    public Model getEmptyDocumentRepName() {
        return new DictionaryM(EMPTY_DOCUMENT_REP_NAME, langModel);
    }

    private final String[] SAVE_DIALOG_TITLE = {"Zapisywanie pliku", "Datei speichern", "File Save"};

    public Model getSaveDialogTitle() {
        return new DictionaryM(SAVE_DIALOG_TITLE, langModel);
    }

    private final String[] UFEXPR_WIZARD_DIALOG_TITLE = {"Nowa kolumna", "Neue Spalte", "New Column"};

    public Model getUfexprWizardDialogTitle() {
        return new DictionaryM(UFEXPR_WIZARD_DIALOG_TITLE, langModel);
    }

    private final String[] PASSWORD_NAME = {"Hasło", "Passwort", "Password"};

    public Model getPasswordName() {
        return new DictionaryM(PASSWORD_NAME, langModel);
    }

    private final String[] CHOOSE_REPOSED_REPORT = {"Wybierz dokument, do którego chcesz stworzyć link", "Wählen Sie das Dokument, welches ein Link-Ziel sein wird", "Choose the document which will be the link destination"};

    public Model getChooseReposedReport() {
        return new DictionaryM(CHOOSE_REPOSED_REPORT, langModel);
    }

    private final String[] PRINT_PREVIEW_TWO_PAGES = {"Dwie strony", "Zwei Seiten", "Two pages"};

    public Model getPrintPreviewTwoPages() {
        return new DictionaryM(PRINT_PREVIEW_TWO_PAGES, langModel);
    }

    private final String[] PARSE_ERR_UNEXPECT_END = {"Niespodziewany koniec wyrażenia", "Unerwartetes Formelende", "Unexpected end of expression"};

    public Model getParseErrUnexpectEnd() {
        return new DictionaryM(PARSE_ERR_UNEXPECT_END, langModel);
    }

    private final String[] PERSIAN_LABEL = {"Perski", "Persisch", "Persian"};

    public Model getPersianLabel() {
        return new DictionaryM(PERSIAN_LABEL, langModel);
    }

    /**
     * The \n is part of the text. Each variant breaks at the same point, giving a statement line
     * followed by a question line.
     */
    private final String[] GRS_WITHOUT_DATA_SOURCE_QUESTION = {"Raport nie ma skojarzonego źródła danych.\nCzy chcesz pracować z aktualnym źródłem danych?", "Es ist keine Datenquelle mit diesem Report verbunden ist.\nWollen Sie mit der aktuellen Datenquelle arbeiten?", "There is no data source attached to this report.\nDo you want to work with current data source?"};

    public Model getGrsWithoutDataSourceQuestion() {
        return new DictionaryM(GRS_WITHOUT_DATA_SOURCE_QUESTION, langModel);
    }

    private final String[] FONT_FG_NAME = {"Kolor czcionki:", "Schriftfarbe:", "Font color:"};

    public Model getFontFgName() {
        return new DictionaryM(FONT_FG_NAME, langModel);
    }

    private final String[] VIEW_OPTIONS = {"Pokaż na raporcie", "Im Report zeigen", "Show in report"};

    public Model getViewOptions() {
        return new DictionaryM(VIEW_OPTIONS, langModel);
    }

    /**
     * _SUBJECT keeps the Polish nominative ("Lewy margines"), in contrast to the genitive used by
     * the _OBJECT entries.
     */
    private final String[] LEFT_PAGE_MARGIN_SUBJECT = {"Lewy margines", "Begrenzung links", "Left margin"};

    public Model getLeftPageMarginSubject() {
        return new DictionaryM(LEFT_PAGE_MARGIN_SUBJECT, langModel);
    }

    /**
     * The mnemonic sits on a different letter in each language; the & marks it, as in the other
     * menu labels.
     */
    private final String[] DEL_CHART_V_GRID_APPMENU = {"Pio&nowe linie siatki", "Ve&rtikalel Gitterlinie", "Ve&rtical Grid Line"};

    public Model getDelChartVGridAppmenu() {
        return new DictionaryM(DEL_CHART_V_GRID_APPMENU, langModel);
    }

    private final String[] DEL_COND_SEL_MENU = {"&Usuń", "&Löschen", "&Delete"};

    public Model getDelCondSelMenu() {
        return new DictionaryM(DEL_COND_SEL_MENU, langModel);
    }

    private final String[] CHART_STACKED_BAR = {"Słupkowy skumulowany", "Säulen gestapelt", "Stacked Bar"};

    public Model getChartStackedBar() {
        return new DictionaryM(CHART_STACKED_BAR, langModel);
    }

    private final String[] UFN_READ_ERROR = {"Błąd podczas odczytu pliku ufn", "Fehler beim Lesen der ufn-Datei", "Error while reading ufn file"};

    public Model getUfnReadError() {
        return new DictionaryM(UFN_READ_ERROR, langModel);
    }

    private final String[] CHART_AXE_LINE_STYLE = {"Styl linii", "Linienstil", "Line style"};

    public Model getChartAxeLineStyle() {
        return new DictionaryM(CHART_AXE_LINE_STYLE, langModel);
    }

    private final String[] CANNOT_PASTE = {"Nie można wstawić do raportu podanego elementu,", "Element kann nicht in den Report eingefügt werden.", "Cannot insert the element to the report."};

    public Model getCannotPaste() {
        return new DictionaryM(CANNOT_PASTE, langModel);
    }

    private final String[] CHART_VGRID_LINE_VISIBLE = {"Pionowe linie siatki", "Vertikale Gitterlinie", "Vertical grid line"};

    public Model getChartVgridLineVisible() {
        return new DictionaryM(CHART_VGRID_LINE_VISIBLE, langModel);
    }

    private final String[] CHART_DEF_TITLE = {"Wykres", "Mein Diagramm", "My Chart"};

    public Model getChartDefTitle() {
        return new DictionaryM(CHART_DEF_TITLE, langModel);
    }

    private final String[] INFORMATION = {"Informacja", "Information", "Information"};

    public Model getInformation() {
        return new DictionaryM(INFORMATION, langModel);
    }

    private final String[] EXPR_FIELD = {"Wyrażenie:", "Formel:", "Expression:"};

    public Model getExprField() {
        return new DictionaryM(EXPR_FIELD, langModel);
    }

    private final String[] UFSCOMP_WORKING_MODE_TOOLTIP = {"Wybór trybu pracy...", "Arbeitsmodus auswählen...", "Choose Working Mode..."};

    public Model getUfscompWorkingModeTooltip() {
        return new DictionaryM(UFSCOMP_WORKING_MODE_TOOLTIP, langModel);
    }

    private final String[] CHART_BAR = {"Słupkowy", "Säulen", "Bar"};

    public Model getChartBar() {
        return new DictionaryM(CHART_BAR, langModel);
    }

    private final String[] SHOW_ALL_VARIABLES = {"Podświetlaj formuły", "Formeln hervorheben", "Highlight formulas"};

    public Model getShowAllVariables() {
        return new DictionaryM(SHOW_ALL_VARIABLES, langModel);
    }

    private final String[] GROUP_BY_DIALOG_HEADER = {"Ustaw parametry grupowania", "Gruppierungseigenschaften festlegen", "Set Grouping Properties"};

    public Model getGroupByDialogHeader() {
        return new DictionaryM(GROUP_BY_DIALOG_HEADER, langModel);
    }

    /**
     * All three entries keep the ## delimiters; only the word between them is translated.
     */
    private final String[] DATA_ERROR = {"##BŁĄD##", "##FEHLER##", "##ERROR##"};

    public Model getDataError() {
        return new DictionaryM(DATA_ERROR, langModel);
    }

    private final String[] VIEW_TOOLBAR = {"Widok raportu", "Reportansicht", "Report view"};

    public Model getViewToolbar() {
        return new DictionaryM(VIEW_TOOLBAR, langModel);
    }

    private final String[] XSD_REREFENCE_NOT_FOUND = {"Nie odnaleziono referencji %", "Referenz % nicht gefunden", "Reference % not found"};

    /**
     * The single Model argument pairs with the one % in each entry. Adding or removing a marker in
     * one language only would leave the three variants out of step with the argument.
     */
    public Model getXsdRerefenceNotFound(Model referenceURILabel) {
        return new DictionaryM(XSD_REREFENCE_NOT_FOUND, langModel, referenceURILabel);
    }

    private final String[] GRID_HEADER_FOOTER_TITLE = {"Nagłówki i stopki zestawienia", "Kopf- und Fußzeile Datenliste", "Listing Headers and Footers"};

    public Model getGridHeaderFooterTitle() {
        return new DictionaryM(GRID_HEADER_FOOTER_TITLE, langModel);
    }

    private final String[] GENERATE_HTML_ACTION_NAME = {"Strona sieci Web...", "Webseite...", "WWW Page..."};

    public Model getGenerateHtmlActionName() {
        return new DictionaryM(GENERATE_HTML_ACTION_NAME, langModel);
    }

    private final String[] REPOSITORY_PARAMS_MAPPING_ERROR = {"Formuła parametru % jest niepoprawna", "Parameter % Formel ist ungültig", "Parameter % formula is incorrect"};

    /**
     * target pairs with the one % in each entry, so the marker count must stay at one in all three
     * variants.
     */
    public Model getRepositoryParamsMappingError(Model target) {
        return new DictionaryM(REPOSITORY_PARAMS_MAPPING_ERROR, langModel, target);
    }

    /**
     * Each variant holds three lines separated by \n: failure, advice, question. A translation
     * should keep the same breaks.
     */
    private final String[] CORRUPTED_STATE_MSG = {"Operacja nie powiodła się.\nZaleca się ponowne uruchomienie aplikacji.\nCzy chcesz kontynuować pracę?", "Die Operation ist fehlgeschlagen.\nEs wird empfohlen die Anwendung neu zu starten.\nWollen Sie fortsetzen?", "Operation failed.\nIt is recommended to restart the application.\nDo you want to continue?"};

    public Model getCorruptedStateMsg() {
        return new DictionaryM(CORRUPTED_STATE_MSG, langModel);
    }

    private final String[] XML_READ_ERROR = {"Błąd podczas odczytu pliku xml", "Fehler beim Lesen der XML-Datei", "Error while reading xml file"};

    public Model getXmlReadError() {
        return new DictionaryM(XML_READ_ERROR, langModel);
    }

    private final String[] COL_FORMAT_BREAK_SYMBOL_NONE = {"Brak", "Nichts", "None"};

    public Model getColFormatBreakSymbolNone() {
        return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_NONE, langModel);
    }

    private final String[] PAR_DIALOG_LABEL = {"Ustaw właściwości akapitu", "Absatzeigenschaften festlegen", "Set paragraph properties"};

    public Model getParDialogLabel() {
        return new DictionaryM(PAR_DIALOG_LABEL, langModel);
    }

    private final String[] ORDER_EXPR_DIALOG_TITLE = {"Wyrażenie sortujące", "Sortierformel", "Sorting Expression"};

    public Model getOrderExprDialogTitle() {
        return new DictionaryM(ORDER_EXPR_DIALOG_TITLE, langModel);
    }

    private final String[] FUNCTION_AGGREGATION_EXISTS_DESC = {"Sprawdzenie, czy istnieją dane opisywane przez ścieżkę", "Testet ob die Datenliste leer ist", "Tests if the listing is non-empty"};

    public Model getFunctionAggregationExistsDesc() {
        return new DictionaryM(FUNCTION_AGGREGATION_EXISTS_DESC, langModel);
    }

    private final String[] PDF_DIALOG_TITLE = {"Zaawansowany export PDF", "PDF-Export", "Advanced Export to PDF"};

    public Model getPdfDialogTitle() {
        return new DictionaryM(PDF_DIALOG_TITLE, langModel);
    }

    private final String[] CHART_SERIE_FILL_COLOR = {"Kolor wypełnienia:", "Füllfarbe:", "Fill color:"};

    public Model getChartSerieFillColor() {
        return new DictionaryM(CHART_SERIE_FILL_COLOR, langModel);
    }

    /**
     * Polish genitive, lower case, for insertion into another message; see the other _OBJECT
     * entries.
     */
    private final String[] CHART_POS_HEIGHT_OBJECT = {"wysokości wykresu", "Diagrammhöhe", "Chart height"};

    public Model getChartPosHeightObject() {
        return new DictionaryM(CHART_POS_HEIGHT_OBJECT, langModel);
    }

    private final String[] PDF_ERROR_FILE_WRITING_ERROR = {"Błąd podczas zapisu pliku", "Fehler beim Speichern der Datei", "File saving error"};

    public Model getPdfErrorFileWritingError() {
        return new DictionaryM(PDF_ERROR_FILE_WRITING_ERROR, langModel);
    }

    private final String[] SORT_ORDER_DIALOG_TITLE = {"Sortowanie", "Sortierung", "Sorting"};

    public Model getSortOrderDialogTitle() {
        return new DictionaryM(SORT_ORDER_DIALOG_TITLE, langModel);
    }

    private final String[] CLOSE_CONNECTION_MENU_NAME = {"Zakończ prace zdalną", "Schließe entfernte Verbindung", "Close remote connection"};

    public Model getCloseConnectionMenuName() {
        return new DictionaryM(CLOSE_CONNECTION_MENU_NAME, langModel);
    }

    private final String[] UNREGISTERED_VERSION_TITLE = {"- wersja niezarejestrowana", "- unregistrierte Version", "- unregistered version"};

    public Model getUnregisteredVersionTitle() {
        return new DictionaryM(UNREGISTERED_VERSION_TITLE, langModel);
    }

    private final String[] FUNCTION_LOCAL_ROWS = {"Liczba wierszy zestawienia", "Zeilenanzahl in der Datenliste", "Number of rows in listing"};

    public Model getFunctionLocalRows() {
        return new DictionaryM(FUNCTION_LOCAL_ROWS, langModel);
    }

    private final String[] EDIT_UFEXPR = {"Edytuj dodaną kolumnę...", "Hinzugefügte Spalte bearbeiten...", "Edit added column..."};

    public Model getEditUfexpr() {
        return new DictionaryM(EDIT_UFEXPR, langModel);
    }

    private final String[] CONVERT_ITER_ENABLE = {"Aby dokonać konwersji, przejdź kursorem do wybranej iteracji", "Bewegen Sie den Cursor zur gewählten Iteration, um die Umformung auszuführen", "To make the conversion move the cursor to the chosen iteration"};

    public Model getConvertIterEnable() {
        return new DictionaryM(CONVERT_ITER_ENABLE, langModel);
    }

    private final String[] DEFAULT_TEXT = {"Przykładowy tekst", "Beispieltext", "Example text"};

    public Model getDefaultText() {
        return new DictionaryM(DEFAULT_TEXT, langModel);
    }

    private final String[] XSD_SCHEMA_FILE_FILTER_DESCR = {"Pliki z metadanymi", "Metadateien", "Metadata files"};

    public Model getXsdSchemaFileFilterDescr() {
        return new DictionaryM(XSD_SCHEMA_FILE_FILTER_DESCR, langModel);
    }

    /**
     * _OBJECT entries hold lower-case Polish genitive phrases meant to sit inside a larger
     * message, while the German and English entries stay standalone capitalised phrases. New
     * _OBJECT entries should keep that split.
     */
    private final String[] BOTTOM_PAGE_MARGIN_OBJECT = {"dolnego marginesu", "Begrenzung unten", "Bottom margin"};

    public Model getBottomPageMarginObject() {
        return new DictionaryM(BOTTOM_PAGE_MARGIN_OBJECT, langModel);
    }

    private final String[] GOTO_APPMENU = {"Przejdź &do", "&Gehe", "&Go To"};

    public Model getGotoAppmenu() {
        return new DictionaryM(GOTO_APPMENU, langModel);
    }

    private final String[] FUNCTION_TEXT_STRSUFIX_DESC = {"Zwraca koniec tekstu o podanej długości", "Gibt die letzten N Zeichen einer Zeichenkette zurück", "Returns the last N characters of a text"};

    public Model getFunctionTextStrsufixDesc() {
        return new DictionaryM(FUNCTION_TEXT_STRSUFIX_DESC, langModel);
    }

    private final String[] NO_COLS = {"Nie można stworzyć pustego typu wyniku.", "Die Erzeugung eines leeren Rückgabewertes ist nicht möglich.", "Cannot create empty result type."};

    public Model getNoCols() {
        return new DictionaryM(NO_COLS, langModel);
    }

    /**
     * This is a hex colour string rather than prose, and it is identical in all three entries. It
     * is read through the same per-language model as the texts, so changing one entry changes the
     * colour for that language only.
     */
    private final String[] CHART_NEW_SERIE_COLOR = {"#FF0000", "#FF0000", "#FF0000"};

    public Model getChartNewSerieColor() {
        return new DictionaryM(CHART_NEW_SERIE_COLOR, langModel);
    }

    private final String[] CLIP_CONTEXT_TOOLBAR = {"Kontekst fragmentu", "Fragment Kontext", "Fragment context"};

    public Model getClipContextToolbar() {
        return new DictionaryM(CLIP_CONTEXT_TOOLBAR, langModel);
    }

    private final String[] SPACING_BEFORE_FIELD = {"Przed:", "Über Absatz:", "Before:"};

    public Model getSpacingBeforeField() {
        return new DictionaryM(SPACING_BEFORE_FIELD, langModel);
    }

    /**
     * Each entry has two % markers in the same order of meaning: first the quantity named, then
     * its limit. The Polish "powinien" is the masculine form, so only a masculine Polish noun fits
     * the first slot. A feminine or neuter subject needs a separately inflected table.
     */
    private final String[] GREATER_INC_ERR_MASCULINUM = {"% powinien wynosić co najwyżej %.", "% darf höchstens %.", "% should be at most %."};

    /**
     * components is passed through whole. Its length should match the two % markers found in every
     * language variant.
     */
    public Model getGreaterIncErrMasculinum(Model[] components) {
        return new DictionaryM(GREATER_INC_ERR_MASCULINUM, langModel, components);
    }

    private final String[] ADD_LINK = {"Dodaj link", "Link hinzufügen", "Add a link"};

    public Model getAddLink() {
        return new DictionaryM(ADD_LINK, langModel);
    }

    /**
     * Polish genitive, lower case, as in the other _OBJECT entries; the German and English words
     * stand alone.
     */
    private final String[] COL_FORMAT_DIGITS_OBJECT = {"liczby miejsc dziesiętnych", "Genauigkeit", "Precision"};

    public Model getColFormatDigitsObject() {
        return new DictionaryM(COL_FORMAT_DIGITS_OBJECT, langModel);
    }

    private final String[] CONFIG_APPMENU_SAVE_FILE_ACTION_NAME = {"&Zapisz konfigurację jako...", "Konfiguration speichern &unter...", "&Save Configuration As..."};

    public Model getConfigAppmenuSaveFileActionName() {
        return new DictionaryM(CONFIG_APPMENU_SAVE_FILE_ACTION_NAME, langModel);
    }


    // Nie udało się ustalić typu zwracanego przez procedurę
    private final String[] RETRIEVE_PROC_RET_FAIL = {
        "Nie udało się ustalić typu zwracanego przez procedurę",
        "Kein Erfolg bei der Erzeugung eines Rückgabewertes für die Prozedur.",
        "Did not succeed in establishing procedure's return type"
    };
    /**
     * Every text array in this class has exactly three entries in one fixed order: Polish first,
     * German second, English third. The arrays carry no language tags, so an entry added, dropped
     * or moved in any one array would shift which text goes with which language. Each call builds
     * a new DictionaryM, so two calls never return the same object.
     */
    public Model getRetrieveProcRetFail() {return new DictionaryM (RETRIEVE_PROC_RET_FAIL, langModel);}
    // ograniczenie liczby wierszy danych
    private final String[] DATALIMIT_DIALOG_ROW_LIMIT = {
        "ograniczenie liczby wierszy danych",
        "Limitierung der Daten einer Zeile",
        "limitation on data number of rows"
    };
    public Model getDatalimitDialogRowLimit() {return new DictionaryM (DATALIMIT_DIALOG_ROW_LIMIT, langModel);}
    // Spodziewana wartość stała jako drugi parametr
    private final String[] PARSE_ERR_EXPECT_CONST_2_PAR = {
        "Spodziewana wartość stała jako drugi parametr",
        "Für das zweite Argument wird ein konstanter Wert erwartet.",
        "Expected constant value for the second argument"
    };
    public Model getParseErrExpectConst2Par() {return new DictionaryM (PARSE_ERR_EXPECT_CONST_2_PAR, langModel);}
    // prawego marginesu
    private final String[] RIGHT_PAGE_MARGIN_OBJECT = {
        "prawego marginesu",
        "Begrenzung rechts",
        "Right margin"
    };
    /**
     * The Polish entry is a genitive phrase ("of the right margin"), while German and English are
     * plain nouns. Every entry named with _OBJECT uses this genitive form in Polish, so a Polish
     * replacement should stay in the same case.
     */
    public Model getRightPageMarginObject() {return new DictionaryM (RIGHT_PAGE_MARGIN_OBJECT, langModel);}
    // Utwórz katalog
    private final String[] CREATE_ACTION_NAME = {
        "Utwórz katalog",
        "Verzeichnis erstellen",
        "Create Directory"
    };
    public Model getCreateActionName() {return new DictionaryM (CREATE_ACTION_NAME, langModel);}
    // Utwórz &folder
    private final String[] CREATE_DIR_TREE_CONTEXT_MENU = {
        "Utwórz &folder",
        "&Verzeichnis erstellen",
        "&Create Directory"
    };
    /**
     * The & falls on a different letter in each language: the "f" of the Polish word, "V" in
     * German and "C" in English. Rewording an entry means choosing its marked letter again. The &
     * is part of the string handed to DictionaryM and is not stripped here.
     */
    public Model getCreateDirTreeContextMenu() {return new DictionaryM (CREATE_DIR_TREE_CONTEXT_MENU, langModel);}
    // Czerwony
    private final String[] RED = {
        "Czerwony",
        "Rot",
        "Red"
    };
    public Model getRed() {return new DictionaryM (RED, langModel);}
    // Pozioma
    private final String[] PAGE_LANDSCAPE_ORIENT = {
        "Pozioma",
        "Querformat",
        "Landscape"
    };
    public Model getPageLandscapeOrient() {return new DictionaryM (PAGE_LANDSCAPE_ORIENT, langModel);}
    // Krawędź prawa
    private final String[] RIGHT_BORDER_ACTION = {
        "Krawędź prawa",
        "Rechte Umrandung",
        "Right Border"
    };
    public Model getRightBorderAction() {return new DictionaryM (RIGHT_BORDER_ACTION, langModel);}
    // Styl linii siatki
    private final String[] CHART_GRID_LINE_STYLE = {
        "Styl linii siatki",
        "Stil der Gitterlinien",
        "Grid Line Style"
    };
    public Model getChartGridLineStyle() {return new DictionaryM (CHART_GRID_LINE_STYLE, langModel);}
    // &Filtruj...
    private final String[] FILTER_APPMENU = {
        "&Filtruj...",
        "&Filter...",
        "&Filter..."
    };
    /**
     * German and English read the same here, yet each keeps its own slot, because every array must
     * hold all three entries in order.
     */
    public Model getFilterAppmenu() {return new DictionaryM (FILTER_APPMENU, langModel);}
    // Przyjazne elementy jako pierwsze
    private final String[] UF_FIRST = {
        "Przyjazne elementy jako pierwsze",
        "Angepasste Elemente zuerst einblenden",
        "User-friendly elements first"
    };
    public Model getUfFirst() {return new DictionaryM (UF_FIRST, langModel);}
    // Klucz główny
    private final String[] PRIMARY_KEY = {
        "Klucz główny",
        "Primärschlüssel",
        "Main key"
    };
    public Model getPrimaryKey() {return new DictionaryM (PRIMARY_KEY, langModel);}
    // Format&uj obszar danych...
    private final String[] EDIT_CHART_DATA_AREA_CONTEXT_MENU = {
        "Format&uj obszar danych...",
        "Datenbereich formatieren...",
        "Format Chart Data Area..."
    };
    public Model getEditChartDataAreaContextMenu() {return new DictionaryM (EDIT_CHART_DATA_AREA_CONTEXT_MENU, langModel);}
    // Jeden z parametrów nie jest poprawnym wyrażeniem encyjnym An argument is not a valid data domain expression
    private final String[] PARSE_ERR_EXPECT_DOMAIN_EXPR = {
        "Jeden z parametrów nie jest poprawnym wyrażeniem encyjnym",
        "Ein Argument is keine gültige Formel An argument is not a valid data domain expression",
        "An argument is not a valid data domain expression"
    };
    public Model getParseErrExpectDomainExpr() {return new DictionaryM (PARSE_ERR_EXPECT_DOMAIN_EXPR, langModel);}
    // nazwy parametru
    private final String[] PARAM_NAME_OBJECT = {
        "nazwy parametru",
        "Parametername",
        "Parameter name"
    };
    public Model getParamNameObject() {return new DictionaryM (PARAM_NAME_OBJECT, langModel);}
    // Wklej
    private final String[] PASTE_ACTION_NAME = {
        "Wklej",
        "Einfügen",
        "Paste"
    };
    public Model getPasteActionName() {return new DictionaryM (PASTE_ACTION_NAME, langModel);}
    // Nadaj nazwę zestawieniu
    private final String[] UFNAME_ENTITY_HEADER = {
        "Nadaj nazwę zestawieniu",
        "Name des Datensatzes eingeben ",
        "Input data set's name "
    };
    public Model getUfnameEntityHeader() {return new DictionaryM (UFNAME_ENTITY_HEADER, langModel);}
    // Grupowanie
    private final String[] GROUP_BY_LABEL = {
        "Grupowanie",
        "Gruppierung",
        "Grouping"
    };
    public Model getGroupByLabel() {return new DictionaryM (GROUP_BY_LABEL, langModel);}
    // położenia stopki
    private final String[] PAGE_FOOTER_OBJECT = {
        "położenia stopki",
        "Position Fußzeile",
        "Footer position"
    };
    public Model getPageFooterObject() {return new DictionaryM (PAGE_FOOTER_OBJECT, langModel);}
    // Parametr o takiej nazwie już istnieje. Parameter of this name already exists.
    private final String[] PARAM_EXISTS = {
        "Parametr o takiej nazwie już istnieje.",
        "Ein Parameter mit diesem Namen existiert bereits.",
        "Parameter of this name already exists."
    };
    public Model getParamExists() {return new DictionaryM (PARAM_EXISTS, langModel);}
    // lewego marginesu
    private final String[] LEFT_PAGE_MARGIN_OBJECT = {
        "lewego marginesu",
        "Begrenzung links",
        "Left margin"
    };
    public Model getLeftPageMarginObject() {return new DictionaryM (LEFT_PAGE_MARGIN_OBJECT, langModel);}
    // Krawędź dolna
    private final String[] BOTTOM_BORDER_ACTION = {
        "Krawędź dolna",
        "Untere Umrandung",
        "Bottom Border"
    };
    public Model getBottomBorderAction() {return new DictionaryM (BOTTOM_BORDER_ACTION, langModel);}
    // &Wczytaj konfigurację...
    private final String[] CONFIG_APPMENU_OPEN_FILE_ACTION_NAME = {
        "&Wczytaj konfigurację...",
        "&Konfiguration öffnen...",
        "&Open Configuration..."
    };
    public Model getConfigAppmenuOpenFileActionName() {return new DictionaryM (CONFIG_APPMENU_OPEN_FILE_ACTION_NAME, langModel);}
    // Nie udało się wygenerować pliku PDF.\n% ---- PDF generation has not succeeded.\n%
    private final String[] PDF_ERROR_FILE_MAIN_MSG = {
        "Nie udało się wygenerować pliku PDF.\n%.",
        "PDF-Transformation wurde nicht erfolgreich abgeschlossen.\n%.",
        "PDF generation has not succeeded.\n%."
    };
    /**
     * There is one % mark per language, matching the single parameter. The \n breaks the line, so
     * in every language the mark sits on the second line, after the headline sentence, and is
     * followed by a period.
     */
    public Model getPdfErrorFileMainMsg(Model param) {return new DictionaryM (PDF_ERROR_FILE_MAIN_MSG, langModel, param);}
    // Niepoprawne zapytanie. Błąd podczas wykonywania zapytania
    private final String[] USER_QUERY_SQL_ERR = {
        "Niepoprawne zapytanie. Błąd podczas wykonywania zapytania",
        "Ungültige Abfrage. Fehler während der Abfrage",
        "Invalid query. Error during query execution"
    };
    public Model getUserQuerySqlErr() {return new DictionaryM (USER_QUERY_SQL_ERR, langModel);}
    // Podwójne
    private final String[] DOUBLE_SPACING = {
        "Podwójne",
        "Zweizeilig",
        "Double"
    };
    public Model getDoubleSpacing() {return new DictionaryM (DOUBLE_SPACING, langModel);}
    // &wyrażenie &Formel &expression
    private final String[] FILTER_EXPR_ARG_KIND_MENU = {
        "&wyrażenie",
        "&Formel",
        "&expression"
    };
    public Model getFilterExprArgKindMenu() {return new DictionaryM (FILTER_EXPR_ARG_KIND_MENU, langModel);}
    // Przenieś
    private final String[] MOVE_NODE_TREE_ACTION_NAME = {
        "Przenieś",
        "Verschieben",
        "Move"
    };
    public Model getMoveNodeTreeActionName() {return new DictionaryM (MOVE_NODE_TREE_ACTION_NAME, langModel);}
    // Nie więcej niż:
    private final String[] LIMIT_LIMIT = {
        "Nie więcej niż:",
        "Nicht mehr als:",
        "Not more than:"
    };
    public Model getLimitLimit() {return new DictionaryM (LIMIT_LIMIT, langModel);}
    // Używaj domyślnie przyjaznego formatowania
    private final String[] USE_DEFAULT_EXPR_FORMAT = {
        "Używaj domyślnie przyjaznego formatowania",
        "Verwende standardmäßig das angepasste Nutzerformat",
        "Use by default user-friendly format"
    };
    public Model getUseDefaultExprFormat() {return new DictionaryM (USE_DEFAULT_EXPR_FORMAT, langModel);}
    // Z&aznacz wszystko
    private final String[] SELECT_ALL_APPMENU = {
        "Z&aznacz wszystko",
        "Alles aus&wählen",
        "Select &All"
    };
    public Model getSelectAllAppmenu() {return new DictionaryM (SELECT_ALL_APPMENU, langModel);}
    // Przykład konstrukcji daty z tekstu. Poprawne formaty daty to "rrrr-mm-dd GG:MM:SS[.sss]", "rrrr-mm-dd" lub "GG:MM:SS[.sss]". Cześć formatu ujęta w nawiasy jest opcjonalna
    private final String[] FUNCTION_DATE_CONSTR = {
        "Przykład konstrukcji daty z tekstu. Poprawne formaty daty to \"rrrr-mm-dd GG:MM:SS[.sss]\", \"rrrr-mm-dd\" lub \"GG:MM:SS[.sss]\". Cześć formatu ujęta w nawiasy jest opcjonalna",
        "Beispiel einer Datumserstellung aus einer Zeichhenkette. Korrekte Datumsformate sind \"yyyy-mm-dd HH:MM:SS[.sss]\", \"yyyy-mm-dd\" and \"HH:MM:SS[.sss]\". Die Formatierungsoptionen innerhalb der Klammern sind optional.",
        "Example of date construction from text. Correct date formats are \"yyyy-mm-dd HH:MM:SS[.sss]\", \"yyyy-mm-dd\" and \"HH:MM:SS[.sss]\". Format part inside brackets is optional"
    };
    /**
     * The inner quotes are escaped with backslashes. The Polish entry spells the date patterns
     * with Polish letters (rrrr, GG), while German and English use yyyy and HH. The patterns are
     * help text for the reader, and nothing here treats them as a format to parse.
     */
    public Model getFunctionDateConstr() {return new DictionaryM (FUNCTION_DATE_CONSTR, langModel);}
    // Długość tekstu --- Gibt die Länge einer Zeichenkette zurück --- Returns the length of a text
    private final String[] FUNCTION_TEXT_STRLEN_DESC = {
        "Długość tekstu",
        "Gibt die Länge einer Zeichenkette zurück",
        "Returns the length of a text"
    };
    public Model getFunctionTextStrlenDesc() {return new DictionaryM (FUNCTION_TEXT_STRLEN_DESC, langModel);}
    // Błąd podczas parsowania kryterium grupowania % Parserfehler des Gruppenelementes % Group item % parse error
    private final String[] GROUP_BY_DIALOG_ERROR_ITEM = {
        "Błąd podczas parsowania kryterium grupowania %",
        "Parserfehler des Gruppenelementes %",
        "Group item % parse error"
    };
    /**
     * The % mark ends the Polish and German sentences but sits mid-sentence in English. Where the
     * parameter lands depends on where the mark stands in each entry, so rewording one language
     * must keep its mark in place rather than tack the value onto the end.
     */
    public Model getGroupByDialogErrorItem(Model param) {return new DictionaryM (GROUP_BY_DIALOG_ERROR_ITEM, langModel, param);}
    // Ustal automatycznie typ
    private final String[] SP_AUTO_GUSS_NAME = {
        "Ustal automatycznie typ",
        "Lege den Typ automatisch fest.",
        "Set the type automatically"
    };
    public Model getSpAutoGussName() {return new DictionaryM (SP_AUTO_GUSS_NAME, langModel);}
    // U góry
    private final String[] TOP = {
        "U góry",
        "Oben",
        "Top"
    };
    public Model getTop() {return new DictionaryM (TOP, langModel);}
    // Zwraca datę z czasem ustawionym na 00:00:00.000 Gibt ein neues Datum zurück, die Zeit wird auf 00:00:00.000 gesetzt Returns a new date with time set to 00:00:00.000
    private final String[] FUNCTION_DATE_EXTRACT_DATE_DESC = {
        "Zwraca datę z czasem ustawionym na 00:00:00.000",
        "Gibt ein neues Datum zurück, die Zeit wird auf 00:00:00.000 gesetzt",
        "Returns a new date with time set to 00:00:00.000"
    };
    public Model getFunctionDateExtractDateDesc() {return new DictionaryM (FUNCTION_DATE_EXTRACT_DATE_DESC, langModel);}
    // Ścianę &dolną (3D)... &Horizontale Wand (3D)... &Horizontal Wall (3D)...
    private final String[] EDIT_CHART_H_GRID_WALL_APPMENU = {
        "Ścianę &dolną (3D)...",
        "&Horizontale Wand (3D)...",
        "&Horizontal Wall (3D)..."
    };
    /**
     * The Polish entry names the wall by position ("bottom"), while German and English call it
     * horizontal. Each entry marks its own first letter with &.
     */
    public Model getEditChartHGridWallAppmenu() {return new DictionaryM (EDIT_CHART_H_GRID_WALL_APPMENU, langModel);}
    // Praca z odłączonym źródłem danych Ohne aktive Verbindung zur Datenquelle arbeiten Work with Inactive Data Source Connection
    private final String[] OFFLINE_ACTION_NAME = {
        "Praca z odłączonym źródłem danych",
        "Ohne aktive Verbindung zur Datenquelle arbeiten",
        "Work with Inactive Data Source Connection"
    };
    public Model getOfflineActionName() {return new DictionaryM (OFFLINE_ACTION_NAME, langModel);}
    // Zmiana źródła danych --- Datenquelle ändern --- Change data source
    private final String[] CHANGE_SERVER_TITLE = {
        "Zmiana źródła danych",
        "Datenquelle ändern",
        "Change data source"
    };
    public Model getChangeServerTitle() {return new DictionaryM (CHANGE_SERVER_TITLE, langModel);}
    // Zmień na wykres --- In Diagramm umwandeln --- Change into Chart
    private final String[] CHANGE_INTO_CHART_APPMENU = {
        "Zmień na wykres",
        "In Diagramm umwandeln",
        "Change into Chart"
    };
    public Model getChangeIntoChartAppmenu() {return new DictionaryM (CHANGE_INTO_CHART_APPMENU, langModel);}
    // Ety&kiety osi Y --- Y-Ac&hse Beschriftung --- Y L&abels
    private final String[] DEL_CHART_Y_LABEL_APPMENU = {
        "Ety&kiety osi Y",
        "Y-Ac&hse Beschriftung",
        "Y L&abels"
    };
    public Model getDelChartYLabelAppmenu() {return new DictionaryM (DEL_CHART_Y_LABEL_APPMENU, langModel);}
    // Wcięcie: --- Einzug: --- Indent:
    private final String[] CHART_INDENT = {
        "Wcięcie:",
        "Einzug:",
        "Indent:"
    };
    public Model getChartIndent() {return new DictionaryM (CHART_INDENT, langModel);}
    // Format&uj wygląd serii... --- Serie formatieren... --- Format Series...
    private final String[] EDIT_CHART_SERIE_CONTEXT_MENU = {
        "Format&uj wygląd serii...",
        "Serie formatieren...",
        "Format Series..."
    };
    public Model getEditChartSerieContextMenu() {return new DictionaryM (EDIT_CHART_SERIE_CONTEXT_MENU, langModel);}
    // nazwy dowiązania wstecz --- Name der Umkehrrelation --- Backwards relation name
    private final String[] USER_DEF_REL_TO_NAME_OBJECT = {
        "nazwy dowiązania wstecz",
        "Name der Umkehrrelation",
        "Backwards relation name"
    };
    public Model getUserDefRelToNameObject() {return new DictionaryM (USER_DEF_REL_TO_NAME_OBJECT, langModel);}
    // Zestaw danych % nie posiada pola --- Datensatz % einthält Feld nicht --- Data set % does not contain field
    private final String[] QUERY_FIXER_ATTRIBUTES_NO_ATTRIBUTE = {
        "Zestaw danych % nie posiada pola",
        "Datensatz % einthält Feld nicht",
        "Data set % does not contain field"
    };
    /**
     * The % mark follows the data-set noun in all three languages, and the single Model parameter
     * belongs to that mark.
     */
    public Model getQueryFixerAttributesNoAttribute(Model param) {return new DictionaryM (QUERY_FIXER_ATTRIBUTES_NO_ATTRIBUTE, langModel, param);}
    // Wysyłanie raportu o błędzie --- Fehlerbericht senden --- Sending Bug Report
    private final String[] EMAIL_SEND_DIALOG_TITLE = {
        "Wysyłanie raportu o błędzie",
        "Fehlerbericht senden",
        "Sending Bug Report"
    };
    public Model getEmailSendDialogTitle() {return new DictionaryM (EMAIL_SEND_DIALOG_TITLE, langModel);}
    // Tytuł --- Titel --- Title
    private final String[] CHART_TITLE_DIVIDER = {
        "Tytuł",
        "Titel",
        "Title"
    };
    public Model getChartTitleDivider() {return new DictionaryM (CHART_TITLE_DIVIDER, langModel);}
    // lub --- oder --- or
    private final String[] OR = {
        "lub",
        "oder",
        "or"
    };
    public Model getOr() {return new DictionaryM (OR, langModel);}
    // Liczba cyfr w grupie --- Stellen in einer Gruppe --- Number of digits in a group
    private final String[] COL_FORMAT_GROUP_SUBJECT = {
        "Liczba cyfr w grupie",
        "Stellen in einer Gruppe",
        "Number of digits in a group"
    };
    public Model getColFormatGroupSubject() {return new DictionaryM (COL_FORMAT_GROUP_SUBJECT, langModel);}
    // Format daty i czasu: --- Datums- und Zeitformat: --- Date and time format:
    private final String[] DATETIME_FORMAT_LABEL = {
        "Format daty i czasu:",
        "Datums- und Zeitformat:",
        "Date and time format:"
    };
    public Model getDatetimeFormatLabel() {return new DictionaryM (DATETIME_FORMAT_LABEL, langModel);}
    // Średnia z wartości pól --- Field's average value --- Field's average value
    private final String[] AVG_FILTER_LABEL = {
        "Średnia z wartości pól",
        "Field's average value",
        "Field's average value"
    };
    public Model getAvgFilterLabel() {return new DictionaryM (AVG_FILTER_LABEL, langModel);}
    // Moje dane My Data
    private final String[] FILE_UFN_ACTION_NAME = {
        "Moje dane",
        "Meine Daten",
        "My Data"
    };
    public Model getFileUfnActionName() {return new DictionaryM (FILE_UFN_ACTION_NAME, langModel);}
    // rok --- Jahr --- year
    private final String[] YEAR = {
        "rok",
        "Jahr",
        "year"
    };
    public Model getYear() {return new DictionaryM (YEAR, langModel);}
    // &Usuń --- &Löschen --- &Delete
    private final String[] DEL_LINK_MENU = {
        "&Usuń",
        "&Löschen",
        "&Delete"
    };
    public Model getDelLinkMenu() {return new DictionaryM (DEL_LINK_MENU, langModel);}
    // Kopiuj --- Kopieren --- Copy
    private final String[] COPY = {
        "Kopiuj",
        "Kopieren",
        "Copy"
    };
    public Model getCopy() {return new DictionaryM (COPY, langModel);}
    // Kolumny zestawienia Vorhandene Spalten Listing Columns
    private final String[] FIELDS_TO_INSERT_TITLE = {
        "Kolumny zestawienia",
        "Vorhandene Spalten",
        "Listing Columns"
    };
    public Model getFieldsToInsertTitle() {return new DictionaryM (FIELDS_TO_INSERT_TITLE, langModel);}
    // % % %
    private final String[] IMAGE_PERCENT_UNIT = {
        "%",
        "%",
        "%"
    };
    /**
     * All three entries are the bare % mark, so the text adds nothing of its own beyond the mark.
     * It still keeps three entries, since every array here goes to DictionaryM in the same
     * three-language shape.
     */
    public Model getImagePercentUnit(Model param) {return new DictionaryM (IMAGE_PERCENT_UNIT, langModel, param);}
    // Lista czcionek zastąpionych czcionkami domyślnymi: ---- Auflistung der Schriftarten, die durch Standardschriften ersetzt wurden: ---- List of fonts substituted with default fonts:
    private final String[] PDF_WARNING_FONTS_NOT_FOUND_LIST = {
        "Lista czcionek zastąpionych czcionkami domyślnymi:",
        "Auflistung der Schriftarten, die durch Standardschriften ersetzt wurden:",
        "List of fonts substituted with default fonts:"
    };
    public Model getPdfWarningFontsNotFoundList() {return new DictionaryM (PDF_WARNING_FONTS_NOT_FOUND_LIST, langModel);}
    // Dowiązanie % odnosi się do nie istniejącego elementu Relation % referenziert ein nicht existierendes Element Relation % reference to non-existent item
    private final String[] QUERY_FIXER_STACK_POS_OUTSIDE_ITEMS = {
        "Dowiązanie % odnosi się do nie istniejącego elementu",
        "Relation % referenziert ein nicht existierendes Element",
        "Relation % reference to non-existent item"
    };
    /**
     * There is one % mark per language, right after the relation noun, so this getter takes a
     * single Model like the other one-mark texts.
     */
    public Model getQueryFixerStackPosOutsideItems(Model param) {return new DictionaryM (QUERY_FIXER_STACK_POS_OUTSIDE_ITEMS, langModel, param);}
    // Wyrównaj do środka --- Zentriert ausrichten --- Center
    private final String[] CENTER_ALIGN = {
        "Wyrównaj do środka",
        "Zentriert ausrichten",
        "Center"
    };
    public Model getCenterAlign() {return new DictionaryM (CENTER_ALIGN, langModel);}
    // Data Datum Date
    private final String[] ODDL_PARAM_DATE_TYPE = {
        "Data",
        "Datum",
        "Date"
    };
    public Model getOddlParamDateType() {return new DictionaryM (ODDL_PARAM_DATE_TYPE, langModel);}
    // % powinna wynosić co najwyżej %. % darf höchstens %. % should be at most %.
    private final String[] GREATER_INC_ERR_FEMININUM = {
        "% powinna wynosić co najwyżej %. ",
        "% darf höchstens %.",
        "% should be at most %."
    };
    /**
     * There are two % marks per language, so this getter takes a Model array, while the one-mark
     * texts take a single Model. The marks come in the same order in all three languages, the
     * value being checked first and the bound second, so one array order fits every language. The
     * Polish verb form is feminine, so the Polish sentence reads correctly only when the first
     * mark stands for a feminine noun; a masculine subject needs a different text.
     */
    public Model getGreaterIncErrFemininum(Model[] params) {return new DictionaryM (GREATER_INC_ERR_FEMININUM, langModel, params);}
    // potwierdzenia hasła właściciela Eigentümerpasswort bestätigen owner's password confirmation
    private final String[] OWNER_PASSWD_CONFIRM_OBJECT = {
        "potwierdzenia hasła właściciela",
        "Eigentümerpasswort bestätigen",
        "owner's password confirmation"
    };
    public Model getOwnerPasswdConfirmObject() {return new DictionaryM (OWNER_PASSWD_CONFIRM_OBJECT, langModel);}
    // &Tematy pomocy &Hilfe Inhalt &Help Contents
    private final String[] HELP_CONTENTS_APPMENU = {
        "&Tematy pomocy",
        "&Hilfe Inhalt",
        "&Help Contents"
    };
    public Model getHelpContentsAppmenu() {return new DictionaryM (HELP_CONTENTS_APPMENU, langModel);}
    // Jeden do wielu Eins zu Vielen One to many
    private final String[] USER_DEF_REL_ONE_TO_MANY = {
        "Jeden do wielu",
        "Eins zu Vielen",
        "One to many"
    };
    public Model getUserDefRelOneToMany() {return new DictionaryM (USER_DEF_REL_ONE_TO_MANY, langModel);}
    // Podaj preferowane wymiary obrazu Eingabe der bevorzugten Bildgröße Input preferred image dimensions
    private final String[] IMAGE_SIZE_HEADER = {
        "Podaj preferowane wymiary obrazu",
        "Eingabe der bevorzugten Bildgröße",
        "Input preferred image dimensions"
    };
    public Model getImageSizeHeader() {return new DictionaryM (IMAGE_SIZE_HEADER, langModel);}
    // Tryb pracy: --- Arbeitsmodus: --- Working mode:
    private final String[] UFSCOMP_WORKING_MODE = {
        "Tryb pracy:",
        "Arbeitsmodus:",
        "Working mode:"
    };
    public Model getUfscompWorkingMode() {return new DictionaryM (UFSCOMP_WORKING_MODE, langModel);}
    // Nazwa: --- Name: --- Name:
    private final String[] UFEXPR_DIALOG_NAME = {
        "Nazwa:",
        "Name:",
        "Name:"
    };
    public Model getUfexprDialogName() {return new DictionaryM (UFEXPR_DIALOG_NAME, langModel);}
    // Rozmiar: --- Schriftgrad: --- Size:
    private final String[] SIZE_NAME = {
        "Rozmiar:",
        "Schriftgrad:",
        "Size:"
    };
    public Model getSizeName() {return new DictionaryM (SIZE_NAME, langModel);}
    // Wystąpiło dzielenie przez zero Dibision durch Null aufgetreten Division by zero occurred
    private final String[] XML_ERROR_DIV_BY_ZERO = {
        "Wystąpiło dzielenie przez zero",
        "Dibision durch Null aufgetreten",
        "Division by zero occurred"
    };
    public Model getXmlErrorDivByZero() {return new DictionaryM (XML_ERROR_DIV_BY_ZERO, langModel);}

    private final String[] CHART_POS_WIDHT_OBJECT = {
        "szeroko\u015bci wykresu", "Diagrammbreite", "Chart width"
    };

    /**
     * Every getter builds a new DictionaryM on each call. Nothing is cached, so two calls return
     * two distinct Model objects over the same array.
     */
    public Model getChartPosWidhtObject()  {
        return new DictionaryM(CHART_POS_WIDHT_OBJECT, langModel);
    }

    private final String[] INDENTATION_RIGHT_OBJECT = {
        "wci\u0119cia od prawej", "Rechter Einzug", "Right indentation"
    };

    public Model getIndentationRightObject()  {
        return new DictionaryM(INDENTATION_RIGHT_OBJECT, langModel);
    }

    private final String[] XSD_MISSING_NAMESPACE_ERROR = {
        "Nie zdefiniowana przestrze\u0144 nazw", "Kein Namensraum festgelegt", "No namespace specified"
    };

    public Model getXsdMissingNamespaceError()  {
        return new DictionaryM(XSD_MISSING_NAMESPACE_ERROR, langModel);
    }

    /**
     * Each text holds a single %, matching the one argument that getEmptyErr passes to
     * DictionaryM.
     */
    private final String[] EMPTY_ERR = {
        "Nie podano %.", "% ist leer.", "% is empty."
    };

    public Model getEmptyErr(Model argument)  {
        return new DictionaryM(EMPTY_ERR, langModel, argument);
    }

    /**
     * All three texts are identical, but the array still needs three entries so the index for each
     * language stays valid. Each holds one %, matching the single argument.
     */
    private final String[] GRID_AGGR_FIELDS_MAX = {
        "% (max)", "% (max)", "% (max)"
    };

    public Model getGridAggrFieldsMax(Model argument)  {
        return new DictionaryM(GRID_AGGR_FIELDS_MAX, langModel, argument);
    }

    /**
     * Each language holds one %, matching the single argument passed by getFileNoExists.
     */
    private final String[] FILE_NO_EXISTS = {
        "Plik: % nie istnieje.", "Die Datei: % existiert nicht.", "File: % does not exist."
    };

    public Model getFileNoExists(Model argument)  {
        return new DictionaryM(FILE_NO_EXISTS, langModel, argument);
    }

    private final String[] FILTER_CHOSEN = {
        "Wybrane filtry:", "Gew\u00e4hlte Filter:", "Chosen filters:"
    };

    public Model getFilterChosen()  {
        return new DictionaryM(FILTER_CHOSEN, langModel);
    }

    private final String[] HELP_TITLE = {
        "Tematy pomocy", "Hilfe Inhalt", "Help Contents"
    };

    public Model getHelpTitle()  {
        return new DictionaryM(HELP_TITLE, langModel);
    }

    private final String[] IMAGE_SIZE_HEIGHT_OBJECT = {
        "wysoko\u015bci", "H\u00f6he", "Height"
    };

    public Model getImageSizeHeightObject()  {
        return new DictionaryM(IMAGE_SIZE_HEIGHT_OBJECT, langModel);
    }

    /**
     * The English text is split across two lines but is still the third entry of the array.
     */
    private final String[] NEW_ODDL_PARAM_HEADER = {
        "Podaj nazw\u0119 i warto\u015b\u0107 parametru.", "Legen Sie den Parameternamen -und wert fest",
            "Specify parameter name and value"
    };

    public Model getNewOddlParamHeader()  {
        return new DictionaryM(NEW_ODDL_PARAM_HEADER, langModel);
    }

    private final String[] PREV_PAGE_APPMENU = {
        "&Poprzednia strona", "&Vorherige Seite", "&Previous Page"
    };

    public Model getPrevPageAppmenu()  {
        return new DictionaryM(PREV_PAGE_APPMENU, langModel);
    }

    private final String[] GROUP_BY_DIALOG_ADD = {
        "Dodaj", "Hinzuf\u00fcgen", "Add"
    };

    public Model getGroupByDialogAdd()  {
        return new DictionaryM(GROUP_BY_DIALOG_ADD, langModel);
    }

    private final String[] SAVE_BUTTON_TOOL_TIP = {
        "Zapisz wybrany plik", "Ausgew\u00e4hlte Datei apeichern", "Save Selected File"
    };

    public Model getSaveButtonToolTip()  {
        return new DictionaryM(SAVE_BUTTON_TOOL_TIP, langModel);
    }

    private final String[] FUNCTION_LOCAL_WORDY_NONE_OPTION_FOR_DEC = {
        "brak cz\u0119\u015bci dziesi\u0119tnej", "ohne Dezimalstellen", "without decimal places"
    };

    public Model getFunctionLocalWordyNoneOptionForDec()  {
        return new DictionaryM(FUNCTION_LOCAL_WORDY_NONE_OPTION_FOR_DEC, langModel);
    }

    /**
     * The English text on the next line is the third entry. The line break in the source does not
     * add an entry.
     */
    private final String[] PARSE_ERR_EXPECT_AT_LEAST_1_PAR = {
        "Spodziewany co najmniej jeden parametr", "Ein oder mehrere Argumente erwartet",
            "Expected one or more arguments"
    };

    public Model getParseErrExpectAtLeast1Par()  {
        return new DictionaryM(PARSE_ERR_EXPECT_AT_LEAST_1_PAR, langModel);
    }

    private final String[] UFEXPR_DIALOG_EXPR = {
        "Wyra\u017cenie:", "Formel:", "Expression:"
    };

    public Model getUfexprDialogExpr()  {
        return new DictionaryM(UFEXPR_DIALOG_EXPR, langModel);
    }

    /**
     * These texts are the same as in NAME, but the two arrays are kept apart and each has its own
     * getter.
     */
    private final String[] FILE_NAME_HEADER = {
        "Nazwa", "Name", "Name"
    };

    public Model getFileNameHeader()  {
        return new DictionaryM(FILE_NAME_HEADER, langModel);
    }

    private final String[] CHART_X_AXIS_LABEL_OBJECT = {
        "etykiety osi X", "X-Achsenbezeichner", "X Axis label"
    };

    public Model getChartXAxisLabelObject()  {
        return new DictionaryM(CHART_X_AXIS_LABEL_OBJECT, langModel);
    }

    private final String[] CHART_STYLE_FROM_GRID = {
        "na podstawie zestawienia", "aus Datenliste", "from listing"
    };

    public Model getChartStyleFromGrid()  {
        return new DictionaryM(CHART_STYLE_FROM_GRID, langModel);
    }

    private final String[] ODDL_PARAM_VALUE_EMPTY_WARN = {
        "Warto\u015b\u0107 parametru nie mo\u017ce by\u0107 pusta.", "Der Parameterwert darf nicht leer sein.",
            "Parameter value cannot be empty."
    };

    public Model getOddlParamValueEmptyWarn()  {
        return new DictionaryM(ODDL_PARAM_VALUE_EMPTY_WARN, langModel);
    }

    private final String[] UNGROUP_MENU = {
        "&Rozgrupuj", "Gruppierung &aufheben", "&Ungroup"
    };

    public Model getUngroupMenu()  {
        return new DictionaryM(UNGROUP_MENU, langModel);
    }

    private final String[] UPDATE_BUTTON_TOOL_TIP = {
        "Aktualizuj wybrany plik", "Ausgew\u00e4hlte Datei aktualisieren", "Update Selected File"
    };

    public Model getUpdateButtonToolTip()  {
        return new DictionaryM(UPDATE_BUTTON_TOOL_TIP, langModel);
    }

    private final String[] COL_FORMAT_SEPARATOR_OBJECT = {
        "znaku oddzielaj\u0105cego", "Trennzeichen", "Separator"
    };

    public Model getColFormatSeparatorObject()  {
        return new DictionaryM(COL_FORMAT_SEPARATOR_OBJECT, langModel);
    }

    private final String[] INSERT_ROW_NUMBER_MENU = {
        "&Numer wiersza", "Zei&lennummer", "Row &Number"
    };

    public Model getInsertRowNumberMenu()  {
        return new DictionaryM(INSERT_ROW_NUMBER_MENU, langModel);
    }

    private final String[] CHART_Y_LABEL = {
        "Etykieta osi Y:", "Y-Achse:", "Y Axis:"
    };

    public Model getChartYLabel()  {
        return new DictionaryM(CHART_Y_LABEL, langModel);
    }

    private final String[] DANGEROUS_FUNCTIONS = {
        "Niebezpieczne operacje:", "Gef\u00e4hrliche Operation:", "Dangerous operations:"
    };

    public Model getDangerousFunctions()  {
        return new DictionaryM(DANGEROUS_FUNCTIONS, langModel);
    }

    private final String[] CHART_LINE = {
        "Liniowy", "Linien", "Line"
    };

    public Model getChartLine()  {
        return new DictionaryM(CHART_LINE, langModel);
    }

    private final String[] NEG_ELEMS = {
        "Elementy zabronione", "Unzul\u00e4ssige Elemente", "Forbidden elements"
    };

    public Model getNegElems()  {
        return new DictionaryM(NEG_ELEMS, langModel);
    }

    private final String[] TABLE_INSERT_ROW_FOR_CONTEXT_MENU = {
        "Wstaw wiersz", "&Zeile einf\u00fcgen", "Insert Row"
    };

    public Model getTableInsertRowForContextMenu()  {
        return new DictionaryM(TABLE_INSERT_ROW_FOR_CONTEXT_MENU, langModel);
    }

    private final String[] CHANGE_NAME = {
        "Zmie\u0144 nazw\u0119", "Name \u00e4ndern", "Change name"
    };

    public Model getChangeName()  {
        return new DictionaryM(CHANGE_NAME, langModel);
    }

    private final String[] NO_PARAMS = {
        "Brak argument\u00f3w", "Keine Argumente", "No arguments"
    };

    public Model getNoParams()  {
        return new DictionaryM(NO_PARAMS, langModel);
    }

    private final String[] CHART_AXE_Y_SUBJECT = {
        "Okre\u015bl w\u0142a\u015bciwo\u015bci osi Y:", "Achseneigenschaften festlegen.", "Specify axis properties."
    };

    public Model getChartAxeYSubject()  {
        return new DictionaryM(CHART_AXE_Y_SUBJECT, langModel);
    }

    private final String[] MIN_LABEL = {
        "Minimalna warto\u015b\u0107", "Minimalwert", "Minimal value"
    };

    public Model getMinLabel()  {
        return new DictionaryM(MIN_LABEL, langModel);
    }

    /**
     * Within one language the lines are joined with +, and the \n keeps the two sentences on
     * separate lines. The commas are what separate the three languages. Turning a + into a comma,
     * or the reverse, would change the entry count from three.
     */
    private final String[] CHANGE_SERVER_QUESTION = {
        "Z raportem zwi\u0105zane jest inne \u017ar\u00f3d\u0142o danych, ni\u017c bie\u017c\u0105ce.\n" + 
        "Czy ustawi\u0107 zwi\u0105zane z raportem \u017ar\u00f3d\u0142o danych jako bie\u017c\u0105ce?",
            "Die aktuelle Datenquelle ist nicht mit diesem Report verbunden.\n" + 
        "Wollen Sie die aktuelle Datenquelle mit dem Report verbinden?",
            "Current data source is not attached to this report.\n" + 
        "Set the current data source as the attached to the report?"
    };

    public Model getChangeServerQuestion()  {
        return new DictionaryM(CHANGE_SERVER_QUESTION, langModel);
    }

    private final String[] GENERATING_PDF = {
        "Eksportowanie do PDF...", "Exportieren als PDF...", "Exporting to PDF..."
    };

    public Model getGeneratingPdf()  {
        return new DictionaryM(GENERATING_PDF, langModel);
    }

    private final String[] INDENTATION_SPECIAL = {
        "Specjalne:", "Speziell:", "Special:"
    };

    public Model getIndentationSpecial()  {
        return new DictionaryM(INDENTATION_SPECIAL, langModel);
    }

    private final String[] BOTTOM_MARGIN = {
        "Dolny:", "Unten:", "Bottom:"
    };

    public Model getBottomMargin()  {
        return new DictionaryM(BOTTOM_MARGIN, langModel);
    }

    private final String[] CONFIG_OPEN_FILE_ACTION_NAME = {
        "Otwieranie pliku konfiguracyjnego", "Konfigurationsdatei wird ge\u00f6ffnet", "Opening configuration file"
    };

    public Model getConfigOpenFileActionName()  {
        return new DictionaryM(CONFIG_OPEN_FILE_ACTION_NAME, langModel);
    }

    /**
     * Each text starts with the single %, matching the one argument taken by the getter below.
     */
    private final String[] QUERY_FIXER_STACK_VR_POS_OUTSIDE_STACK = {
        "% odnosi si\u0119 do nie istniej\u0105cej pozycji", "% referenziert eine nicht existierende Position",
            "% reference to non-existent position"
    };

    public Model getQueryFixerStackVrPosOutsideStack(Model argument)  {
        return new DictionaryM(QUERY_FIXER_STACK_VR_POS_OUTSIDE_STACK, langModel, argument);
    }

    private final String[] NEW_UFN_ACTION_NAME = {
        "Nowe", "Neu", "New"
    };

    public Model getNewUfnActionName()  {
        return new DictionaryM(NEW_UFN_ACTION_NAME, langModel);
    }

    private final String[] INDENTATION_LEFT_SUBJECT = {
        "Wci\u0119cie od lewej", "Linker Einzug", "Left indentation"
    };

    public Model getIndentationLeftSubject()  {
        return new DictionaryM(INDENTATION_LEFT_SUBJECT, langModel);
    }

    private final String[] LIMIT_NO_LIMIT = {
        "Wszystkie pozycje", "Alle Elemente", "All items"
    };

    public Model getLimitNoLimit()  {
        return new DictionaryM(LIMIT_NO_LIMIT, langModel);
    }

    /**
     * Each text holds one % for the field, matching the single argument passed by
     * getQueryFixerPriviNoAttrAccess.
     */
    private final String[] QUERY_FIXER_PRIVI_NO_ATTR_ACCESS = {
        "Zabroniony dost\u0119p dla pola % w zestawie danych", "kein Zugriff f\u00fcr das Feld % des Datensatzes.",
            "No access for % field of data set"
    };

    public Model getQueryFixerPriviNoAttrAccess(Model argument)  {
        return new DictionaryM(QUERY_FIXER_PRIVI_NO_ATTR_ACCESS, langModel, argument);
    }

    private final String[] COL_FORMAT_GROUP_FIELD = {
        "Grupuj cyfry po", "Group digits by", "Group digits by"
    };

    public Model getColFormatGroupField()  {
        return new DictionaryM(COL_FORMAT_GROUP_FIELD, langModel);
    }

    private final String[] FUNCTION_DATE_ADD_MINUTE_OPTION = {
        "Dodaje do daty podan\u0105 liczb\u0119 minut", "Eine Anzahl an Minuten zum angegebenen Datum hinzuf\u00fcgen",
            "Add a minutes number to the specified date"
    };

    public Model getFunctionDateAddMinuteOption()  {
        return new DictionaryM(FUNCTION_DATE_ADD_MINUTE_OPTION, langModel);
    }

    /**
     * These texts match FILE_NAME_HEADER, and the two are read through separate getters.
     */
    private final String[] NAME = {
        "Nazwa", "Name", "Name"
    };

    public Model getName()  {
        return new DictionaryM(NAME, langModel);
    }

    private final String[] MOVE_UP_COND_SEL_ACTION_NAME = {
        "Zwi\u0119ksz priorytet", "Priorit\u00e4t erh\u00f6hen", "Increase Priority"
    };

    public Model getMoveUpCondSelActionName()  {
        return new DictionaryM(MOVE_UP_COND_SEL_ACTION_NAME, langModel);
    }

    private final String[] NEXT_PAGE_TOOLBAR = {
        "Nast\u0119pna strona", "N\u00e4chste Seite", "Next Page"
    };

    public Model getNextPageToolbar()  {
        return new DictionaryM(NEXT_PAGE_TOOLBAR, langModel);
    }

    private final String[] IMAGE_VERTICAL_SCALE_SUBJECT = {
        "Skala pionowa", "Vertikale Skalierung", "Vertical scale"
    };

    public Model getImageVerticalScaleSubject()  {
        return new DictionaryM(IMAGE_VERTICAL_SCALE_SUBJECT, langModel);
    }

    private final String[] FROM_PAGE_BOTTOM = {
        "od do\u0142u", "von unten", "from bottom"
    };

    public Model getFromPageBottom()  {
        return new DictionaryM(FROM_PAGE_BOTTOM, langModel);
    }

    /**
     * Each language sits on its own line, which still gives the usual three entries.
     */
    private final String[] PARSE_ERR_EXPECT_CONST_3_PAR = {
        "Spodziewana warto\u015b\u0107 sta\u0142a jako trzeci parametr",
            "F\u00fcr das dritte Argument wird ein konstanter Wert erwartet.",
            "Expected constant value for the third argument"
    };

    public Model getParseErrExpectConst3Par()  {
        return new DictionaryM(PARSE_ERR_EXPECT_CONST_3_PAR, langModel);
    }

    private final String[] INVALID_BOTTOM_MARGIN = {
        "Dolny margines", "Untere Begrenzung", "Bottom margin"
    };

    public Model getInvalidBottomMargin()  {
        return new DictionaryM(INVALID_BOTTOM_MARGIN, langModel);
    }

    /**
     * Each of the three descriptions is one string literal per line, kept in the order Polish,
     * German, English.
     */
    private final String[] FUNCTION_DATE_ADD_DESC = {
        "Dodaje do cz\u0119\u015bci daty okre\u015blon\u0105 przez opcje podan\u0105 liczb\u0119",
            "Die Funktion gibt ein Datum zur\u00fcck, dem ein Intervall hinzugef\u00fcgt wurde.",
            "Returns a new date value based on adding an interval to the specified date"
    };

    public Model getFunctionDateAddDesc()  {
        return new DictionaryM(FUNCTION_DATE_ADD_DESC, langModel);
    }

    private final String[] ADD_SUM_ACTION_NAME = {
        "Suma", "Summe", "Sum"
    };

    public Model getAddSumActionName()  {
        return new DictionaryM(ADD_SUM_ACTION_NAME, langModel);
    }

    private final String[] EXPAND_ACTION_NAME = {
        "&Rozwi\u0144 wyra\u017cenia", "&Formel expandieren", "Expan&d Expressions"
    };

    public Model getExpandActionName()  {
        return new DictionaryM(EXPAND_ACTION_NAME, langModel);
    }

    private final String[] ONEANDAHALF_SPACING = {
        "1,5 wiersza", "1.5zeilig", "1.5 lines"
    };

    public Model getOneandahalfSpacing()  {
        return new DictionaryM(ONEANDAHALF_SPACING, langModel);
    }

    private final String[] IMAGE_SIZE_HEIGHT = {
        "Wysoko\u015b\u0107:", "H\u00f6he:", "Height:"
    };

    public Model getImageSizeHeight()  {
        return new DictionaryM(IMAGE_SIZE_HEIGHT, langModel);
    }

    private final String[] HTAB_SET_TABS = {
        "Ustal w\u0142a\u015bciwo\u015bci tabulator\u00f3w", "Tabulatoreigenschaften festlegen",
            "Set tabulators properties"
    };

    public Model getHtabSetTabs()  {
        return new DictionaryM(HTAB_SET_TABS, langModel);
    }

    private final String[] USERDEFREL_DIALOG_TITLE = {
        "Definiowanie relacji", "Relationsdefinition", "Relations Definition"
    };

    public Model getUserdefrelDialogTitle()  {
        return new DictionaryM(USERDEFREL_DIALOG_TITLE, langModel);
    }

    private final String[] ASCENDING_SORT = {
        "Sortuj rosn\u0105co", "Aufsteigend sortieren", "Sort ascending "
    };

    public Model getAscendingSort()  {
        return new DictionaryM(ASCENDING_SORT, langModel);
    }

    private final String[] COLUMN_PROPERTIES = {
        "W\u0142a\u015bciwo\u015bci kolumny", "Spalten Eigenschaften", "Column Properties"
    };

    public Model getColumnProperties()  {
        return new DictionaryM(COLUMN_PROPERTIES, langModel);
    }

    private final String[] REDO_ACTION_NAME = {
        "Pon\u00f3w", "Wiederholen", "Redo"
    };

    public Model getRedoActionName()  {
        return new DictionaryM(REDO_ACTION_NAME, langModel);
    }

    private final String[] SAVE_GRS_ACTION_NAME = {
        "Zapisz", "Speichern", "Save"
    };

    public Model getSaveGrsActionName()  {
        return new DictionaryM(SAVE_GRS_ACTION_NAME, langModel);
    }

    /**
     * Each text holds two %, and the first always comes before the second in all three languages.
     * The subject goes first and the bound second, so the order of the elements in args must
     * match.
     */
    private final String[] GREATER_EXC_ERR_MASCULINUM = {
        "% powinien wynosi\u0107 mniej ni\u017c %.", "% muss weniger sein als %.", "% should be less than %."
    };

    /**
     * This is the only getter shown that takes several arguments. It passes the whole array to
     * DictionaryM, unlike the single-Model overload used by the one-% messages.
     */
    public Model getGreaterExcErrMasculinum(Model[] args)  {
        return new DictionaryM(GREATER_EXC_ERR_MASCULINUM, langModel, args);
    }

    private final String[] MARGINS_N_FORMAT_ERR_MSG = {
        "B\u0142\u0119dny format liczby.", "Falsches Zahlenformat.", "Wrong number format."
    };

    public Model getMarginsNFormatErrMsg()  {
        return new DictionaryM(MARGINS_N_FORMAT_ERR_MSG, langModel);
    }

    private final String[] IS = {
        "jest", "ist", "is"
    };

    public Model getIs()  {
        return new DictionaryM(IS, langModel);
    }

    private final String[] EMPTY_DOCUMENT_GRS_NAME = {
        "Raport", "Report", "Report"
    };

    public Model getEmptyDocumentGrsName()  {
        return new DictionaryM(EMPTY_DOCUMENT_GRS_NAME, langModel);
    }

    private final String[] OK = {
        "OK ", "OK", "OK"
    };

    public Model getOk()  {
        return new DictionaryM(OK, langModel);
    }

    private final String[] CHART_FORMATTING_APPMENU = {
        "&Formatowanie wykresu...", "Diagramm&formatierung...", "Chart &Formatting..."
    };

    public Model getChartFormattingAppmenu()  {
        return new DictionaryM(CHART_FORMATTING_APPMENU, langModel);
    }

    private final String[] FIND_APPMENU = {
        "&Znajd\u017a...", "S&uchen...", "&Find..."
    };

    public Model getFindAppmenu()  {
        return new DictionaryM(FIND_APPMENU, langModel);
    }

    /**
     * This is one literal per language across three lines, in the fixed Polish, German, English
     * order.
     */
    private final String[] FUNCTION_LOCAL_FOLIO_PAST_OPTION = {
        "Wybrano opcj\u0119 sumowania na poprzednich stronach",
            "Die Summe der Felder auf der vorherigen Seite ausw\u00e4hlen",
            "Selected sum of fields on preceding pages"
    };

    public Model getFunctionLocalFolioPastOption()  {
        return new DictionaryM(FUNCTION_LOCAL_FOLIO_PAST_OPTION, langModel);
    }

    private final String[] PASTE = {
        "Wklej", "Einf\u00fcgen", "Paste"
    };

    public Model getPaste()  {
        return new DictionaryM(PASTE, langModel);
    }

    /**
     * The same symbol is used for every language, but the array keeps three entries so every
     * language index resolves.
     */
    private final String[] MOVE_SEL_LEFT = {
        "<", "<", "<"
    };

    public Model getMoveSelLeft()  {
        return new DictionaryM(MOVE_SEL_LEFT, langModel);
    }

    private final String[] SEARCH_TITLE = {
        "Znajd\u017a", "Suchen", "Find"
    };

    public Model getSearchTitle()  {
        return new DictionaryM(SEARCH_TITLE, langModel);
    }

    private final String[] FUNCTION_OTHER_TYPE = {
        "Pozosta\u0142e wyra\u017cenia", "Andere Formeln", "Other expressions"
    };

    public Model getFunctionOtherType()  {
        return new DictionaryM(FUNCTION_OTHER_TYPE, langModel);
    }

    private final String[] PREVIEW_TOOLBAR = {
        "Podgl\u0105d wydruku", "Druckvorschau", "Print Preview"
    };

    public Model getPreviewToolbar()  {
        return new DictionaryM(PREVIEW_TOOLBAR, langModel);
    }

    private final String[] EXPR_FILTER_APPMENU = {
        "Fi&ltruj wyra\u017cenie...", "F&unktionsfilter...", "Exp&ression Filter..."
    };

    public Model getExprFilterAppmenu()  {
        return new DictionaryM(EXPR_FILTER_APPMENU, langModel);
    }

    /**
     * The Polish text spans two source lines as one literal. German and English follow on the next
     * line as entries two and three.
     */
    private final String[] XML_ERROR_NULL_ARGUMENT = {
        "Brak danych (warto\u015b\u0107 'null') dla argumentu funkcji",
            "Ung\u00fcltiger 'Null'-Wert als Argument", "Incorrect 'null' value as argument"
    };

    public Model getXmlErrorNullArgument()  {
        return new DictionaryM(XML_ERROR_NULL_ARGUMENT, langModel);
    }

    private final String[] CHART_TYPE = {
        "Typ:", "Typ:", "Type:"
    };

    public Model getChartType()  {
        return new DictionaryM(CHART_TYPE, langModel);
    }


	/**
	 * Each array holds exactly three entries in Polish, German, English order, and the getters
	 * pass the array on unchanged. A reordered or shortened array would mix up languages for that
	 * one message only, with nothing here to catch it.
	 */
	private final String[] USER_PASSWD_CONFIRM_OBJECT = { "potwierdzenia hasła użytkownika", "Benutzerpasswort bestätigen",
			"user's password confirmation" };
	public Model getUserPasswdConfirmObject() {
		// A new DictionaryM is built on every call, so two calls to the same getter never return
		// the same object. Callers that cache or compare results by identity see distinct
		// instances.
		return new DictionaryM(USER_PASSWD_CONFIRM_OBJECT, langModel);
	}

	private final String[] PDF_OBJECT = { "pliku PDF", "PDF-Datei", "PDF file" };
	public Model getPdfObject() {
		return new DictionaryM(PDF_OBJECT, langModel);
	}

	private final String[] FUNCTION_CONVERSION_ROUND_DESC = { "Zaokrągla wyrażenie liczbowe do wartości całkowitej",
			"Rundet einen dezimalen Wert zu einem ganzzahligen Wert",
			"Rounds a numeric expression to the nearest integer value" };
	public Model getFunctionConversionRoundDesc() {
		return new DictionaryM(FUNCTION_CONVERSION_ROUND_DESC, langModel);
	}

	private final String[] IMAGE_PRESERVE_RATIO = { "Zachowaj stosunek długości boków", "Seitenverhältnis beibehalten", "Preserve aspect ratio" };
	public Model getImagePreserveRatio() {
		return new DictionaryM(IMAGE_PRESERVE_RATIO, langModel);
	}

	private final String[] PD_VALUE_LIST_ARG_KIND = { "wartość z listy", "Wert aus einer Liste", "value from a list" };
	public Model getPdValueListArgKind() {
		return new DictionaryM(PD_VALUE_LIST_ARG_KIND, langModel);
	}

	private final String[] REFRESHING_DATA = { "Trwa odświeżanie danych", "Daten werden aktualisiert", "Data is being refreshed" };
	public Model getRefreshingData() {
		return new DictionaryM(REFRESHING_DATA, langModel);
	}

	private final String[] SET_PRIMARY_KEYS = { "Klucz główny...", "Primärschlüssel...", "Primary Key..." };
	public Model getSetPrimaryKeys() {
		return new DictionaryM(SET_PRIMARY_KEYS, langModel);
	}

	/**
	 * The % marks where the getter's argument belongs. It has to appear in all three entries, or
	 * one language loses the value that the other two show.
	 */
	private final String[] QUERY_FIXER_STACK_UNK_ENTITY_AT_POS = {
			"Dowiązanie % odnosi się do nieznanego zestawienia", "Relation % referenziert unspezifizierte Datenliste",
			"Relation % reference to unspecified listing" };
	/**
	 * Only messages containing % have getters that take a Model argument, and only these use the
	 * three-argument DictionaryM constructor. Adding % to a message that has a no-argument getter
	 * leaves the marker with no argument.
	 */
	public Model getQueryFixerStackUnkEntityAtPos(Model argument) {
		return new DictionaryM(QUERY_FIXER_STACK_UNK_ENTITY_AT_POS, langModel, argument);
	}

	private final String[] SEARCH_DIRECTION = { "Kierunek:", "Richtung:", "Direction:" };
	public Model getSearchDirection() {
		return new DictionaryM(SEARCH_DIRECTION, langModel);
	}

	private final String[] FUNCTION_TEXT_STRCAT_DESC = { "Skleja w jeden tekst podane teksty",
			"Gibt die Konkatenation von Zeichenketten zurück", "Returns the concatenation of texts" };
	public Model getFunctionTextStrcatDesc() {
		return new DictionaryM(FUNCTION_TEXT_STRCAT_DESC, langModel);
	}

	/**
	 * The & is part of the stored text and sits before the letter meant as the menu mnemonic. Each
	 * translation picks its own letter, so changing a word may also mean moving the &.
	 */
	private final String[] DELETE_CHART_ELEM_APPMENU = { "&Usuń", "&Löschen", "&Delete" };
	public Model getDeleteChartElemAppmenu() {
		return new DictionaryM(DELETE_CHART_ELEM_APPMENU, langModel);
	}

	private final String[] DATA_SOURCE_APPMENU = { "Źródło &danych...", "&Datenquelle...", "&Data Source..." };
	public Model getDataSourceAppmenu() {
		return new DictionaryM(DATA_SOURCE_APPMENU, langModel);
	}

	private final String[] FILTER_EXT_EXPR_LABEL = { "Wyrażenie filtrujące:", "Formelfilter:", "Filter expression:" };
	public Model getFilterExtExprLabel() {
		return new DictionaryM(FILTER_EXT_EXPR_LABEL, langModel);
	}

	/**
	 * The argument is a Model rather than a number, so the column count shown is whatever that
	 * model holds when the message is built.
	 */
	private final String[] SELECTED_ENTITY_FIELDS_NUM = { "Liczba kolumn: %", "Spaltenanzahl: %", "Number of columns: %" };
	public Model getSelectedEntityFieldsNum(Model argument) {
		return new DictionaryM(SELECTED_ENTITY_FIELDS_NUM, langModel, argument);
	}

	private final String[] RIGHT_MARGIN = { "Prawy:", "Rechts:", "Right:" };
	public Model getRightMargin() {
		return new DictionaryM(RIGHT_MARGIN, langModel);
	}

	private final String[] SHOW_USER_DEF_REL_IN_ENTITY = { "Pokazuj relacje użytkownika w powiązanych tabelach",
			"Die angepassten Nutzerrelationen in den verküpften Tabellen einblenden",
			"Show user relations in related tables" };
	public Model getShowUserDefRelInEntity() {
		return new DictionaryM(SHOW_USER_DEF_REL_IN_ENTITY, langModel);
	}

	private final String[] PARSE_ERR_EXPECT_CONST_5_PAR = { "Spodziewana stała napisowa jako piąty parametr",
			"Für das fünfte Argument wird ein konstanter Wert erwartet.",
			"Expected constant text for the fifth argument" };
	public Model getParseErrExpectConst5Par() {
		return new DictionaryM(PARSE_ERR_EXPECT_CONST_5_PAR, langModel);
	}

	private final String[] HORIZ_BORDER_ACTION = { "Wewnętrzna krawędź pozioma", "Innere horizontale Umrandung",
			"Inner Horizontal Border" };
	public Model getHorizBorderAction() {
		return new DictionaryM(HORIZ_BORDER_ACTION, langModel);
	}

	private final String[] PARAM_NAME_CHANGING = { "Zmiana nazwy parametru ", "Änderung des Parameternamens", "Parameter's name changing" };
	public Model getParamNameChanging() {
		return new DictionaryM(PARAM_NAME_CHANGING, langModel);
	}

	private final String[] NO = { "&Nie", "&Nein", "&No" };
	public Model getNo() {
		return new DictionaryM(NO, langModel);
	}

	/**
	 * All three entries are identical, but the array still needs three of them so it lines up with
	 * every other message.
	 */
	private final String[] MIN_APPMENU = { "Minimum", "Minimum", "Minimum" };
	public Model getMinAppmenu() {
		return new DictionaryM(MIN_APPMENU, langModel);
	}

	private final String[] GENERATING_XLS = { "Eksportowanie do XLS...", "Exportieren als XLS...", "Exporting to XLS..." };
	public Model getGeneratingXls() {
		return new DictionaryM(GENERATING_XLS, langModel);
	}

	private final String[] CREATE_DIR_TREE_ACTION_NAME = { "Utwórz folder", "Verzeichnis erstellen", "Create Directory" };
	public Model getCreateDirTreeActionName() {
		return new DictionaryM(CREATE_DIR_TREE_ACTION_NAME, langModel);
	}

	/**
	 * The list of allowed characters here is display text only. Nothing in this class checks
	 * identifiers against it, so changing the rule elsewhere means editing all three entries by
	 * hand.
	 */
	private final String[] USER_QUERY_WRONG_IDENT = { "Błędny identyfikator: %. Dopuszczalne tylko litery, cyfry i znaki '_', '#', '@'",
			"Falscher Bezeichner: %. Nur Buchstaben, Zahlen und die Zeichen '_', '#', '@' sind gültig",
			"Wrong identifier: %. Only letters, digits and characters '_', '#', '@' are allowed" };
	public Model getUserQueryWrongIdent(Model argument) {
		return new DictionaryM(USER_QUERY_WRONG_IDENT, langModel, argument);
	}

	private final String[] EXPR_FORMAT_HEADER = { "Określ format wyrażenia %", "Legen Sie die Formelformatierung für % fest",
			"Set % expression format" };
	public Model getExprFormatHeader(Model argument) {
		return new DictionaryM(EXPR_FORMAT_HEADER, langModel, argument);
	}

	private final String[] CHART_POS_HEIGHT_SUBJECT = { "Wysokość wykresu", "Diagrammhöhe", "Chart height" };
	public Model getChartPosHeightSubject() {
		return new DictionaryM(CHART_POS_HEIGHT_SUBJECT, langModel);
	}

	private final String[] VALIDATION_NUMBER_WRONG_FORMAT = { "Błędny format liczby", "Falsches Zahlenformat", "Wrong number format" };
	public Model getValidationNumberWrongFormat() {
		return new DictionaryM(VALIDATION_NUMBER_WRONG_FORMAT, langModel);
	}

	/**
	 * This entry reads the same in every language, so the menu item naming this language looks the
	 * same whatever language is current.
	 */
	private final String[] DE_APPMENU = { "&Deutsch", "&Deutsch", "&Deutsch" };
	public Model getDeAppmenu() {
		return new DictionaryM(DE_APPMENU, langModel);
	}

	private final String[] CHART_GRADIENT_COLOR1 = { "Kolor1:", "Farbe 1:", "Color1:" };
	public Model getChartGradientColor1() {
		return new DictionaryM(CHART_GRADIENT_COLOR1, langModel);
	}

	private final String[] PARAM_MAPPING_NOT_FOUND = {
			"Następującym parametrom dokumentu nie można nadać wartości: %",
			"Es existieren keine übereinstimmenden Werte für die Reportparameter: %",
			"No matching value exists for the report parameters: %" };
	public Model getParamMappingNotFound(Model argument) {
		return new DictionaryM(PARAM_MAPPING_NOT_FOUND, langModel, argument);
	}

	private final String[] UFNAME_TITLE = { "Nazwa", "Name", "Name" };
	public Model getUfnameTitle() {
		return new DictionaryM(UFNAME_TITLE, langModel);
	}

	private final String[] IMAGE_SIZE_WIDTH_OBJECT = { "szerokości", "Breite", "Width" };
	public Model getImageSizeWidthObject() {
		return new DictionaryM(IMAGE_SIZE_WIDTH_OBJECT, langModel);
	}

	private final String[] DATA_SOURCE_HIST_BROWSER_DATASOURCE = { "ŹRÓDŁO DANYCH", "DATENQUELLE", "DATASOURCE" };
	public Model getDataSourceHistBrowserDatasource() {
		return new DictionaryM(DATA_SOURCE_HIST_BROWSER_DATASOURCE, langModel);
	}

	private final String[] INSERT_DATA = { "Wstaw...", "Einfügen...", "Insert..." };
	public Model getInsertData() {
		return new DictionaryM(INSERT_DATA, langModel);
	}

	private final String[] PARSE_ERROR = { "Błąd parsowania", "Parserfehler", "Parse error" };
	public Model getParseError() {
		return new DictionaryM(PARSE_ERROR, langModel);
	}

	private final String[] REMOVE_GROUP_ITEM_MENU = { "U&suń kryterium grupowania", "Gruppierungselement ent&fernen",
			"Re&move Group Item" };
	public Model getRemoveGroupItemMenu() {
		return new DictionaryM(REMOVE_GROUP_ITEM_MENU, langModel);
	}

	private final String[] NEW_MY_DATA_APPMENU = { "&Nowy", "&Neu", "&New" };
	public Model getNewMyDataAppmenu() {
		return new DictionaryM(NEW_MY_DATA_APPMENU, langModel);
	}

	/**
	 * The German and English entries are identical, but both are still needed to keep the
	 * three-entry layout.
	 */
	private final String[] ABOUT_VERSION = { "Wersja: %", "Version: %", "Version: %" };
	public Model getAboutVersion(Model argument) {
		return new DictionaryM(ABOUT_VERSION, langModel, argument);
	}

	private final String[] REFRESH_APPMENU = { "&Odśwież", "&Aktualisieren", "&Refresh" };
	public Model getRefreshAppmenu() {
		return new DictionaryM(REFRESH_APPMENU, langModel);
	}

	private final String[] EDIT_CHART_DATA_AREA_BG = { "Formatuj tło obszaru danych", "Hintergrund formatieren",
			"Format Background" };
	public Model getEditChartDataAreaBg() {
		return new DictionaryM(EDIT_CHART_DATA_AREA_BG, langModel);
	}

	private final String[] AVG_APPMENU = { "Średnia", "Mittelwert", "Average" };
	public Model getAvgAppmenu() {
		return new DictionaryM(AVG_APPMENU, langModel);
	}

	private final String[] EDIT_CHART_AXE_X_CONTEXT_MENU = { "Format&uj oś X...", "X-Achse formatieren...",
			"Format Axis X..." };
	public Model getEditChartAxeXContextMenu() {
		return new DictionaryM(EDIT_CHART_AXE_X_CONTEXT_MENU, langModel);
	}

	private final String[] PREV_ITEM_TOOLBAR = { "Poprzednia pozycja", "Vorheriges Element", "Previous Item" };
	public Model getPrevItemToolbar() {
		return new DictionaryM(PREV_ITEM_TOOLBAR, langModel);
	}

	private final String[] ADD_COUNT_MENU = { "&Ilość", "&Count", "&Count" };
	public Model getAddCountMenu() {
		return new DictionaryM(ADD_COUNT_MENU, langModel);
	}

	private final String[] SUMMERY_APPMENU = { "Podsumuj", "&Zusammenfassen", "Summarize" };
	public Model getSummeryAppmenu() {
		return new DictionaryM(SUMMERY_APPMENU, langModel);
	}

	private final String[] SAVE_REP_AS_ACTION_NAME = { "Zapisz repozytorium jako...", "Repository speichern unter...",
			"Save Repository As..." };
	public Model getSaveRepAsActionName() {
		return new DictionaryM(SAVE_REP_AS_ACTION_NAME, langModel);
	}

	private final String[] INVALID_RIGHT_MARGIN = { "Prawy margines", "Rechte Begrenzung", "Right margin" };
	public Model getInvalidRightMargin() {
		return new DictionaryM(INVALID_RIGHT_MARGIN, langModel);
	}

	private final String[] UFEXPR_EMPTY_NAME = { "Nie podano nazwy wyrażenia.", "Kein Formelname angegeben.",
			"No expression name supplied." };
	public Model getUfexprEmptyName() {
		return new DictionaryM(UFEXPR_EMPTY_NAME, langModel);
	}

	private final String[] VIEW_APPMENU = { "&Widok", "&Ansicht", "&View" };
	public Model getViewAppmenu() {
		return new DictionaryM(VIEW_APPMENU, langModel);
	}

	private final String[] PARAMS_TOOLBAR_APPMENU = { "&Parametry raportu", "&Report Parameter", "&Report Parameters" };
	public Model getParamsToolbarAppmenu() {
		return new DictionaryM(PARAMS_TOOLBAR_APPMENU, langModel);
	}

	private final String[] ARABIC_INDIC_NUMBER_FORMAT_LABEL = { "Arabsko-indyjski", "Arabisch Indisch", "Arabic Indic" };
	public Model getArabicIndicNumberFormatLabel() {
		return new DictionaryM(ARABIC_INDIC_NUMBER_FORMAT_LABEL, langModel);
	}

	private final String[] UFNAME_EMPTY_WARNING = { "Nazwa nie może być pusta.", "Es muss ein Name angegeben werden.",
			"Name cannot be empty." };
	public Model getUfnameEmptyWarning() {
		return new DictionaryM(UFNAME_EMPTY_WARNING, langModel);
	}

	private final String[] FUNCTION_DATE_PART_MINUTE_OPTION = { "Zwraca minutę",
			"Die Minute aus dem angegebenen Datum ermitteln", "Retrieve minute from the specified date" };
	public Model getFunctionDatePartMinuteOption() {
		return new DictionaryM(FUNCTION_DATE_PART_MINUTE_OPTION, langModel);
	}

	/**
	 * The mnemonic falls on a different letter in English than in Polish and German, which shows
	 * that letters are chosen per language, not shared.
	 */
	private final String[] SORT_APPMENU = { "&Sortuj...", "&Sortieren...", "S&ort..." };
	public Model getSortAppmenu() {
		return new DictionaryM(SORT_APPMENU, langModel);
	}

	private final String[] EDIT_CHART_HGRID = { "Formatuj poziome linie siatki", "Horizontale Gitterlinien formatieren",
			"Format Horizontal Grid Line" };
	public Model getEditChartHgrid() {
		return new DictionaryM(EDIT_CHART_HGRID, langModel);
	}

	private final String[] DATABASE_NAME = { "Baza", "Datenbank", "Database" };
	public Model getDatabaseName() {
		return new DictionaryM(DATABASE_NAME, langModel);
	}

	private final String[] SERVER_CONNECT = { "Połącz", "Verbinden", "Connect" };
	public Model getServerConnect() {
		return new DictionaryM(SERVER_CONNECT, langModel);
	}

	private final String[] PARSE_ERR_EXPECT_ENV_REF = {
			"Oczekiwane bezpośrednie odwołanie do obiektu środowiska",
			"Eine Referenz zur Arbeitsumgebung wird erwartet", "Expected environment reference" };
	public Model getParseErrExpectEnvRef() {
		return new DictionaryM(PARSE_ERR_EXPECT_ENV_REF, langModel);
	}

	private final String[] EMPTY_EXPR_REF = { "Pusty identyfikator wyrażenia", "Leere Formelreferenz",
			"Empty expression reference" };
	public Model getEmptyExprRef() {
		return new DictionaryM(EMPTY_EXPR_REF, langModel);
	}

	private final String[] EDIT_CHART_VGRID = { "Formatuj pionowe linie siatki", "Vertikale Gitterlinien formatieren",
			"Format Vertical Grid Line" };
	public Model getEditChartVgrid() {
		return new DictionaryM(EDIT_CHART_VGRID, langModel);
	}

	private final String[] PAGE_FOOTER_SUBJECT = { "Położenie stopki", "Position Fußzeile", "Footer position" };
	public Model getPageFooterSubject() {
		return new DictionaryM(PAGE_FOOTER_SUBJECT, langModel);
	}

	private final String[] FUNCTION_LOCAL_PAGE_NO = { "Numer aktualnej strony raportu", "Aktuelle Seitenzahl",
			"Actual page number" };
	public Model getFunctionLocalPageNo() {
		return new DictionaryM(FUNCTION_LOCAL_PAGE_NO, langModel);
	}

	private final String[] REGISTERED_ADDRESS = { "Adres: %", "Address: %", "Address: %" };
	public Model getRegisteredAddress(Model argument) {
		return new DictionaryM(REGISTERED_ADDRESS, langModel, argument);
	}

	private final String[] GROUP_BY_DIALOG_LABEL_1 = { "Grupowanie listy elementów:", "Gruppiere Elementliste:",
			"Group element list:" };
	public Model getGroupByDialogLabel1() {
		return new DictionaryM(GROUP_BY_DIALOG_LABEL_1, langModel);
	}

	/**
	 * This is the same text as INSERT_DATA but a separate array, so editing one translation does
	 * not change the other.
	 */
	private final String[] INSERT_DATA_ACTION_NAME = { "Wstaw...", "Einfügen...", "Insert..." };
	public Model getInsertDataActionName() {
		return new DictionaryM(INSERT_DATA_ACTION_NAME, langModel);
	}

	private final String[] EXPRESSION_ERROR_SYNTATIC = { "Błąd składniowy", "Syntaxfehler", "Syntax error" };
	public Model getExpressionErrorSyntatic() {
		return new DictionaryM(EXPRESSION_ERROR_SYNTATIC, langModel);
	}

	private final String[] PARAMETER_ARG = { "opcje", "Parameter", "parameters" };
	public Model getParameterArg() {
		return new DictionaryM(PARAMETER_ARG, langModel);
	}

	private final String[] EDIT_DEFAULTS_FIELDS = { "Ulubione...", "Favoriten...", "Favorites..." };
	public Model getEditDefaultsFields() {
		return new DictionaryM(EDIT_DEFAULTS_FIELDS, langModel);
	}

	private final String[] CHART_DELETE_CONTEXT_MENU = { "Usuń zaznaczony element", "Ausgewähltes Element löschen",
			"Delete Selected Element" };
	public Model getChartDeleteContextMenu() {
		return new DictionaryM(CHART_DELETE_CONTEXT_MENU, langModel);
	}

	private final String[] ABOUT_COPYRIGHT = {
			"(c) Copyright Northwind Labs 2005. Wszelkie prawa zastrzeżone.",
			"(c) Copyright Northwind Labs 2005. Alle Rechte vorbehalten.",
			"(c) Copyright Northwind Labs 2005. All rights reserved." };
	public Model getAboutCopyright() {
		return new DictionaryM(ABOUT_COPYRIGHT, langModel);
	}

	/**
	 * The entries are the same in all languages but still kept as three, like every other message.
	 */
	private final String[] COL_FORMAT_FORMATS = { "Format:", "Format:", "Format:" };
	public Model getColFormatFormats() {
		return new DictionaryM(COL_FORMAT_FORMATS, langModel);
	}

	/**
	 * Polish puts the & on a different letter from German and English. Mnemonics only have to be
	 * unique within their own language's menu.
	 */
	private final String[] FORMAT_CHART_ELEM_APPMENU = { "Fo&rmatuj", "F&ormat", "F&ormat" };
	public Model getFormatChartElemAppmenu() {
		return new DictionaryM(FORMAT_CHART_ELEM_APPMENU, langModel);
	}

	private final String[] DATETIME_TIME_LABEL = { "Czas", "Zeit", "Time" };
	public Model getDatetimeTimeLabel() {
		return new DictionaryM(DATETIME_TIME_LABEL, langModel);
	}

	private final String[] DATA_SET_TYPE = { "zestaw danych", "Datensätze", "data set" };
	public Model getDataSetType() {
		return new DictionaryM(DATA_SET_TYPE, langModel);
	}

	private final String[] PERCENT_LABEL = { "Procenty", "Prozent", "Percent" };
	public Model getPercentLabel() {
		return new DictionaryM(PERCENT_LABEL, langModel);
	}

	private final String[] SELECT_PAGE_MSG = { "Wybierz stronę:", "Seite wählen:", "Choose page:" };
	public Model getSelectPageMsg() {
		return new DictionaryM(SELECT_PAGE_MSG, langModel);
	}

	private final String[] EDIT_USER_QUERY_TITLE = { "Edycja zestawienia", "Datensatz editieren", "Edit Data Set" };
	public Model getEditUserQueryTitle() {
		return new DictionaryM(EDIT_USER_QUERY_TITLE, langModel);
	}

	/**
	 * Same three-entry, Polish/German/English layout as the arrays above, with & marking the
	 * mnemonic letter.
	 */
	private final String[] STANDARD_TOOLBAR_APPMENU = { "&Standardowy", "&Standard", "&Standard" };

  
  // ================================================= Public Interface ==============================================
  
  /**
   * Each call builds a new DictionaryM, so two calls never return the same instance. The same
   * holds for every getter below.
   */
  public Model getStandardToolbarAppmenu()
  {
    return new DictionaryM( STANDARD_TOOLBAR_APPMENU, langModel );
  }

  private final String[] DATA_SET = { "Zestaw danych", "Datensatz", "Data Set" };
  public Model getDataSet()
  {
    return new DictionaryM( DATA_SET, langModel );
  }

  private final String[] GREEN = { "Zielony", "Grün", "Green" };
  public Model getGreen()
  {
    return new DictionaryM( GREEN, langModel );
  }

  private final String[] EDIT_CHART_ELEM_CONTEXT_MENU = { "Właściwości...", "Eigenschaften...", "Properties..." };
  public Model getEditChartElemContextMenu()
  {
    return new DictionaryM( EDIT_CHART_ELEM_CONTEXT_MENU, langModel );
  }

  private final String[] ADD_ODDL_PARAM = { "Dodaj parametr raportu...", "Reportparameter hinzufügen...", "Add Report Parameter..." };
  public Model getAddOddlParam()
  {
    return new DictionaryM( ADD_ODDL_PARAM, langModel );
  }

  private final String[] DEFAULT = { "Domyślny", "Standard", "Default" };
  public Model getDefault()
  {
    return new DictionaryM( DEFAULT, langModel );
  }

  private final String[] TYPE = { "Typ", "Typ", "Type" };
  public Model getType()
  {
    return new DictionaryM( TYPE, langModel );
  }

  /**
   * Each translation places its own "&" on a different letter. When editing a text, keep one "&"
   * in it, as the other translations of this entry do.
   */
  private final String[] EXPR_TOOLBAR_APPMENU = { "Wy&rażenie", "Forme&lleiste", "&Expression" };
  public Model getExprToolbarAppmenu()
  {
    return new DictionaryM( EXPR_TOOLBAR_APPMENU, langModel );
  }

  private final String[] EDIT_MENU_NAME = { "Edycja", "Bearbeiten", "Edit" };
  public Model getEditMenuName()
  {
    return new DictionaryM( EDIT_MENU_NAME, langModel );
  }

  /**
   * Polish "poprawne" is the neuter form, so this message fits subjects whose Polish noun is
   * neuter. Each translation has a single "%" for subject.
   */
  private final String[] INVALID_ERR_NEUTRUM = { "% nie jest poprawne.", "% ist ungültig.", "% is not valid." };
  public Model getInvalidErrNeutrum( Model subject )
  {
    return new DictionaryM( INVALID_ERR_NEUTRUM, langModel, subject );
  }

  private final String[] ADD_REGISTRATION_KEY = { "Dodaj licencję:", "Lizenz hinzufügen:", "Add license:" };
  public Model getAddRegistrationKey()
  {
    return new DictionaryM( ADD_REGISTRATION_KEY, langModel );
  }

  private final String[] SHOW_SEPARATE_FOLDER = { "w oddzielnym katalogu", "in einem separaten Verzeichnis", "in a separate directory" };
  public Model getShowSeparateFolder()
  {
    return new DictionaryM( SHOW_SEPARATE_FOLDER, langModel );
  }

  /**
   * Every translation starts with "- " because the text is meant to follow another title. The
   * single "%" takes subject.
   */
  private final String[] REGISTERED_VERSION_TITLE = { "- zarejestrowany dla %", "- registriert für %", "- registered for %" };
  public Model getRegisteredVersionTitle( Model subject )
  {
    return new DictionaryM( REGISTERED_VERSION_TITLE, langModel, subject );
  }

  private final String[] SET = { "U&staw", "&Setzen", "&Set" };
  public Model getSet()
  {
    return new DictionaryM( SET, langModel );
  }

  /**
   * The array literal is only split over lines for length. It still has three elements in Polish,
   * German, English order.
   */
  private final String[] PARSE_ERR_EXPECT_OPER = {
    "Spodziewany nawias otwierający, przecinek, operator dwuargumentowy lub koniec wyrażenia",
    "Linke Klammer, Komma, Binäroperator oder Formelende erwartet",
    "Expected left parenthesis, comma, binary operator or end of expression" };
  public Model getParseErrExpectOper()
  {
    return new DictionaryM( PARSE_ERR_EXPECT_OPER, langModel );
  }
  
  private final String[] CHART_FORMATTING_DIALOG_TITLE = { "Formatowanie wykresu", "Diagrammformatierung", "Chart Formatting" };
  public Model getChartFormattingDialogTitle()
  {
    return new DictionaryM( CHART_FORMATTING_DIALOG_TITLE, langModel );
  }
  
  private final String[] ADD_COUNT_ACTION_NAME = { "Ilość", "Anzahl", "Count" };
  public Model getAddCountActionName()
  {
    return new DictionaryM( ADD_COUNT_ACTION_NAME, langModel );
  }
  
  private final String[] SELECT_ZOOM_DIALOG_NAME = { "Powiększenie", "Zoom", "Zoom" };
  public Model getSelectZoomDialogName()
  {
    return new DictionaryM( SELECT_ZOOM_DIALOG_NAME, langModel );
  }
  
  /**
   * The Polish text is a capitalised nominative noun, so it can stand alone or act as a subject in
   * the range messages.
   */
  private final String[] IMAGE_SIZE_HEIGHT_SUBJECT = { "Wysokość", "Höhe", "Height" };
  public Model getImageSizeHeightSubject()
  {
    return new DictionaryM( IMAGE_SIZE_HEIGHT_SUBJECT, langModel );
  }
  
  private final String[] SHOW_SEPARATE_USER_DEF_REL = { "Pokazuj wszystkie relacje użytkownika w oddzielnym katalogu", "alle angepassten Nutzerrelationen in einem eigenem Verzeichnis einblenden", "Show all user relations in a separate directory" };
  public Model getShowSeparateUserDefRel()
  {
    return new DictionaryM( SHOW_SEPARATE_USER_DEF_REL, langModel );
  }
  
  private final String[] UFEXPR_DIALOG_TITLE = { "Przyjazne wyrażenie", "Angepasste Formel", "User Friendly Expression" };
  public Model getUfexprDialogTitle()
  {
    return new DictionaryM( UFEXPR_DIALOG_TITLE, langModel );
  }
  
  /**
   * Each translation holds two "%" markers, and params is passed through unchanged, so callers
   * supply one model per marker. The English text reads subject first, then bound. "At least"
   * means the bound itself is accepted, unlike the exclusive variants.
   */
  private final String[] LESSER_INC_ERR_MASCULINUM = { "% powinien wynosić co najmniej %.", "% muss mindestens % sein.", "% should be at least %." };
  public Model getLesserIncErrMasculinum( Model[] params )
  {
    return new DictionaryM( LESSER_INC_ERR_MASCULINUM, langModel, params );
  }
  
  private final String[] SELECT_PAGE_ACTION_NAME = { "Strona...", "Seite...", "Page..." };
  public Model getSelectPageActionName()
  {
    return new DictionaryM( SELECT_PAGE_ACTION_NAME, langModel );
  }
  
  private final String[] OPEN_TOOLBAR = { "Otwórz...", "Öffnen...", "Open..." };
  public Model getOpenToolbar()
  {
    return new DictionaryM( OPEN_TOOLBAR, langModel );
  }
    
  /**
   * The Polish text is lowercase and in the genitive case ("nazwy serii"). It reads correctly only
   * inside a larger sentence, not as a standalone label, unlike the capitalised German and English
   * texts.
   */
  private final String[] CHART_SERIE_NAME_OBJECT = { "nazwy serii", "Serienname", "Series name" };
  public Model getChartSerieNameObject()
  {
    return new DictionaryM( CHART_SERIE_NAME_OBJECT, langModel );
  }

  private final String[] MIN_FILTER_LABEL = { "Minimalna wartość pola", "Field's minimal value", "Field's minimal value" };
  public Model getMinFilterLabel()
  {
    return new DictionaryM( MIN_FILTER_LABEL, langModel );
  }
  
  private final String[] PRIVILEGE_GROUPS = { "Edycja grup uprawnień:", "Rechtegruppe bearbeiten:", "Edit privilege groups:" };
  public Model getPrivilegeGroups()
  {
    return new DictionaryM( PRIVILEGE_GROUPS, langModel );
  }
  
  private final String[] INSERT_MENU_NAME = { "Wstaw", "Einfügen", "Insert" };
  public Model getInsertMenuName()
  {
    return new DictionaryM( INSERT_MENU_NAME, langModel );
  }
  
  private final String[] BOLD_NAME = { "Pogrubiony", "Fett", "Bold" };
  public Model getBoldName()
  {
    return new DictionaryM( BOLD_NAME, langModel );
  }
  
  private final String[] EXPORT_SUBMENU_NAME = { "Eksportuj do", "Exportieren nach", "Export To" };
  public Model getExportSubmenuName()
  {
    return new DictionaryM( EXPORT_SUBMENU_NAME, langModel );
  }
  
  private final String[] LINESPACING_AT_SUBJECT = { "Odstęp interlinii", "Zeilenabstand", "Line spacing" };
  public Model getLinespacingAtSubject()
  {
    return new DictionaryM( LINESPACING_AT_SUBJECT, langModel );
  }
  
  private final String[] INSERT_PAGE_NUMBER_ALIGN_TXT = { "Wyrównanie:", "Ausrichtung:", "Adjustment:" };
  public Model getInsertPageNumberAlignTxt()
  {
    return new DictionaryM( INSERT_PAGE_NUMBER_ALIGN_TXT, langModel );
  }
  
  private final String[] PAR_ALIGN_CENTER = { "Do środka", "Zentriert", "Center" };
  public Model getParAlignCenter()
  {
    return new DictionaryM( PAR_ALIGN_CENTER, langModel );
  }
  
  private final String[] DEL = { "Usuń", "Löschen", "Delete" };
  public Model getDel()
  {
    return new DictionaryM( DEL, langModel );
  }
  
  private final String[] EDIT_CHART_BACKGROUND = { "Formatuj tło wykresu", "Hintergrund formatieren", "Format Background " };
  public Model getEditChartBackground()
  {
    return new DictionaryM( EDIT_CHART_BACKGROUND, langModel );
  }
  
  private final String[] CUT_ACTION_NAME = { "Wytnij", "Ausschneiden", "Cut" };
  public Model getCutActionName()
  {
    return new DictionaryM( CUT_ACTION_NAME, langModel );
  }
  
  /**
   * As with the other _OBJECT entries, the Polish text is lowercase genitive, so it fits only
   * inside a larger sentence.
   */
  private final String[] SPACING_AFTER_OBJECT = { "odstępu po akapicie", "Abstand unter dem Absatz", "Spacing after paragraph" };
  public Model getSpacingAfterObject()
  {
    return new DictionaryM( SPACING_AFTER_OBJECT, langModel );
  }
  
  private final String[] REPOSITORY_TOOLBAR = { "Repozytorium", "Repository", "Repository" };
  public Model getRepositoryToolbar()
  {
    return new DictionaryM( REPOSITORY_TOOLBAR, langModel );
  }
  
  /**
   * The Femininum texts differ from the others only in Polish, where "powinna" agrees with a
   * feminine subject. Choose the getter by the grammatical gender of the Polish subject noun. The
   * bound is exclusive ("less than"), and there are two "%" markers.
   */
  private final String[] GREATER_EXC_ERR_FEMININUM = { "% powinna wynosić mniej niż %.", "% muss weniger sein als %.", "% should be less than %." };
  public Model getGreaterExcErrFemininum( Model[] params )
  {
    return new DictionaryM( GREATER_EXC_ERR_FEMININUM, langModel, params );
  }
  
  private final String[] LINK_NAME = { "Nazwa linku:", "Linkname:", "Link name:" };
  public Model getLinkName()
  {
    return new DictionaryM( LINK_NAME, langModel );
  }
  
  /**
   * Each translation ends with a space after the colon, so the prefix stays apart from the text
   * placed after it. Trimming it would run the words together.
   */
  private final String[] DIALOG_FILE_EXISTS = { "Wybrany plik: ", "Die gewählte Datei: ", "The chosen file: " };
  public Model getDialogFileExists()
  {
    return new DictionaryM( DIALOG_FILE_EXISTS, langModel );
  }
  
  private final String[] SEPARATE_UFN_BOTH = { "w oddzielnym katalogu i z pozostałymi", "in einem separaten Verzeichnis und mit Anderen", "in a separate directory and with others" };
  public Model getSeparateUfnBoth()
  {
    return new DictionaryM( SEPARATE_UFN_BOTH, langModel );
  }
  
  private final String[] EDIT_CHART_HGRID_CONTEXT_MENU = { "Format&uj poziome linie siatki...", "Horinzontale Gitterlinie formatieren...", "Format Horizontal Grid Line..." };
  public Model getEditChartHgridContextMenu()
  {
    return new DictionaryM( EDIT_CHART_HGRID_CONTEXT_MENU, langModel );
  }
  
  private final String[] OPEN_DIALOG_TITLE = { "Otwieranie pliku", "Datei öffnen", "File Open" };
  public Model getOpenDialogTitle()
  {
    return new DictionaryM( OPEN_DIALOG_TITLE, langModel );
  }
  
  /**
   * The description names the arguments as hour, minute, second, millisecond, in that order. All
   * three translations must change together if the argument order changes.
   */
  private final String[] FUNCTION_DATE_CREATE_TIME_DESC = { "Zwraca datę stworzoną z argumentów (godzina, minuta, sekunda, milisekunda)", "Erstellt aus den Argumenten (Stunde, Minute, Sekunde, Millisekunde) ein neues Datum", "Returns a new date created from arguments (hour, minute, second, millisecond)" };
  public Model getFunctionDateCreateTimeDesc()
  {
    return new DictionaryM( FUNCTION_DATE_CREATE_TIME_DESC, langModel );
  }
  
  /**
   * Each translation has one "%", filled from subject.
   */
  private final String[] SAVE_ASSOCIATED_UFN_FILE_MESSAGE = { "Zmodyfikowano przyjazny schemat, który jest skojarzony z raportem %. Czy zapisać zmiany?", "Das angepasste Nutzerschema \"%\",welches mit diesem Report verknüpft ist wurde verändert. Speichern?", "User-friendly Schema \"%\" associated with this report has been modified. Save?" };
  public Model getSaveAssociatedUfnFileMessage( Model subject )
  {
    return new DictionaryM( SAVE_ASSOCIATED_UFN_FILE_MESSAGE, langModel, subject );
  }
  
  private final String[] INSERT_ACTION_NAME = { "Wstaw", "Einfügen", "Insert" };
  public Model getInsertActionName()
  {
    return new DictionaryM( INSERT_ACTION_NAME, langModel );
  }
  
  private final String[] NEW_COND_SEL_MENU = { "&Nowa...", "&Neu...", "&New..." };
  public Model getNewCondSelMenu()
  {
    return new DictionaryM( NEW_COND_SEL_MENU, langModel );
  }
  
  private final String[] REGISTERED_SDK_VERSION = { "Licencja SDK - wyłącznie dla twórców oprogramowania.", "SDK Lizenz - nur für Softwareentwickler.", "SDK license - for software developers only." };
  public Model getRegisteredSdkVersion()
  {
    return new DictionaryM( REGISTERED_SDK_VERSION, langModel );
  }
  
  private final String[] EXTERNAL_LINK_EDIT_TITLE = { "Właściwości linku do strony WWW", "Externe Web-Link-Eigenschaften", "External Web Link Properties" };
  public Model getExternalLinkEditTitle()
  {
    return new DictionaryM( EXTERNAL_LINK_EDIT_TITLE, langModel );
  }
  
  private final String[] CHART_DATA = { "Wykres", "Diagramm:", "Chart:" };
  public Model getChartData()
  {
    return new DictionaryM( CHART_DATA, langModel );
  }
  
  private final String[] FUNCTION_LOCAL_ODD_ROW = { "Prawdziwe dla wierszy nieparzystych", "Wahr für ungerade Zeilen", "True for odd rows" };
  public Model getFunctionLocalOddRow()
  {
    return new DictionaryM( FUNCTION_LOCAL_ODD_ROW, langModel );
  }
  
  private final String[] INCORRECT_FILE_TYPE = { "Wybrany plik ma zły format danych.", "Die gewählte Datei hat ein falsches Format.", "Chosen file has a wrong data format." };
  public Model getIncorrectFileType()
  {
    return new DictionaryM( INCORRECT_FILE_TYPE, langModel );
  }
  
  private final String[] DATA_MENU_NAME = { "Zestawienie", "Daten", "Data" };
  public Model getDataMenuName()
  {
    return new DictionaryM( DATA_MENU_NAME, langModel );
  }
  
  private final String[] VIEW_MENU_NAME = { "Widok", "Ansicht", "View" };
  public Model getViewMenuName()
  {
    return new DictionaryM( VIEW_MENU_NAME, langModel );
  }
  
  private final String[] PRINTER_ERROR = { "Złe parametry drukarki", "Falsche Druckerparameter", "Wrong printer parameters" };
  public Model getPrinterError()
  {
    return new DictionaryM( PRINTER_ERROR, langModel );
  }
  
  private final String[] PASTE_NODE_TREE_CONTEXT_MENU = { "&Wstaw", "&Einfügen", "&Paste" };
  public Model getPasteNodeTreeContextMenu()
  {
    return new DictionaryM( PASTE_NODE_TREE_CONTEXT_MENU, langModel );
  }
  
  private final String[] COL_FORMAT_BREAK_SYMBOL = { "Symbol przenoszenia:", "Bruchsymbol:", "Break symbol:" };
  public Model getColFormatBreakSymbol()
  {
    return new DictionaryM( COL_FORMAT_BREAK_SYMBOL, langModel );
  }
  
  private final String[] FUNCTION_CONST_TYPE = { "Stałe", "Konstante Werte", "Constant values" };
  public Model getFunctionConstType()
  {
    return new DictionaryM( FUNCTION_CONST_TYPE, langModel );
  }
  
  private final String[] XLS_FILE_FILTER_DESCR = { "Skoroszyty MS Excel ", "MS Excel-Mappen", "MS Excel workbooks" };
  public Model getXlsFileFilterDescr()
  {
    return new DictionaryM( XLS_FILE_FILTER_DESCR, langModel );
  }
  
  private final String[] USER_DEF_REL_FROM_ENT = { "Zestaw danych:", "Datensatz:", "Data set:" };
  public Model getUserDefRelFromEnt()
  {
    return new DictionaryM( USER_DEF_REL_FROM_ENT, langModel );
  }
  
  private final String[] CONFIG_SAVE_FILE_ACTION_NAME = { "Zapisywanie pliku konfiguracyjnego", "Konfigurationsdatei wird gespeichet", "Saving configuration file" };
  public Model getConfigSaveFileActionName()
  {
    return new DictionaryM( CONFIG_SAVE_FILE_ACTION_NAME, langModel );
  }
  
  private final String[] CHART_HGRID_LINE_VISIBLE = { "Poziome linie siatki", "Horizontale Gitterlinie", "Horizontal grid line" };
  public Model getChartHgridLineVisible()
  {
    return new DictionaryM( CHART_HGRID_LINE_VISIBLE, langModel );
  }
  
  /**
   * Each translation has one "%", filled from subject.
   */
  private final String[] XSD_INVALID_CHILDREN_ERROR = { "Dzieci elementu % są niepoprawne", "Die Kinder des Elementes % sind ungültig", "Children of element % are invalid" };
  public Model getXsdInvalidChildrenError( Model subject )
  {
    return new DictionaryM( XSD_INVALID_CHILDREN_ERROR, langModel, subject );
  }
  
  private final String[] CREATE_REPORT_TREE_ACTION_NAME = { "Utwórz raport", "Report erstellen", "Create Report" };
  public Model getCreateReportTreeActionName()
  {
    return new DictionaryM( CREATE_REPORT_TREE_ACTION_NAME, langModel );
  }
  
  private final String[] ABOUT_TITLE = { "O OCEAN LorvoTec", "Über OCEAN LorvoTec", "About OCEAN LorvoTec" };
  public Model getAboutTitle()
  {
    return new DictionaryM( ABOUT_TITLE, langModel );
  }
  
  private final String[] QUERY_FIXER_ENTITIES_NO_REFERENCE = { "Nieznane zestawienie", "Unbekannte Datenliste", "Unknown listing" };
  public Model getQueryFixerEntitiesNoReference()
  {
    return new DictionaryM( QUERY_FIXER_ENTITIES_NO_REFERENCE, langModel );
  }
  
  private final String[] SET_PRIVILEGE_GROUP = { "Aktualna grupa uprawnień:", "Aktuelle Rechtegruppe:", "Current privilege group:" };
  public Model getSetPrivilegeGroup()
  {
    return new DictionaryM( SET_PRIVILEGE_GROUP, langModel );
  }
  
  /**
   * Exclusive lower bound ("more than") with the feminine Polish verb form. Like the other range
   * messages, it carries two "%" markers filled from params.
   */
  private final String[] LESSER_EXC_ERR_FEMININUM = { "% powinna wynosić więcej niż %. ", "% muss größer sein als %.", "% should be more than %." };
  public Model getLesserExcErrFemininum( Model[] params )
  {
    return new DictionaryM( LESSER_EXC_ERR_FEMININUM, langModel, params );
  }
  
  private final String[] EDIT_CHART_CONTEXT_MENU = { "Właściwości wykresu...", "Diagrammeigenschaften...", "Chart Properties..." };
  public Model getEditChartContextMenu()
  {
    return new DictionaryM( EDIT_CHART_CONTEXT_MENU, langModel );
  }
  
  private final String[] SHADE_NAME = { "Cień", "Schatten", "Shade" };
  public Model getShadeName()
  {
    return new DictionaryM( SHADE_NAME, langModel );
  }
  
  private final String[] DOCUMENT_LIST_NAME = { "Dokumenty dostępne na serwerze", "Verfügbare Dokumente auf dem Server", "Available documents on server" };
  public Model getDocumentListName()
  {
    return new DictionaryM( DOCUMENT_LIST_NAME, langModel );
  }
  
  private final String[] FUNCTION_MATHEMATIC_DIV_DESC = { "Dzielenie dwóch liczb", "Division zweier Zahlen", "Divides one number by another" };
  public Model getFunctionMathematicDivDesc()
  {
    return new DictionaryM( FUNCTION_MATHEMATIC_DIV_DESC, langModel );
  }
  
  private final String[] FUNCTION_MATHEMATIC_TYPE = { "Operacje arytmetyczne", "Arithmetische Operatoren", "Arithmetic operators" };
  public Model getFunctionMathematicType()
  {
    return new DictionaryM( FUNCTION_MATHEMATIC_TYPE, langModel );
  }
  
  private final String[] CHART_TITLE_VISIBLE = { "Tytuł", "Titel", "Title" };
  public Model getChartTitleVisible()
  {
    return new DictionaryM( CHART_TITLE_VISIBLE, langModel );
  }
  
  private final String[] PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR = { "Spodziewane niepogrupowane wyrażenie iteracji", "Ungruppierte Formeliteration erwartet", "Expected not grouped iteration expression" };
  public Model getParseErrExpectGroupByForExpr()
  {
    return new DictionaryM( PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR, langModel );
  }

  private final String[] RETRIEVE_PROC_INFO = { "Nie udało się ustalić typu zwracanego przez procedurę.\nUstalanie wyników jest możliwe tylko dla procedur składowanych.", "Kein Erfolg bei der Erzeugung eines Rückgabewertes für die Prozedur.\nDie Erzeugung von Rückgabewerten ist nur für interne prozeduren möglich.", "Did not succeed in establishing procedure's return type.\nEstablishing results is possible only for internal procedures." };
    
    
    /**
     * Retrieve procedure info
     */
    public Model getRetrieveProcInfo() {
        // Each call builds a fresh DictionaryM, and nothing is cached between calls. The same
        // holds for every getter in this class.
        return new DictionaryM(RETRIEVE_PROC_INFO, langModel);
    }
    
    
    private final String[] LOCAL_ERROR_FOLIO_EXPECT_NUMBER =
        { "Funkcja folio sumuje liczby. Napotkano napis",
          "Seitenfunktion erwartet Nummern. Text \u00fcbergeben",
          "Folio function expects numbers. Found text" };
    
    
    /**
     * Folio function error - number expected
     */
    public Model getLocalErrorFolioExpectNumber() {
        return new DictionaryM(LOCAL_ERROR_FOLIO_EXPECT_NUMBER, langModel);
    }
    
    
    private final String[] FILTER_NOT_VALID_EXPR =
        { "Argument filtru nie jest poprawnym wyra\u017ceniem",
          "Das Filterargument ist keine g\u00fcltige Formel",
          "Filter's argument is not a valid expression" };
    
    
    /**
     * Filter exception
     */
    public Model getFilterNotValidExpr() {
        return new DictionaryM(FILTER_NOT_VALID_EXPR, langModel);
    }
    
    
    /**
     * The & marks the mnemonic letter of the menu item. It may fall on a different letter in each
     * language, since the words differ.
     */
    private final String[] LISTING_TOOLBAR_APPMENU =
        { "&Zestawienie",
          "&Datenliste",
          "&Listing" };
    
    
    /**
     * Application menu - listing toolbar
     */
    public Model getListingToolbarAppmenu() {
        return new DictionaryM(LISTING_TOOLBAR_APPMENU, langModel);
    }
    
    
    /**
     * The embedded \n splits the prompt into a statement line and a question line. Every
     * translation keeps the break in the same place.
     */
    private final String[] ASSOCIATED_UFN_FILE_MESSAGE =
        { "Ta akcja spowoduje usuni\u0119cie skojarzenia raportu z przyjaznym schematem.\nCzy jeste\u015b pewien?",
          "Diese Aktion wird die Verkn\u00fcpfung zwischen dem Report und dem angepassten Nutzerschema entfernen.\nSind Sie sicher?",
          "This action will cause deletion of the association of the report with a User-friendly Schema.\nAre you sure?" };
    
    
    /**
     * Are you sure prompt - removing association between report and UFS file
     */
    public Model getAssociatedUfnFileMessage() {
        return new DictionaryM(ASSOCIATED_UFN_FILE_MESSAGE, langModel);
    }
    
    
    /**
     * Mnemonic & sits on the first letter in every language here.
     */
    private final String[] LANG_APPMENU =
        { "&J\u0119zyk",
          "&Sprache",
          "&Language" };
    
    
    /**
     * Application menu - Language
     */
    public Model getLangAppmenu() {
        return new DictionaryM(LANG_APPMENU, langModel);
    }
    
    
    private final String[] PRIVILEGES_DIALOG_NAME =
        { "Uprawnienia",
          "Rechte",
          "Privileges" };
    
    
    /**
     * dialog title - privileges
     */
    public Model getPrivilegesDialogName() {
        return new DictionaryM(PRIVILEGES_DIALOG_NAME, langModel);
    }
    
    
    private final String[] USER_DEF_REL_MANY_TO_MANY =
        { "Wielu do wielu",
          "Viele zu Vielen",
          "Many to many" };
    
    
    /**
     * many-to-many relation
     */
    public Model getUserDefRelManyToMany() {
        return new DictionaryM(USER_DEF_REL_MANY_TO_MANY, langModel);
    }
    
    
    private final String[] INCOHERENT_HORIZONTAL_MARGINS =
        { "Lewy i prawy margines nie s\u0105 zgodne z szeroko\u015bci\u0105 strony.",
          "Die linke und rechte Begrenzung passen nicht zur Seitenbreite.",
          "Left and right margins are incoherent with page width." };
    
    
    /**
     * Invalid horizontal margins
     */
    public Model getIncoherentHorizontalMargins() {
        return new DictionaryM(INCOHERENT_HORIZONTAL_MARGINS, langModel);
    }
    
    
    private final String[] FUNCTION_CONVERSION_INT_DESC =
        { "Zmienia wyra\u017cenie na wyra\u017cenie typu ca\u0142kowitoliczbowego",
          "Transformiert eine Formel zu einem ganzzahligen Wert",
          "Casts an expression to an integer number" };
    
    
    /**
     * Int conversion function description
     */
    public Model getFunctionConversionIntDesc() {
        return new DictionaryM(FUNCTION_CONVERSION_INT_DESC, langModel);
    }
    
    
    private final String[] INSERT_PAGE_NUMBER_PLACE_FOOTER =
        { "Na dole (stopka)",
          "Fu\u00dfzeile",
          "Bottom (footer)" };
    
    
    /**
     * Place of page number - bottom
     */
    public Model getInsertPageNumberPlaceFooter() {
        return new DictionaryM(INSERT_PAGE_NUMBER_PLACE_FOOTER, langModel);
    }
    
    
    private final String[] COL_FORMAT_SEPARATOR_SUBJECT =
        { "Znak oddzielaj\u0105cy",
          "Trennzeichen",
          "Separator" };
    
    
    /**
     * Format separator - subject
     */
    public Model getColFormatSeparatorSubject() {
        return new DictionaryM(COL_FORMAT_SEPARATOR_SUBJECT, langModel);
    }
    
    
    /**
     * Each translation carries exactly one % placeholder, and it sits at a different position per
     * language: last in Polish, second word in German and English. Keep one % in every slot when
     * editing, because the matching getter supplies a single argument.
     */
    private final String[] XSD_MISSING_ATTRIBUTE_ERROR =
        { "Brakuje atrybutu %",
          "Attribut % fehlt",
          "Attribute % missing" };
    
    
    /**
     * XSD error - missing attribute
     */
    public Model getXsdMissingAttributeError(Model argument) {
        // One of only two getters here that takes an argument. It is passed to DictionaryM next to
        // the array whose strings hold the % placeholder, so changing the placeholder count in the
        // array breaks this pairing.
        return new DictionaryM(XSD_MISSING_ATTRIBUTE_ERROR, langModel, argument);
    }
    
    
    private final String[] INSERT_PROCEDURE =
        { "wstaw funkcje",
          "Funktion einf\u00fcgen",
          "insert function" };
    
    
    /**
     * insert function command
     */
    public Model getInsertProcedure() {
        return new DictionaryM(INSERT_PROCEDURE, langModel);
    }
    
    
    private final String[] EDIT_REPORT_PARAM =
        { "Edycja parametru raportu",
          "Reportparameter bearbeiten",
          "Edit report parameter" };
    
    
    /**
     * dialog caption
     */
    public Model getEditReportParam() {
        return new DictionaryM(EDIT_REPORT_PARAM, langModel);
    }
    
    
    /**
     * The % leads the sentence in all three languages. It pairs with the single argument taken by
     * the getter below.
     */
    private final String[] QUERY_FIXER_STACK_VR_POS_OUTSIDE_ITEMS =
        { "% odnosi si\u0119 do nie istniej\u0105cego elementu",
          "% referenziert ein nicht existierendes Elemente",
          "% reference to non-existent item" };
    
    
    /**
     * Query fixer exception
     */
    public Model getQueryFixerStackVrPosOutsideItems(Model argument) {
        // Passes the caller's argument along with the % template array, like the XSD
        // missing-attribute getter.
        return new DictionaryM(QUERY_FIXER_STACK_VR_POS_OUTSIDE_ITEMS, langModel, argument);
    }
    
    
    private final String[] QUERY_FIXER_PRIVI_NO_GROUP_DEFINITION =
        { "Brak definicji uprawnie\u0144 dost\u0119pu dla grupy",
          "Unbekannte Rechtegruppen",
          "Unknown privileges group" };
    
    
    /**
     * Query fixer exception
     */
    public Model getQueryFixerPriviNoGroupDefinition() {
        return new DictionaryM(QUERY_FIXER_PRIVI_NO_GROUP_DEFINITION, langModel);
    }
    
    
    private final String[] INSERT_CHART_TOOLTIP =
        { "Wstaw wykres...",
          "Diagramm einf\u00fcgen...",
          "Insert Chart..." };
    
    
    /**
     * Tooltip text. The ellipsis is kept in every language.
     */
    public Model getInsertChartTooltip() {
        return new DictionaryM(INSERT_CHART_TOOLTIP, langModel);
    }
    
    
    /**
     * Description text for one value of the date_part argument. The quarter unit here mirrors the
     * quarter option of date_add.
     */
    private final String[] FUNCTION_DATE_PART_QUARTER_OPTION =
        { "Zwraca kwarta\u0142",
          "Das Quartal aus dem angegebenen Datum ermitteln",
          "Retrieve quarter from the specified date" };
    
    
    /**
     * date_part argument option
     */
    public Model getFunctionDatePartQuarterOption() {
        return new DictionaryM(FUNCTION_DATE_PART_QUARTER_OPTION, langModel);
    }
    
    
    private final String[] SHOW_CONDITIONS_ACTION_NAME =
        { "Pokazuj warunek",
          "Bedingung einblenden",
          "Show Condition" };
    
    
    /**
     * show condition action name
     */
    public Model getShowConditionsActionName() {
        return new DictionaryM(SHOW_CONDITIONS_ACTION_NAME, langModel);
    }
    
    
    private final String[] SUCCESSFUL_REGISTRATION_MESG =
        { "Rejestracja przebieg\u0142a poprawnie. Aby zako\u0144czy\u0107 proces rejestracji uruchom ponownie program.",
          "Die Registrierung war erfolgreich. Starten Sie das Programm neu um den Registrationsprozess zu beenden.",
          "Registration was successful. Restart the program to finish the registration process." };
    
    
    /**
     * Two-sentence message in all three languages. The second sentence tells the user a restart is
     * needed.
     */
    public Model getSuccessfulRegistrationMesg() {
        return new DictionaryM(SUCCESSFUL_REGISTRATION_MESG, langModel);
    }
    
    
    private final String[] UFEXPR_DIALOG_EXPR_OBJECT =
        { "wyra\u017cenia",
          "Formel",
          "Expression" };
    
    
    /**
     * <html>UFEXPR dialog - expression</html>
     */
    public Model getUfexprDialogExprObject() {
        return new DictionaryM(UFEXPR_DIALOG_EXPR_OBJECT, langModel);
    }
    
    
    private final String[] SET_LABEL =
        { "Ustal...",
          "Setzen...",
          "Set..." };
    
    
    /**
     * Button caption. The ellipsis is part of the text in every language.
     */
    public Model getSetLabel() {
        return new DictionaryM(SET_LABEL, langModel);
    }
    
    
    private final String[] CHART_X_LABEL =
        { "Etykieta osi X:",
          "X-Achse:",
          "X Axis:" };
    
    
    /**
     * Short field label ending in a colon in every language.
     */
    public Model getChartXLabel() {
        return new DictionaryM(CHART_X_LABEL, langModel);
    }
    
    
    /**
     * German and English are identical. Each entry still needs all three slots so the language
     * order stays aligned.
     */
    private final String[] PARAM_NAME =
        { "Nazwa:",
          "Name:",
          "Name:" };
    
    
    /**
     * <html>param name</html>
     */
    public Model getParamName() {
        return new DictionaryM(PARAM_NAME, langModel);
    }
    
    
    private final String[] QUERY_FIXER_TYPES_INCORRECT =
        { "U\u017cyto niew\u0142a\u015bciwego typu",
          "Ung\u00fcltiger Typ verwendet",
          "Incorrect type use" };
    
    
    /**
     * Query fixer exception
     */
    public Model getQueryFixerTypesIncorrect() {
        return new DictionaryM(QUERY_FIXER_TYPES_INCORRECT, langModel);
    }
    
    
    private final String[] DECIMAL =
        { "liczba",
          "Dezimal",
          "decimal" };
    
    
    /**
     * <html>Decimal type</html>
     */
    public Model getDecimal() {
        return new DictionaryM(DECIMAL, langModel);
    }
    
    
    /**
     * The mnemonic letter differs per language. The German entry puts & on a different word from
     * the English one.
     */
    private final String[] AVOID_BREAKING_APPMENU =
        { "&Unikaj \u0142amania wierszy",
          "&Kein Zeilenumbruch",
          "&Avoid Breaking Rows" };
    
    
    /**
     * Main application menu\nview option
     */
    public Model getAvoidBreakingAppmenu() {
        return new DictionaryM(AVOID_BREAKING_APPMENU, langModel);
    }
    
    
    private final String[] UFN_FILE_CHECKBOX_TEXT =
        { "Przyjazny schemat",
          "Angepasstes Nutzerschema",
          "User-friendly Schema" };
    
    
    /**
     * Checkbox caption. It reuses the same schema wording as the association prompt above.
     */
    public Model getUfnFileCheckboxText() {
        return new DictionaryM(UFN_FILE_CHECKBOX_TEXT, langModel);
    }
    
    
    /**
     * The mnemonic falls mid-word in Polish and English (the & precedes "c" and "s"). This keeps
     * it clear of letters used by neighbouring context-menu items sharing the same menu.
     */
    private final String[] UFS_PROPERTIES_CONTEXT_MENU =
        { "W\u0142a\u015b&ciwo\u015bci",
          "E&igenschaften",
          "Propertie&s" };
    
    
    /**
     * Context-menu entry. See the note on the array for where each mnemonic sits.
     */
    public Model getUfsPropertiesContextMenu() {
        return new DictionaryM(UFS_PROPERTIES_CONTEXT_MENU, langModel);
    }
    
    
    private final String[] GRID_LAST_PAGE_FOOTER =
        { "Pokazuj tak\u017ce na ostatniej stronie",
          "Auch auf der letzten Seite anzeigen",
          "Show also on last page" };
    
    
    /**
     * <html>Grid last page footers</html>
     */
    public Model getGridLastPageFooter() {
        return new DictionaryM(GRID_LAST_PAGE_FOOTER, langModel);
    }
    
    
    private final String[] SHOW_TYPES =
        { "Wy\u015bwietlaj typy atrybut\u00f3w i relacji",
          "Die Typen der Attribute und Relationen einblenden",
          "Show attributes' and relations' types" };
    
    
    /**
     * <html>Show types caption</html>
     */
    public Model getShowTypes() {
        return new DictionaryM(SHOW_TYPES, langModel);
    }
    
    
    /**
     * The German and English labels end with a trailing space and the Polish one does not. String
     * comparisons against this text must account for that.
     */
    private final String[] UFEXPR_WIZARD_DIALOG_LABEL =
        { "Nazwa:",
          "Name: ",
          "Name: " };
    
    
    /**
     * wizard dialog name label
     */
    public Model getUfexprWizardDialogLabel() {
        return new DictionaryM(UFEXPR_WIZARD_DIALOG_LABEL, langModel);
    }
    
    
    private final String[] XSD_NODE_EXPECTED_ERROR =
        { "W tym miejscu powinien wyst\u0119powa\u0107 element",
          "Elementknoten muss hierher zeigen",
          "Element node should go here" };
    
    
    /**
     * Error text without a placeholder. The getter takes no argument.
     */
    public Model getXsdNodeExpectedError() {
        return new DictionaryM(XSD_NODE_EXPECTED_ERROR, langModel);
    }
    
    
    /**
     * The & is placed inside the word in each language, so the mnemonic letter is not the first
     * letter of the label.
     */
    private final String[] EXPAND_INNER_MENU =
        { "Ro&zwi\u0144 wyra\u017cenia dla kopiowania",
          "Formel zum Kopieren exp&andieren",
          "Exp&and Expressions for Copying" };
    
    
    /**
     * main application menu - inner menu
     */
    public Model getExpandInnerMenu() {
        return new DictionaryM(EXPAND_INNER_MENU, langModel);
    }
    
    
    private final String[] ODDL_NO_DATA_SOURCE =
        { "Praca bez \u017ar\u00f3d\u0142a danych",
          "Arbeite ohne Datenquelle.",
          "Work without data source." };
    
    
    /**
     * no data source option
     */
    public Model getOddlNoDataSource() {
        return new DictionaryM(ODDL_NO_DATA_SOURCE, langModel);
    }
    
    
    private final String[] ALWAYS_ASK =
        { "pytaj za ka\u017cdym razem",
          "immer nachfragen",
          "ask each time" };
    
    
    /**
     * always ask option
     */
    public Model getAlwaysAsk() {
        return new DictionaryM(ALWAYS_ASK, langModel);
    }
    
    
    private final String[] PARSE_ERR_UNKNOWN_FORMAT =
        { "Nieznany format wypisywania tekstu",
          "Unbekanntes Textformat",
          "Unknown text format" };
    
    
    /**
     * parser exception
     */
    public Model getParseErrUnknownFormat() {
        return new DictionaryM(PARSE_ERR_UNKNOWN_FORMAT, langModel);
    }
    
    
    private final String[] SUP_NAME =
        { "Indeks g\u00f3rny",
          "Hochgestellt",
          "Superscript" };
    
    
    /**
     * Name of the superscript text style.
     */
    public Model getSupName() {
        return new DictionaryM(SUP_NAME, langModel);
    }
    
    
    private final String[] NOT_LESS =
        { "nie mniejsze",
          "nicht kleiner",
          "not less" };
    
    
    /**
     * comparison option - not less
     */
    public Model getNotLess() {
        return new DictionaryM(NOT_LESS, langModel);
    }
    
    
    /**
     * German and English are identical. The slot is kept so the array stays three long.
     */
    private final String[] SERVER_NAME =
        { "Serwer",
          "Server",
          "Server" };
    
    
    /**
     * server name
     */
    public Model getServerName() {
        return new DictionaryM(SERVER_NAME, langModel);
    }
    
    
    /**
     * The mnemonic & appears in the Polish and English labels.
     */
    private final String[] DATA_SET_CREATOR_APPMENU =
        { "&Kreator zestaw\u00f3w danych...",
          "Daten-Assistent...",
          "Data Set &Creator..." };
    
    
    /**
     * main application menu
     */
    public Model getDataSetCreatorAppmenu() {
        return new DictionaryM(DATA_SET_CREATOR_APPMENU, langModel);
    }
    
    
    /**
     * German and English share the same text, but both slots must still be filled.
     */
    private final String[] TOOLBOX_APPMENU =
        { "&Zak\u0142adki",
          "&Toolbox",
          "&Toolbox" };
    
    
    /**
     * toolbox menu
     */
    public Model getToolboxAppmenu() {
        return new DictionaryM(TOOLBOX_APPMENU, langModel);
    }
    
    
    /**
     * The trailing ellipsis is part of the message text in all three languages.
     */
    private final String[] IMPORTING_HTML =
        { "Importowanie pliku HTML...",
          "HTML-Datei wird importiert...",
          "Importing HTML file..." };
    
    
    /**
     * HTML import message
     */
    public Model getImportingHtml() {
        return new DictionaryM(IMPORTING_HTML, langModel);
    }
    
    
    private final String[] INSERT_PAGE_NUMBER_PLACE_HEADER =
        { "Na g\u00f3rze (nag\u0142\u00f3wek)",
          "Kopfzeile",
          "Top (header)" };
    
    
    /**
     * <html>Insert page number - place</html>
     */
    public Model getInsertPageNumberPlaceHeader() {
        return new DictionaryM(INSERT_PAGE_NUMBER_PLACE_HEADER, langModel);
    }
    
    
    /**
     * Sibling of the month and quarter date_add options below. All three share the same sentence
     * shape and differ only in the time unit.
     */
    private final String[] FUNCTION_DATE_ADD_DAYOFYEAR_OPTION =
        { "Dodaje do daty podan\u0105 liczb\u0119 dni",
          "Eine Anzahl an Tagen zum angegebenen Datum hinzuf\u00fcgen",
          "Add a days number to the specified date" };
    
    
    /**
     * date_add argument option
     */
    public Model getFunctionDateAddDayofyearOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_DAYOFYEAR_OPTION, langModel);
    }
    
    
    private final String[] PAGE_WIDTH_OBJECT =
        { "szeroko\u015bci strony",
          "Seitenbreite",
          "Page width" };
    
    
    /**
     * page width
     */
    public Model getPageWidthObject() {
        return new DictionaryM(PAGE_WIDTH_OBJECT, langModel);
    }
    
    
    private final String[] GOTO_GRID_ENABLE =
        { "Aby wykona\u0107 operacj\u0119, przejd\u017a kursorem do zestawienia danych",
          "Bewegen Sie den Cursor zur gew\u00e4hlten Datenliste um die Operation auszuf\u00fchren",
          "To make the operation move the cursor to the chosen listing" };
    
    
    /**
     * <html>Go to grid enabler</html>
     */
    public Model getGotoGridEnable() {
        return new DictionaryM(GOTO_GRID_ENABLE, langModel);
    }
    
    
    private final String[] USERDEFREL_DIALOG_QTY_MANY =
        { "wielu",
          "mehrere",
          "many" };
    
    
    /**
     * relation many cardinality
     */
    public Model getUserdefrelDialogQtyMany() {
        return new DictionaryM(USERDEFREL_DIALOG_QTY_MANY, langModel);
    }
    
    
    private final String[] CHART_X_LABEL_OBJECT =
        { "etykiety osi X",
          "X-Achsenbeschriftung",
          "X axis label" };
    
    
    /**
     * chart x axis label object
     */
    public Model getChartXLabelObject() {
        return new DictionaryM(CHART_X_LABEL_OBJECT, langModel);
    }
    
    
    private final String[] PARSE_ERR_EXPECT_STRING =
        { "Spodziewany napis",
          "Eine Zeichenkette wird erwartet.",
          "Expected a string" };
    
    
    /**
     * parser exception
     */
    public Model getParseErrExpectString() {
        return new DictionaryM(PARSE_ERR_EXPECT_STRING, langModel);
    }
    
    
    private final String[] AVAILABLE_FIELDS =
        { "Dost\u0119pne pola:",
          "Verf\u00fcgbare Felder:",
          "Available fields:" };
    
    
    /**
     * available fields label
     */
    public Model getAvailableFields() {
        return new DictionaryM(AVAILABLE_FIELDS, langModel);
    }
    
    
    private final String[] FUNCTION_DATE_ADD_MONTH_OPTION =
        { "Dodaje do daty podan\u0105 liczb\u0119 miesi\u0119cy",
          "Eine Anzahl an Monaten zum angegebenen Datum hinzuf\u00fcgen",
          "Add a months number to the specified date" };
    
    
    /**
     * date_add argument option
     */
    public Model getFunctionDateAddMonthOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_MONTH_OPTION, langModel);
    }
    
    
    private final String[] COL_FORMAT_CURRENCY =
        { "Pieni\u0105dze",
          "W\u00e4hrung",
          "Currency" };
    
    
    /**
     * column format caption
     */
    public Model getColFormatCurrency() {
        return new DictionaryM(COL_FORMAT_CURRENCY, langModel);
    }
    
    
    private final String[] INSERT_PAGE_NUMBER_ALIGN_CENTER =
        { "Do \u015brodka",
          "Zentriert",
          "Center" };
    
    
    /**
     * insert page number dialog - alignment
     */
    public Model getInsertPageNumberAlignCenter() {
        return new DictionaryM(INSERT_PAGE_NUMBER_ALIGN_CENTER, langModel);
    }
    
    
    private final String[] PDF_ERROR_FILE_EXIST_IS_DIR =
        { "Podana \u015bcie\u017cka jest katalogiem",
          "Datei existiert, aber repr\u00e4sentiert ein Verzeichnis",
          "File exists but is a directory" };
    
    
    /**
     * <html>Generic error message - attempt to save pdf in directory</html>
     */
    public Model getPdfErrorFileExistIsDir() {
        return new DictionaryM(PDF_ERROR_FILE_EXIST_IS_DIR, langModel);
    }
    
    
    private final String[] FUNCTION_DATE_ADD_QUARTER_OPTION =
        { "Dodaje do daty podan\u0105 liczb\u0119 kwarta\u0142\u00f3w",
          "Eine Anzahl an Quartalen zum angegebenen Datum hinzuf\u00fcgen",
          "Add a quarters number to the specified date" };
    
    
    /**
     * date_add argument option
     */
    public Model getFunctionDateAddQuarterOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_QUARTER_OPTION, langModel);
    }
    
    
    /**
     * The English mnemonic is on "g" rather than the first letter. Polish and German use the first
     * letter.
     */
    private final String[] PAGE_APPMENU =
        { "&Strona...",
          "&Seite...",
          "Pa&ge..." };
    
    
    /**
     * main application menu, page menu
     */
    public Model getPageAppmenu() {
        return new DictionaryM(PAGE_APPMENU, langModel);
    }
    
    
    /**
     * The German and English texts quote the expected characters literally inside the message.
     */
    private final String[] PARSE_ERR_EXPECT_LPAR_OR_COLON =
        { "Spodziewany nawias otwieraj\u0105cy lub dwukropek",
          "Linke Klammer '(' oder Doppelpunkt ':' erwartet",
          "Expected left parenthesis '(' or colon ':'" };
    
    
    /**
     * parser expected errors
     */
    public Model getParseErrExpectLparOrColon() {
        return new DictionaryM(PARSE_ERR_EXPECT_LPAR_OR_COLON, langModel);
    }
    
    
    private final String[] FUNCTION_LOCAL_ROW_NO =
        { "Numer aktualnego wiersza zestawienia",
          "Aktuelle Zeilennummer in der Datenliste",
          "Actual row number in listing" };
    
    
    /**
     * function description
     */
    public Model getFunctionLocalRowNo() {
        return new DictionaryM(FUNCTION_LOCAL_ROW_NO, langModel);
    }
    
    
    /**
     * Polish and German share the same word. All three slots are still required.
     */
    private final String[] PAPER_DIVIDER =
        { "Papier",
          "Papier",
          "Paper" };
    
    
    /**
     * paper section divider
     */
    public Model getPaperDivider() {
        return new DictionaryM(PAPER_DIVIDER, langModel);
    }
    
    
    private final String[] NOT_GREAT =
        { "nie wi\u0119ksze",
          "nicht gr\u00f6\u00dfer",
          "not greater" };
    
    
    /**
     * comparison option - not greater
     */
    public Model getNotGreat() {
        return new DictionaryM(NOT_GREAT, langModel);
    }
    
    
    private final String[] NEXT_PAGE =
        { "Nast\u0119pna strona",
          "N\u00e4chste Seite",
          "Next page" };
    
    
    /**
     * next page control
     */
    public Model getNextPage() {
        return new DictionaryM(NEXT_PAGE, langModel);
    }
    
    
    /**
     * Only the placeholder letters are translated, as year, month and day initials in each
     * language. The layout of four, two and two characters joined by dashes is identical in all
     * three. For example, "RRRR-MM-DD" and "YYYY-MM-DD" both read as a ten-character date pattern.
     */
    private final String[] DEFAULT_DATE_PARAM_VAL =
        { "RRRR-MM-DD",
          "JJJJ-MM-TT",
          "YYYY-MM-DD" };
    
    
    /**
     * <html>Default value for date parameters in parameter value dialog</html>
     */
    public Model getDefaultDateParamVal() {
        return new DictionaryM(DEFAULT_DATE_PARAM_VAL, langModel);
    }
    
    
    private final String[] RETRIEVE_ODDL_ERROR_CON =
        { "Zerwane po\u0142\u0105czenie ze \u017ar\u00f3d\u0142em danych.",
          "Die Verbindung zur Datenquelle ist inaktiv.",
          "Data source connection is inactive." };
    
    
    /**
     * Generic error message - data source connection inactive
     */
    public Model getRetrieveOddlErrorCon() {
        return new DictionaryM(RETRIEVE_ODDL_ERROR_CON, langModel);
    }
    
    
    private final String[] IMPORT_WIZARD_DATA_LIMIT_NOT_MORE_THAN =
        { "nie wi\u0119cej ni\u017c",
          "nicht mehr als",
          "not more than" };
    
    
    /**
     * Import Wizard dialog. Data lines limit option control.
     */
    public Model getImportWizardDataLimitNotMoreThan() {
        return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_NOT_MORE_THAN, langModel);
    }
    
    
    private final String[] LOCAL_ERROR_WORDY_VALUE_TOO_BIG =
        { "Funkcja wordy nie obs\u0142uguje tak du\u017cych liczb",
          "Textuell beschreibende Funktion unterst\u00fctzt nicht solche gro\u00dfen Zahlen",
          "Wordy function does not support such big numbers" };
    
    
    /**
     * wordy function error - number too big
     */
    public Model getLocalErrorWordyValueTooBig() {
        return new DictionaryM(LOCAL_ERROR_WORDY_VALUE_TOO_BIG, langModel);
    }
    
    
    /**
     * The parentheses are part of the displayed text in every language, not formatting added
     * elsewhere.
     */
    private final String[] CLIP_CONTEXT_NO_SELECTION =
        { "(brak zaznaczenia)",
          "(keine Auswahl)",
          "(no selection)" };
    
    
    /**
     * <span>Clipboard context menu. Message if no selection made</span>
     */
    public Model getClipContextNoSelection() {
        return new DictionaryM(CLIP_CONTEXT_NO_SELECTION, langModel);
    }
    
    
    private final String[] PDF_DIALOG_HEADER =
        { "Wybierz opcje zapisu pliku PDF",
          "PDF-Speichereinstellungen festlegen",
          "Set PDF saving options" };
    
    
    /**
     * PDF dialog header
     */
    public Model getPdfDialogHeader() {
        return new DictionaryM(PDF_DIALOG_HEADER, langModel);
    }
    
    
    private final String[] PARSE_ERR_EXPECT_TABLE_NAME =
        { "Spodziewana nazwa tabeli",
          "Spaltenname erwartet",
          "Expected table name" };
    
    
    /**
     * parse exception
     */
    public Model getParseErrExpectTableName() {
        return new DictionaryM(PARSE_ERR_EXPECT_TABLE_NAME, langModel);
    }
    
    
    private final String[] CONVERT_GRID_ENABLE =
        { "Aby dokona\u0107 konwersji, przejd\u017a kursorem do wybranego zestawienia danych",
          "Bewegen Sie den Cursor zur gew\u00e4hlten Datenliste, um die Umformung auszuf\u00fchren",
          "To make the conversion move the cursor to the chosen listing" };
    
    
    /**
     * converting grid action enabler
     */
    public Model getConvertGridEnable() {
        return new DictionaryM(CONVERT_GRID_ENABLE, langModel);
    }
    
    private final String[] PASTE_COND_SEL_ACTION_NAME = {
        /* pl */"Nowa ze skopiowanej",
        /* de */ "Neu aus Kopie",
        /* en */ "New from Copied" }; 
        /**
         * Each call builds a fresh DictionaryM over the same array and langModel. Two calls give
         * two separate instances, not one shared object.
         */
        public Model getPasteCondSelActionName() {
            return new DictionaryM(PASTE_COND_SEL_ACTION_NAME, langModel);
        }
    
    private final String[] FILTER_VALUE_ARG_KIND = {
            /* pl */"wartość",
            /* de */ "Wert",
            /* en */ "value" }; 
            public Model getFilterValueArgKind() {
                return new DictionaryM(FILTER_VALUE_ARG_KIND, langModel);
            }
        
    /**
     * The Polish entry ends with a space and the others do not. The space is stored and passed on
     * like the rest of the text.
     */
    private final String[] LIMIT_NEIGHBOUR = {
            /* pl */"pozycji ",
            /* de */ "Elemente",
            /* en */ "items" }; 
            public Model getLimitNeighbour() {
                return new DictionaryM(LIMIT_NEIGHBOUR, langModel);
            }
        
    private final String[] SAVE_IN_OTHER_FILE_ASSOCIATED = {
            /* pl */"Możesz wybrać inny plik. Wybranie innego pliku zmieni skojarzenie.",
            /* de */ "Wählen Sie eine andere Datei. Die Auswahl einer anderen Datei ändert die Verknüpfung.",
            /* en */ "Choose another file. Choosing another file change association." }; 
            public Model getSaveInOtherFileAssociated() {
                return new DictionaryM(SAVE_IN_OTHER_FILE_ASSOCIATED, langModel);
            }
        
    private final String[] CHART_AXES_VISIBLE = {
            /* pl */"Osie",
            /* de */ "Achsen",
            /* en */ "Axes" }; 
            public Model getChartAxesVisible() {
                return new DictionaryM(CHART_AXES_VISIBLE, langModel);
            }
        
    private final String[] TOP_BORDER_ACTION = {
            /* pl */"Krawędź górna",
            /* de */ "Obere Umrandung",
            /* en */ "Top Border" }; 
            public Model getTopBorderAction() {
                return new DictionaryM(TOP_BORDER_ACTION, langModel);
            }
        
    /**
     * Each language puts its one & before its own letter, in Polish in the middle of the word. A
     * translation keeps exactly one & per string.
     */
    private final String[] ADD_AVG_MENU = {
            /* pl */"Ś&rednia",
            /* de */ "&Average",
            /* en */ "&Average" }; 
            public Model getAddAvgMenu() {
                return new DictionaryM(ADD_AVG_MENU, langModel);
            }
        
    /**
     * This text matches EXPAND_INNER_ACTION_NAME in wording, but the & sits before a different
     * letter. The two arrays are independent, so editing one leaves the other as it is.
     */
    private final String[] EXPAND_INNER_APPMENU = {
            /* pl */"Rozwiń &wyrażenia dla kopiowania",
            /* de */ "Formeln zum &Kopieren expandieren",
            /* en */ "Expand Expressions &for Copying" }; 
            public Model getExpandInnerAppmenu() {
                return new DictionaryM(EXPAND_INNER_APPMENU, langModel);
            }
        
    private final String[] CONFIG_WRITE_ERROR = {
            /* pl */"Błąd podczas zapisu pliku konfiguracyjnego",
            /* de */ "Fehler beim Schreiben der Konfigurationsdatei",
            /* en */ "Error while writing configuration file" }; 
            public Model getConfigWriteError() {
                return new DictionaryM(CONFIG_WRITE_ERROR, langModel);
            }
        
    private final String[] SEARCH_MENU = {
            /* pl */"Znajdź...",
            /* de */ "Suchen...",
            /* en */ "Find..." }; 
            public Model getSearchMenu() {
                return new DictionaryM(SEARCH_MENU, langModel);
            }
        
    private final String[] NEXT_PAGE_APPMENU = {
            /* pl */"&Następna strona",
            /* de */ "&Nächste Seite",
            /* en */ "&Next Page" }; 
            public Model getNextPageAppmenu() {
                return new DictionaryM(NEXT_PAGE_APPMENU, langModel);
            }
        
    /**
     * A single lower-case word in every language. The entry holds only that word, with no leading
     * or trailing spaces.
     */
    private final String[] AUTO_ADD = {
            /* pl */"automatycznie",
            /* de */ "automatisch",
            /* en */ "automatically" }; 
            public Model getAutoAdd() {
                return new DictionaryM(AUTO_ADD, langModel);
            }
        
    private final String[] SHOW_GROUP_BY_DIALOG_ACTION_NAME = {
            /* pl */"Kryteria grupowania...",
            /* de */ "Gruppierungsmerkmal...",
            /* en */ "Grouping Criteria..." }; 
            public Model getShowGroupByDialogActionName() {
                return new DictionaryM(SHOW_GROUP_BY_DIALOG_ACTION_NAME, langModel);
            }
        
    private final String[] FUNCTION_COMPARE_LE_DESC = {
            /* pl */"Mniejsze lub równe (wyrażenie może być liczbą, datą lub tekstem)",
            /* de */ "Kleiner gleich (Formel ist Zahl, Datum oder Zeichenkette)",
            /* en */ "Less than or equal to (expression is number, date or text)" }; 
            public Model getFunctionCompareLeDesc() {
                return new DictionaryM(FUNCTION_COMPARE_LE_DESC, langModel);
            }
        
    /**
     * The three entries are identical. Each one is still needed so that the position of every
     * language stays the same as in the other arrays.
     */
    private final String[] NONE_ALIGN = {
            /* pl */"---------",
            /* de */ "---------",
            /* en */ "---------" }; 
            public Model getNoneAlign() {
                return new DictionaryM(NONE_ALIGN, langModel);
            }
        
    private final String[] UNDO_APPMENU = {
            /* pl */"&Cofnij",
            /* de */ "&Rückgängig",
            /* en */ "&Undo" }; 
            public Model getUndoAppmenu() {
                return new DictionaryM(UNDO_APPMENU, langModel);
            }
        
    private final String[] NO_LICENCES = {
            /* pl */"Brak zainstalowanych licencji.",
            /* de */ "Es ist keine Lizenz installiert.",
            /* en */ "No licenses have been installed." }; 
            public Model getNoLicences() {
                return new DictionaryM(NO_LICENCES, langModel);
            }
        
    private final String[] EDIT_CHART_LEGEND_APPMENU = {
            /* pl */"&Legendę...",
            /* de */ "&Legende...",
            /* en */ "&Legend..." }; 
            public Model getEditChartLegendAppmenu() {
                return new DictionaryM(EDIT_CHART_LEGEND_APPMENU, langModel);
            }
        
    /**
     * Each translation is two sentences split by \n, so the message spans two lines in every
     * language.
     */
    private final String[] FILTER_EXPR_ERROR_MSG = {
            /* pl */"Filtrowanie wyrażenia nie jest możliwe w bieżącym kontekście.\nNie udało się pobrać prawidłowego wyrażenia do filtrowania.",
            /* de */ "Im aktuellen Kontext ist keine Formelfilterung verfügbar.\nEs konnte keine gültige Formel zum Filtern gefunden werden.",
            /* en */ "Expression filtering is not available in current context.\nCould not get valid expression to filter." }; 
            public Model getFilterExprErrorMsg() {
                return new DictionaryM(FILTER_EXPR_ERROR_MSG, langModel);
            }
        
    private final String[] GRID_LINES_TOOLBAR = {
            /* pl */"Pokazuj linie siatki",
            /* de */ "Gitterlinien einblenden",
            /* en */ "Show Grid Lines" }; 
            public Model getGridLinesToolbar() {
                return new DictionaryM(GRID_LINES_TOOLBAR, langModel);
            }
        
    private final String[] DATA_SOURCE_HIST_BUTTON = {
            /* pl */"Przeglądaj historię...",
            /* de */ "Aus Historie auswählen...",
            /* en */ "Select from history..." }; 
            public Model getDataSourceHistButton() {
                return new DictionaryM(DATA_SOURCE_HIST_BUTTON, langModel);
            }
        
    private final String[] ADD_USER_QUERY_TITLE = {
            /* pl */"Nowy zestaw danych",
            /* de */ "Neuer Datensatz",
            /* en */ "New Data Set" }; 
            public Model getAddUserQueryTitle() {
                return new DictionaryM(ADD_USER_QUERY_TITLE, langModel);
            }
        
    /**
     * The Polish entry is lower case and the German and English ones are capitalised. Each is
     * stored as written.
     */
    private final String[] SERVER_OBJECT = {
            /* pl */"serwera",
            /* de */ "Server",
            /* en */ "Server" }; 
            public Model getServerObject() {
                return new DictionaryM(SERVER_OBJECT, langModel);
            }
        
    private final String[] USER_DEF_REL_TO_ENT = {
            /* pl */"Dowiązany zestaw danych:",
            /* de */ "Verknüpfter Datensatz:",
            /* en */ "Related data set:" }; 
            public Model getUserDefRelToEnt() {
                return new DictionaryM(USER_DEF_REL_TO_ENT, langModel);
            }
        
    private final String[] EDIT_HEADER_FOOTER = {
            /* pl */"Nagłówek i stopka strony",
            /* de */ "Kopf- und Fußzeile",
            /* en */ "Page Header and Footer" }; 
            public Model getEditHeaderFooter() {
                return new DictionaryM(EDIT_HEADER_FOOTER, langModel);
            }
        
    private final String[] EDIT_CHART_AXE_Y = {
            /* pl */"Formatuj oś Y",
            /* de */ "Y-Achse formatieren",
            /* en */ "Format Y Axis" }; 
            public Model getEditChartAxeY() {
                return new DictionaryM(EDIT_CHART_AXE_Y, langModel);
            }
        
    private final String[] FONT_STYLE_NAME = {
            /* pl */"Styl czcionki:",
            /* de */ "Schriftschnitt:",
            /* en */ "Font style:" }; 
            public Model getFontStyleName() {
                return new DictionaryM(FONT_STYLE_NAME, langModel);
            }
        
    /**
     * Same three texts as SEARCH_MENU, but kept in a separate array. A change to one is not picked
     * up by the other.
     */
    private final String[] SEARCH_TOOLTIP = {
            /* pl */"Znajdź...",
            /* de */ "Suchen...",
            /* en */ "Find..." }; 
            public Model getSearchTooltip() {
                return new DictionaryM(SEARCH_TOOLTIP, langModel);
            }
        
    /**
     * The English entry ends with a space after "By". Trimming it would change the text this
     * getter hands out.
     */
    private final String[] GROUP_BY_SUBMENU_NAME = {
            /* pl */"&Grupowanie",
            /* de */ "&Gruppieren",
            /* en */ "&Group By " }; 
            public Model getGroupBySubmenuName() {
                return new DictionaryM(GROUP_BY_SUBMENU_NAME, langModel);
            }
        
    /**
     * Each entry ends with a colon that is part of the text, so the getter adds nothing after it.
     */
    private final String[] GROUP_LABEL = {
            /* pl */"Liczba cyfr w grupie:",
            /* de */ "Stellen in einer Gruppe:",
            /* en */ "Number of digits in group:" }; 
            public Model getGroupLabel() {
                return new DictionaryM(GROUP_LABEL, langModel);
            }
        
    private final String[] INCORRECT_PARAMETERS = {
            /* pl */"Podane parametry są niewłaściwe.",
            /* de */ "Die übergebenen Parameter sind inkorrekt.",
            /* en */ "Given parameters are incorrect." }; 
            public Model getIncorrectParameters() {
                return new DictionaryM(INCORRECT_PARAMETERS, langModel);
            }
        
    private final String[] FUNCTION_DATE_PART_WEEK_OPTION = {
            /* pl */"Zwraca tydzień",
            /* de */ "Die Woche aus dem angegebenen Datum ermitteln",
            /* en */ "Retrieve week from the specified date" }; 
            public Model getFunctionDatePartWeekOption() {
                return new DictionaryM(FUNCTION_DATE_PART_WEEK_OPTION, langModel);
            }
        
    private final String[] ADD_ODDL_PARAM_CONTEXT_MENU = {
            /* pl */"Dodaj &parametr raportu...",
            /* de */ "Repor&tparameter hinzufügen...",
            /* en */ "Add Repor&t Parameter..." }; 
            public Model getAddOddlParamContextMenu() {
                return new DictionaryM(ADD_ODDL_PARAM_CONTEXT_MENU, langModel);
            }
        
    private final String[] DELETE_DIR_TREE_CONTEXT_MENU = {
            /* pl */"&Usuń",
            /* de */ "&Löschen",
            /* en */ "&Delete" }; 
            public Model getDeleteDirTreeContextMenu() {
                return new DictionaryM(DELETE_DIR_TREE_CONTEXT_MENU, langModel);
            }
        
    private final String[] HEADER_FOOTER_DIVIDER = {
            /* pl */"Nagłówek i stopka",
            /* de */ "Kopf- und Fußzeile",
            /* en */ "Header and Footer" }; 
            public Model getHeaderFooterDivider() {
                return new DictionaryM(HEADER_FOOTER_DIVIDER, langModel);
            }
        
    private final String[] AVAILABLE_FUNCTIONS = {
            /* pl */"Dostępne operacje:",
            /* de */ "Verfügbare Operationen:",
            /* en */ "Available operations:" }; 
            public Model getAvailableFunctions() {
                return new DictionaryM(AVAILABLE_FUNCTIONS, langModel);
            }
        
    /**
     * A single sentence ending in a period in every language, stored as one string per entry.
     */
    private final String[] FILTER_SUFIX_SIZE = {
            /* pl */"Liczba wyrażeń osiągnęła maksimum.",
            /* de */ "Die größtmöglich Anzahl an Formeln wurde erreicht.",
            /* en */ "Expressions number has attained maximum." }; 
            public Model getFilterSufixSize() {
                return new DictionaryM(FILTER_SUFIX_SIZE, langModel);
            }
        
    /**
     * The "<<" prefix is part of the text in all three languages, not added by the getter.
     */
    private final String[] PERMIT = {
            /* pl */"<< udostępnij",
            /* de */ "<< erlauben",
            /* en */ "<< permit" }; 
            public Model getPermit() {
                return new DictionaryM(PERMIT, langModel);
            }
        
    private final String[] NON_PRIMARY_KEY_COLS = {
            /* pl */"Pozostałe kolumny:",
            /* de */ "Andere Spalten:",
            /* en */ "Other columns:" }; 
            public Model getNonPrimaryKeyCols() {
                return new DictionaryM(NON_PRIMARY_KEY_COLS, langModel);
            }
        
    private final String[] SINGLE_STRIKE_NAME = {
            /* pl */"Przekreślenie",
            /* de */ "Durchgestrichen",
            /* en */ "Strike" }; 
            public Model getSingleStrikeName() {
                return new DictionaryM(SINGLE_STRIKE_NAME, langModel);
            }
        
    private final String[] SELECT_ENTITIES = {
            /* pl */"Typy obiektów",
            /* de */ "Objekttypen",
            /* en */ "Objects' types" }; 
            public Model getSelectEntities() {
                return new DictionaryM(SELECT_ENTITIES, langModel);
            }
        
    /**
     * The German and English entries end with a space and the Polish one does not. Each is passed
     * on as written.
     */
    private final String[] SEARCH_TEXT_OBJECT = {
            /* pl */"tekstu do znalezienia",
            /* de */ "Text ",
            /* en */ "Text " }; 
            public Model getSearchTextObject() {
                return new DictionaryM(SEARCH_TEXT_OBJECT, langModel);
            }
        
    private final String[] INCORRECT_EXPR = {
            /* pl */"Wyrażenie jest nieprawidłowe.",
            /* de */ "Funktion ist inkorrekt",
            /* en */ "Expression is incorrect" }; 
            public Model getIncorrectExpr() {
                return new DictionaryM(INCORRECT_EXPR, langModel);
            }
        
    private final String[] ODDL_NOT_SET_ARGS = {
            /* pl */"Ustaw brakujące parametry",
            /* de */ "Fehlende Parameter festlegen",
            /* en */ "Set missing parameters" }; 
            public Model getOddlNotSetArgs() {
                return new DictionaryM(ODDL_NOT_SET_ARGS, langModel);
            }
        
    /**
     * The German and English entries end with a space after the colon, the Polish one does not.
     */
    private final String[] GRID_HEADER = {
            /* pl */"Nagłówek zestawienia:",
            /* de */ "Listing header: ",
            /* en */ "Listing header: " }; 
            public Model getGridHeader() {
                return new DictionaryM(GRID_HEADER, langModel);
            }
        
    /**
     * The dashes and the spaces around them belong to the text in every language. The getter
     * passes them unchanged.
     */
    private final String[] SELECT_EXPR = {
            /* pl */"- wyrażenie - ",
            /* de */ "- Formel - ",
            /* en */ "- expression - " }; 
            public Model getSelectExpr() {
                return new DictionaryM(SELECT_EXPR, langModel);
            }
        
    /**
     * The Polish entry ends with a space after the % marker and the German and English ones do
     * not. That space is part of the stored text.
     */
    private final String[] ABOUT_BUILD = {
            /* pl */"Kompilacja: % ",
            /* de */ "Build: %",
            /* en */ "Build: %" }; 
            /**
             * The only getter in this group that passes an argument. Every ABOUT_BUILD entry holds
             * exactly one % marker, matching the single build model passed here.
             */
            public Model getAboutBuild(Model build) {
                return new DictionaryM(ABOUT_BUILD, langModel, build);
            }
        
    private final String[] ADD_EXISTS_ACTION_NAME = {
            /* pl */"Istnieje",
            /* de */ "Existiert",
            /* en */ "Exists" }; 
            public Model getAddExistsActionName() {
                return new DictionaryM(ADD_EXISTS_ACTION_NAME, langModel);
            }
        
    private final String[] EDIT_COND_SEL = {
            /* pl */"Edytuj selekcję...",
            /* de */ "Edit Auswahl...",
            /* en */ "Edit Selection..." }; 
            public Model getEditCondSel() {
                return new DictionaryM(EDIT_COND_SEL, langModel);
            }
        
    /**
     * The Polish entry carries a single & while the German and English ones carry none. Each array
     * entry is independent of the others.
     */
    private final String[] EDIT_CHART_VGRID_WALL_CONTEXT_MENU = {
            /* pl */"Format&uj wygląd serii Formatuj pionową ścianę...",
            /* de */ "Vertikale Diagrammwand formatieren...",
            /* en */ "Format Vertical Wall..." }; 
            public Model getEditChartVgridWallContextMenu() {
                return new DictionaryM(EDIT_CHART_VGRID_WALL_CONTEXT_MENU, langModel);
            }
        
    private final String[] UFSCOMP_CUSTOM_MODE = {
            /* pl */"Ustawienia użytkownika",
            /* de */ "Benutzereinstellungen",
            /* en */ "User settings" }; 
            public Model getUfscompCustomMode() {
                return new DictionaryM(UFSCOMP_CUSTOM_MODE, langModel);
            }
        
    private final String[] FORMAT_EXPR_NOT_SELECTED = {
            /* pl */"Nie wybrano wyrażenia do sformatowania",
            /* de */ "Die Formatierungsformel wurde nicht selektiert.",
            /* en */ "Expression to format has not been selected" }; 
            public Model getFormatExprNotSelected() {
                return new DictionaryM(FORMAT_EXPR_NOT_SELECTED, langModel);
            }
        
    private final String[] ADD_MULTIPLE_GROUP_ITEMS_MENU = {
            /* pl */"Grupuj &wg wybranych kryteriów...",
            /* de */ "Gruppiere nach &selektierten Elementen...",
            /* en */ "Group by &Selected Items..." }; 
            public Model getAddMultipleGroupItemsMenu() {
                return new DictionaryM(ADD_MULTIPLE_GROUP_ITEMS_MENU, langModel);
            }
        
    private final String[] UFNAMES_OPTIONS = {
            /* pl */"Przyjazny schemat",
            /* de */ "Angepasstes Nuzterschema",
            /* en */ "User-Friendly Schema" }; 
            /**
             * Returns the same kind of DictionaryM as the other getters, built from
             * UFNAMES_OPTIONS and langModel.
             */
            public Model getUfnamesOptions() {
                return new DictionaryM(UFNAMES_OPTIONS, langModel);
            }
        
    private final String[] MODIFICATION = {
            /* pl */"Modyfikacje warunkowe",
            /* de */ "Bedingte Änderungen",
            /* en */ "Conditional modifications" }; 
            public Model getModification() {
                return new DictionaryM(MODIFICATION, langModel);
            }
        
    private final String[] SEARCH_NOT_FOUND = {
            /* pl */"Tekst nie został znaleziony",
            /* de */ "Text wurde nicht gefunden",
            /* en */ "Text not found" }; 
            public Model getSearchNotFound() {
                return new DictionaryM(SEARCH_NOT_FOUND, langModel);
            }
        
    private final String[] HANGING_INDENTATION = {
            /* pl */"Wysunięcie",
            /* de */ "Hängend",
            /* en */ "Hanging" }; 
            public Model getHangingIndentation() {
                return new DictionaryM(HANGING_INDENTATION, langModel);
            }
        
    private final String[] UFS_TOOLBOX = {
            /* pl */"Dane",
            /* de */ "Daten",
            /* en */ "Data" }; 
            public Model getUfsToolbox() {
                return new DictionaryM(UFS_TOOLBOX, langModel);
            }
        
    /**
     * All three translations keep two % markers and the same three lines split by \n. A new
     * translation needs both markers, and in the same sentence order, to stay in step with the two
     * attribute names it stands for.
     */
    private final String[] USER_DEF_REL_EQ_COND_TYPES_MISMATCH = {
            /* pl */"Typy atrybutów % i % nie zgadzają się.\nMoże to prowadzić do błędów w raporcie.\nCzy chcesz stworzyć warunek mimo to?",
            /* de */ "Die Attributtypen % und % passen nicht zueinander.\nDieses kann zu Fehlern im Report führen.\nWollen Sie diese Bedingung erstellen?",
            /* en */ "Types of attributes % and % do not match.\nThis may lead to errors in the report.\nDo you want to create this condition?" }; 
            /**
             * The models array is passed on as given, together with langModel. The text it goes
             * with has two % markers in every language.
             */
            public Model getUserDefRelEqCondTypesMismatch(Model[] models) {
                return new DictionaryM(USER_DEF_REL_EQ_COND_TYPES_MISMATCH, langModel, models);
            }
        
    /**
     * Identical in all three languages. It keeps three entries for the same reason as every other
     * array.
     */
    private final String[] DATA_SOURCE_HIST_BROWSER_XSD = {
            /* pl */"XSD",
            /* de */ "XSD",
            /* en */ "XSD" }; 
            public Model getDataSourceHistBrowserXsd() {
                return new DictionaryM(DATA_SOURCE_HIST_BROWSER_XSD, langModel);
            }
        
    private final String[] REGISTER_DIALOG_TITLE = {
            /* pl */"Rejestracja programu",
            /* de */ "Programmregistrierung",
            /* en */ "Program Registration" }; 
            public Model getRegisterDialogTitle() {
                return new DictionaryM(REGISTER_DIALOG_TITLE, langModel);
            }
        
    private final String[] DEF_HTAB_SIZE_NAME = {
            /* pl */"Domyślne tabulatory dokumentu:",
            /* de */ "Standardtabulatoren",
            /* en */ "Default document tabulators" }; 
            public Model getDefHtabSizeName() {
                return new DictionaryM(DEF_HTAB_SIZE_NAME, langModel);
            }
        
    private final String[] USE_DEFAULT_FORMAT = {
            /* pl */"Używaj domyślnego formatowania przy przeciąganiu",
            /* de */ "Benutze das Standardformat beim Einfügen",
            /* en */ "Use default format on paste" }; 
            public Model getUseDefaultFormat() {
                return new DictionaryM(USE_DEFAULT_FORMAT, langModel);
            }
        
    private final String[] ADD_GROUP_ITEM_BY_EXPR_MENU = {
            /* pl */"&Dodaj kryterium grupowania",
            /* de */ "Gruppierungs&element hinzufügen",
            /* en */ "&Add Group Item" }; 
            public Model getAddGroupItemByExprMenu() {
                return new DictionaryM(ADD_GROUP_ITEM_BY_EXPR_MENU, langModel);
            }
        
    private final String[] GRID_HEADER_FOOTER_MENU = {
            /* pl */"Nagłówki i stopki...",
            /* de */ "Kopf- und Fußzeile...",
            /* en */ "Headers and Footers..." }; 
            public Model getGridHeaderFooterMenu() {
                return new DictionaryM(GRID_HEADER_FOOTER_MENU, langModel);
            }
        
    private final String[] CHART_STYLE_CLASSIC = {
            /* pl */"styl klasyczny",
            /* de */ "klassischer Stil",
            /* en */ "classic style" }; 
            public Model getChartStyleClassic() {
                return new DictionaryM(CHART_STYLE_CLASSIC, langModel);
            }
        
    private final String[] REPOSED_REPORT_SAVE_AS = {
            /* pl */"Zapisz",
            /* de */ "Speichern",
            /* en */ "Save" }; 
            public Model getReposedReportSaveAs() {
                return new DictionaryM(REPOSED_REPORT_SAVE_AS, langModel);
            }
        
    private final String[] FONT_ACTION_NAME = {
            /* pl */"Czcionka...",
            /* de */ "Schrift...",
            /* en */ "Font..." }; 
            public Model getFontActionName() {
                return new DictionaryM(FONT_ACTION_NAME, langModel);
            }
        
    /**
     * Each entry holds exactly one % marker, and the period after it is part of the text in all
     * three languages.
     */
    private final String[] USERDEFREL_DIALOG_UNKNOWN_ENTITY = {
            /* pl */"Nieznana tabela: %.",
            /* de */ "Unbekannte Tabelle: %.",
            /* en */ "Unknown table: %." }; 
            /**
             * Passes the single entity model that goes with the one % marker in
             * USERDEFREL_DIALOG_UNKNOWN_ENTITY.
             */
            public Model getUserdefrelDialogUnknownEntity(Model entity) {
                return new DictionaryM(USERDEFREL_DIALOG_UNKNOWN_ENTITY, langModel, entity);
            }
        
    private final String[] FILTER_VALUE_LIST_ARG_KIND = {
            /* pl */"wartość z listy",
            /* de */ "Wert aus einer Liste",
            /* en */ "value from a list" }; 
            public Model getFilterValueListArgKind() {
                return new DictionaryM(FILTER_VALUE_LIST_ARG_KIND, langModel);
            }
        
    private final String[] EXPR_ERROR_FILTER = {
            /* pl */"Błąd w filtrowaniu",
            /* de */ "Fehler des Filters",
            /* en */ "Error for filter" }; 
            public Model getExprErrorFilter() {
                return new DictionaryM(EXPR_ERROR_FILTER, langModel);
            }
        
    private final String[] ZOOM_APPMENU = {
            /* pl */"Powięk&szenie...",
            /* de */ "&Zoom...",
            /* en */ "&Zoom..." }; 
            public Model getZoomAppmenu() {
                return new DictionaryM(ZOOM_APPMENU, langModel);
            }
        
    private final String[] CHART_Y_AXIS_LABEL_OBJECT = {
            /* pl */"etykiety osi Y",
            /* de */ "Y-Achsenbezeichner",
            /* en */ "Y Axis label" }; 
            public Model getChartYAxisLabelObject() {
                return new DictionaryM(CHART_Y_AXIS_LABEL_OBJECT, langModel);
            }
        
    /**
     * Same wording as EXPAND_INNER_APPMENU, with the & moved. Changing this array does not touch
     * the app-menu text.
     */
    private final String[] EXPAND_INNER_ACTION_NAME = {
            /* pl */"Ro&zwiń wyrażenia dla kopiowania",
            /* de */ "Formel zum Kopieren exp&andieren",
            /* en */ "Exp&and Expressions for Copying" }; 
            public Model getExpandInnerActionName() {
                return new DictionaryM(EXPAND_INNER_ACTION_NAME, langModel);
            }
        
    private final String[] PDF_ERROR_FILE_NEW_CANNOT_CREATE = {
            /* pl */"Nie udało się utworzyć nowego pliku",
            /* de */ "Erzeugung der neuen Datei fehlgeschlagen",
            /* en */ "Creation of new file failed" }; 
            /**
             * Each call builds a new DictionaryM from PDF_ERROR_FILE_NEW_CANNOT_CREATE and
             * langModel.
             */
            public Model getPdfErrorFileNewCannotCreate() {
                return new DictionaryM(PDF_ERROR_FILE_NEW_CANNOT_CREATE, langModel);
            }
        

	/**
	 * The slot order is polish, german, english here and in every array below. A new message needs
	 * all three texts in that order, and a new language needs a slot at the same position in every
	 * array.
	 */
	private final String EXPR_BODY_APPMENU[] =
	{
		"Posta\u0107 &wyra\u017ce\u0144",		// polish
		"F&ormelansicht",						// german
		"&Expression Bodies"					// english
	};
	public Model getExprBodyAppmenu()
	{
		// Every call builds a new DictionaryM and nothing is cached, so two calls never return the
		// same object.
		return new DictionaryM(EXPR_BODY_APPMENU, langModel);
	}

	private final String SERVER_FIELD[] =
	{
		"Serwer:",		// polish
		"Server:",		// german
		"Server:"		// english
	};
	public Model getServerField()
	{
		return new DictionaryM(SERVER_FIELD, langModel);
	}

	private final String FUNCTION_DATE_DIFF_DAY_OPTION[] =
	{
		"Zwraca r\u00f3\u017cnic\u0119 w dniach",				// polish
		"Gibt die Anzahl der Tage zwischen zwei Daten zur\u00fcck",
		"Returns the number of days between two specified dates"
	};
	public Model getFunctionDateDiffDayOption()
	{
		return new DictionaryM(FUNCTION_DATE_DIFF_DAY_OPTION, langModel);
	}

	private final String STARTS_WITH[] =
	{
		"zaczyna si\u0119 od",	// polish
		"beginnt mit",			// german
		"starts with"			// english
	};
	public Model getStartsWith()
	{
		return new DictionaryM(STARTS_WITH, langModel);
	}

	/**
	 * In menu texts a & stands before one letter, and the marked letter differs between languages.
	 * Each language's entry carries its own &.
	 */
	private final String INSERT_DATE_APPMENU[] =
	{
		"&Bie\u017c\u0105ca data",	// polish
		"A&ktuelles Datum",			// german
		"C&urrent Date"				// english
	};
	public Model getInsertDateAppmenu()
	{
		return new DictionaryM(INSERT_DATE_APPMENU, langModel);
	}

	private final String FUNCTION_DATE_ADD_MILIS_OPTION[] =
	{
		"Dodaje do daty podan\u0105 liczb\u0119 milisekund",						// polish
		"Eine Anzahl an Millisekunden zum angegebenen Datum hinzuf\u00fcgen",		// german
		"Add a milliseconds number to the specified date"							// english
	};
	public Model getFunctionDateAddMilisOption()
	{
		return new DictionaryM(FUNCTION_DATE_ADD_MILIS_OPTION, langModel);
	}

	private final String BETWEEN[] =
	{
		"pomi\u0119dzy",	// polish
		"zwischen",			// german
		"between"			// english
	};
	public Model getBetween()
	{
		return new DictionaryM(BETWEEN, langModel);
	}

	private final String CHART_APPMENU[] =
	{
		"Wy&kres",			// polish
		"&Diagramm",		// german
		"&Chart"			// english
	};
	public Model getChartAppmenu()
	{
		return new DictionaryM(CHART_APPMENU, langModel);
	}

	private final String IMPORT_WIZARD_DATA_LIMIT_GET[] =
	{
		"Pobierz",		// polish
		"Erfassen",		// german
		"Get"			// english
	};
	public Model getImportWizardDataLimitGet()
	{
		return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_GET, langModel);
	}

	private final String REMAPPER_ADD_PARAM[] =
	{
		"Dodaj nowy parametr typu:",				// polish
		"Hinzuf\u00fcgen eines neuen Parameter des Typs:",
		"Add new parameter of type:"				// english
	};
	public Model getRemapperAddParam()
	{
		return new DictionaryM(REMAPPER_ADD_PARAM, langModel);
	}

	private final String SHOW_TABLE_LINES_IN_REPORT[] =
	{
		"Pokazuj linie siatki",				// polish
		"Gitterlinien einblenden",			// german
		"Show grid lines"					// english
	};
	public Model getShowTableLinesInReport()
	{
		return new DictionaryM(SHOW_TABLE_LINES_IN_REPORT, langModel);
	}

	private final String CHART_SERIES_DIVIDER[] =
	{
		"Serie",	// polish
		"Serien",	// german
		"Series"	// english
	};
	public Model getChartSeriesDivider()
	{
		return new DictionaryM(CHART_SERIES_DIVIDER, langModel);
	}

	private final String ODDL_PROMPT_ALL_PARAMS[] =
	{
		"Warto\u015bci &parametr\u00f3w...",	// polish
		"&Abfrage f\u00fcr alle Parameter...",	// german
		"&Prompt for All Parameters..."			// english
	};
	public Model getOddlPromptAllParams()
	{
		return new DictionaryM(ODDL_PROMPT_ALL_PARAMS, langModel);
	}

	private final String OPEN_XLS_FAILURE[] =
	{
		"Nie uda\u0142o si\u0119 otworzy\u0107 arkusza MS Excel.",	// polish
		"Das MS Excel Dokument konnte nicht ge\u00f6ffnet werden.",
		"MS Excel sheet could not be opened."	// english
	};
	public Model getOpenXlsFailure()
	{
		return new DictionaryM(OPEN_XLS_FAILURE, langModel);
	}

	private final String UNKNOWN_IDENT[] =
	{
		"nieznany identyfikator",	// polish
		"unbekannte Bezeichnung",
		"unknown identifier"		// english
	};
	public Model getUnknownIdent()
	{
		return new DictionaryM(UNKNOWN_IDENT, langModel);
	}

	private final String COND_SEL_APPMENU[] =
	{
		"&Formatowanie warunkowe",	// polish
		"&Bedingte Formatierung",	// german
		"C&onditional Formatting"	// english
	};
	public Model getCondSelAppmenu()
	{
		return new DictionaryM(COND_SEL_APPMENU, langModel);
	}

	private final String CHART_STYLE_USER[] =
	{
		"ustawienia u\u017cytkownika",	// polish
		"angepasster Stil",
		"user's style"					// english
	};
	public Model getChartStyleUser()
	{
		return new DictionaryM(CHART_STYLE_USER, langModel);
	}

	private final String CHART_DATA_APPMENU[] =
	{
		"&Dane wykresu...",			// polish
		"Diagrammd&aten...",		// german
		"Chart &Data..."			// english
	};
	public Model getChartDataAppmenu()
	{
		return new DictionaryM(CHART_DATA_APPMENU, langModel);
	}

	private final String UFSCOMP_OTHER_OPTIONS[] =
	{
		"Pozosta\u0142e",	// polish
		"Andere",			// german
		"Other"				// english
	};
	public Model getUfscompOtherOptions()
	{
		return new DictionaryM(UFSCOMP_OTHER_OPTIONS, langModel);
	}

	private final String DEL_CHART_TITLE_APPMENU[] =
	{
		"&Tytu\u0142",		// polish
		"&Titel",			// german
		"&Title"			// english
	};
	public Model getDelChartTitleAppmenu()
	{
		return new DictionaryM(DEL_CHART_TITLE_APPMENU, langModel);
	}

	private final String EXPAND_OUTER_ACTION_NAME[] =
	{
		"Rozwi\u0144 wyra\u017cenia przed usuni\u0119ciem",		// polish
		"Formel vor dem Entfernen expandieren",					// german
		"Expand Expressions before Removing"					// english
	};
	public Model getExpandOuterActionName()
	{
		return new DictionaryM(EXPAND_OUTER_ACTION_NAME, langModel);
	}

	private final String CHART_SIZE[] =
	{
		"Wymiary",		//polish
		"Gr\u00f6\u00dfe",
		"Size"			// english
	};
	public Model getChartSize()
	{
		return new DictionaryM(CHART_SIZE, langModel);
	}

	/**
	 * All three slots hold the same text, but each one is still needed so this array has one entry
	 * per language like every other array.
	 */
	private final String GRID_AGGR_FIELDS_MIN[] =
	{
		"% (min)",		//polish
		"% (min)",
		"% (min)"		// english
	};
	/**
	 * Only this getter and getAboutVisit pass a third Model to DictionaryM, and their arrays are
	 * the only ones whose texts contain %. Each language keeps that single %.
	 */
	public Model getGridAggrFieldsMin(Model percentSign)
	{
		return new DictionaryM(GRID_AGGR_FIELDS_MIN, langModel, percentSign);
	}

	private final String INDENTATION_RIGHT_SUBJECT[] =
	{
		"Wci\u0119cie od prawej",	// polish
		"Rechter Einzug",
		"Right indentation"			// english
	};
	public Model getIndentationRightSubject()
	{
		return new DictionaryM(INDENTATION_RIGHT_SUBJECT, langModel);
	}

	private final String ODDL_PARAM_ENT_TYPE[] =
	{
		"Element zestawu danych:",		// polish
		"Datensatzelement:",
		"Data Set Element:"				// english
	};
	public Model getOddlParamEntType()
	{
		return new DictionaryM(ODDL_PARAM_ENT_TYPE, langModel);
	}

	private final String CANNOT_SAVE_FILE[] =
	{
		"Nie uda\u0142o si\u0119 zapisa\u0107 pliku.",		// polish
		"Die Datei kann nicht gespeichert werden.",
		"Cannot save the file."				// english
	};
	public Model getCannotSaveFile()
	{
		return new DictionaryM(CANNOT_SAVE_FILE, langModel);
	}

	private final String EDIT_FORMAT[] =
	{
		"Domy\u015blny format...",	// polish
		"Default Format...",		// german
		"Default Format..."			// english
	};
	public Model getEditFormat()
	{
		return new DictionaryM(EDIT_FORMAT, langModel);
	}

	private final String PASTE_AS_APPMENU[] =
	{
		"Wklej jak&o...",			// polish
		"Ein&f\u00fcgen als...",	// german
		"Pa&ste As..."				// english
	};
	public Model getPasteAsAppmenu()
	{
		return new DictionaryM(PASTE_AS_APPMENU, langModel);
	}

	private final String PRIMARY_KEY_NOT_SET_HEADER_MSG[] =
	{
		"Nie ustalono klucza g\u0142\u00f3wnego",		// polish
		"Hauptschl\u00fcssel ist nicht festgelegt",		// german
		"Main key is not set"							// english
	};
	public Model getPrimaryKeyNotSetHeaderMsg()
	{
		return new DictionaryM(PRIMARY_KEY_NOT_SET_HEADER_MSG, langModel);
	}

	private final String DATETIME_OTHER_LABEL[] =
	{
		"Inne:",		// polish
		"Andere:",		// german
		"Other:"		// english
	};
	public Model getDatetimeOtherLabel()
	{
		return new DictionaryM(DATETIME_OTHER_LABEL, langModel);
	}

	private final String CANCEL_BUTTON[] =
	{
		"Anuluj",		// polish
		"Abbrechen",	// german
		"Cancel"		// english
	};
	public Model getCancelButton()
	{
		return new DictionaryM(CANCEL_BUTTON, langModel);
	}

	private final String OPTIONS[] =
	{
		"Opcje:",			// polish
		"Einstellungen:",	// german
		"Options:"			// english
	};
	public Model getOptions()
	{
		return new DictionaryM(OPTIONS, langModel);
	}

	private final String ADD_USERDEF_REL_CONTEXT_MENU[] =
	{
		"Dodaj dowi\u0105&zanie...",					// polish
		"Ver&kn\u00fcpften Datensatz hinzuf\u00fcgen......",
		"Add &Related Data Set..."						// english
	};
	public Model getAddUserdefRelContextMenu()
	{
		return new DictionaryM(ADD_USERDEF_REL_CONTEXT_MENU, langModel);
	}

	private final String UFSCOMP_AUTO_ADD_UFNAMES_CONTEXT_MENU[] =
	{
		"Auto&matycznie nadaj przyjazne nazwy",			// polish
		"\u00dcbernehme den Na&me automatisch zum angepassten Nutzerschema",
		"Auto&matically Add User-friendly Names"		// english
	};
	public Model getUfscompAutoAddUfnamesContextMenu()
	{
		return new DictionaryM(UFSCOMP_AUTO_ADD_UFNAMES_CONTEXT_MENU, langModel);
	}

	private final String ALLOWED_COPYING[] =
	{
		"Kopiowanie",	// polish
		"Kopieren",		// german
		"Copying"		// english
	};
	public Model getAllowedCopying()
	{
		return new DictionaryM(ALLOWED_COPYING, langModel);
	}

	private final String INDENTATION_BY_FIELD[] =
	{
		"Co:",			// polish
		"Von:",			// german
		"By:"			// english
	};
	public Model getIndentationByField()
	{
		return new DictionaryM(INDENTATION_BY_FIELD, langModel);
	}

	private final String YES[] =
	{
		"&Tak",		// polish
		"&Ja",		// german
		"&Yes"		// english
	};
	public Model getYes()
	{
		return new DictionaryM(YES, langModel);
	}

	private final String FUNCTION_DATE_PART_SECOND_OPTION[] =
	{
		"Zwraca sekund\u0119",							// polish
		"Die Sekunde aus dem angegebenen Datum ermitteln",
		"Retrieve second from the specified date"		// english
	};
	public Model getFunctionDatePartSecondOption()
	{
		return new DictionaryM(FUNCTION_DATE_PART_SECOND_OPTION, langModel);
	}

	private final String SELECT_PAGE_NAME[] =
	{
		"Przejd\u017a do strony",	// polish
		"Gehe zu Seite",			// german
		"Go to Page"				// english
	};
	public Model getSelectPageName()
	{
		return new DictionaryM(SELECT_PAGE_NAME, langModel);
	}

	private final String XML_ERROR_NO_HIERARCHY_SUPPORTED[] =
	{
		"Bie\u017c\u0105ce \u017ar\u00f3d\u0142o danych nie obs\u0142uguje wyra\u017ce\u0144 hierarchicznych",	// polish
		"Die aktuelle Datenquelle unterst\u00fctzt keine hierarchischen Formeln",
		"Current data source does not support hierarchical expressions"		// english
	};
	public Model getXmlErrorNoHierarchySupported()
	{
		return new DictionaryM(XML_ERROR_NO_HIERARCHY_SUPPORTED, langModel);
	}

	private final String CHART_DATA_HEADER[] =
	{
		"Podaj dane do wykresu.",			// polish
		"Diagrammdaten festlegen",			// german
		"Specify chart data."				// english
	};
	public Model getChartDataHeader()
	{
		return new DictionaryM(CHART_DATA_HEADER, langModel);
	}

	private final String INNER_BORDERS_ACTION[] =
	{
		"Kraw\u0119dzie wewn\u0119trzne",	// polish
		"Innere Umrandung",					// german
		"Inner Borders"						// english
	};
	public Model getInnerBordersAction()
	{
		return new DictionaryM(INNER_BORDERS_ACTION, langModel);
	}

	private final String ERROR_REFRESHING_DATA[] =
	{
		"B\u0142\u0105d podczas od\u015bwie\u017cania danych",		// polish
		"Fehler Daten werden aktualisiert",							// german
		"Error refreshing data"										// english
	};
	public Model getErrorRefreshingData()
	{
		return new DictionaryM(ERROR_REFRESHING_DATA, langModel);
	}

	private final String EDIT_ANCHOR_TITLE[] =
	{
		"Edycja kotwicy",		// polish
		"Anker bearbeiten",		// german
		"Edit Anchor"			// english
	};
	public Model getEditAnchorTitle()
	{
		return new DictionaryM(EDIT_ANCHOR_TITLE, langModel);
	}

	private final String REFRESH_DATA[] =
	{
		"Od\u015bwie\u017c",	// polish
		"Aktualisieren",		// german
		"Refresh"				// english
	};
	public Model getRefreshData()
	{
		return new DictionaryM(REFRESH_DATA, langModel);
	}

	private final String SERVER_DOCUMENTS_DIALOG_TITLE[] =
	{
		"Wyb\u00f3r dokumentu na serwerze",		// polish
		"W\u00e4hlen Sie das Dokument auf dem Server",
		"Choose Document on Server"				// english
	};
	public Model getServerDocumentsDialogTitle()
	{
		return new DictionaryM(SERVER_DOCUMENTS_DIALOG_TITLE, langModel);
	}

	/**
	 * Each language is one string split over several lines and joined with +, so the array still
	 * has three entries. A comma in place of a + would add a fourth entry and move the german and
	 * english texts one slot later.
	 */
	private final String SNTX_ERR_INCORR_DATE[] =
	{
		"Nieprawid\u0142owa data. Poprawne formaty daty to \"rrrr-mm-dd GG:MM:SS[.sss]\", "	// polish
		+ "\"rrrr-mm-dd\" oraz \"GG:MM:SS[.sss]\". Cze\u015b\u0107 formatu uj\u0119ta w "
		+ "nawiasy jest opcjonalna",
		"Ung\u00fcltiges Datum. Zul\u00e4ssige Formate sind  "					// german
		+ "\"yyyy-mm-dd HH:MM:SS[.sss]\", \"yyyy-mm-dd\" and \"HH:MM:SS[.sss]\". Formatierungsteil "
		+ "innerhalb der Klammern ist optional",
		"Invalid date. Correct date formats are \"yyyy-mm-dd HH:MM:SS[.sss]\", "	// english
		+ "\"yyyy-mm-dd\" and \"HH:MM:SS[.sss]\". Format part inside brackets is optional"
	};
	public Model getSntxErrIncorrDate()
	{
		return new DictionaryM(SNTX_ERR_INCORR_DATE, langModel);
	}

	private final String EDIT_CHART_DATA_AREA_APPMENU[] =
	{
		"T\u0142o ob&szaru danych...",	// polish
		"Daten&satz Hintergrund...",	// german
		"&Data Background..."			// english
	};
	public Model getEditChartDataAreaAppmenu()
	{
		return new DictionaryM(EDIT_CHART_DATA_AREA_APPMENU, langModel);
	}

	private final String EDIT_REPORT_TREE_CONTEXT_MENU[] =
	{
		"&Edytuj",			// polish
		"&Bearbeiten",		// german
		"&Edit"				// english
	};
	public Model getEditReportTreeContextMenu()
	{
		return new DictionaryM(EDIT_REPORT_TREE_CONTEXT_MENU, langModel);
	}

	private final String WRONG_NUMBER_FORMAT[] =
	{
		"Podana warto\u015b\u0107 nie jest liczb\u0105.",				// polish
		"Der \u00fcbergebene Wert ist keine Zahl.",						// german
		"Given value is not a number."									// english
	};
	public Model getWrongNumberFormat()
	{
		return new DictionaryM(WRONG_NUMBER_FORMAT, langModel);
	}

	private final String FILTER_DIALOG_TITLE[] =
	{
		"Filtry",		// polish
		"Filter",		// german
		"Filters"		// english
	};
	public Model getFilterDialogTitle()
	{
		return new DictionaryM(FILTER_DIALOG_TITLE, langModel);
	}

	private final String COND_SEL_HEADER[] =
	{
		"Podaj etykiet\u0119, warunek i formatowanie",	// polish
		"Bestimme die Beschriftung, Bedingung und Formatierung.",
		"Specify label, condition and formatting"		// english
	};
	public Model getCondSelHeader()
	{
		return new DictionaryM(COND_SEL_HEADER, langModel);
	}

	/**
	 * The same text appears in all three slots. The slots stay so this array has the same length
	 * as the others.
	 */
	private final String SERVER_OFFLINE[] =
	{
		"Offline",		// polish
		"Offline",		// german
		"Offline"		// english
	};
	public Model getServerOffline()
	{
		return new DictionaryM(SERVER_OFFLINE, langModel);
	}

	private final String STYLE_NAME[] =
	{
		"Styl:",		// polish
		"Stil:",		// german
		"Style:"		// english
	};
	public Model getStyleName()
	{
		return new DictionaryM(STYLE_NAME, langModel);
	}

	private final String ADD_FOLIO_SUM_ACTION_NAME[] =
	{
		"Suma folio",			// polish
		"Seitensumme",			// german
		"Folio Sum"				// english
	};
	public Model getAddFolioSumActionName()
	{
		return new DictionaryM(ADD_FOLIO_SUM_ACTION_NAME, langModel);
	}

	/**
	 * Every language keeps exactly one %, matching the url Model that getAboutVisit hands to
	 * DictionaryM.
	 */
	private final String ABOUT_VISIT[] =
	{
		"Zobacz %",		// polish
		"Besuche %",	// german
		"Visit %"		// english
	};
	/**
	 * The url Model goes to DictionaryM together with langModel. The text is not combined with it
	 * here.
	 */
	public Model getAboutVisit(Model url)
	{
		return new DictionaryM(ABOUT_VISIT, langModel, url);
	}

	private final String EXPRESSION_CREATOR_ALL_ENTITIES[] =
	{
		"Zestawy danych",		// polish
		"Datens\u00e4tze",		// german
		"Data sets"				// english
	};
	public Model getExpressionCreatorAllEntities()
	{
		return new DictionaryM(EXPRESSION_CREATOR_ALL_ENTITIES, langModel);
	}

	private final String DENSITY_NAME[] =
	{
		"Odst\u0119py mi\u0119dzy znakami:",			// polish
		"Freiraum zwischen den Zeichen:",				// german
		"Spaces between characters:"					// english
	};
	public Model getDensityName()
	{
		return new DictionaryM(DENSITY_NAME, langModel);
	}

	private final String GRS_FILE_CHECKBOX_TEXT[] =
	{
		"Raport",			// polish
		"Report",			// german
		"Report"			// english
	};
	public Model getGrsFileCheckboxText()
	{
		return new DictionaryM(GRS_FILE_CHECKBOX_TEXT, langModel);
	}

	private final String IMAGE_SIZE_WIDTH_SUBJECT[] =
	{
		"Szeroko\u015b\u0107",			// polish
		"Breite",						// german
		"Width"							// english
	};
	public Model getImageSizeWidthSubject()
	{
		return new DictionaryM(IMAGE_SIZE_WIDTH_SUBJECT, langModel);
	}

	private final String ADD_REPORT_PARAM[] =
	{
		"Dodaj parametr raportu",			// polish
		"Reportparameter hinzuf\u00fcgen",
		"Add report parameter"				// english
	};
	public Model getAddReportParam()
	{
		return new DictionaryM(ADD_REPORT_PARAM, langModel);
	}

	private final String ADD_USER_DEF_REL_TITLE[] =
	{
		"Nowe dowi\u0105zanie",		// polish
		"Neue Relation",
		"New Relation"				// english
	};
	public Model getAddUserDefRelTitle()
	{
		return new DictionaryM(ADD_USER_DEF_REL_TITLE, langModel);
	}

	private final String DISPLAY_TYPE[] =
	{
		"Wy\u015bwietlaj typy kolumn",		// polish
		"Spaltentypen anzeigen",
		"Display column types"				// english
	};
	public Model getDisplayType()
	{
		return new DictionaryM(DISPLAY_TYPE, langModel);
	}

	private final String EXPR_CREATE_CYCLE[] =
	{
		"Wyra\u017cenie tworzy cykl",										// polish
		"Es wurde eine zyklische Abh\u00e4ngigkeit der Formel entdeckt",
		"Reference cycle detected for expression"		// english
	};
	public Model getExprCreateCycle()
	{
		return new DictionaryM(EXPR_CREATE_CYCLE, langModel);
	}

	private final String USER_OBJECT[] =
	{
		"u\u017cytkownika",		// polish
		"Benutzer",				// german
		"User"					// english
	};
	public Model getUserObject()
	{
		return new DictionaryM(USER_OBJECT, langModel);
	}

	private final String FILTER_VALUE_ARG_KIND_MENU[] =
	{
		"war&to\u015b\u0107",		// polish
		"&Wert",
		"&value"					// english
	};
	public Model getFilterValueArgKindMenu()
	{
		return new DictionaryM(FILTER_VALUE_ARG_KIND_MENU, langModel);
	}

	private final String CHART_IMAGE[] =
	{
		"Obrazek:",			// polish
		"Bild:",			// german
		"Image:"			// english
	};
	public Model getChartImage()
	{
		return new DictionaryM(CHART_IMAGE, langModel);
	}

	private final String FUNCTION_NODES[] =
	{
		"Funkcje",			// polish
		"Funktionen",		// german
		"Functions"			// english
	};
	public Model getFunctionNodes()
	{
		return new DictionaryM(FUNCTION_NODES, langModel);
	}

	private final String ODDL_TOOLBAR[] =
	{
		"Parametry raportu",			// polish
		"Report Parameter",				// german
		"Report parameters"				// english
	};
	public Model getOddlToolbar()
	{
		return new DictionaryM(ODDL_TOOLBAR, langModel);
	}

	private final String EXPRESSION_TOOLBAR[] =
	{
		"Formu\u0142y",		// polish
		"Formelleiste",		// german
		"Formulas"			// english
	};
	public Model getExpressionToolbar()
	{
		return new DictionaryM(EXPRESSION_TOOLBAR, langModel);
	}

	private final String FUNCTION_AGGREGATION_SUM_DESC[] =
	{
		"Suma warto\u015bci z p\u00f3l pole w danych opisanych przez \u015bcie\u017ck\u0119",	//polish
		"Gibt die Summe der Formeln in der Datenliste zur\u00fcck",
		"Returns the sum of values of the expression in the listing"	// english
	};
	public Model getFunctionAggregationSumDesc()
	{
		return new DictionaryM(FUNCTION_AGGREGATION_SUM_DESC, langModel);
	}

	private final String PRINT_LAYOUTSTEP1[] =
	{
		"Trwa \u0142amanie stron",		// polish
		"Druckvorgang 1 wird ausgef\u00fchrt",
		"Printing step1 in progress"	//english
	};
	public Model getPrintLayoutstep1()
	{
		return new DictionaryM(PRINT_LAYOUTSTEP1, langModel);
	}

	private final String EDIT_CHART_DATA_AREA[] =
	{
		"Formatuj obszar danych",			// polish
		"Datenbereich formatieren",
		"Format Chart Data Area"			// english
	};
	public Model getEditChartDataArea()
	{
		return new DictionaryM(EDIT_CHART_DATA_AREA, langModel);
	}

	private final String ROWS_FIELD[] =
	{
		"Wiersze:",		// polish
		"Reihen:",
		"Rows:"			// english
	};
	public Model getRowsField()
	{
		return new DictionaryM(ROWS_FIELD, langModel);
	}

	private final String PRINT_PREVIEW_ACTION_NAME[] =
	{
		"Podgl\u0105d wydruku",	// polish
		"Druckvorschau",		// german
		"Print Preview"			// english
	};
	public Model getPrintPreviewActionName()
	{
		return new DictionaryM(PRINT_PREVIEW_ACTION_NAME, langModel);
	}

	private final String EDIT_COND_SEL_APPMENU[] =
	{
		"&Edytuj selekcj\u0119...",		// polish
		"Auswahl &Bearbeiten...",
		"&Edit Selection..."			// english
	};
	public Model getEditCondSelAppmenu()
	{
		return new DictionaryM(EDIT_COND_SEL_APPMENU, langModel);
	}

	private final String PLAIN_LABEL[] =
	{
		"Og\u00f3lne",		// polish
		"Allgemein",
		"General"			// english
	};
	public Model getPlainLabel()
	{
		return new DictionaryM(PLAIN_LABEL, langModel);
	}

	private final String ENUM_DEFAULT_NONE[] =
	{
		"Brak",		// polish
		"Nichts",
		"None"		// english
	};
	public Model getEnumDefaultNone()
	{
		return new DictionaryM(ENUM_DEFAULT_NONE, langModel);
	}

    /**
     * All three entries are identical, but the array still has one per language so this getter
     * goes through the same per-language path as the others.
     */
    private final String[] UFNAME_PROMPT_END = { "?", "?", "?" };
    /**
     * Each call creates a new DictionaryM, so two calls never return the same object. Callers that
     * compare results with == will not find a match.
     */
    public Model getUfnamePromptEnd() {
        return new DictionaryM(UFNAME_PROMPT_END, langModel);
    }
    
    /**
     * The '&' sits before a different letter in each language. Edit it separately in each entry:
     * moving it in one translation leaves the others unchanged.
     */
    private final String[] DEL_CHART_H_GRID_APPMENU = { "&Poziome linie siatki", "Horizontale &Gitterlinie", "Horizontal &Grid Line" };
    public Model getDelChartHGridAppmenu() {
        return new DictionaryM(DEL_CHART_H_GRID_APPMENU, langModel);
    }
    
    /**
     * The trailing '>' belongs to the visible text in every language. It is not a separator.
     */
    private final String[] WIZARD_BUTTON_NEXT = { "&Dalej>", "&Weiter>", "&Next>" };
    public Model getWizardButtonNext() {
        return new DictionaryM(WIZARD_BUTTON_NEXT, langModel);
    }

    private final String[] MESSAGE_INFORMATION = { "Informacja", "Information", "Information" };
    public Model getMessageInformation() {
        return new DictionaryM(MESSAGE_INFORMATION, langModel);
    }

    private final String[] EDIT_UFNAME_CONTEXT_MENU = { "Moja &nazwa...", "Mein &Name...", "My &Name..." };
    public Model getEditUfnameContextMenu() {
        return new DictionaryM(EDIT_UFNAME_CONTEXT_MENU, langModel);
    }
    
    private final String[] ADD_UFEXPR_CONTEXT_MENU = { "Dodaj ko&lumnę...", "&Spalte hinzufügen...", "Add &Column..." };
    public Model getAddUfexprContextMenu() {
        return new DictionaryM(ADD_UFEXPR_CONTEXT_MENU, langModel);
    }
    
    private final String[] EDIT_CHART_ELEM_BACKGROUND = { "Desenie", "Hintergrund", "Background" };
    public Model getEditChartElemBackground() {
        return new DictionaryM(EDIT_CHART_ELEM_BACKGROUND, langModel);
    }
    
    private final String[] OUTER_BORDERS_ACTION = { "Krawędzie zewnętrzne", "Äußere Umrandung", "Outer Borders" };
    public Model getOuterBordersAction() {
        return new DictionaryM(OUTER_BORDERS_ACTION, langModel);
    }
    
    private final String[] BORDER_DIALOG_NAME = { "Obramowanie", "Umrandung", "Borders" };
    public Model getBorderDialogName() {
        return new DictionaryM(BORDER_DIALOG_NAME, langModel);
    }
    
    private final String[] UFSCOMP_READ_ONLY_MODE = { "Schemat tylko do odczytu", "Schreibgeschütztes Schema", "Read-only schema" };
    public Model getUfscompReadOnlyMode() {
        return new DictionaryM(UFSCOMP_READ_ONLY_MODE, langModel);
    }
    
    /**
     * Each of the three variants has exactly one '%', matching the single argument the getter
     * below passes on. When editing a translation, keep one '%' in every language, or that
     * language will show the argument differently from the rest.
     */
    private final String[] XSD_ELEM_NOT_FOUND_ERROR = { "Element % nieodnaleziony w XMLSchema",
            "Element % existiert nicht im XML-Schema", "Element % not found in XMLSchema" };
    /**
     * This is one of the few getters that forwards an argument. The argument-free getters use
     * strings with no '%', so adding a '%' to one of them gives it nothing to pair with.
     */
    public Model getXsdElemNotFoundError(Model argument) {
        return new DictionaryM(XSD_ELEM_NOT_FOUND_ERROR, langModel, argument);
    }
    
    private final String[] ADD_LINK_CONTEXT_MENU = { "Dodaj &link", "Li&nk hinzufügen", "Add &Link" };
    public Model getAddLinkContextMenu() {
        return new DictionaryM(ADD_LINK_CONTEXT_MENU, langModel);
    }
    
    private final String[] ROW_COUNT_SUBJECT = { "Liczba wierszy", "Zeilennummer", "Row number" };
    public Model getRowCountSubject() {
        return new DictionaryM(ROW_COUNT_SUBJECT, langModel);
    }
    
    private final String[] DEFAULT_COLOURS = { "Domyślny", "Standard", "Default" };
    public Model getDefaultColours() {
        return new DictionaryM(DEFAULT_COLOURS, langModel);
    }
    
    private final String[] ANCHOR_NAME_OBJECT = { "nazwy kotwicy", "Ankername", "Anchor name" };
    public Model getAnchorNameObject() {
        return new DictionaryM(ANCHOR_NAME_OBJECT, langModel);
    }
    
    /**
     * The array is wrapped across two lines, but it still holds three entries, in Polish, German,
     * English order like every other array here.
     */
    private final String[] SET_PRIMARY_KEYS_CONTEXT_MENU = { "&Klucz główny...", "&Primärschlüssel...",
            "&Primary Key..." };
    public Model getSetPrimaryKeysContextMenu() {
        return new DictionaryM(SET_PRIMARY_KEYS_CONTEXT_MENU, langModel);
    }
    
    /**
     * A long sentence is kept as a single array entry per language. Splitting a translation into
     * two entries would shift the German and English texts out of their positions.
     */
    private final String[] SELECT_REPOSED_REPORT = {
            "Zaznacz w repozytorium dokument, do którego chcesz stworzyć link!",
            "Wählen Sie das Dokument, welches ein Link-Ziel im Repository sein wird.",
            "Select the document which will be a link destination in the repository!" };
    public Model getSelectReposedReport() {
        return new DictionaryM(SELECT_REPOSED_REPORT, langModel);
    }
    
    private final String[] CALENDAR_LABEL = { "Kalendarz:", "Kalender:", "Calendar:" };
    public Model getCalendarLabel() {
        return new DictionaryM(CALENDAR_LABEL, langModel);
    }
    
    private final String[] HEADER = { "Nagłówek:", "Kopfzeile:", "Header:" };
    public Model getHeader() {
        return new DictionaryM(HEADER, langModel);
    }
    
    private final String[] SET_CONTENT_ACTION_NAME = { "Wstaw zaznaczenie", "Auswahl einfügen", "Insert Selection" };
    public Model getSetContentActionName() {
        return new DictionaryM(SET_CONTENT_ACTION_NAME, langModel);
    }
    
    private final String[] FUNCTION_AGGREGATION_TYPE = { "Agregacje", "Aggregation", "Aggregation" };
    public Model getFunctionAggregationType() {
        return new DictionaryM(FUNCTION_AGGREGATION_TYPE, langModel);
    }
    
    private final String[] CHART_TITLE = { "Tytuł:", "Titel:", "Title:" };
    public Model getChartTitle() {
        return new DictionaryM(CHART_TITLE, langModel);
    }
    
    private final String[] MARGINS_H_ERR_MSG = {
            "Suma wielkości górnego i dolnego marginesu przekracza wysokość strony.",
            "Die Summe von oberer und unterer Begrenzung ist größer als die Seitenhöhe.",
            "Top and bottom margins sizes' sum is larger than the page height." };
    public Model getMarginsHErrMsg() {
        return new DictionaryM(MARGINS_H_ERR_MSG, langModel);
    }
    
    private final String[] GROUP_BY_ENTITY_MENU = { "Grupuj p&o dowiązaniu", "Gruppieren nach &Relation",
            "Group by &Relation" };
    public Model getGroupByEntityMenu() {
        return new DictionaryM(GROUP_BY_ENTITY_MENU, langModel);
    }
    
    /**
     * The server name and its '&' letter are the same in all three languages. Only the Polish
     * entry differs, in its first word.
     */
    private final String[] IMPORT_WIZARD_SOURCE_MSSQL = { "Serwer &MS SQL", "Server &MS SQL", "Server &MS SQL" };
    public Model getImportWizardSourceMssql() {
        return new DictionaryM(IMPORT_WIZARD_SOURCE_MSSQL, langModel);
    }
    
    private final String[] EMPTY_LABEL_MSG = { "Podane parametry są niewłaściwe. Nie podano nazwy.",
            "Ungültige Argumente. Es wurde kein Name angegeben.", "Incorrect arguments. No name was given." };
    public Model getEmptyLabelMsg() {
        return new DictionaryM(EMPTY_LABEL_MSG, langModel);
    }
    
    private final String[] HEADERS_FOOTERS_APPMENU = { "&Nagłówki i stopki...", "&Kopf- und Fußzeilen...",
            "&Headers and Footers..." };
    public Model getHeadersFootersAppmenu() {
        return new DictionaryM(HEADERS_FOOTERS_APPMENU, langModel);
    }
    
    private final String[] DIALOG_SELECT = { "Wybierz", "Auswählen", "Select" };
    public Model getDialogSelect() {
        return new DictionaryM(DIALOG_SELECT, langModel);
    }
    
    /**
     * As with the MS SQL entry, the product name stays untranslated and the '&' stays on its first
     * letter in every language.
     */
    private final String[] IMPORT_WIZARD_SOURCE_ORACLE = { "Serwer &Oracle SQL", "Server &Oracle SQL",
            "Server &Oracle SQL" };
    public Model getImportWizardSourceOracle() {
        return new DictionaryM(IMPORT_WIZARD_SOURCE_ORACLE, langModel);
    }
    
    private final String[] DEL_CHART_LEGEND_APPMENU = { "&Legendę", "&Legende", "&Legend" };
    public Model getDelChartLegendAppmenu() {
        return new DictionaryM(DEL_CHART_LEGEND_APPMENU, langModel);
    }
    
    private final String[] UFNAME_ATTR_HEADER = { "Nadaj nazwę kolumnie", "Name der Spalte eingeben ",
            "Input column's name " };
    public Model getUfnameAttrHeader() {
        return new DictionaryM(UFNAME_ATTR_HEADER, langModel);
    }
    
    /**
     * The embedded \n breaks each variant into lines. The '%' comes last in all three, after a
     * final \n, so the argument always starts on a line of its own. The Polish variant has one
     * more line than the other two before that.
     */
    private final String[] USER_QUERIES_GET_QUERY_TYPE_FAILURE = {
            "Zmiana zapytania nie jest możliwa.\nBrak połączenia z bazą danych.\n%",
            "Abfrageänderung ist nicht möglich\n%", "Query change is not possible.\n%" };
    /**
     * The argument is passed through unchanged, together with the shared langModel. Which of the
     * three texts is used depends on that model, not on the argument.
     */
    public Model getUserQueriesGetQueryTypeFailure(Model argument) {
        return new DictionaryM(USER_QUERIES_GET_QUERY_TYPE_FAILURE, langModel, argument);
    }
    
    private final String[] FONT_MENU = { "&Czcionka...", "&Schrift...", "Fo&nt..." };
    public Model getFontMenu() {
        return new DictionaryM(FONT_MENU, langModel);
    }
    
    private final String[] GENERATE_HTML_IMAGE_SAVE_ERROR = { "Błąd przy zapisie obrazu.",
            "Fehler bei der Speicherung des Bildes.", "Image saving error." };
    public Model getGenerateHtmlImageSaveError() {
        return new DictionaryM(GENERATE_HTML_IMAGE_SAVE_ERROR, langModel);
    }
    
    private final String[] UFEXPR_CYCLIC_ERROR = { "Wyrażenia nie mogą się zapętlać",
            "Formel kann nicht zyklisch sein", "Expressions cannot be cyclic" };
    public Model getUfexprCyclicError() {
        return new DictionaryM(UFEXPR_CYCLIC_ERROR, langModel);
    }
    
    private final String[] FUNCTION_LOCAL_WORDY_NONE_OPTION_FOR_INT = { "brak części całkowitej",
            "ohne ganzzahligen Teil", "without integer part" };
    public Model getFunctionLocalWordyNoneOptionForInt() {
        return new DictionaryM(FUNCTION_LOCAL_WORDY_NONE_OPTION_FOR_INT, langModel);
    }
    
    private final String[] SORT_DESCEND_TOOLBAR = { "Sortuj malejąco", "Absteigende Sortierung", "Sort Descending" };
    public Model getSortDescendToolbar() {
        return new DictionaryM(SORT_DESCEND_TOOLBAR, langModel);
    }
    
    private final String[] CHART_MIN_VALUE_SUBJECT = { "Wartość minimalna", "minimaler Wert", "Minimum value" };
    public Model getChartMinValueSubject() {
        return new DictionaryM(CHART_MIN_VALUE_SUBJECT, langModel);
    }
    
    private final String[] PRINT = { "Drukuj", "Drucken", "Print" };
    public Model getPrint() {
        return new DictionaryM(PRINT, langModel);
    }
    
    private final String[] XSD_BAD_COMPLEX_TYPE_ERROR = { "Zła definicja typu złożonego",
            "Ungünstige komplexe Typdefinition", "Bad complex type definition" };
    public Model getXsdBadComplexTypeError() {
        return new DictionaryM(XSD_BAD_COMPLEX_TYPE_ERROR, langModel);
    }
    
    private final String[] PAGE_HEADER = { "Nagłówek stronicowy", "Kopfzeile", "Page header" };
    public Model getPageHeader() {
        return new DictionaryM(PAGE_HEADER, langModel);
    }
    
    private final String[] DEL_CHART_X_LABEL_APPMENU = { "&Etykiety osi X", "X-A&chse Beschriftung", "X &Labels" };
    public Model getDelChartXLabelAppmenu() {
        return new DictionaryM(DEL_CHART_X_LABEL_APPMENU, langModel);
    }
    
    private final String[] DATA_LIMIT_SUBJECT = { "Limit danych", "Datenlimit", "Data limit " };
    public Model getDataLimitSubject() {
        return new DictionaryM(DATA_LIMIT_SUBJECT, langModel);
    }
    
    private final String[] UFSCOMP_ALL_ENTITIES = { "Wszystkie dane", "Alle Daten", "All data" };
    public Model getUfscompAllEntities() {
        return new DictionaryM(UFSCOMP_ALL_ENTITIES, langModel);
    }
    
    private final String[] CHART_TOOLBAR = { "Wstaw wykres...", "Diagramm einfügen...", "Insert Chart..." };
    public Model getChartToolbar() {
        return new DictionaryM(CHART_TOOLBAR, langModel);
    }
    
    private final String[] CHART_LEGEND_POS_RIGHT = { "z prawej", "auf der Rechten", "on the right" };
    public Model getChartLegendPosRight() {
        return new DictionaryM(CHART_LEGEND_POS_RIGHT, langModel);
    }
    
    private final String[] DELETE_COND_SEL_APPMENU = { "&Usuń selekcję", "Auswahl &Löschen", "Delete &Selection" };
    public Model getDeleteCondSelAppmenu() {
        return new DictionaryM(DELETE_COND_SEL_APPMENU, langModel);
    }
    
    private final String[] CHANGE_GRID_INTO_CHART_TOOLBAR = { "Zmień na wykres...", "In Diagramm umwandeln...",
            "Change into Chart..." };
    public Model getChangeGridIntoChartToolbar() {
        return new DictionaryM(CHANGE_GRID_INTO_CHART_TOOLBAR, langModel);
    }
    
    private final String[] SAVING_GRS_FILE = { "Zapisywanie raportu...", "Report wird gespeichert...",
            "Saving report..." };
    public Model getSavingGrsFile() {
        return new DictionaryM(SAVING_GRS_FILE, langModel);
    }
    
    private final String[] DATALIMIT_DIALOG_TITLE = { "Ograniczenie danych", "Datenlimit", "Data Limit" };
    public Model getDatalimitDialogTitle() {
        return new DictionaryM(DATALIMIT_DIALOG_TITLE, langModel);
    }
    
    private final String[] UFNAME_LABEL = { "Używaj:", "Verwendung:", "Use:" };
    public Model getUfnameLabel() {
        return new DictionaryM(UFNAME_LABEL, langModel);
    }
    
    private final String[] PREV_PAGE_TOOLBAR = { "Poprzednia strona", "Vorherige Seite", "Previous Page" };
    public Model getPrevPageToolbar() {
        return new DictionaryM(PREV_PAGE_TOOLBAR, langModel);
    }
    
    /**
     * Each variant has two lines. The '%' ends the second line, after the connection-error label,
     * so the argument directly follows that label in every language.
     */
    private final String[] RETRIEVE_PROC_RET_CONN_FAIL = {
            "Nie udało się ustalić typu zwracanego przez procedurę.\nBłąd połączenia: %",
            "Kein Erfolg bei der Erzeugung eines Rückgabewertes für die Prozedur.\nVerbindungsfehler: %",
            "Did not succeed in establishing procedure's return type.\nConnection error: %" };
    /**
     * This takes an argument like the other '%' entries. Its string needs the '%' in all three
     * languages for the argument to show in each of them.
     */
    public Model getRetrieveProcRetConnFail(Model argument) {
        return new DictionaryM(RETRIEVE_PROC_RET_CONN_FAIL, langModel, argument);
    }
    
    /**
     * The '&' falls on a different letter in each language, so each translation keeps its own key
     * letter.
     */
    private final String[] EDIT_CHART_Y_LABEL_APPMENU = { "Ety&kiety osi Y...", "Y-Ach&se Beschriftung...",
            "Y L&abels..." };
    public Model getEditChartYLabelAppmenu() {
        return new DictionaryM(EDIT_CHART_Y_LABEL_APPMENU, langModel);
    }
    
    private final String[] EMAIL_SEND_DIALOG_SEND_BUTTON = { "Wyślij...", "Senden...", "Send..." };
    public Model getEmailSendDialogSendButton() {
        return new DictionaryM(EMAIL_SEND_DIALOG_SEND_BUTTON, langModel);
    }
    
    private final String[] QUERY_FIXER_RELATIONSHIPS_NO_HIERARCHY_SUPPORTED = {
            "Bieżące źródło danych nie obsługuje dowiązań hierarchicznych",
            "Aktuelle Datenquelle unterstützt keine iterierende Relationen",
            "Current data source does not support iterate relations" };
    public Model getQueryFixerRelationshipsNoHierarchySupported() {
        return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_NO_HIERARCHY_SUPPORTED, langModel);
    }
    
    private final String[] ADVANCED_BUTTON_NAME = { "Zaawansowane...", "Erweitert...", "Advanced..." };
    public Model getAdvancedButtonName() {
        return new DictionaryM(ADVANCED_BUTTON_NAME, langModel);
    }
    
    private final String[] CHART_BACKGROUND_GRADIENT = { "Gradient:", "Verlauf:", "Gradient:" };
    public Model getChartBackgroundGradient() {
        return new DictionaryM(CHART_BACKGROUND_GRADIENT, langModel);
    }

    private final String[] SUM_APPMENU = { "Suma", "Summe", "Sum" };
    public Model getSumAppmenu() {
        return new DictionaryM(SUM_APPMENU, langModel);
    }

    /**
     * Each language is on its own line, but the array is still one three-entry list in the same
     * order as the other arrays.
     */
    private final String[] PARSE_EXPR_ERROR =  {"Niepoprawnie zbudowane wyrażenie, sprawdź w kreatorze wyrażeń",
                                         "Ungültiger Formelaufbau, überprüfe im Formel-Assisten",
                                         "Incorrect construction of expression, check inside expression creator"};
    public Model getParseExprError() {
        return new DictionaryM(PARSE_EXPR_ERROR, langModel);
    }

    private final String[] XSD_NO_FIELD_ERROR = { "Nie znaleziono pola klucza głównego",
                                         "Kein Primärschlüsselfeld gefunden",
                                         "No primary key field found" };
    public Model getXsdNoFieldError() {
        return new DictionaryM(XSD_NO_FIELD_ERROR, langModel);
    }

    private final String[] FAILURE_MSG = { "Operacja nie powiodła się",
                                         "Operation fehlgeschlagen",
                                         "Operation failed" };
    public Model getFailureMsg() {
        return new DictionaryM(FAILURE_MSG, langModel);
    }

    private final String[] CUSTOM_PAGE_FORMAT = { "Niestandardowy",
                                         "keine Norm", "Nonstandard" };
    public Model getCustomPageFormat() {
        return new DictionaryM(CUSTOM_PAGE_FORMAT, langModel);
    }

    private final String[] ODDL_DISPL_VALEXPR = { "Wyświetlaj wartości jako:",
                                          "Wert einblenden als:",
                                          "Display values as:" };
    public Model getOddlDisplValexpr() {
        return new DictionaryM(ODDL_DISPL_VALEXPR, langModel);
    }

    /**
     * This text ends at a colon but has no '%', and its getter takes no argument. Anything shown
     * after the colon is not supplied by this Dictionary.
     */
    private final String[] EXPR_REF_CYCLE = { "Znaleziono cykl związany z wyrażeniem: ",
                                          "Zyklische Referenz in Formel bemerkt:",
                                          "Reference cycle detected in expression: " };
    /**
     * Unlike the getters that take an argument, this returns only the fixed text.
     */
    public Model getExprRefCycle() {
        return new DictionaryM(EXPR_REF_CYCLE, langModel);
    }

    private final String[] EXPRESSION_CREATOR_DIALOG = { "Kreator wyrażeń", "Formel-Assistent",
                                                 "Expression Creator" };
    public Model getExpressionCreatorDialog() {
        return new DictionaryM(EXPRESSION_CREATOR_DIALOG, langModel);
    }

    private final String[] SHOWHIDE_LAST_PAGEFOOTER = { "Pokazuj stopkę str. na ostatniej stronie",
                                                  "Fußzeile auf der letzten Seite anzeigen",
                                                  "Show page footer on the last page" };
    public Model getShowhideLastPagefooter() {
        return new DictionaryM(SHOWHIDE_LAST_PAGEFOOTER, langModel);
    }

    private final String[] XSD_NO_ATTRIBUTES_ERROR = { "Powinien występować co najmniej jeden atrybut",
                                                 "Es muss mindestens ein Attribut existieren",
                                                 "There should be at least one attribute" };
    public Model getXsdNoAttributesError() {
        return new DictionaryM(XSD_NO_ATTRIBUTES_ERROR, langModel);
    }

    /**
     * The three words differ in meaning from one language to another. Each entry is chosen on its
     * own, not translated literally from one source string.
     */
    private final String[] COL_FORMAT_BREAK_SYMBOL_DEFINE = { "Inny:", "Festgelegt:", "Define:" };
    public Model getColFormatBreakSymbolDefine() {
        return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_DEFINE, langModel);
    }

    private final String[] EXIT_ACTION_NAME = { "Zamknij", "Beenden", "Quit" };
    public Model getExitActionName() {
        return new DictionaryM(EXIT_ACTION_NAME, langModel);
    }

    private final String[] FUNCTION_AGGREGATION_COUNT_DESC = { "Ilość danych opisywanych przez ścieżkę",
                                                         "Gibt die Anzahl der Elemente einer Datenliste zurück",
                                                         "Return the number of items in the listing" };
    public Model getFunctionAggregationCountDesc() {
        return new DictionaryM(FUNCTION_AGGREGATION_COUNT_DESC, langModel);
    }

    /**
     * The angle brackets in "<element>" are literal characters in all three variants. Keep them
     * identical across languages, since they name the same schema tag.
     */
    private final String[] XSD_EMPTY_SCHEMA_ERROR = { "XMLSchema musi zawierać co najmniej jeden element <element>",
                                                "XML-Schema muss mindestens ein <element> besitzen",
                                                "XMLSchema has to contain at least one <element>" };
    public Model getXsdEmptySchemaError() {
        return new DictionaryM(XSD_EMPTY_SCHEMA_ERROR, langModel);
    }

    /**
     * Every array here is declared final, but that only fixes the reference. Its elements can
     * still be overwritten, and the array itself is what gets handed to DictionaryM.
     */
    private final String[] SET_LINK_TITLE_ERR = {"Nie podano nazwy linku!",
                                         "Linkname wurde nicht festgelegt!",
                                         "Link name was not given!"};
    public Model getSetLinkTitleErr() {
        return new DictionaryM(SET_LINK_TITLE_ERR, langModel);
    }

		
	/**
	 * Every array holds exactly three strings in the fixed order Polish, German, English, as the
	 * class comment states. Adding a language means adding an element at the same position in
	 * every array, or the triples stop lining up. The final modifier fixes only the array
	 * reference; the elements themselves can still be written.
	 */
	private final String[] COND_SEL_GRID_CELLS =  {"Dla każdego wiersza z osobna", "Separate Auswirkung auf jede Zeile", "Affects each row separately"};
	/**
	 * Each getter builds a fresh DictionaryM on every call, so two calls never return the same
	 * object; keep the result if identity matters.
	 */
	public Model getCondSelGridCells() { return new DictionaryM(COND_SEL_GRID_CELLS, langModel); }
	
	private final String[] IMPORT_WIZARD_TITLE =  {"Import danych", "Datenimport", "Data import"};
	public Model getImportWizardTitle() { return new DictionaryM(IMPORT_WIZARD_TITLE, langModel); }
	
	private final String[] GENERATE_XLS_ACTION_NAME =  {"Arkusz MS Excel...", "MS Excel Dokument...", "MS Excel Sheet..."};
	public Model getGenerateXlsActionName() { return new DictionaryM(GENERATE_XLS_ACTION_NAME, langModel); }
	
	private final String[] CHART_CHART_LABELS_OBJECT =  {"danych dla etykiet", "Bezeichnerdaten", "Labels data"};
	public Model getChartChartLabelsObject() { return new DictionaryM(CHART_CHART_LABELS_OBJECT, langModel); }
	
	private final String[] FUNCTION_DATE_ADD_YEAR_OPTION =  {"Dodaje do daty podaną liczbę lat","Eine Anzahl an Jahren zum angegebenen Datum hinzufügen", "Add a years number to the specified date"};
	public Model getFunctionDateAddYearOption() { return new DictionaryM(FUNCTION_DATE_ADD_YEAR_OPTION, langModel); }
	
	private final String[] CHART_BACKGROUND_COLOR =  {"Kolor:", "Farbe:", "Color:"};
	public Model getChartBackgroundColor() { return new DictionaryM(CHART_BACKGROUND_COLOR, langModel); }
	
	private final String[] EXPR_ERROR_UNKNOWN =  {"Przyczyna błędu nieznana, spróbuj odświeżyć dane","Unbekannte Fehlerursache, versuche Daten zu aktualisiseren", "Unknown cause of error, try refreshing data"};
	public Model getExprErrorUnknown() { return new DictionaryM(EXPR_ERROR_UNKNOWN, langModel); }
	
	private final String[] FILTER_VALUE_LIST_ARG_KIND_MENU =  {"wartość z &listy","Wert aus einer List&e", "value from a &list"};
	public Model getFilterValueListArgKindMenu() { return new DictionaryM(FILTER_VALUE_LIST_ARG_KIND_MENU, langModel); }
	
	private final String[] MODIFIER_COND_SEL_ACTION_NAME =  {"Edytuj...","Bearbeiten...","Edit..."};
	public Model getModifierCondSelActionName() { return new DictionaryM(MODIFIER_COND_SEL_ACTION_NAME, langModel); }
	
	private final String[] NEW_COND_SEL_APPMENU =  {"&Nowa selekcja...","&Neue Auswahl...","&New Selection..."};
	public Model getNewCondSelAppmenu() { return new DictionaryM(NEW_COND_SEL_APPMENU, langModel); }

	private final String[] NEGATIVE =  {"ujemne","negativ","negative"};
	public Model getNegative() { return new DictionaryM(NEGATIVE, langModel); }
	
	private final String[] FUNCTION_DATE_DIFF_HOUR_OPTION =  {"Zwraca różnicę w godzinach","Gibt die Anzahl der Stunden zwischen zwei Daten zurück","Returns the number of hours between two specified dates"};
	public Model getFunctionDateDiffHourOption() { return new DictionaryM(FUNCTION_DATE_DIFF_HOUR_OPTION, langModel); }
	
	private final String[] ODDL_PARAM_BOOL_TYPE =  {"Prawda/Fałsz","Wahr/Falsch", "True/False"};
	public Model getOddlParamBoolType() { return new DictionaryM(ODDL_PARAM_BOOL_TYPE, langModel); }
	
	/**
	 * All three strings are the same word, yet the array keeps the three-entry shape shared by
	 * every entry in this class.
	 */
	private final String[] COND_SEL_FORMAT =  {"Format","Format", "Format"};
	public Model getCondSelFormat() { return new DictionaryM(COND_SEL_FORMAT, langModel); } 
	
	private final String[] REGISTRATION_DATA_SAVE_ERROR =  {"Wystąpił błąd przy zapisie informacji o licencji.","Fehler beim Speichern der Lizenzdaten.","An error has occurred while saving license data."};
	public Model getRegistrationDataSaveError() { return new DictionaryM(REGISTRATION_DATA_SAVE_ERROR, langModel); }
	
	/**
	 * The & precedes a different letter in each language ("b", "U", "B"), so each translation
	 * places it on its own and the three need not agree.
	 */
	private final String[] BORDER_MENU =  {"O&bramowanie...","&Umrandung...","&Border..."};
	public Model getBorderMenu() { return new DictionaryM(BORDER_MENU, langModel); }
		
	private final String[] CHART_Y_LABEL_OBJECT =  {"etykiety osi Y","Y-Achsenbeschriftung","Y axis label"};
	public Model getChartYLabelObject() { return new DictionaryM(CHART_Y_LABEL_OBJECT, langModel); }
		
	/**
	 * The parentheses are part of the text in every language and are shown as given.
	 */
	private final String[] NONE =  {"(brak)","(kein)","(none)"};
	public Model getNone() { return new DictionaryM(NONE, langModel); }
		
	private final String[] CONFIG_APPMENU_RESET_FILE_ACTION_NAME =  {"Prz&ywróć domyślną","&Standardeinstellungen wiederherstellen","&Restore Defaults"};
	public Model getConfigAppmenuResetFileActionName() { return new DictionaryM(CONFIG_APPMENU_RESET_FILE_ACTION_NAME, langModel); }
		
	private final String[] CHART_REMOVE_SERIE =  {"Usuń","Entfernen","Remove"};
	public Model getChartRemoveSerie() { return new DictionaryM(CHART_REMOVE_SERIE, langModel); }
		
	private final String[] EDIT_USER_DEF_REL_TITLE =  {"Właściwości","Eigenschaften","Properties"};
	public Model getEditUserDefRelTitle() { return new DictionaryM(EDIT_USER_DEF_REL_TITLE, langModel); }
		
	private final String[] RETRIEVING_DATA =  {"Trwa pobieranie danych","Daten werden erfasst", "Data is being retrieved"};
	public Model getRetrievingData() { return new DictionaryM(RETRIEVING_DATA, langModel); }
		
	private final String[] PARAM_PROPERTIES =  {"Właściwości parametru","Parameter Eigenschaften","Parameter Properties"};
	public Model getParamProperties() { return new DictionaryM(PARAM_PROPERTIES, langModel); }
		
	private final String[] DATA_SOURCE_LABEL =  {"Źródło danych:","Datenquelle:","Data source:"};
	public Model getDataSourceLabel() { return new DictionaryM(DATA_SOURCE_LABEL, langModel); }
		
	/**
	 * Every language holds two % marks, subject first and bound second, so a single args array
	 * serves all three strings. The array is passed to DictionaryM unchanged, with no length or
	 * null check here; a translation edited to drop or add a % mark no longer matches what callers
	 * pass.
	 */
	private final String[] LESSER_EXC_ERR_MASCULINUM =  {"% powinien wynosić więcej niż %.","% muss größer sein als %.","% should be more than %."};
	public Model getLesserExcErrMasculinum(Model[] args) { return new DictionaryM(LESSER_EXC_ERR_MASCULINUM, langModel,args); }
			
	private final String[] INSERT_IMAGE =  {"Obraz...","Bild...","Image..."};
	public Model getInsertImage() { return new DictionaryM(INSERT_IMAGE, langModel); }
		
	private final String[] MARGIN_ACTION_NAME =  {"Marginesy","Begrenzung","Margins"};
	public Model getMarginActionName() { return new DictionaryM(MARGIN_ACTION_NAME, langModel); }
		
	private final String[] PAR_ALIGN_JUSTIFY =  {"Wyjustuj","Blocksatz","Justify"};
	public Model getParAlignJustify() { return new DictionaryM(PAR_ALIGN_JUSTIFY, langModel); }
		
	private final String[] UFNAME_OBJECT =  {"nazwy","Name","Name"};
	public Model getUfnameObject() { return new DictionaryM(UFNAME_OBJECT, langModel); }
		
	private final String[] RIGHT_TO_LEFT_PAR =  {"Akapit od prawej do lewej","Textfluss von Rechts nach Links","Right to Left Paragraph"};
	public Model getRightToLeftPar() { return new DictionaryM(RIGHT_TO_LEFT_PAR, langModel); }
		
	private final String[] CONFIRM_REMOVE =  {"Potwierdzaj usunięcie elementu","Entfernung von Elementen bestätigen","Confirm removal of elements"};
	public Model getConfirmRemove() { return new DictionaryM(CONFIRM_REMOVE, langModel); }
		
	private final String[] ENUM_LABEL =  {"Lista wartości","Aufzählung","Enumeration"};
	public Model getEnumLabel() { return new DictionaryM(ENUM_LABEL, langModel); }
		
	/**
	 * Two % marks in each language, naming the two joined fields, kept in the same order in all
	 * three strings.
	 */
	private final String[] QUERY_FIXER_RELATIONSHIPS_INCORRECT_JOIN_COLUMNS_TYPE =  {"Nieprawidłowy warunek złączenia. Pole % oraz % mają różne typy","Ungültige Vereinigungsbedingung. Feld % und % haben unterschiedliche typen","Incorrect join condition. Field % and % have different types"};
	public Model getQueryFixerRelationshipsIncorrectJoinColumnsType(Model[] args) { return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_INCORRECT_JOIN_COLUMNS_TYPE, langModel,args); }
		
	private final String[] CLOSING =  {"Kończenie pracy...","Anwendung wird geschlossen...","Application closing..."};
	public Model getClosing() { return new DictionaryM(CLOSING, langModel); }
		
	private final String[] PASTE_SPECIAL_ACTION_NAME =  {"Wklej jako...","Einfügen als...", "Paste As..."};
	public Model getPasteSpecialActionName() { return new DictionaryM(PASTE_SPECIAL_ACTION_NAME, langModel); }
		
	/**
	 * Same texts as MARGIN_ACTION_NAME but a separate array with its own getter; editing one
	 * leaves the other unchanged.
	 */
	private final String[] MARGINS_DIVIDER =  {"Marginesy","Begrenzung", "Margins"};
	public Model getMarginsDivider() { return new DictionaryM(MARGINS_DIVIDER, langModel); }
			
	private final String[] ODDL_PARAM_SPECIAL_OPTIONS =  {"Opcje specjalne:","Spezielle Optionen:","Special options:"};
	public Model getOddlParamSpecialOptions() { return new DictionaryM(ODDL_PARAM_SPECIAL_OPTIONS, langModel); }
					
	/**
	 * The backtick-quoted `expr` and `link` appear unchanged in all three strings; translations
	 * keep them exactly as written.
	 */
	private final String[] PARSE_ERR_EXPECT_GROUP_ITEM =  {"Spodziewane kryterium grupowania `expr` albo `link`","Gruppenelement erwartet (`expr` oder `link`)","Expected group item (`expr` or `link`)"};
	public Model getParseErrExpectGroupItem() { return new DictionaryM(PARSE_ERR_EXPECT_GROUP_ITEM, langModel); }
		
	private final String[] INSTALLED_LICENCES =  {"Zainstalowane licencje:","Installierte Lizenzen:","Installed licenses:"};
	public Model getInstalledLicences() { return new DictionaryM(INSTALLED_LICENCES, langModel); }
		
	private final String[] EMPTY_ENTITY_ARGS =  {"Obiekt nie posiada żadnych atrybutów.","Das Objekt besitzt keine Attribute.","Object does not have any attributes."};
	public Model getEmptyEntityArgs() { return new DictionaryM(EMPTY_ENTITY_ARGS, langModel); }
		
	private final String[] IMAGE_APPMENU =  {"&Obraz...","&Bild...","&Image..."};
	public Model getImageAppmenu() { return new DictionaryM(IMAGE_APPMENU, langModel); }
		
	private final String[] DETAILS_VIEW_BUTTON_TOOL_TIP =  {"Szczegóły","Details", "Details"};
	public Model getDetailsViewButtonToolTip() { return new DictionaryM(DETAILS_VIEW_BUTTON_TOOL_TIP, langModel); }
		
	private final String[] CHART_OTHER =  {"Inne","Andere","Other"};
	public Model getChartOther() { return new DictionaryM(CHART_OTHER, langModel); }
		
	private final String[] ENTITY_PARAMS_MAPPING =  {"Parametry złożone", "Komplexe Parameter","Complex parameters"};
	public Model getEntityParamsMapping() { return new DictionaryM(ENTITY_PARAMS_MAPPING, langModel); }
		
	private final String[] HTAB_ALIGN_LEFT =  {"Do lewej","Links","Left"};
	public Model getHtabAlignLeft() { return new DictionaryM(HTAB_ALIGN_LEFT, langModel); }
		
	private final String[] SPECIAL_INSERT_DATA =  {"Wstaw jako...","Einfügen als...","Insert As..."};
	public Model getSpecialInsertData() { return new DictionaryM(SPECIAL_INSERT_DATA, langModel); }
		
	private final String[] NO_LICENCE_LABEL =  {"Brak licencji. Zarejestruj program, aby używać go legalnie.","Es ist keine Lizenz installiert. Registrieren Sie das Programm zur legalen Benutzung." , "No licenses have been installed. Register the program to use it legally."};
	public Model getNoLicenceLabel() { return new DictionaryM(NO_LICENCE_LABEL, langModel); }
		
	private final String[] CHART_POS_WIDTH_SUBJECT =  {"Szerokość wykresu","Diagrammbreite","Chart width"};
	public Model getChartPosWidthSubject() { return new DictionaryM(CHART_POS_WIDTH_SUBJECT, langModel); }
	
	private final String[] FUNCTION_LOGIC_AND_DESC =  {"Koniunkcja (logiczne „i”)","Logische UND-Verknüpfung, gibt wahr zurück, wenn beide Bedingungen wahr sind","Logical conjunction, returns true when both conditions are true"};
	public Model getFunctionLogicAndDesc() { return new DictionaryM(FUNCTION_LOGIC_AND_DESC, langModel); }
		
	private final String[] ASSOCIATE_APPMENU =  {"&Skojarz z raportem","Verkn&üpfe mit Report","Associate with &Report"};
	public Model getAssociateAppmenu() { return new DictionaryM(ASSOCIATE_APPMENU, langModel); }
		
	private final String[] SINGLE_SPACING =  {"Pojedyncze","Einzeilig","Single"};
	public Model getSingleSpacing() { return new DictionaryM(SINGLE_SPACING, langModel); }
		
	private final String[] WIZARD_BUTTON_CANCEL =  {"Anuluj","Abbrechen","Cancel"};
	public Model getWizardButtonCancel() { return new DictionaryM(WIZARD_BUTTON_CANCEL, langModel); }
		
	private final String[] XSD_BAD_XPATH_ERROR =  {"Złe wyrażenie XPath","Ungültiger XPath-Ausdruck","Invalid XPath expression"};
	public Model getXsdBadXpathError() { return new DictionaryM(XSD_BAD_XPATH_ERROR, langModel); }
		
	private final String[] COL_FORMAT_PERCENT =  {"Procenty", "Prozent", "Percent"};
	public Model getColFormatPercent() { return new DictionaryM(COL_FORMAT_PERCENT, langModel); }
		
	private final String[] OPENING_UFN_FILE =  {"Otwieranie przyjaznego schematu...","Angepasstes Nutzerschema wird geöffnet...","Opening User-friendly Schema..."};
	public Model getOpeningUfnFile() { return new DictionaryM(OPENING_UFN_FILE, langModel); }
		
	private final String[] SORT_ENABLE =  {"Sortować można tylko elementy zestawienia danych lub iteracji", "Es können nur aufgelistete Elemente sortiert werden", "Only listing elements can be sorted"};
	public Model getSortEnable() { return new DictionaryM(SORT_ENABLE, langModel); }
	
	private final String[] FUNCTION_COMPARE_GE_DESC =  {"Większe lub równe (wyrażenie może być liczbą, datą lub tekstem)","Größer gleich (Formel ist Zahl, Datum oder Zeichenkette)","Greater than or equal to (expression is number, date or text)"};
	public Model getFunctionCompareGeDesc() { return new DictionaryM(FUNCTION_COMPARE_GE_DESC, langModel); }
		
	private final String[] EDIT_CHART_AXES_CONTEXT_MENU =  {"Osie...","Achsen...","Axes..."};
	public Model getEditChartAxesContextMenu() { return new DictionaryM(EDIT_CHART_AXES_CONTEXT_MENU, langModel); }
	
	private final String[] PAR_ALIGN_RIGHT =  {"Do prawej","Rechtsbündig","Right"};
	public Model getParAlignRight() { return new DictionaryM(PAR_ALIGN_RIGHT, langModel); }
		
	private final String[] INSERT_PAGE_NUMBER_MENU =  {"N&umer strony...","Seitenn&ummer...","Pa&ge Number..."};
	public Model getInsertPageNumberMenu() { return new DictionaryM(INSERT_PAGE_NUMBER_MENU, langModel); }
		
	/**
	 * This string has a single % mark, so the getter takes one Model rather than an array like the
	 * other parameterised entries.
	 */
	private final String[] XSD_ATTRIBUTE_NOT_DEFINED_ERROR =  {"Atrybut % nie został zdefiniowany w XMLSchema","Attribut % ist nicht im XML-Schema definiert", "Attribute % not defined in XMLSchema"};
	public Model getXsdAttributeNotDefinedError(Model args) { return new DictionaryM(XSD_ATTRIBUTE_NOT_DEFINED_ERROR, langModel,args); }
		
	/**
	 * Differs from LESSER_EXC_ERR_MASCULINUM only in the Polish verb form ("powinno" instead of
	 * "powinien"), which has to agree with the grammatical gender of what fills the first % mark.
	 * German and English read the same in both arrays, so pick by the Polish gender of the
	 * subject.
	 */
	private final String[] LESSER_EXC_ERR_NEUTRUM =  {"% powinno wynosić więcej niż %.","% muss größer sein als %.","% should be more than %."};
	public Model getLesserExcErrNeutrum(Model[] args) { return new DictionaryM(LESSER_EXC_ERR_NEUTRUM, langModel,args); }
		
	private final String[] EXPRESSION_ERROR_INTERNAL =  {"Błąd wewnętrzny","Interner Fehler","Internal error"};
	public Model getExpressionErrorInternal() { return new DictionaryM(EXPRESSION_ERROR_INTERNAL, langModel); }
		
	private final String[] SEARCH_IN_DATA =  {"Szukaj w danych","In Daten suchen","Search in data"};
	public Model getSearchInData() { return new DictionaryM(SEARCH_IN_DATA, langModel); }
		
	private final String[] FUNCTION_LOCAL_FOLIO_PAGE_OPTION =  {"Wybrano opcję sumowania na bieżącej stronie", "Die Summe der Felder auf der aktuellen Seite auswählen", "Selected sum of fields on current page"};
	public Model getFunctionLocalFolioPageOption() { return new DictionaryM(FUNCTION_LOCAL_FOLIO_PAGE_OPTION, langModel); }
		
	private final String[] CANNOT_EVALUATE_LINK_PARAMS =  {"Nie można wyliczyć parametrów linku. Sprawdź ich poprawność.","Verknüpfungsparameter können nicht ausgewertet werden. Überprüfen Sie die Korrektheit der Parameter.", "Link parameters cannot be evaluated. Check if they are correct."};
	public Model getCannotEvaluateLinkParams() { return new DictionaryM(CANNOT_EVALUATE_LINK_PARAMS, langModel); }
	
	private final String[] CHART_TYPE_DIALOG_TITLE =  {"Typ wykresu","Diagrammtyp","Chart Type"};
	public Model getChartTypeDialogTitle() { return new DictionaryM(CHART_TYPE_DIALOG_TITLE, langModel); }
	
	private final String[] ERROR_IN_EXPR_REF =  {"Dany identyfikator wyrażenia nie może występować w tym kontekście","Die Referenz der Formel ist in diesem Kontext ungültig.","The expression reference is invalid in this context"};
	public Model getErrorInExprRef() { return new DictionaryM(ERROR_IN_EXPR_REF, langModel); }
	
	private final String[] FIRST_RECORD =  {"Pierwsza pozycja", "Erste Position ", "First position"};
	public Model getFirstRecord() { return new DictionaryM(FIRST_RECORD, langModel); }
	
	private final String[] COL_FORMAT_NUMBER =  {"Liczby", "Nummern", "Numbers"};
	public Model getColFormatNumber() { return new DictionaryM(COL_FORMAT_NUMBER, langModel); }
	
	private final String[] XML_ERROR_USER_FUNCTION_NOT_ALLOWED =  {"Brak wsparcia dla funkcji użytkownika","Angepasste Nutzerfunktionen werden nicht unterstützt", "User functions are not supported"};
	public Model getXmlErrorUserFunctionNotAllowed() { return new DictionaryM(XML_ERROR_USER_FUNCTION_NOT_ALLOWED, langModel); }
	
	private final String[] WIZARD_INPUTS_VALID =  {"Wszystkie pola wypełnione poprawnie","Alle Eingabefelder sind gültig", "All input fields are valid"};
	public Model getWizardInputsValid() { return new DictionaryM(WIZARD_INPUTS_VALID, langModel); }
	
	private final String[] BORDER_TOOLBAR =  {"Obramowanie","Umrandung","Borders"};
	public Model getBorderToolbar() { return new DictionaryM(BORDER_TOOLBAR, langModel); }
	
	private final String[] INVALID_LEFT_MARGIN =  {"Lewy margines", "Linke Begrenzung", "Left margin"};
	public Model getInvalidLeftMargin() { return new DictionaryM(INVALID_LEFT_MARGIN, langModel); }

    /**
     * Every array here holds three texts in a fixed order: Polish, German, English. Each is passed
     * with the same langModel, so a new entry must keep exactly three strings in that order, or
     * its texts fall out of step with all the others.
     */
    private final String[] XML_URI = {"Ścieżka do pliku XML", "XML-Dateipfad", "XML file path"};

    /**
     * Each call builds a new DictionaryM, so two calls never return the same instance. Callers
     * that compare or cache these models should not rely on identity.
     */
    public Model getXmlUri() {
        return new DictionaryM(XML_URI, langModel);
    }

    private final String[] COL_FORMAT_SEPARATOR_FIELD = {"Znak oddzielający:", "Trennzeichen:", "Separator:"};

    public Model getColFormatSeparatorField() {
        return new DictionaryM(COL_FORMAT_SEPARATOR_FIELD, langModel);
    }

    private final String[] RELOADING_GRS_FILE = {"Odświeżanie raportu...", "Report wird neu geladen...", "Reloading report..."};

    public Model getReloadingGrsFile() {
        return new DictionaryM(RELOADING_GRS_FILE, langModel);
    }

    /**
     * The & falls on a different letter in each language. Edit each translation on its own rather
     * than copying one language's marking onto the others.
     */
    private final String[] SHOW_CONDITIONS_MENU = {"&Pokazuj warunek", "&Bedingung einblenden", "&Show Condition"};

    public Model getShowConditionsMenu() {
        return new DictionaryM(SHOW_CONDITIONS_MENU, langModel);
    }

    private final String[] ADD_GROUP_ITEM_BY_ENTITY_ACTION_NAME = {"Dodaj kryterium grupowania po dowiązaniu", "Das Merkmal 'Gruppieren nach Relation' hinzufügen", "Add Grouping by Relation Criterion"};

    public Model getAddGroupItemByEntityActionName() {
        return new DictionaryM(ADD_GROUP_ITEM_BY_ENTITY_ACTION_NAME, langModel);
    }

    private final String[] HIDE_SELECTION = {"Ukrycie", "Versteckt", "Hide"};

    public Model getHideSelection() {
        return new DictionaryM(HIDE_SELECTION, langModel);
    }

    private final String[] EDIT_CHART_TITLE_CONTEXT_MENU = {"Format&uj tytuł...", "Diagrammtitel bearbeiten", "Edit Chart Title"};

    public Model getEditChartTitleContextMenu() {
        return new DictionaryM(EDIT_CHART_TITLE_CONTEXT_MENU, langModel);
    }

    /**
     * The braces are part of the text itself in every language, not a placeholder like %.
     */
    private final String[] NO_DATA = {"{brak danych}", "{keine Daten}", "{no data}"};

    public Model getNoData() {
        return new DictionaryM(NO_DATA, langModel);
    }

    private final String[] SAVE_AS_UFN_ACTION_NAME = {"Zapisz jako...", "Speichern unter...", "Save As..."};

    public Model getSaveAsUfnActionName() {
        return new DictionaryM(SAVE_AS_UFN_ACTION_NAME, langModel);
    }

    /**
     * Each translation ends in ": ". Keep the trailing space when editing, since it is part of the
     * stored text.
     */
    private final String[] REMAPPER_FUNCTION = {"Dodaj funkcję: ", "Add Funktion: ", "Add function: "};

    public Model getRemapperFunction() {
        return new DictionaryM(REMAPPER_FUNCTION, langModel);
    }

    /**
     * The text holds an embedded newline, placed in a slightly different spot in each language.
     * Keep one in every translation so all three break into two lines.
     */
    private final String[] REP_NODE_MOVE_FAILED = {"Przeniesienie nie powiodło się.\n Jeśli edytujesz dokument, zamknij go i spróbuj ponownie.", "Knoten kann nicht verschoben werden. \nFalls Sie ein Dokument bearbeiten, schließen Sie es und versuchen Sie es erneut.", "Node cannot be moved. \nIf you are editing a document, close it and try again."};

    public Model getRepNodeMoveFailed() {
        return new DictionaryM(REP_NODE_MOVE_FAILED, langModel);
    }

    private final String[] COL_FORMAT_PLAIN = {"Ogólny", "Einfach", "Plain"};

    public Model getColFormatPlain() {
        return new DictionaryM(COL_FORMAT_PLAIN, langModel);
    }

    private final String[] HELP_APPMENU = {"Pomo&c", "&Hilfe", "&Help"};

    public Model getHelpAppmenu() {
        return new DictionaryM(HELP_APPMENU, langModel);
    }

    private final String[] IMPORT_WIZARD_ORACLE_MSG = {"Podaj parametry połączenia z serwerem Oracle SQL", "Verbindungsparameter des Oracle SQL-Servers einstellen", "Set Oracle SQL server connection params"};

    public Model getImportWizardOracleMsg() {
        return new DictionaryM(IMPORT_WIZARD_ORACLE_MSG, langModel);
    }

    private final String[] CHART_SERIE_DEFAULT_COLOR = {"Domyślny", "Standard", "Default"};

    public Model getChartSerieDefaultColor() {
        return new DictionaryM(CHART_SERIE_DEFAULT_COLOR, langModel);
    }

    private final String[] CHANGE_CHART_INTO_GRID = {"Zmień na zestawienie", "In Datenliste umwandeln", "Change into Listing"};

    public Model getChangeChartIntoGrid() {
        return new DictionaryM(CHANGE_CHART_INTO_GRID, langModel);
    }

    private final String[] NUMBER_FORMAT_DIALOG_NAME = {"Format liczb", "Zahlenformat", "Number Format"};

    public Model getNumberFormatDialogName() {
        return new DictionaryM(NUMBER_FORMAT_DIALOG_NAME, langModel);
    }

    private final String[] USER_DEF_REL_MANY_TO_ONE = {"Wielu do jednego", "Viele zu Einem", "Many to one"};

    public Model getUserDefRelManyToOne() {
        return new DictionaryM(USER_DEF_REL_MANY_TO_ONE, langModel);
    }

    private final String[] USER_DEF_REL_EDIT_COND_HEADER = {"Edytuj warunek.", "Bedingungen bearbeiten", "Edit condition"};

    public Model getUserDefRelEditCondHeader() {
        return new DictionaryM(USER_DEF_REL_EDIT_COND_HEADER, langModel);
    }

    private final String[] UFSCOMP_AUTO_ADD_UFNAMES = {"Automatycznie nadaj przyjazne nazwy", "Übernehme den Name automatisch zum angepassten Nutzerschema", "Automatically Add User-friendly Names"};

    public Model getUfscompAutoAddUfnames() {
        return new DictionaryM(UFSCOMP_AUTO_ADD_UFNAMES, langModel);
    }

    /**
     * The Polish text has no trailing space, while the German and English ones do. Check every
     * slot when changing spacing, since the arrays do not keep it uniform.
     */
    private final String[] DATA_LIMIT_OBJECT = {"limitu danych", "Datenlimit ", "Data limit "};

    public Model getDataLimitObject() {
        return new DictionaryM(DATA_LIMIT_OBJECT, langModel);
    }

    /**
     * Getters that take an argument are exactly those whose texts contain %. A new text with %
     * needs a getter that passes an argument, and each translation should keep its own %.
     */
    private final String[] INVALID_ERR_MASCULINUM = {"% nie jest poprawny.", "% ist ungültig.", "% is not valid."};

    /**
     * The argument is passed on with the texts and langModel. Getters without an argument use the
     * two-parameter DictionaryM constructor instead.
     */
    public Model getInvalidErrMasculinum(Model argument) {
        return new DictionaryM(INVALID_ERR_MASCULINUM, langModel, argument);
    }

    private final String[] RETRIEVE_DRIVER_ERROR = {"Błąd podczas pobierania sterownika (%).", "Erfasse Treiberfehler (%)", "Retrieve driver error (%)"};

    public Model getRetrieveDriverError(Model argument) {
        return new DictionaryM(RETRIEVE_DRIVER_ERROR, langModel, argument);
    }

    private final String[] FILTER_AVAILABLE_FIELDS = {"Dostępne pola:", "Verfügbare Felder:", "Available fields:"};

    public Model getFilterAvailableFields() {
        return new DictionaryM(FILTER_AVAILABLE_FIELDS, langModel);
    }

    private final String[] EMPTY_TEXT = {"", "", ""};

    public Model getEmptyText() {
        return new DictionaryM(EMPTY_TEXT, langModel);
    }

    private final String[] CONFIG_RESET_FILE_ACTION_NAME = {"Przywracanie domyślnej konfiguracji", "Standardkonfiguration wird wiederhergestellt", "Restoring default configuration"};

    public Model getConfigResetFileActionName() {
        return new DictionaryM(CONFIG_RESET_FILE_ACTION_NAME, langModel);
    }

    private final String[] UFN_FILE_FILTER_DESCR = {"Pliki przyjaznych schematów", "User-friendly Schemadateien", "User-friendly Schema files"};

    public Model getUfnFileFilterDescr() {
        return new DictionaryM(UFN_FILE_FILTER_DESCR, langModel);
    }

    private final String[] EDIT_CHART_BACKGROUND_CONTEXT_MENU = {"Format&uj tło wykresu...", "Hintergrund formatieren...", "Format Background..."};

    public Model getEditChartBackgroundContextMenu() {
        return new DictionaryM(EDIT_CHART_BACKGROUND_CONTEXT_MENU, langModel);
    }

    private final String[] NEXT_RECORD = {"Następna pozycja", "Nächste Position", "Next position"};

    public Model getNextRecord() {
        return new DictionaryM(NEXT_RECORD, langModel);
    }

    private final String[] MULTIPLE_SPACING = {"Wielokrotne", "Mehrzeilig", "Multiple"};

    public Model getMultipleSpacing() {
        return new DictionaryM(MULTIPLE_SPACING, langModel);
    }

    private final String[] FUNCTION_PARAMS_SPECIFY = {"Podaj parametry", "Festlegen", "Specify"};

    public Model getFunctionParamsSpecify() {
        return new DictionaryM(FUNCTION_PARAMS_SPECIFY, langModel);
    }

    private final String[] FAVOURITES_HEADER = {"Wybierz, jakie kolumny domyślnie zestawiać z zestawu %.", "Wählen Sie die Spalten vom Datensatz % die standardmäßig angezeigt werden. ", "Select columns to list by default from the data set %"};

    public Model getFavouritesHeader(Model argument) {
        return new DictionaryM(FAVOURITES_HEADER, langModel, argument);
    }

    private final String[] ALIGN_LEFT_TOOLBAR = {"Wyrównaj do lewej", "Linksbündig", "Align Left"};

    public Model getAlignLeftToolbar() {
        return new DictionaryM(ALIGN_LEFT_TOOLBAR, langModel);
    }

    private final String[] FUNCTION_COMPARE_NE_DESC = {"Różne (wyrażenie może być liczbą, datą lub tekstem)", "Ungleich (Formel ist Zahl, Datum oder Zeichenkette)", "Not equal to (expression is number, date or text)"};

    public Model getFunctionCompareNeDesc() {
        return new DictionaryM(FUNCTION_COMPARE_NE_DESC, langModel);
    }

    private final String[] QUERY_FIXER_STACK_VR_NO_VALUE_ITEM_AT_POS = {"% odnosi się do zestawienia zamiast wartości", "% referenziert eine Datenliste anstatt eines Wertes", "% reference to listing instead value"};

    public Model getQueryFixerStackVrNoValueItemAtPos(Model argument) {
        return new DictionaryM(QUERY_FIXER_STACK_VR_NO_VALUE_ITEM_AT_POS, langModel, argument);
    }

    private final String[] INDENTATION_RIGHT_FIELD = {"Od prawej:", "Rechts:", "Right:"};

    public Model getIndentationRightField() {
        return new DictionaryM(INDENTATION_RIGHT_FIELD, langModel);
    }

    private final String[] PARSE_ERR_EXPECT_FOR_EXPR = {"Spodziewane wyrażenie iteracji", "FormelIteration erwartet", "Expected iteration expression"};

    public Model getParseErrExpectForExpr() {
        return new DictionaryM(PARSE_ERR_EXPECT_FOR_EXPR, langModel);
    }

    private final String[] CHART_DELETE = {"Usuń zaznaczony element", "Ausgewähltes Element löschen", "Delete selected element"};

    public Model getChartDelete() {
        return new DictionaryM(CHART_DELETE, langModel);
    }

    private final String[] CHART_VALUE_RANGE_AUTO = {"Automatycznie:", "Automatisch:", "Auto:"};

    public Model getChartValueRangeAuto() {
        return new DictionaryM(CHART_VALUE_RANGE_AUTO, langModel);
    }

    private final String[] REGISTER_DIALOG_INPUT = {"Podaj kod rejestracyjny", "Registrierungsschlüssel eingeben", "Enter registration code"};

    public Model getRegisterDialogInput() {
        return new DictionaryM(REGISTER_DIALOG_INPUT, langModel);
    }

    private final String[] QUERY_FIXER_PRIVI_NO_SQL_WHERE_ACCESS = {"Zabroniony dostęp dla funkcji sql where", "Kein Zugriff für SQL-Where-Funktion", "No access for SQL where function"};

    public Model getQueryFixerPriviNoSqlWhereAccess() {
        return new DictionaryM(QUERY_FIXER_PRIVI_NO_SQL_WHERE_ACCESS, langModel);
    }

    /**
     * The % goes first, and the product name is left untranslated in all three languages.
     */
    private final String[] PRINT_PREVIEW_NAME = {"% - Podgląd wydruku - OCEAN LorvoTec", "% - Druckvorschau - OCEAN LorvoTec", "% - Print preview - OCEAN LorvoTec"};

    public Model getPrintPreviewName(Model argument) {
        return new DictionaryM(PRINT_PREVIEW_NAME, langModel, argument);
    }

    private final String[] GROUP_ITEM_KIND_LINK = {"powiązanie", "Verknüpfung", "link"};

    public Model getGroupItemKindLink() {
        return new DictionaryM(GROUP_ITEM_KIND_LINK, langModel);
    }

    private final String[] IMAGE_HORIZONTAL_SCALE = {"Skala pozioma (%):", "Horizontale Skalierung (%):", "Horizontal scale (%):"};

    public Model getImageHorizontalScale(Model argument) {
        return new DictionaryM(IMAGE_HORIZONTAL_SCALE, langModel, argument);
    }

    private final String[] CHART_SERIE = {"Dane:", "Daten:", "Expr:"};

    public Model getChartSerie() {
        return new DictionaryM(CHART_SERIE, langModel);
    }

    private final String[] DATA_SOURCE_HIST_BROWSER_DATABASE = {"BAZA DANYCH", "DATENBANK", "DATABASE"};

    public Model getDataSourceHistBrowserDatabase() {
        return new DictionaryM(DATA_SOURCE_HIST_BROWSER_DATABASE, langModel);
    }

    private final String[] EDIT_CHART_ELEM_FONT = {"Czcionka", "Schrift", "Font"};

    public Model getEditChartElemFont() {
        return new DictionaryM(EDIT_CHART_ELEM_FONT, langModel);
    }

    private final String[] FUNCTION_LOGIC_IF_DESC = {"Jeśli zmienna logiczna jest spełniona, to zwraca wyrażenie pierwsze, w p. p. drugie", "Wenn die Bedingung wahr ist, wird Formel1, andernfalls Formel2 zurückgegeben.", "If the condition is true, returns expression1, else returns expression2"};

    public Model getFunctionLogicIfDesc() {
        return new DictionaryM(FUNCTION_LOGIC_IF_DESC, langModel);
    }

    private final String[] DONT_SHOW = {"nie wyświetlaj", "nicht einblenden", "do not show"};

    public Model getDontShow() {
        return new DictionaryM(DONT_SHOW, langModel);
    }

    private final String[] PARSE_ERR_NOT_EXPECT_DOMAIN_EXPR = {"Wyrażenie encyjne nie może występować w tym miejscu", "Unerwartete Formel im Datenkontext", "Unexpected data domain expression"};

    public Model getParseErrNotExpectDomainExpr() {
        return new DictionaryM(PARSE_ERR_NOT_EXPECT_DOMAIN_EXPR, langModel);
    }

    private final String[] SNTX_ERR_INCORR_CHAR = {"Nieprawidłowy znak", "Ungültiges Zeichen", "Invalid character"};

    public Model getSntxErrIncorrChar() {
        return new DictionaryM(SNTX_ERR_INCORR_CHAR, langModel);
    }

    private final String[] PARAGRAPH_APPMENU = {"&Akapit...", "&Absatz...", "&Paragraph..."};

    public Model getParagraphAppmenu() {
        return new DictionaryM(PARAGRAPH_APPMENU, langModel);
    }

    private final String[] IMPORT_HMTL_ACTION_NAME = {"Import pliku HMTL...", "HTML-Datei importieren...", "Import HMTL File..."};

    public Model getImportHmtlActionName() {
        return new DictionaryM(IMPORT_HMTL_ACTION_NAME, langModel);
    }

    private final String[] RETRIEVE_ODDL_ERROR = {"Zerwane połączenie ze źródłem danych", "Die Verbindung zur Datenquelle ist unterbrochen.", "Data source connection has been lost."};

    public Model getRetrieveOddlError() {
        return new DictionaryM(RETRIEVE_ODDL_ERROR, langModel);
    }

    private final String[] MESSAGE_WARNING = {"Ostrzeżenie", "Warnung", "Warning"};

    public Model getMessageWarning() {
        return new DictionaryM(MESSAGE_WARNING, langModel);
    }

    private final String[] VALIDATION_DATE_WRONG_FORMAT = {"Nieprawidłowy format daty", "Falsches Datumsformat", "Wrong date format"};

    public Model getValidationDateWrongFormat() {
        return new DictionaryM(VALIDATION_DATE_WRONG_FORMAT, langModel);
    }

    /**
     * German and English are identical here, but both slots must stay filled so the count of three
     * holds.
     */
    private final String[] SELECT_ZOOM_ACTION_NAME = {"Powiększenie...", "Zoom...", "Zoom..."};

    public Model getSelectZoomActionName() {
        return new DictionaryM(SELECT_ZOOM_ACTION_NAME, langModel);
    }

    private final String[] FUNCTION_OTHER_VALUE_REF = {"Zwraca wartość kryterium grupowania. Pierwsza liczba określa zestawienie grupujące, druga kryterium", "Gibt den Wert eines Gruppenelementes zurück. Die erste Nummer gibt die Gruppenliste an, die zweite das Element.", "Returns value of group item. First number specifies group listing, second specifies item"};

    public Model getFunctionOtherValueRef() {
        return new DictionaryM(FUNCTION_OTHER_VALUE_REF, langModel);
    }

    private final String[] UP = {"Do &góry", "&Auf", "&Up"};

    public Model getUp() {
        return new DictionaryM(UP, langModel);
    }

    private final String[] EXPR_ERROR_ERROR_ENITY = {"Błąd w zestawieniu", "Fehler in Datenliste", "Error for listing"};

    public Model getExprErrorErrorEnity() {
        return new DictionaryM(EXPR_ERROR_ERROR_ENITY, langModel);
    }

    private final String[] CHANGE_GRID_INTO_CHART = {"Zmień na wykres...", "In Diagramm umwandeln...", "Change into Chart..."};

    public Model getChangeGridIntoChart() {
        return new DictionaryM(CHANGE_GRID_INTO_CHART, langModel);
    }

    private final String[] FORMAT_TOOLBAR = {"Formatowanie", "Formatierung", "Formatting"};

    public Model getFormatToolbar() {
        return new DictionaryM(FORMAT_TOOLBAR, langModel);
    }

    /**
     * The texts are short and carry no %, so this getter takes no argument and says nothing about
     * which relation was unknown.
     */
    private final String[] QUERY_FIXER_RELATIONSHIPS_NO_RELATIONSHIP = {"Nieznane dowiązanie", "Unbekannte Relation", "Unknown relation"};

    public Model getQueryFixerRelationshipsNoRelationship() {
        return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_NO_RELATIONSHIP, langModel);
    }

    private final String[] INSERT_CHART_TITLE = {"Nowy wykres", "Neues Diagramm", "New Chart"};

    public Model getInsertChartTitle() {
        return new DictionaryM(INSERT_CHART_TITLE, langModel);
    }

    private final String[] FUNCTION_CONST_TRUE_DESC = {"Prawda logiczna", "boolescher Wert wahr", "boolean true value"};

    public Model getFunctionConstTrueDesc() {
        return new DictionaryM(FUNCTION_CONST_TRUE_DESC, langModel);
    }

    private final String[] FUNCTION_DATE_PART_DAY_OPTION = {"Zwraca dzień miesiąca", "Den Tag des Monats aus dem angegebenen Datum ermitteln", "Retrieve day of month from the specified date"};

    public Model getFunctionDatePartDayOption() {
        return new DictionaryM(FUNCTION_DATE_PART_DAY_OPTION, langModel);
    }

    private final String[] BOOLEAN = {"prawda/fałsz", "wahr/falsch", "true/false"};

    public Model getBoolean() {
        return new DictionaryM(BOOLEAN, langModel);
    }

    private final String[] QUERY_FIXER_PARAM_UNKNOWN_ENTITY_PARAM = {"Nie ma parametru", "Es existiert kein Parameter", "There is no parameter"};

    public Model getQueryFixerParamUnknownEntityParam() {
        return new DictionaryM(QUERY_FIXER_PARAM_UNKNOWN_ENTITY_PARAM, langModel);
    }

    private final String[] USER_DEF_REL_EDIT_COND_TITLE = {"Edycja warunku", "Bedingungen bearbeiten", "Edit Condition"};

    public Model getUserDefRelEditCondTitle() {
        return new DictionaryM(USER_DEF_REL_EDIT_COND_TITLE, langModel);
    }

    /**
     * All three translations end in a space, so whatever is placed after the label stays apart
     * from it in every language.
     */
    private final String[] PAGE_SIZE_INFO = {"Rozmiar strony: ", "Seitengröße: ", "Page size: "};

    public Model getPageSizeInfo() {
        return new DictionaryM(PAGE_SIZE_INFO, langModel);
    }

    private final String[] SQL_ERROR_METADATA_EXTRACT = {"Błąd przy pobieraniu meta-danych", "Fehler beim Extrahieren der Metadaten", "Error at extracting metadata"};

    public Model getSqlErrorMetadataExtract() {
        return new DictionaryM(SQL_ERROR_METADATA_EXTRACT, langModel);
    }

    private final String[] REGISTRATION_CODE_INVALID = {"Nieprawidłowy kod rejestracyjny", "Ungültiger Registrierungsschlüssel", "Invalid registration code"};

    public Model getRegistrationCodeInvalid() {
        return new DictionaryM(REGISTRATION_CODE_INVALID, langModel);
    }



    /**
     * Each array here holds exactly three entries in one fixed order: Polish, German, English. The
     * getters pass the array on as it is and nothing here checks it, so a new entry must keep that
     * order and that length.
     */
    private final String [] PRIVILEGES_ACTION_NAME = {
        "Uprawnienia", "Rechte", "Privileges"
    };
    /**
     * Each getter builds a new DictionaryM on every call. Nothing is cached, so two calls never
     * return the same object.
     */
    public Model getPrivilegesActionName() {
        return new DictionaryM(PRIVILEGES_ACTION_NAME,langModel);
    }

    private final String [] CHART_SERIE_COLOR = {
        "Kolor:", "Farbe:", "Color:"
    };
    public Model getChartSerieColor() {
        return new DictionaryM(CHART_SERIE_COLOR,langModel);
    }

    private final String [] FUNCTION_TEXT_TYPE = {
        "Operacje tekstowe", "Textfunktionen","Text functions"
    };
    public Model getFunctionTextType() {
        return new DictionaryM(FUNCTION_TEXT_TYPE,langModel);
    }

    private final String [] FUNCTION_LOGIC_TYPE = {
        "Operacje logiczne", "Logische Operatoren","Logical operators"
    };
    public Model getFunctionLogicType() {
        return new DictionaryM(FUNCTION_LOGIC_TYPE,langModel);
    }

    private final String [] ODDL_NO_CONNECTION = {
        "Niewłaściwe parametry serwera. Nie można pobrać potrzebnych informacji.",
        "Falsche Serverparameter. Die erforderlichen Informationen konnten nicht erfasst werden.",
        "Wrong server parameters. Cannot retrieve necessary information."
    };
    public Model getOddlNoConnection() {
        return new DictionaryM(ODDL_NO_CONNECTION,langModel);
    }

    private final String [] SEPARATE_UFN_NO = {
        "razem z pozostałymi", "mit Anderen", "with others"
    };
    public Model getSeparateUfnNo() {
        return new DictionaryM(SEPARATE_UFN_NO,langModel);
    }

    private final String [] QUERY_FIXER_PARAM_UNKNOWN_VALUE_PARAM = {
        "Nie ma parametru", "Es existiert kein Parameter", "There is no parameter"
    };
    public Model getQueryFixerParamUnknownValueParam() {
        return new DictionaryM(QUERY_FIXER_PARAM_UNKNOWN_VALUE_PARAM,langModel);
    }

    private final String [] SHOW_UFNAMES = {
        "Wyświetlaj przyjazne nazwy", "Die angepassten Namen einblenden", "Show user-friendly names"
    };
    public Model getShowUfnames() {
        return new DictionaryM(SHOW_UFNAMES,langModel);
    }

    private final String [] FUNCTION_DATE_PART_YEAR_OPTION = {
        "Zwraca rok", "Die Jahreszahl aus dem angegebenen Datum ermitteln", "Retrieve year from the specified date"
    };
    public Model getFunctionDatePartYearOption() {
        return new DictionaryM(FUNCTION_DATE_PART_YEAR_OPTION,langModel);
    }

    private final String [] ADD_AVG_ACTION_NAME = {
        "Średnia", "Mittelwert", "Average"
    };
    public Model getAddAvgActionName() {
        return new DictionaryM(ADD_AVG_ACTION_NAME,langModel);
    }

    /**
     * Menu labels carry an & before one letter, and each language picks its own letter (O, U, B
     * here). Set the marker for each translation separately instead of copying its position
     * across.
     */
    private final String [] BORDERS_APPMENU = {
        "&Obramowanie...", "&Umrandung...", "&Borders..."
    };
    public Model getBordersAppmenu() {
        return new DictionaryM(BORDERS_APPMENU,langModel);
    }

    private final String [] VALIDATION_TEXT_EMPTY = {
        "Puste pole tekstowe", "Leeres Texteingabefeld", "Empty text input field"
    };
    public Model getValidationTextEmpty() {
        return new DictionaryM(VALIDATION_TEXT_EMPTY,langModel);
    }

    /**
     * The & sits on a different letter in each language (n, G, r), so moving it in one entry
     * leaves the others unchanged.
     */
    private final String [] EDIT_CHART_V_GRID_APPMENU = {
        "Pio&nowe linie siatki...", "Vertikale &Gitterlinie...", "Ve&rtical Grid Line..."
    };
    public Model getEditChartVGridAppmenu() {
        return new DictionaryM(EDIT_CHART_V_GRID_APPMENU,langModel);
    }

    /**
     * The dialog text carries its own line breaks, and each language is wrapped on its own. Some
     * lines end in "\n " with a trailing space before the blank line. All three versions keep the
     * same layout of two blank lines and a closing question.
     */
    private final String [] EMAIL_SEND_DIALOG_MESSAGE = {
        "Możesz wysłać raport o błędzie do producenta programu, co\n" +
        "umożliwi jak najszybsze jego naprawienie.\n " +
        "\n" +
        "Wciśnięcie przycisku Wyślij otworzy okno nowej wiadomości\n" +
        "w domyślnym programie pocztowym. Prosimy o opisanie\n" +
        "sytuacji błędnej i scenariusza, który do niej doprowadził.\n " +
        "\n" +
        "Czy chcesz wysłać raport o błędzie?"
        ,
        "Sie können einen Fehlerbericht zum Hersteller senden. Das wird\n" +
        " helfen, das Problem so schnell wie moeglich zu beheben.\n " +
        "\n" +
        "Drücken Sie Senden um eine neue Nachricht mit\n dem" +
        " Standardmailprogramm abzuschicken. Beschreiben Sie die Situation und\n" +
        " das Szenario, die zum Fehler führten.\n " +
        "\n" +
        "Wollen Sie den Fehlerbericht senden?"
        ,
        "You can send a bug report to the manufacturer. That will\n" +
        "help to fix the problem as soon as possible.\n " +
        "\n" +
        "Pressing Send button will launch new message window of\n" +
        "the default mail program. Describe the invalid situation and\n" +
        "the scenario leading to the problem.\n " +
        "\n" +
        "Do you want to send a bug report?"
    };
    public Model getEmailSendDialogMessage() {
        return new DictionaryM(EMAIL_SEND_DIALOG_MESSAGE,langModel);
    }

    /**
     * Polish and German read the same, but both slots stay filled so the English entry remains
     * third.
     */
    private final String [] TYPE_LABEL = {
        "Typ:", "Typ:", "Type:"
    };
    public Model getTypeLabel() {
        return new DictionaryM(TYPE_LABEL,langModel);
    }

    private final String [] INCOHERENT_PAGE_H_F = {
        "Położenie nagłówka i stopki nie jest zgodne z rozmiarem strony.",
        "Die Position von Kopf- und Fußzeile Header passen nicht zur Seitengröße.",
        "Header and footer positions are incoherent with page size."
    };
    public Model getIncoherentPageHF() {
        return new DictionaryM(INCOHERENT_PAGE_H_F,langModel);
    }

    private final String [] LINE_STYLE_DIALOG_NAME = {
        "Linia", "Linienstil", "Line Style"
    };
    public Model getLineStyleDialogName() {
        return new DictionaryM(LINE_STYLE_DIALOG_NAME,langModel);
    }

    private final String [] CANCEL_BUTTON_TOOL_TIP = {
        "Anuluj wybór pliku", "Dateidialog abbrechen", "Abort File Dialog"
    };
    public Model getCancelButtonToolTip() {
        return new DictionaryM(CANCEL_BUTTON_TOOL_TIP,langModel);
    }

    private final String [] FUNCTION_MATHEMATIC_MUL_DESC = {
        "Mnożenie dwóch liczb", "Multiplikation zweier Zahlen", "Multiplies two numbers"
    };
    public Model getFunctionMathematicMulDesc() {
        return new DictionaryM(FUNCTION_MATHEMATIC_MUL_DESC,langModel);
    }

    private final String [] OTHER_NODES = {
        "Pozostałe dane", "Andere Daten","Other data"
    };
    public Model getOtherNodes() {
        return new DictionaryM(OTHER_NODES,langModel);
    }

    /**
     * German and English are identical here; the three slots are still needed for the fixed order.
     */
    private final String [] FORMAT = {
        "Formatuj", "Format", "Format"
    };
    public Model getFormat() {
        return new DictionaryM(FORMAT,langModel);
    }

    private final String [] DIFFERENT_HF = {
        "Inne:", "Unterschiedlich:", "Different:"
    };
    public Model getDifferentHf() {
        return new DictionaryM(DIFFERENT_HF,langModel);
    }

    private final String [] UFSCOMP_WORK_WITH_READY_MODE = {
        "Praca z gotowym schematem", "Mit fertigem Schema arbeiten","Work with ready schema"
    };
    public Model getUfscompWorkWithReadyMode() {
        return new DictionaryM(UFSCOMP_WORK_WITH_READY_MODE,langModel);
    }

    private final String [] CHART_LEGEND_POS_LEFT = {
        "z lewej", "auf der Linken","on the left"
    };
    public Model getChartLegendPosLeft() {
        return new DictionaryM(CHART_LEGEND_POS_LEFT,langModel);
    }

    /**
     * The German and English entries end with a space and the Polish one does not. That spacing is
     * part of the stored text.
     */
    private final String [] STANDARD_TOOLBAR = {
        "Standardowy", "Standard ","Standard "
    };
    public Model getStandardToolbar() {
        return new DictionaryM(STANDARD_TOOLBAR,langModel);
    }

    private final String [] GRS_READ_ERROR = {
        "Błąd podczas odczytu pliku grs", "Fehler beim Lesen der grs-Datei","Error while reading grs file"
    };
    public Model getGrsReadError() {
        return new DictionaryM(GRS_READ_ERROR,langModel);
    }

    private final String [] GROUP_ITEM_KIND_LINK_MENU = {
        "&powiązanie", "&Verknüpfung", "&link"
    };
    public Model getGroupItemKindLinkMenu() {
        return new DictionaryM(GROUP_ITEM_KIND_LINK_MENU,langModel);
    }

    private final String [] FROM = {
        "z", "von", "from"
    };
    public Model getFrom() {
        return new DictionaryM(FROM,langModel);
    }

    /**
     * All three entries are identical, and the array still needs three of them to keep the fixed
     * length.
     */
    private final String [] ADD_MIN_MENU = {
        "&Minimum", "&Minimum", "&Minimum"
    };
    public Model getAddMinMenu() {
        return new DictionaryM(ADD_MIN_MENU,langModel);
    }

    private final String [] OLD_REPORT_FILE_FILTER_DESCR = {
        "Pliki raportów starego formatu", "Reportdateien älterer Versionen", "Old format report files"
    };
    public Model getOldReportFileFilterDescr() {
        return new DictionaryM(OLD_REPORT_FILE_FILTER_DESCR,langModel);
    }

    /**
     * Arrays holding % are the only ones whose getters take a value argument. Each of their three
     * entries holds exactly one %, so keep one % in any reworded entry.
     */
    private final String [] UFNAME_PROMPT_BEGIN = {
        "Czy umieścić % w folderze Moje dane", "Übernehme % in den Meine Daten Ordner", "Put % in My Data folder"
    };
    /**
     * Unlike the plain getters, this one also passes value to DictionaryM, matching the % in every
     * entry above.
     */
    public Model getUfnamePromptBegin(Model value) {
        return new DictionaryM(UFNAME_PROMPT_BEGIN, langModel, value);
    }

    private final String [] LIMIT_LABEL = {
        "Pobierz:", "Erfassung:","Fetch:"
    };
    public Model getLimitLabel() {
        return new DictionaryM(LIMIT_LABEL,langModel);
    }

    private final String [] LOCAL_ERROR_FOLIO_BEFORE_PAGE_ONLY_INSIDE_PAGE_H = {
        "W nagłówku stronnicowym można używać jedynie sumy pól z poprzednich stron",
        "Innerhalb des Seitenkopfes wirkt die Summe alle Felder nur auf den vorhergehenden Seiten",
        "Inside page header works sum of fields on preceding pages only"
    };
    public Model getLocalErrorFolioBeforePageOnlyInsidePageH() {
        return new DictionaryM(LOCAL_ERROR_FOLIO_BEFORE_PAGE_ONLY_INSIDE_PAGE_H,langModel);
    }

    private final String [] LEFT = {
        "Po lewej", "Links", "Left"
    };
    public Model getLeft() {
        return new DictionaryM(LEFT,langModel);
    }

    private final String [] EDIT_ANCHOR = {
        "Edytuj kotwicę...", "Anker bearbeiten...", "Edit Anchor..."
    };
    public Model getEditAnchor() {
        return new DictionaryM(EDIT_ANCHOR,langModel);
    }

    /**
     * One % per entry, in the same spot in each language, right after the word for "type".
     */
    private final String [] XSD_TYPE_NOT_SUPPORTED_ERROR = {
        "Typ % nie jest wspierany", "Typ % wird nicht unterstützt", "Type % not supported"
    };
    /**
     * Takes a value like the other getters whose arrays contain %.
     */
    public Model getXsdTypeNotSupportedError(Model value) {
        return new DictionaryM(XSD_TYPE_NOT_SUPPORTED_ERROR, langModel, value);
    }

    private final String [] PARSE_ERR_EXPECT_END = {
        "Spodziewany koniec wyrażenia", "Formelende erwartet", "Expected end of expression"
    };
    public Model getParseErrExpectEnd() {
        return new DictionaryM(PARSE_ERR_EXPECT_END,langModel);
    }

    private final String [] CHART_LEGEND_DIVIDER = {
        "Legenda", "Legende", "Legend"
    };
    public Model getChartLegendDivider() {
        return new DictionaryM(CHART_LEGEND_DIVIDER,langModel);
    }

    private final String [] BOTTOM_PAGE_MARGIN_SUBJECT = {
        "Dolny margines", "Begrenzung unten", "Bottom margin"
    };
    public Model getBottomPageMarginSubject() {
        return new DictionaryM(BOTTOM_PAGE_MARGIN_SUBJECT,langModel);
    }

    private final String [] STRING = {
        "tekst", "Text","text"
    };
    public Model getString() {
        return new DictionaryM(STRING,langModel);
    }

    private final String [] EDIT_CHART_Y_VALUE_LABELS = {
        "Formatuj czcionkę wartości osi Y", "Schrift formatieren", "Format Font"
    };
    public Model getEditChartYValueLabels() {
        return new DictionaryM(EDIT_CHART_Y_VALUE_LABELS,langModel);
    }

    /**
     * The % falls at a different place in each sentence, so its position follows the wording of
     * that language rather than a shared slot.
     */
    private final String [] USER_QUERY_COLS_NOT_UNIQUE = {
        "Nazwy kolumn nie mogą się powtarzać. Powtarza się nazwa kolumny: %",
        "Spaltennamen müssen eindeutig sein. Spaltenname: % ist nicht eindeutig",
        "Column names must be unique. Column name: % is not unique"
    };
    /**
     * Passes value along with langModel, matching the single % in each entry.
     */
    public Model getUserQueryColsNotUnique(Model value) {
        return new DictionaryM(USER_QUERY_COLS_NOT_UNIQUE, langModel, value);
    }

    private final String [] POSITION_ARG = {
        "pozycja", "Position", "position"
    };
    public Model getPositionArg() {
        return new DictionaryM(POSITION_ARG,langModel);
    }

    private final String [] ZERO = {
        "równe zero", "gleich Null", "equals zero"
    };
    public Model getZero() {
        return new DictionaryM(ZERO,langModel);
    }

    private final String [] SEARCH_DIR_FORWARDS = {
        "W dół", "Vorwärts", "Downwards"
    };
    public Model getSearchDirForwards() {
        return new DictionaryM(SEARCH_DIR_FORWARDS,langModel);
    }

    private final String [] IMAGE_SIZE_WIDTH = {
        "Szerokość:", "Breite:", "Width:"
    };
    public Model getImageSizeWidth() {
        return new DictionaryM(IMAGE_SIZE_WIDTH,langModel);
    }

    private final String [] EFFECTS_NAME = {
        "Efekty", "Effekte", "Effects"
    };
    public Model getEffectsName() {
        return new DictionaryM(EFFECTS_NAME,langModel);
    }

    private final String [] LOOK_IN_LABEL = {
        "Szukaj w:", "Suche ín:", "Look In:"
    };
    public Model getLookInLabel() {
        return new DictionaryM(LOOK_IN_LABEL,langModel);
    }

    /**
     * The Polish entry puts % directly after the line break, while the German and English entries
     * put a space before it. Each entry keeps exactly one % and one break.
     */
    private final String [] REGISTRATION_CANNOT_CREATE_DIR = {
        "Nie można utworzyć katalogu:\n%.",
        "Das Verzeichnis:\n % kann nicht erstellt werden.", "Cannot create directory:\n %."
    };
    /**
     * Takes a value to match the % carried by each entry.
     */
    public Model getRegistrationCannotCreateDir(Model value) {
        return new DictionaryM(REGISTRATION_CANNOT_CREATE_DIR, langModel, value);
    }

    private final String [] GENERATING_HTML = {
        "Eksportowanie do HTML...", "Exportieren als HTML...", "Exporting to HTML..."
    };
    public Model getGeneratingHtml() {
        return new DictionaryM(GENERATING_HTML,langModel);
    }

    /**
     * Each entry ends with a space in all three languages; keep it when rewording.
     */
    private final String [] UFNAME_PROMPT_ENTITY = {
        "zestaw danych ", "der Datensatz ", "the data set "
    };
    public Model getUfnamePromptEntity() {
        return new DictionaryM(UFNAME_PROMPT_ENTITY,langModel);
    }

    private final String [] NEW_ODDL_PARAM_TITLE = {
        "Nowy parametr raportu", "Neuer Reportparameter", "New Report Parameter"
    };
    public Model getNewOddlParamTitle() {
        return new DictionaryM(NEW_ODDL_PARAM_TITLE,langModel);
    }

    private final String [] HTAB_ALIGN_CENTER = {
        "Do środka", "Zentriert", "Center"
    };
    public Model getHtabAlignCenter() {
        return new DictionaryM(HTAB_ALIGN_CENTER,langModel);
    }

    /**
     * The & marks a different letter per language (Z, i, h), chosen within that language's own
     * wording.
     */
    private final String [] CHANGE_GRID_INTO_CHART_MENU = {
        "&Zmień na wykres...", "In D&iagramm umwandeln...", "C&hange into Chart..."
    };
    public Model getChangeGridIntoChartMenu() {
        return new DictionaryM(CHANGE_GRID_INTO_CHART_MENU,langModel);
    }

    private final String [] EASTERN_ARABIC_INDIC_NUMBER_FORMAT_LABEL = {
        "Wschodnioarabsko-indyjski", "Ostarabisch Indisch", "Eastern Arabic Indic"
    };
    public Model getEasternArabicIndicNumberFormatLabel() {
        return new DictionaryM(EASTERN_ARABIC_INDIC_NUMBER_FORMAT_LABEL,langModel);
    }

    private final String [] SHOW_VALID_ONLY = {
        "Pokazuj tylko prawidłowe elementy", "Nur gültige Elemente einblenden", "Show only valid elements"
    };
    public Model getShowValidOnly() {
        return new DictionaryM(SHOW_VALID_ONLY,langModel);
    }

    private final String [] SAVE_UFN_ACTION_NAME = {
        "Zapisz", "Speichern", "Save"
    };
    public Model getSaveUfnActionName() {
        return new DictionaryM(SAVE_UFN_ACTION_NAME,langModel);
    }

    private final String [] GREGORIAN_LABEL = {
        "Gregoriański", "Gregorianisch", "Gregorian"
    };
    public Model getGregorianLabel() {
        return new DictionaryM(GREGORIAN_LABEL,langModel);
    }

    private final String [] USER_FIELD = {
        "Użytkownik:", "Benutzer:", "User:"
    };
    public Model getUserField() {
        return new DictionaryM(USER_FIELD,langModel);
    }

    private final String [] BLACK = {
        "Czarny", "Schwarz", "Black"
    };
    public Model getBlack() {
        return new DictionaryM(BLACK,langModel);
    }

    /**
     * Here the & lands on the first letter of the second word in all three languages, but that is
     * per entry, not a rule.
     */
    private final String [] SPECIAL_INSERT_DATA_CONTEXT_MENU = {
        "Wstaw &jako...", "Einfügen &als...", "Insert &As..."
    };
    public Model getSpecialInsertDataContextMenu() {
        return new DictionaryM(SPECIAL_INSERT_DATA_CONTEXT_MENU,langModel);
    }

    private final String [] ENTITY_ATTR_NAME = {
        "Wybierz pole", "Wählen Sie ein Feld", "Choose a field"
    };
    public Model getEntityAttrName() {
        return new DictionaryM(ENTITY_ATTR_NAME,langModel);
    }

    private final String [] DATALIMIT_MENUITEM = {
        "Limit danych...", "Datenlimit...", "Data limit..."
    };
    public Model getDatalimitMenuitem() {
        return new DictionaryM(DATALIMIT_MENUITEM,langModel);
    }

    private final String [] USER_DEF_REL_ONE_TO_ONE = {
        "Jeden do jednego", "Eins zu Einem","One to one"
    };
    public Model getUserDefRelOneToOne() {
        return new DictionaryM(USER_DEF_REL_ONE_TO_ONE,langModel);
    }

    private final String [] TOP_PAGE_MARGIN_SUBJECT = {
        "Górny margines","Begrenzung oben","Top margin"
    };
    public Model getTopPageMarginSubject() {
        return new DictionaryM(TOP_PAGE_MARGIN_SUBJECT,langModel);
    }

    private final String [] NEW_CHART_APPMENU = {
        "&Nowy...", "&Neu...", "&New..."
    };
    public Model getNewChartAppmenu() {
        return new DictionaryM(NEW_CHART_APPMENU,langModel);
    }

    private final String [] HTAB_POS_DIALOG_NAME = {
        "Tabulatory", "Tabulatoren", "Tabulators"
    };
    public Model getHtabPosDialogName() {
        return new DictionaryM(HTAB_POS_DIALOG_NAME,langModel);
    }

    private final String [] PASTE_NODE_TREE_ACTION_NAME = {
        "Wstaw", "Einfügen", "Paste"
    };
    public Model getPasteNodeTreeActionName() {
        return new DictionaryM(PASTE_NODE_TREE_ACTION_NAME,langModel);
    }

    private final String [] MODIFIER_COND_SEL_MENU = {
        "&Edytuj...", "&Bearbeiten...", "&Edit..."
    };
    public Model getModifierCondSelMenu() {
        return new DictionaryM(MODIFIER_COND_SEL_MENU,langModel);
    }

    private final String [] INCORRECT_PARAMETERS_NUMBER = {
        "Niewłaściwa ilość parametrów", "Falsche Anzahl an Parametern", "Incorrect parameters number"
    };
    public Model getIncorrectParametersNumber() {
        return new DictionaryM(INCORRECT_PARAMETERS_NUMBER,langModel);
    }

    private final String [] EMPTY_FILTER_LABEL = {
        "Brak wybranych filtrów. Wybierz pole, po którym chcesz filtrować.",
        "Die gewählten Filter sind nicht vorhanden. Wählen Sie das Feld, welches Sie filtern möchten.",
        "Chosen filters missing. Choose the field you want to filter."
    };
    public Model getEmptyFilterLabel() {
        return new DictionaryM(EMPTY_FILTER_LABEL,langModel);
    }

    /**
     * Every entry ends with a label and no trailing line break, after two line breaks that
     * separate it from the request above.
     */
    private final String [] EMAIL_SEND_DIALOG_BODY = {
        "Prosze opisac problem.\n\nStos wywolan:", "Bitte beschreiben Sie das  Problem.\n\nStack trace:",
        "Please describe the problem.\n\nStack trace:"
    };
    public Model getEmailSendDialogBody() {
        return new DictionaryM(EMAIL_SEND_DIALOG_BODY,langModel);
    }

    private final String [] NO_LINK_EXPR = {
        "Nie podano wyrażenia!","Keine Formel wurd festgelegt!","No expression was given!"
    };
    public Model getNoLinkExpr() {
        return new DictionaryM(NO_LINK_EXPR,langModel);
    }

    /**
     * The texts are the same as IMAGE_SIZE_WIDTH, but this is a separate array and getter, so
     * editing one leaves the other unchanged.
     */
    private final String [] PAGE_WIDTH = {
        "Szerokość:", "Breite:", "Width:"
    };
    public Model getPageWidth() {
        return new DictionaryM(PAGE_WIDTH,langModel);
    }

    private final String [] INSERT_TABLE_HEADER = {
        "Podaj wymiary tabeli", "Eingabe der Tabellenausdehnung", "Input table dimensions"
    };
    public Model getInsertTableHeader() {
        return new DictionaryM(INSERT_TABLE_HEADER,langModel);
    }


  /**
   * Every array here holds exactly three texts in one fixed order: Polish, German, English. Each
   * getter passes the whole array to DictionaryM with langModel. Reordering entries or adding a
   * language has to be done in every array at once, or some strings will appear in the wrong
   * language.
   */
  private final String[] LISTING_TYPE = { "zestawienie", "Datenliste", "listing"};       
  /**
   * Each call builds a fresh DictionaryM and nothing is cached, so two calls return two distinct
   * models over the same array.
   */
  public Model getListingType(){
	return new DictionaryM(LISTING_TYPE,langModel);
  }

  private final String[] ODDL_PARAM_TYPE_HEADER = { "Wybierz typ parametru.", "Parametertyp wählen", 
     "Select parameter type"};
  public Model getOddlParamTypeHeader(){
	return new DictionaryM(ODDL_PARAM_TYPE_HEADER,langModel);
  }

  private final String[] CHART_VALUE_RANGE_UNIT = { "jednostka", "Einheit", "unit"};       
  public Model getChartValueRangeUnit(){
	return new DictionaryM(CHART_VALUE_RANGE_UNIT,langModel);
  }

  private final String[] ADD_REPORT_PARAM_QUESTION = { "Czy chcesz dodać nowy parametr do raportu?", 
      "Wollen Sie einen neuen Reportparameter hinzufüg?", "Do you want to add a new report parameter?"};       
  public Model getAddReportParamQuestion(){
	return new DictionaryM(ADD_REPORT_PARAM_QUESTION,langModel);
  }

  private final String[] COND_SEL_TOOLBOX = { "Selekcje", "Selektionen", "Selections"};       
  public Model getCondSelToolbox(){
	return new DictionaryM(COND_SEL_TOOLBOX,langModel);
  }

  private final String[] INCORRECT_REPORT_PARAMETERS = { "Niepoprawne parametry raportu.",
     "Falsche Reportparameter.", "Incorrect report parameters."};
  public Model getIncorrectReportParameters(){
      return new DictionaryM(INCORRECT_REPORT_PARAMETERS,langModel);
  }

  private final String[] ATLEAST_SPACING = { "Co najmniej", "Mindestens von", "At Least"};       
  public Model getAtleastSpacing(){
	return new DictionaryM(ATLEAST_SPACING,langModel);
  }

  private final String[] SAVE_TOOLBAR = { "Zapisz", "Speichern", "Save"};       
  public Model getSaveToolbar(){
	return new DictionaryM(SAVE_TOOLBAR,langModel);
  }

  private final String[] IMAGE_HORIZONTAL_SCALE_SUBJECT = { "Skala pozioma", 
      "Horizontale Skalierung", "Horizontal scale"};       
  public Model getImageHorizontalScaleSubject(){
	return new DictionaryM(IMAGE_HORIZONTAL_SCALE_SUBJECT,langModel);
  }

  private final String[] LENGTH_ARG = { "długość", "Länge", "length"};       
  public Model getLengthArg(){
	return new DictionaryM(LENGTH_ARG,langModel);
  }

  private final String[] INSERT_PAGE_NUMBER_OPTIONS = { "Parametry wstawiania numeru strony",
      "Formatoption der Seitennummerierung", "Insert page number options"};       
  public Model getInsertPageNumberOptions(){
	return new DictionaryM(INSERT_PAGE_NUMBER_OPTIONS,langModel);
  }

  /**
   * All three texts end with a colon and a space, so whatever is appended after the label stays
   * separated from it. Keep the trailing space in any new translation.
   */
  private final String[] FILE_NO_SAVE = { "Plik: ", "Datei: ", "File: "};       
  public Model getFileNoSave(){
	return new DictionaryM(FILE_NO_SAVE,langModel);
  }

  /**
   * The letter after '&' is chosen separately in each language and may differ between
   * translations. A translation may also carry no marker, so only the marked letter inside that
   * one string matters.
   */
  private final String[] ADD_FOLIO_SUM_MENU = { "Suma &folio", "&Folio Sum", "&Folio Sum"};       
  public Model getAddFolioSumMenu(){
	return new DictionaryM(ADD_FOLIO_SUM_MENU,langModel);
  }

  private final String[] EXPR_BODIES_TOOLBAR = { "Pokazuj postać wyrażeń", "F&ormelansicht",
      "Show Expression Bodies"};       
  public Model getExprBodiesToolbar(){
	return new DictionaryM(EXPR_BODIES_TOOLBAR,langModel);
  }

  private final String[] USER_QUERIES_ERROR_COLUNMS_NOT_UNIQUE_TEXT = { "Nazwy kolumn w zapytaniu powinny być unikalne",
      "Die Spaltennamen einer Abfrage müssen eindeutig sein", "Names of columns in query should be unique "};       
  public Model getUserQueriesErrorColunmsNotUniqueText(){
	return new DictionaryM(USER_QUERIES_ERROR_COLUNMS_NOT_UNIQUE_TEXT,langModel);
  }

  /**
   * Each text starts in lower case with no subject, so it reads as the tail of a sentence rather
   * than a complete message. A translation has to stay a continuation in the same way.
   */
  private final String[] DIALOG_FILE_REPLACE = { "istnieje. Czy chcesz go zastąpić?", 
      "existiert. Wollen Sie sie ersetzen?", "exists. Do you want to replace it?"};       
  public Model getDialogFileReplace(){
	return new DictionaryM(DIALOG_FILE_REPLACE,langModel);
  }

  private final String[] UNSUPPORTED_ENCODING = { "Nieobsługiwane kodowanie znaków",
      "Nicht unterstütztes Encoding", "Unsupported encoding"};       
  public Model getUnsupportedEncoding(){
	return new DictionaryM(UNSUPPORTED_ENCODING,langModel);
  }

  private final String[] USER_QUERY_QUERY_FIELD = { "Zapytanie:", "Abfrage:", "Query:"};       
  public Model getUserQueryQueryField(){
	return new DictionaryM(USER_QUERY_QUERY_FIELD,langModel);
  }

  private final String[] PAGE_FOOTER = { "Stopka stronicowa", "Fußzeile", "Page footer"};       
  public Model getPageFooter(){
	return new DictionaryM(PAGE_FOOTER,langModel);
  }

  /**
   * The Polish entry is an inflected form ("pliku XML"), not the plain noun, so it fits inside a
   * longer sentence. The *_OBJECT arrays further down follow the same pattern.
   */
  private final String[] XML_OBJECT = { "pliku XML", "XML-Datei", "XML file"};       
  public Model getXmlObject(){
	return new DictionaryM(XML_OBJECT,langModel);
  }

  private final String[] NAVIGATION_TOOLBAR_APPMENU = { "&Nawigacja", "&Navigation", "&Navigation"};       
  public Model getNavigationToolbarAppmenu(){
	return new DictionaryM(NAVIGATION_TOOLBAR_APPMENU,langModel);
  }

  /**
   * Each translation holds one "\n" that splits the message into two lines. Keep it in every
   * language so the second line stays a separate question.
   */
  private final String[] SAVE_UFN_BEFORE_OPEN_ASSOCIATED_UFN_FILE_MESSAGE = { 
      "Z otwieranym raportem skojarzony jest przyjazny schemat.\nCzy chcesz zapisać obecny przyjazny schemat?",
      "Das angepasste Nutzerschema ist mit dem geöffnetem Report verknüpft.\nWollen Sie das aktuelle angepasste Nutzerschema speichern?",
      "User-friendly Schema is associated with the opened report.\nDo you want to save the current User-friendly Schema?"};       
  public Model getSaveUfnBeforeOpenAssociatedUfnFileMessage(){
	return new DictionaryM(SAVE_UFN_BEFORE_OPEN_ASSOCIATED_UFN_FILE_MESSAGE,langModel);
  }

  /**
   * Each text ends with a single '%', and these are the only texts in the class that carry one.
   * Keep exactly one '%' in every translation, since this array is used together with the extra
   * model x in the getter below.
   */
  private final String[] REGISTERED_LICENCE_NUMBER = { "Numer licencji: %", "Lizenznummer: %", "License number: %"};       
  /**
   * This is the only getter that takes an argument. x is passed to DictionaryM as a third argument
   * after the texts and langModel.
   */
  public Model getRegisteredLicenceNumber(Model x){
	return new DictionaryM(REGISTERED_LICENCE_NUMBER,langModel,x);
  }

  private final String[] EDIT_CHART_BACKGROUD_APPMENU = { "Tł&o...", "&Hintergrund...", "&Background..."};       
  public Model getEditChartBackgroudAppmenu(){
	return new DictionaryM(EDIT_CHART_BACKGROUD_APPMENU,langModel);
  }

  private final String[] ODDL_PARAMS = { "Parametry raportu", "Reportparameter", "Report Parameters"};       
  public Model getOddlParams(){
	return new DictionaryM(ODDL_PARAMS,langModel);
  }

  private final String[] SHOW_CONTEXT = { "Pokazuj kontekst danych", "Den Datenkontext einblenden",
      "Show data context"};       
  public Model getShowContext(){
	return new DictionaryM(SHOW_CONTEXT,langModel);
  }

  private final String[] SHOW_PARAMS = { "Pokazuj parametry raportu:", "Reportparameter einblenden:",
     "Show report parameters:"};
  public Model getShowParams(){
	return new DictionaryM(SHOW_PARAMS,langModel);
  }

  private final String[] CREATE_TABLE = { "Tabela...", "Tabelle...", "Table..."};       
  public Model getCreateTable(){
	return new DictionaryM(CREATE_TABLE,langModel);
  }

  private final String[] PAGE_ORIENT = { "Orientacja strony:", "Seitenausrichtung:", "Page orientation:"};       
  public Model getPageOrient(){
	return new DictionaryM(PAGE_ORIENT,langModel);
  }

  private final String[] EDIT_CHART_H_GRID_APPMENU = { "&Poziome linie siatki...",
      "Horizontale &Gitterlinie...", "Horizontal &Grid Line..."};       
  public Model getEditChartHGridAppmenu(){
	return new DictionaryM(EDIT_CHART_H_GRID_APPMENU,langModel);
  }

  private final String[] FONT_BG_NAME = { "Kolor tła:", "Hintergrundfarbe:", "Background color:"};       
  public Model getFontBgName(){
	return new DictionaryM(FONT_BG_NAME,langModel);
  }

  private final String[] FILES_OF_TYPE_LABEL = { "Pliki typu:", "Dateityp:", "File Type:"};       
  public Model getFilesOfTypeLabel(){
	return new DictionaryM(FILES_OF_TYPE_LABEL,langModel);
  }

  private final String[] CELL_MARGIN_DIALOG_TITLE = { "Marginesy komórek", "Zellenbegrenzung", "Cell Margins"};       
  public Model getCellMarginDialogTitle(){
	return new DictionaryM(CELL_MARGIN_DIALOG_TITLE,langModel);
  }

  private final String[] LINESPACING = { "Interlinia:", "Zeilenabstand:", "Line spacing:"};       
  public Model getLinespacing(){
	return new DictionaryM(LINESPACING,langModel);
  }

  private final String[] UFEXPR_WIZARD_DIALOG_LABEL_OBJECT = { "nazwy kolumny", "Name", "Name"};       
  public Model getUfexprWizardDialogLabelObject(){
	return new DictionaryM(UFEXPR_WIZARD_DIALOG_LABEL_OBJECT,langModel);
  }

  private final String[] UP_FOLDER_TOOL_TIP = { "Do góry o jeden poziom", "Ein Level Nach Oben", "Up One Level"};       
  public Model getUpFolderToolTip(){
	return new DictionaryM(UP_FOLDER_TOOL_TIP,langModel);
  }

  private final String[] SPECIAL_SIGNS_TOOLBAR = { "Pokazuj znaki specjalne", "Sonderzeichen einblenden",
      "Show Special Signs"};       
  public Model getSpecialSignsToolbar(){
	return new DictionaryM(SPECIAL_SIGNS_TOOLBAR,langModel);
  }

  /**
   * This text is an expression, not a caption, and it is translated too, so the German default
   * reads "#Zeile" while Polish and English share "#row".
   */
  private final String[] CHART_DEF_LABELS_EXPR = { "#row", "#Zeile", "#row"};       
  public Model getChartDefLabelsExpr(){
	return new DictionaryM(CHART_DEF_LABELS_EXPR,langModel);
  }

  private final String[] QUERY_FIXER_ENTITIES_ENTITY_EXPRESSION_NOT_ALLOWED = { "Użyto zestawienia jako wartości",
     "Datenliste als Wert benutzen", "Listing used as value"};
  public Model getQueryFixerEntitiesEntityExpressionNotAllowed(){
     return new DictionaryM(QUERY_FIXER_ENTITIES_ENTITY_EXPRESSION_NOT_ALLOWED,langModel);
  }

  private final String[] PAR_ALIGN_LEFT = { "Do lewej", "Linksbündig", "Left"};       
  public Model getParAlignLeft(){
	return new DictionaryM(PAR_ALIGN_LEFT,langModel);
  }

  private final String[] CREATE_ANCHOR = { "Wstaw kotwicę...", "Anker einfügen...", "Insert Anchor..."};       
  public Model getCreateAnchor(){
	return new DictionaryM(CREATE_ANCHOR,langModel);
  }

  private final String[] UNREGISTERED_VERSION = { "Wersja niezarejestrowana.",
     "Unregistrierte Version.", "Unregistered version."};
  public Model getUnregisteredVersion(){
	return new DictionaryM(UNREGISTERED_VERSION,langModel);
  }

  private final String[] FOOTER = { "Stopka:", "Fußzeile:", "Footer:"};       
  public Model getFooter(){
	return new DictionaryM(FOOTER,langModel);
  }

  private final String[] PREVIOUS_RECORD = { "Poprzednia pozycja", "Vorherige Position", "Previous position"};       
  public Model getPreviousRecord(){
	return new DictionaryM(PREVIOUS_RECORD,langModel);
  }
	
  private final String[] CONFIG_FILE_FILTER_DESCR = { "Pliki konfiguracyjne", "Konfigurationsdateien", 
     "Configuration files"};
  public Model getConfigFileFilterDescr(){
	return new DictionaryM(CONFIG_FILE_FILTER_DESCR,langModel);
  }

  private final String[] APPLY = { "&Zastosuj", "&Übernehmen", "&Apply"};       
  public Model getApply(){
	return new DictionaryM(APPLY,langModel);
  }

  /**
   * The fragment has no subject and starts in lower case, so it is meant to follow a name or noun
   * given elsewhere, not to stand alone.
   */
  private final String[] IS_EMPTY = { "jest pusty", "ist leer", "is empty"};       
  public Model getIsEmpty(){
	return new DictionaryM(IS_EMPTY,langModel);
  }

  private final String[] CHART_DIALOG_NAME_EDIT = { "Właściwości wykresu", "Diagrammeigenschaften", "Chart Properties"};       
  public Model getChartDialogNameEdit(){
	return new DictionaryM(CHART_DIALOG_NAME_EDIT,langModel);
  }

  private final String[] EDIT_CHART_VGRID_WALL = { "Formatuj pionową ścianę", 
      "Vertikale Diagrammwand formatieren", "Format Vertical Wall"};       
  public Model getEditChartVgridWall(){
	return new DictionaryM(EDIT_CHART_VGRID_WALL,langModel);
  }

  private final String[] USERDEFREL_DIALOG_QTY2 = { "Liczność do", "Nummern bis", "Numbers to"};       
  public Model getUserdefrelDialogQty2(){
	return new DictionaryM(USERDEFREL_DIALOG_QTY2,langModel);
  }

  private final String[] GRID_PAGE_FOOTER = { "Stronicowa", "Page footer", "Page footer"};      
  public Model getGridPageFooter(){
	return new DictionaryM(GRID_PAGE_FOOTER,langModel);
  }

  /**
   * The marker sits on a different letter in each language ("Ö&ffnen" marks the second letter). A
   * change to one translation does not need to move the marker in the others.
   */
  private final String[] OPEN_APPMENU = { "&Otwórz...", "Ö&ffnen...", "&Open..."};       
  public Model getOpenAppmenu(){
	return new DictionaryM(OPEN_APPMENU,langModel);
  }

  private final String[] COL_FORMAT_GROUP_OBJECT = { "liczby cyfr w grupie", "Stellen in einer Gruppe",
      "Number of digits in a group "};
  public Model getColFormatGroupObject(){
	return new DictionaryM(COL_FORMAT_GROUP_OBJECT,langModel);
  }

  private final String[] PAGE_HEIGHT_SUBJECT = { "Wysokość strony", "Seitenhöhe", "Page height"};       
  public Model getPageHeightSubject(){
	return new DictionaryM(PAGE_HEIGHT_SUBJECT,langModel);
  }

  private final String[] EXPORT_APPMENU = { "&Eksportuj", "E&xportieren", "&Export"};       
  public Model getExportAppmenu(){
	return new DictionaryM(EXPORT_APPMENU,langModel);
  }

  private final String[] ALL_PAGE_ZOOM = { "Strona", "Seite", "Page"};       
  public Model getAllPageZoom(){
	return new DictionaryM(ALL_PAGE_ZOOM,langModel);
  }

  private final String[] PRINT_PREVIEW_APPMENU = { "&Podgląd wydruku", "Druc&kvorschau", "P&rint Preview"};       
  public Model getPrintPreviewAppmenu(){
	return new DictionaryM(PRINT_PREVIEW_APPMENU,langModel);
  }

  private final String[] FUNCTION_DATE_DIFF_WEEK_OPTION = { "Zwraca różnicę w tygodniach",
     "Gibt die Anzahl der Wochen zwischen zwei Daten zurück", "Returns the number of weeks between two specified dates"};
  public Model getFunctionDateDiffWeekOption(){
	return new DictionaryM(FUNCTION_DATE_DIFF_WEEK_OPTION,langModel);
  }

  private final String[] ALL_BORDERS_ACTION = { "Wszystkie krawędzie", "Alle Umrandungen", "All Borders"};
  public Model getAllBordersAction(){
	return new DictionaryM(ALL_BORDERS_ACTION,langModel);
  }

  private final String[] EXPR_FORMAT_CONTEXT_MENU = { "Fo&rmat wyrażenia...", 
     "Formelformatierung...", "E&xpression Format..."};
  public Model getExprFormatContextMenu(){
     return new DictionaryM(EXPR_FORMAT_CONTEXT_MENU,langModel);
  }

  private final String[] PAGE_PORTRAIT_ORIENT = { "Pionowa", "Hochformat", "Portrait"};       
  public Model getPagePortraitOrient(){
	return new DictionaryM(PAGE_PORTRAIT_ORIENT,langModel);
  }

  private final String[] EXPR_FORMAT_NAME = { "Formatowanie", "Format", "Format"};
  public Model getExprFormatName(){
	return new DictionaryM(EXPR_FORMAT_NAME,langModel);
  }

  private final String[] CHOOSE_PARAMS_MAPPING = { 
      "Określ wartość parametrów, z jakimi ma się otworzyć docelowy dokument",
      "Legen Sie die Parameterwerte für ein verknüpftes Dokument fest.", 
      "Specify parameters values for a linked document"};
  public Model getChooseParamsMapping(){
	return new DictionaryM(CHOOSE_PARAMS_MAPPING,langModel);
  }

  private final String[] INSERT_PAGE_NUMBER_PLACE_TXT = { "Położenie:", "Position:", "Place:"};       
  public Model getInsertPageNumberPlaceTxt(){
	return new DictionaryM(INSERT_PAGE_NUMBER_PLACE_TXT,langModel);
  }

  private final String[] CHART_POS_INDENT_SUBJECT = { "Wcięcie wykresu ", "Diagrammeinzug", "Chart indent"};       
  public Model getChartPosIndentSubject(){
	return new DictionaryM(CHART_POS_INDENT_SUBJECT,langModel);
  }

  private final String[] PRICE_LABEL = { "Walutowe", "Währung", "Currency"};       
  public Model getPriceLabel(){
	return new DictionaryM(PRICE_LABEL,langModel);
  }

  private final String[] SAVE_FILE_OPTION_DIALOG_TEXT = { "Niektóre z plików są nie zapisane. Czy chcesz je zapisać?",
      "Einige der Dateien wurden nicht gespeichert. Wollen Sie sie speichern?", 
      "Some of the files are not saved. Do you want to save them?"};       
  public Model getSaveFileOptionDialogText(){
	return new DictionaryM(SAVE_FILE_OPTION_DIALOG_TEXT,langModel);
  }

  private final String[] XSD_INVALID_KEY_ERROR = { "Zła definicja klucza głównego",
      "Ungültiger Schlüsselknoten", "Invalid key node"};       
  public Model getXsdInvalidKeyError(){
	return new DictionaryM(XSD_INVALID_KEY_ERROR,langModel);
  }

  private final String[] LEFT_BORDER_ACTION = { "Krawędź lewa", "Linke Umrandung", "Left Border"};       
  public Model getLeftBorderAction(){
	return new DictionaryM(LEFT_BORDER_ACTION,langModel);
  }

  private final String[] TOOLS_MENU_NAME = { "Narzędzia", "Werkzeuge", "Tools"};       
  public Model getToolsMenuName(){
	return new DictionaryM(TOOLS_MENU_NAME,langModel);
  }

  private final String[] PAGE_WIDTH_SUBJECT = { "Szerokość strony", "Seitenbreite", "Page width"};       
  public Model getPageWidthSubject(){
	return new DictionaryM(PAGE_WIDTH_SUBJECT,langModel);
  }

  private final String[] USER_QUERY_NO_CONN = { "Zerwane połączenie ze źródłem danych",
     "Verbindung zur Datenquelle ist unterbrochen", "Broken connection to data source"};
  public Model getUserQueryNoConn(){
     return new DictionaryM(USER_QUERY_NO_CONN,langModel);
  }

  private final String[] FUNCTION_LOCAL_WORDY_TEXT_OPTION_FOR_INT = { 
     "słowny opis części całkowitej", "textuelle Beschreibung des ganzzahligen Teils",
     "text description for integer part"};
  public Model getFunctionLocalWordyTextOptionForInt(){
	return new DictionaryM(FUNCTION_LOCAL_WORDY_TEXT_OPTION_FOR_INT,langModel);
  }

  private final String[] EXPR_LABEL = { "Wyrażenie:", "Formel:", "Expression:"};       
  public Model getExprLabel(){
	return new DictionaryM(EXPR_LABEL,langModel);
  }

  private final String[] DATA_LIMIT_APPMENU = { "&Limit danych...", "Daten&limit...", "Data Li&mit..."};       
  public Model getDataLimitAppmenu(){
	return new DictionaryM(DATA_LIMIT_APPMENU,langModel);
  }


  private final String[] USERDEFREL_DIALOG_QTY1 = { "Liczność od", "Nummern von", "Numbers from"};     
  public Model getUserdefrelDialogQty1(){
	return new DictionaryM(USERDEFREL_DIALOG_QTY1,langModel);
  }

  /**
   * The field is named TRUE, but it holds only display text. Every language spells the word
   * differently, so no comparison against a fixed value should rely on one of them.
   */
  private final String[] TRUE = { "prawda", "wahr", "true"};       
  public Model getTrue(){
	return new DictionaryM(TRUE,langModel);
  }

  /**
   * All three entries are identical, but each still has to be present so the array keeps the same
   * three-slot layout as the others.
   */
  private final String[] NEW_LINK_NAME = { "Link", "Link", "Link"};       
  public Model getNewLinkName(){
	return new DictionaryM(NEW_LINK_NAME,langModel);
  }

  private final String[] VIEW_TOOLBAR_APPMENU = { "&Widok", "&Ansicht", "&View"};       
  public Model getViewToolbarAppmenu(){
	return new DictionaryM(VIEW_TOOLBAR_APPMENU,langModel);
  }


	/**
	 * Every array in this class holds exactly three entries in the order Polish, German, English,
	 * as the class comment says. Adding a language means adding an entry at the same position in
	 * every array.
	 */
	private final String[] DEL_COND_SEL_ACTION_NAME = {
		"Usuń",
		"Löschen",
		"Delete"
	};
	/**
	 * Each getter builds a new DictionaryM on every call, so two calls return two distinct model
	 * objects that share the one langModel.
	 */
	public Model getDelCondSelActionName() {
		return new DictionaryM(DEL_COND_SEL_ACTION_NAME, langModel);
	}

	private final String[] COL_FORMAT_CURRENCY_SUBJECT = {
		"Symbol waluty",
		"Währungssymbol",
		"Currency symbol"
	};
	public Model getColFormatCurrencySubject() {
		return new DictionaryM(COL_FORMAT_CURRENCY_SUBJECT, langModel);
	}

	private final String[] OPEN_XLS_ACTION_NAME = {
		"Podgląd arkusza MS Excel",
		"MS Excel Dokumentvorschau",
		"MS Excel Sheet Preview"
	};
	public Model getOpenXlsActionName() {
		return new DictionaryM(OPEN_XLS_ACTION_NAME, langModel);
	}

	private final String[] SP_REFRESH = {
		"Odśwież",
		"Aktualisieren",
		"Refresh"
	};
	public Model getSpRefresh() {
		return new DictionaryM(SP_REFRESH, langModel);
	}

	private final String[] FUNCTION_DATE_ADD_DAY_OPTION = {
		"Dodaje do daty podaną liczbę dni",
		"Eine Anzahl an Tagen zum angegebenen Datum hinzufügen",
		"Add a days number to the specified date"
	};
	public Model getFunctionDateAddDayOption() {
		return new DictionaryM(FUNCTION_DATE_ADD_DAY_OPTION, langModel);
	}

	private final String[] UFST_OPTIONS = {
		"Ustawienia...",
		"Einstellungen...",
		"Settings..."
	};
	public Model getUfstOptions() {
		return new DictionaryM(UFST_OPTIONS, langModel);
	}

	private final String[] PREVIOUS_PAGE = {
		"Poprzednia strona",
		"Vorherige Seite",
		"Previous page"
	};
	public Model getPreviousPage() {
		return new DictionaryM(PREVIOUS_PAGE, langModel);
	}

	/**
	 * Menu labels carry exactly one & in each entry. It sits on a different letter per language,
	 * not copied from the English one, so keep one & per entry when editing.
	 */
	private final String[] INSERT_APPMENU = {
		"W&staw",
		"&Einfügen",
		"&Insert"
	};
	public Model getInsertAppmenu() {
		return new DictionaryM(INSERT_APPMENU, langModel);
	}

	private final String[] XML_ERROR_DATAKIND_MISMATCH = {
		"Błąd przy pobieraniu danego typu",
		"Fehler beim Extrahieren der Datenart",
		"Error at extracting data kind"
	};
	public Model getXmlErrorDatakindMismatch() {
		return new DictionaryM(XML_ERROR_DATAKIND_MISMATCH, langModel);
	}

	/**
	 * Strings with a % placeholder belong to getters that take an extra argModel. This is the only
	 * kind of getter that uses the three-argument DictionaryM constructor.
	 */
	private final String[] QUERY_FIXER_STACK_POS_OUTSIDE_STACK = {
		"Dowiązanie % odnosi się do nie istniejącej pozycji",
		"Relation % referenziert eine nicht existierende Position",
		"Relation % reference to non-existent position"
	};
	/**
	 * The caller's argModel goes to the model together with the triple. Each entry here has
	 * exactly one %, so all three languages take the same single argument.
	 */
	public Model getQueryFixerStackPosOutsideStack(Model argModel) {
		return new DictionaryM(QUERY_FIXER_STACK_POS_OUTSIDE_STACK, langModel, argModel);
	}

	private final String[] REPORT_FILE_FILTER_DESCR = {
		"Pliki raportów",
		"Reportdateien",
		"Report files"
	};
	public Model getReportFileFilterDescr() {
		return new DictionaryM(REPORT_FILE_FILTER_DESCR, langModel);
	}

	/**
	 * Again one % per entry. The Polish entry keeps a trailing space that the other two do not
	 * have.
	 */
	private final String[] USERDEFREL_DIALOG_UNKNOWN_COLUMN = {
		"Nieznana kolumna: %. ",
		"Unbekannte Spalte: %.",
		"Unknown column: %."
	};
	public Model getUserdefrelDialogUnknownColumn(Model argModel) {
		return new DictionaryM(USERDEFREL_DIALOG_UNKNOWN_COLUMN, langModel, argModel);
	}

	private final String[] ODDL_VALUE = {
		"Wartość:",
		"Wert:",
		"Value:"
	};
	public Model getOddlValue() {
		return new DictionaryM(ODDL_VALUE, langModel);
	}

	private final String[] INSERT_PAGE_NUMBER_FIRST = {
		"Pokaż numer na pierwszej stronie.",
		"Seitenzahl auf der ersten Seite einblenden.",
		"Show number on first page."
	};
	public Model getInsertPageNumberFirst() {
		return new DictionaryM(INSERT_PAGE_NUMBER_FIRST, langModel);
	}

	private final String[] DOUBLE_STRIKE_NAME = {
		"Przekreślenie podwójne",
		"Doppelt durchgestrichen",
		"Double strike"
	};
	public Model getDoubleStrikeName() {
		return new DictionaryM(DOUBLE_STRIKE_NAME, langModel);
	}

	/**
	 * The & is placed independently in each language here too: "Wy&bierz", "Auswäh&len",
	 * "Se&lect".
	 */
	private final String[] DIALOG_SELECT_BUTTON = {
		"Wy&bierz",
		"Auswäh&len",
		"Se&lect"
	};
	public Model getDialogSelectButton() {
		return new DictionaryM(DIALOG_SELECT_BUTTON, langModel);
	}

	private final String[] PDF_WARNING_ITALIC = {
		"kursywa",
		"kursiv",
		"italic"
	};
	public Model getPdfWarningItalic() {
		return new DictionaryM(PDF_WARNING_ITALIC, langModel);
	}

	private final String[] COND_SEL_DIALOG_TITLE = {
		"Formatowanie warunkowe",
		"Bedingte Formatierung",
		"Conditional Formatting"
	};
	public Model getCondSelDialogTitle() {
		return new DictionaryM(COND_SEL_DIALOG_TITLE, langModel);
	}

	/**
	 * Same text as SP_REFRESH, but a separate array with its own getter, so either label can
	 * change without touching the other.
	 */
	private final String[] DOCUMENT_LIST_REFRESH = {
		"Odśwież",
		"Aktualisieren",
		"Refresh"
	};
	public Model getDocumentListRefresh() {
		return new DictionaryM(DOCUMENT_LIST_REFRESH, langModel);
	}

	private final String[] SEARCH_HEADER = {
		"Podaj tekst do znalezienia",
		"Zu suchender Text",
		"Input text to be found"
	};
	public Model getSearchHeader() {
		return new DictionaryM(SEARCH_HEADER, langModel);
	}

	private final String[] USERDEFREL_DIALOG_EMPTY_NAME = {
		"Pusta nazwa relacji",
		"Leerer Relationsname",
		"Empty relation name"
	};
	public Model getUserdefrelDialogEmptyName() {
		return new DictionaryM(USERDEFREL_DIALOG_EMPTY_NAME, langModel);
	}

	private final String[] MESSAGE_ERROR = {
		"Błąd",
		"Fehler",
		"Error"
	};
	public Model getMessageError() {
		return new DictionaryM(MESSAGE_ERROR, langModel);
	}

	private final String[] QUERY_FIXER_PRIVI_NO_SQL_ACCESS = {
		"Zabroniony dostęp dla funkcji sql",
		"Kein Zugriff für SQL-Funktion",
		"No access for SQL function"
	};
	public Model getQueryFixerPriviNoSqlAccess() {
		return new DictionaryM(QUERY_FIXER_PRIVI_NO_SQL_ACCESS, langModel);
	}

	private final String[] REP_FILE_FILTER_DESCR = {
		"Pliki repozytorium",
		"Repository-Datei",
		"Repository File"
	};
	public Model getRepFileFilterDescr() {
		return new DictionaryM(REP_FILE_FILTER_DESCR, langModel);
	}

	private final String[] TABLE_INSERT_COL_FOR_CONTEXT_MENU = {
		"Ws&taw kolumnę",
		"&Spalte einfügen",
		"&Insert Column"
	};
	public Model getTableInsertColForContextMenu() {
		return new DictionaryM(TABLE_INSERT_COL_FOR_CONTEXT_MENU, langModel);
	}

	private final String[] UNDERLINE_FONT = {
		"Podkreślenie",
		"Unterstrichen",
		"Underline"
	};
	public Model getUnderlineFont() {
		return new DictionaryM(UNDERLINE_FONT, langModel);
	}

	private final String[] FIRSTLINE_INDENTATION = {
		"Pierwszy wiersz",
		"Erste Zeile",
		"First line"
	};
	public Model getFirstlineIndentation() {
		return new DictionaryM(FIRSTLINE_INDENTATION, langModel);
	}

	private final String[] USER_DEF_REL_CONDITIONS = {
		"Warunki:",
		"Bedingungen:",
		"Conditions:"
	};
	public Model getUserDefRelConditions() {
		return new DictionaryM(USER_DEF_REL_CONDITIONS, langModel);
	}

	private final String[] ANCHOR_TOOLBAR = {
		"Wstaw kotwicę...",
		"Anker einfügen...",
		"Insert Anchor..."
	};
	public Model getAnchorToolbar() {
		return new DictionaryM(ANCHOR_TOOLBAR, langModel);
	}

	private final String[] HTAB_ALIGN = {
		"Wyrównanie:",
		"Ausrichtung:",
		"Align:"
	};
	public Model getHtabAlign() {
		return new DictionaryM(HTAB_ALIGN, langModel);
	}

	private final String[] INSERT_CHART_MENU = {
		"Wykres...",
		"Diagramm...",
		"Chart..."
	};
	public Model getInsertChartMenu() {
		return new DictionaryM(INSERT_CHART_MENU, langModel);
	}

	private final String[] CHANGE_CHART_INTO_GRID_MENU = {
		"&Zmień na zestawienie",
		"In D&atenliste umwandeln",
		"Change into &Listing"
	};
	public Model getChangeChartIntoGridMenu() {
		return new DictionaryM(CHANGE_CHART_INTO_GRID_MENU, langModel);
	}

	private final String[] EXPR_FORMAT_APPMENU = {
		"&Wyrażenie...",
		"&Formel...",
		"&Expression..."
	};
	public Model getExprFormatAppmenu() {
		return new DictionaryM(EXPR_FORMAT_APPMENU, langModel);
	}

	private final String[] HEADER_FOOTER_APPMENU = {
		"Na&główek i stopka",
		"&Kopf- und Fußzeile",
		"&Header and Footer"
	};
	public Model getHeaderFooterAppmenu() {
		return new DictionaryM(HEADER_FOOTER_APPMENU, langModel);
	}

	private final String[] FONT_DIALOG_NAME = {
		"Czcionka",
		"Schrift",
		"Font"
	};
	public Model getFontDialogName() {
		return new DictionaryM(FONT_DIALOG_NAME, langModel);
	}

	private final String[] RECENTLY_USED = {
		"Os&tatnio używane",
		"&Zuletzt benutzte Dokumente",
		"Recently &Used"
	};
	public Model getRecentlyUsed() {
		return new DictionaryM(RECENTLY_USED, langModel);
	}

	/**
	 * Each entry is one string built from concatenated literals, so the array still has exactly
	 * three elements. Joined pieces need their trailing space, or words run together.
	 */
	private final String[] PRIVILIGES_WARNING_DETAILS = {
		"Otworzyłeś starszą wersję pliku z przyjaznym schematem. Zawiera on informację " +
		"o uprawnieniach dostępu. Aktualna wersja programu nie obsługuje uprawnień. " +
		"Jeśli zapiszesz plik przyjaznego schematu, to informacja o uprawnieniach " +
		"zostanie utracona.",
		"Sie haben eine ältere Dateiversion mit einem angepassten Nutzerschema " +
		"geöffnet. Sie enthält Informationen bezüglich den Zugangsberechtigungen. " +
		"Die aktuelle Programmversion unterstützt diese Funktionalität nicht. Falls " +
		"Sie die Datei gespeichert wird gehen diese Information verloren.",
		"You have opened an older version of file with User-friendly Schema. It contains " +
		"the information about access privileges. Current program version does not " +
		"support such feature. If you save the file, that information will be lost."
	};
	public Model getPriviligesWarningDetails() {
		return new DictionaryM(PRIVILIGES_WARNING_DETAILS, langModel);
	}

	private final String[] PARSE_ERR_EXPECT_COMMA = {
		"Spodziewany przecinek",
		"Komma ',' erwartet",
		"Expected comma ','"
	};
	public Model getParseErrExpectComma() {
		return new DictionaryM(PARSE_ERR_EXPECT_COMMA, langModel);
	}

	/**
	 * These are single-character entries, not display labels. The Polish entry is a comma and the
	 * German and English entries are a period, so the separator follows whichever language
	 * langModel selects.
	 */
	private final String[] DECIMAL_POINT = {
		",",
		".",
		"."
	};
	public Model getDecimalPoint() {
		return new DictionaryM(DECIMAL_POINT, langModel);
	}

	private final String[] AVG_LABEL = {
		"Średnia z wartości",
		"Durchschnittswert",
		"Average value"
	};
	public Model getAvgLabel() {
		return new DictionaryM(AVG_LABEL, langModel);
	}

	private final String[] CREATE_REPORT_TREE_CONTEXT_MENU = {
		"Utwórz &raport",
		"&Report erstellen",
		"Create &Report"
	};
	public Model getCreateReportTreeContextMenu() {
		return new DictionaryM(CREATE_REPORT_TREE_CONTEXT_MENU, langModel);
	}

	private final String[] COL_FORMAT_DATE = {
		"Data i czas",
		"Datum und Zeit",
		"Date and time"
	};
	public Model getColFormatDate() {
		return new DictionaryM(COL_FORMAT_DATE, langModel);
	}

	private final String[] CHART_LEGEND_VISIBLE = {
		"Legendę",
		"Legende",
		"Legend"
	};
	public Model getChartLegendVisible() {
		return new DictionaryM(CHART_LEGEND_VISIBLE, langModel);
	}

	private final String[] PLAIN_SPACING_LABEL = {
		"Odstępy",
		"Abstand",
		"Spacing"
	};
	public Model getPlainSpacingLabel() {
		return new DictionaryM(PLAIN_SPACING_LABEL, langModel);
	}

	/**
	 * The German and English entries wrap where in escaped double quotes. The Polish entry has no
	 * quotes.
	 */
	private final String[] WHERE_FORBIDDEN = {
		"warunek where",
		"\"where\" Bedingung",
		"\"where\" condition"
	};
	public Model getWhereForbidden() {
		return new DictionaryM(WHERE_FORBIDDEN, langModel);
	}

	private final String[] CHART_NEW_SERIE_NAME = {
		"Nowa seria",
		"Neue Serie",
		"New Series"
	};
	public Model getChartNewSerieName() {
		return new DictionaryM(CHART_NEW_SERIE_NAME, langModel);
	}

	private final String[] INSERT_DATA_APPMENU = {
		"&Dane",
		"&Datensatz",
		"&Data"
	};
	public Model getInsertDataAppmenu() {
		return new DictionaryM(INSERT_DATA_APPMENU, langModel);
	}

	private final String[] EXIT_APPMENU = {
		"Za&kończ",
		"&Beenden",
		"E&xit"
	};
	public Model getExitAppmenu() {
		return new DictionaryM(EXIT_APPMENU, langModel);
	}

	private final String[] OPEN_GRS_ACTION_NAME = {
		"Otwórz...",
		"Öffnen...",
		"Open..."
	};
	public Model getOpenGrsActionName() {
		return new DictionaryM(OPEN_GRS_ACTION_NAME, langModel);
	}

	private final String[] HTAB_POS_NAME = {
		"Położenie tabulatorów:",
		"Tabulatorenpositionen:",
		"Tabulators positions:"
	};
	public Model getHtabPosName() {
		return new DictionaryM(HTAB_POS_NAME, langModel);
	}

	private final String[] IMAGE_VERTICAL_SCALE_OBJECT = {
		"skali pionowej",
		"Vertikale Skalierung",
		"Vertical scale"
	};
	public Model getImageVerticalScaleObject() {
		return new DictionaryM(IMAGE_VERTICAL_SCALE_OBJECT, langModel);
	}

	private final String[] BEFORE = {
		"przed",
		"bevor",
		"before"
	};
	public Model getBefore() {
		return new DictionaryM(BEFORE, langModel);
	}

	private final String[] HELP_BUTTON = {
		"&Pomoc",
		"&Hilfe",
		"&Help"
	};
	public Model getHelpButton() {
		return new DictionaryM(HELP_BUTTON, langModel);
	}

	private final String[] USER_QUERY_NON_EDITABLE = {
		"Edycja zapytania nie jest możliwa w trybie offline",
		"Die SQL-Abfrage kann nicht im Offline-Modus bearbeitet werden.",
		"The SQL query cannot be edited in offline mode"
	};
	public Model getUserQueryNonEditable() {
		return new DictionaryM(USER_QUERY_NON_EDITABLE, langModel);
	}

	private final String[] REMAPPER_LINK_TO_ENTITY = {
		"Skojarz z zestawieniem:",
		"Link zur Datenliste:",
		"Link to listing:"
	};
	public Model getRemapperLinkToEntity() {
		return new DictionaryM(REMAPPER_LINK_TO_ENTITY, langModel);
	}

	private final String[] LOCAL_ERROR_WORDY_EXPECT_NUMBER = {
		"Funkcja wordy wypisuje liczbę. Napotkano napis",
		"Textuell beschreibende Funktion erwartet Nummer als Argument. Text übergeben",
		"Wordy function expects number. Found text"
	};
	public Model getLocalErrorWordyExpectNumber() {
		return new DictionaryM(LOCAL_ERROR_WORDY_EXPECT_NUMBER, langModel);
	}

	/**
	 * The escaped quotes stay in the displayed text. The German entry names the values in German
	 * while the Polish and English entries keep "true" and "false".
	 */
	private final String[] FILTER_NOT_BOOLEAN_EXPR_ERR = {
		"Wyrażenie filtrujące musi zwracać \"true\" lub \"false\"",
		"Die filternde Formel muss \"wahr\" oder \"falsch\" zurückgeben.",
		"Filtering expression must return \"true\" or \"false\" values."
	};
	public Model getFilterNotBooleanExprErr() {
		return new DictionaryM(FILTER_NOT_BOOLEAN_EXPR_ERR, langModel);
	}

	private final String[] PRINT_ERROR = {
		"Błąd podczas drukowania",
		"Fehler während des Druckens",
		"Error during printing"
	};
	public Model getPrintError() {
		return new DictionaryM(PRINT_ERROR, langModel);
	}

	private final String[] CHART_VALUE_RANGE_SUBJECT = {
		"Określ zakres wartości:",
		"Wertinterval festlegen.",
		"Specify value range."
	};
	public Model getChartValueRangeSubject() {
		return new DictionaryM(CHART_VALUE_RANGE_SUBJECT, langModel);
	}

	private final String[] PAGE_HEIGHT = {
		"Wysokość:",
		"Höhe:",
		"Height:"
	};
	public Model getPageHeight() {
		return new DictionaryM(PAGE_HEIGHT, langModel);
	}

	private final String[] XML_ERROR_NO_DATA_FOR_ITER = {
		"Brak danych dla zestawienia",
		"Keine Daten für Datenliste",
		"No data for listing"
	};
	public Model getXmlErrorNoDataForIter() {
		return new DictionaryM(XML_ERROR_NO_DATA_FOR_ITER, langModel);
	}

	private final String[] CHART_MAX_VALUE_SUBJECT = {
		"Wartość maksymalna",
		"maximaler Wert",
		"Maximum value"
	};
	public Model getChartMaxValueSubject() {
		return new DictionaryM(CHART_MAX_VALUE_SUBJECT, langModel);
	}

	private final String[] AVOID_BREAKING_ROWS = {
		"Unikaj łamania wierszy",
		"Zeilenumbruch deaktivieren",
		"Avoid breaking rows"
	};
	public Model getAvoidBreakingRows() {
		return new DictionaryM(AVOID_BREAKING_ROWS, langModel);
	}

	private final String[] CLOSE_REP_ACTION_NAME = {
		"Zamknij repozytorium",
		"Repository schließen",
		"Close Repository"
	};
	public Model getCloseRepActionName() {
		return new DictionaryM(CLOSE_REP_ACTION_NAME, langModel);
	}

	/**
	 * The German and English entries are identical, including the & position. Both are still
	 * needed because each language reads its own slot.
	 */
	private final String[] UPDATE_BUTTON = {
		"A&ktualizuj",
		"&Update",
		"&Update"
	};
	public Model getUpdateButton() {
		return new DictionaryM(UPDATE_BUTTON, langModel);
	}

	private final String[] TABLE_APPMENU = {
		"&Tabela...",
		"&Tabelle...",
		"&Table..."
	};
	public Model getTableAppmenu() {
		return new DictionaryM(TABLE_APPMENU, langModel);
	}

	private final String[] LAST_RECORD = {
		"Ostatnia pozycja",
		"Letzte Position",
		"Last position"
	};
	public Model getLastRecord() {
		return new DictionaryM(LAST_RECORD, langModel);
	}

	/**
	 * All three entries are the same word. The triple is kept anyway so this getter works like
	 * every other one.
	 */
	private final String[] FORMAT_MENU_NAME = {
		"Format",
		"Format",
		"Format"
	};
	public Model getFormatMenuName() {
		return new DictionaryM(FORMAT_MENU_NAME, langModel);
	}

	/**
	 * The % is replaced through argModel, supplied by getFileReadonly. Each entry keeps its own
	 * sentence structure around the placeholder.
	 */
	private final String[] FILE_READONLY = {
		"Plik: % jest przeznaczony tylko do odczytu.",
		"Datei: % ist schreibgeschützt.",
		"File: % is readonly."
	};
	public Model getFileReadonly(Model argModel) {
		return new DictionaryM(FILE_READONLY, langModel, argModel);
	}

	/**
	 * The % falls at a different place in each language's sentence. One argModel value fills it in
	 * all three.
	 */
	private final String[] COL_FORMAT_HEADER = {
		"Określ domyślny format kolumny %",
		"Legen Sie das Standardformat der Spalten für % fest",
		"Set % column default format"
	};
	public Model getColFormatHeader(Model argModel) {
		return new DictionaryM(COL_FORMAT_HEADER, langModel, argModel);
	}

	private final String[] USER_DEF_REL_DEFAULT_BKW_NAME = {
		"Nowe dowiązanie wstecz",
		"Neue Umkehrrelation",
		"New relation backwards"
	};
	public Model getUserDefRelDefaultBkwName() {
		return new DictionaryM(USER_DEF_REL_DEFAULT_BKW_NAME, langModel);
	}

	private final String[] PARSE_ERR_EXPECT_EXACT_3_PARS = {
		"Spodziewane dokładnie trzy parametry",
		"Drei Argumente erwartet",
		"Expected three arguments"
	};
	public Model getParseErrExpectExact3Pars() {
		return new DictionaryM(PARSE_ERR_EXPECT_EXACT_3_PARS, langModel);
	}

	private final String[] LANGUAGE = {
		"Język",
		"Sprache",
		"Language"
	};
	public Model getLanguage() {
		return new DictionaryM(LANGUAGE, langModel);
	}

	/**
	 * Only the Polish entry ends with a space. Keep this in mind where the title is compared or
	 * joined with other text.
	 */
	private final String[] INSERT_TABLE_TITLE = {
		"Nowa tabela ",
		"Neue Tabelle",
		"New Table"
	};
	public Model getInsertTableTitle() {
		return new DictionaryM(INSERT_TABLE_TITLE, langModel);
	}

	private final String[] PAR_ACTION_NAME = {
		"Akapit...",
		"Absatz...",
		"Paragraph..."
	};
	public Model getParActionName() {
		return new DictionaryM(PAR_ACTION_NAME, langModel);
	}

	private final String[] ANCHOR_APPMENU = {
		"Kotwi&ca...",
		"&Anker...",
		"&Anchor..."
	};
	public Model getAnchorAppmenu() {
		return new DictionaryM(ANCHOR_APPMENU, langModel);
	}

	private final String[] NEW_ELEMENT = {
		"nowa selekcja",
		"Neue Auswahl",
		"new selection"
	};
	public Model getNewElement() {
		return new DictionaryM(NEW_ELEMENT, langModel);
	}


    /**
     * Every array in this class holds exactly three entries in one fixed order: Polish, German,
     * English. New keys must keep that order and length. Each getter hands the whole array over
     * with langModel, and no per-language index is kept here, so a missing or swapped entry would
     * shift every language after it.
     */
    private final String [] ODDL_CONNECTION_LOST =
    {																																								"Utracono połączenie z bazą danych.\n" +
        "Od tej chwili możesz pracować jedynie na schemacie danych.\n" +
        "Aby ponownie spróbować połączyć się z bazą, wyłącz tryb 'Praca bez połączenia z bazą danych'.",
        												    				"Die Datenbankverbindung ist unterbrochen.\n" +
        "Ab jetzt können Sie nur noch mit dem Datenschema arbeiten.\n" +
        "Um die Verbindung mit der Datenbank wiederherzustellen, deaktivieren sie den Modus 'Ohne Datenbankverbindung arbeiten'.",
        																					"The database connection has been lost.\n" +
        "From now on you can only work using the data schema.\n" +
        "To try to reconnect to the database, disable the 'Work without database connection' mode."
    };

    /**
     * A new DictionaryM is built on every call, and the same holds for every getter below. Results
     * are never cached, so two calls never return the same object and callers should not compare
     * them by identity.
     */
    public Model getOddlConnectionLost() {
    					return new DictionaryM(ODDL_CONNECTION_LOST, langModel);
    }

    /**
     * Only the Polish entry is fully translated. The German and English entries both begin with
     * the English word "Delete".
     */
    private final String [] DEL_COND_SEL =
    {																																								"Usuń selekcję",
    																										    				"Delete Auswahl",
    																																	"Delete Selection"
    };

    public Model getDelCondSel() {
    					return new DictionaryM(DEL_COND_SEL, langModel);
    }

    /**
     * All three entries read "&Polski", so the name of the Polish language stays in Polish
     * whatever language the rest of the interface uses.
     */
    private final String [] PL_APPMENU =
    {																																								"&Polski",
    																										    				"&Polski",
    																																"&Polski"
    };

    public Model getPlAppmenu() {
    					return new DictionaryM(PL_APPMENU, langModel);
    }


    private final String [] FILE_NAME_LABEL =
    {																																								"Nazwa pliku:",
    																										    				"Dateiname:",
    																																	"File Name:"
    };

    public Model getFileNameLabel() {
    					return new DictionaryM(FILE_NAME_LABEL, langModel);
    }

    private final String [] DATASOURCE_READ_ERROR =
    {																																								"Błąd podczas wczytywania źródła danych",
    																										    				"Lesefehler der Datenquelle",
    																																	"Data source read error"
    };

    public Model getDatasourceReadError() {
    					return new DictionaryM(DATASOURCE_READ_ERROR, langModel);
    }

    private final String [] FUNCTION_DATE_DIFF_MONTH_OPTION =
    {																																								"Zwraca różnicę w miesiącach",
    																										    				"Gibt die Anzahl der Monate zwischen zwei Daten zurück",
    																																	"Returns the number of months between two specified dates"
    };

    public Model getFunctionDateDiffMonthOption() {
    					return new DictionaryM(FUNCTION_DATE_DIFF_MONTH_OPTION, langModel);
    }

    private final String [] SPECIAL_INSERT_DATA_ACTION_NAME =
    {																																								"Wstaw jako...",
    																										    				"Einfügen als...",
    																																	"Insert As..."
    };

    public Model getSpecialInsertDataActionName() {
    					return new DictionaryM(SPECIAL_INSERT_DATA_ACTION_NAME, langModel);
    }

    /**
     * Pozycja/element menu.
     *
     */
    private final String [] DEL_CHART_BACKGROUD_APPMENU =
    {																																								"Tł&o",
    																										    				"&Hintergrund",
    																																	"&Background"
    };

    public Model getDelChartBackgroudAppmenu() {
    					return new DictionaryM(DEL_CHART_BACKGROUD_APPMENU, langModel);
    }

    private final String [] NONE_BORDER_ACTION =
    {																																								"Brak krawędzi",
    																										    				"Keine Umrandung",
    																																	"None Borders"
    };

    public Model getNoneBorderAction() {
    					return new DictionaryM(NONE_BORDER_ACTION, langModel);
    }

    private final String [] FILTER_NON_EMPTY =
    {																																								"Musi pozostać co najmniej jedno wyrażenie.",
    																										    				"Mindestens eine Formel muss verbleiben.",
    																																	"At least one expression must be left."
    };

    public Model getFilterNonEmpty() {
    					return new DictionaryM(FILTER_NON_EMPTY, langModel);
    }

    private final String [] EXPR_ERROR_SORT =
    {																																								"Błąd w sortowaniu",
    																										    				"Fehler in Sortierkriterium",
    																																	"Error for sort order"
    };

    public Model getExprErrorSort() {
    					return new DictionaryM(EXPR_ERROR_SORT, langModel);
    }

    private final String [] LEFT_TO_RIGHT_PAR =
    {																																								"Akapit od lewej do prawej",
    																										    				"Textfluss von Links nach Rechts",
    																																	"Left to Right Paragraph"
    };

    public Model getLeftToRightPar() {
    					return new DictionaryM(LEFT_TO_RIGHT_PAR, langModel);
    }

    private final String [] CHART_FILL_DIALOG_LINE_STYLE =
    {																																								"Styl linii obramowania:",
    																										    				"Stil der Umrandungslinien:",
    																																	"Border Line Style:"
    };

    public Model getChartFillDialogLineStyle() {
    					return new DictionaryM(CHART_FILL_DIALOG_LINE_STYLE, langModel);
    }

    private final String [] CHART_STYLE_FOR_PRINTING =
    {																																								"czytelne wydruki",
    																										    				"Lesbare Druckausgaben",
    																																	"readable printouts"
    };

    public Model getChartStyleForPrinting() {
    					return new DictionaryM(CHART_STYLE_FOR_PRINTING, langModel);
    }

    /**
     * Args:
     * <ol>
     * <li>nazwa pliku</li>
     * </ol>
     *
     */
    private final String [] CANNOT_READ_FILE =
    {																																								"Pliku: % nie można odczytać.",
    																										    				"Die Datei: % kann nicht gelesen werden.",
    																																	"File: % cannot be read."
    };

    /**
     * A single Model is passed because each language's text has exactly one %. A key whose texts
     * have several % marks takes a Model array instead, as getImageSizeWrongWidth does.
     */
    public Model getCannotReadFile(Model value) {
    					return new DictionaryM(CANNOT_READ_FILE, langModel, value);
    }

    /**
     * Args:
     * <ol>
     * <li>szerokość obrazu</li>
     * <li>minimalna szerokość</li>
     * <li>maksymalna szerokość</li>
     * </ol>
     *
     */
    private final String [] IMAGE_SIZE_WRONG_WIDTH =
    {																																								"Nieprawidłowa szerokość obrazu %.\n" +
        "Szerokość musi wynosić od % do %.",
        												    				"Ungültige Bildbreite %.\n" +
        "Die Breite muss zwischen % und % liegen.",
        																					"Invalid image width %.\n" +
        "Width should be between % and %."
    };

    /**
     * All three templates hold exactly three % marks, in the order width, minimum, maximum listed
     * above, so the same values array fits whichever language is used. When editing a translation,
     * keep the count and the order of the % marks the same in every entry.
     */
    public Model getImageSizeWrongWidth(Model[] values) {
    					return new DictionaryM(IMAGE_SIZE_WRONG_WIDTH, langModel, values);
    }

    /**
     * The & stands before a different letter in each language, so it has to be placed by hand in
     * every entry rather than copied from one translation to the others.
     */
    private final String [] PROPERTIES_MENU =
    {																																								"Właś&ciwości",
    																										    				"E&igenschaften",
    																																	"Propertie&s"
    };

    public Model getPropertiesMenu() {
    					return new DictionaryM(PROPERTIES_MENU, langModel);
    }

    /**
     * The German and English entries are identical, yet both must stay. The three-entry layout is
     * what places each language, so dropping a duplicate would shift the English text into the
     * German slot.
     */
    private final String [] REGISTERED_FOR =
    {																																								"Zarejestrowany dla: %",
    																										    				"Registered for: %",
    																																	"Registered for: %"
    };

    /**
     * One value serves the single % in each text.
     */
    public Model getRegisteredFor(Model value) {
    					return new DictionaryM(REGISTERED_FOR, langModel, value);
    }

    private final String [] UFNAME_AMBIGOUS_REL_NAMES =
    {																																								"Podane nazwy relacji nie są jednoznaczne.",
    																										    				"Der Name der Relation ist nicht eindeutig.",
    																																	"Given relation names are ambiguous."
    };

    public Model getUfnameAmbigousRelNames() {
    					return new DictionaryM(UFNAME_AMBIGOUS_REL_NAMES, langModel);
    }

    private final String [] INTERNAL_ERROR =
    {																																								"Błąd wewnętrzny",
    																										    				"Interner Fehler",
    																																	"Internal error"
    };

    public Model getInternalError() {
    					return new DictionaryM(INTERNAL_ERROR, langModel);
    }

    private final String [] TABLE_INSERT_COL =
    {																																								"Kolumna",
    																										    				"Spalte",
    																																	"Column"
    };

    public Model getTableInsertCol() {
    					return new DictionaryM(TABLE_INSERT_COL, langModel);
    }


    private final String [] CHART_GRADIENT_COLOR2 =
    {																																								"Kolor2:",
    																										    				"Farbe 2:",
    																																	"Color2:"
    };

    public Model getChartGradientColor2() {
    					return new DictionaryM(CHART_GRADIENT_COLOR2, langModel);
    }


    /**
     * Pozycja/element menu.
     *
     */
    private final String [] LISTING_APPMENU =
    {																																								"&Zestawienie",
    																										    				"&Datenliste",
    																																	"&Listing"
    };

    public Model getListingAppmenu() {
    					return new DictionaryM(LISTING_APPMENU, langModel);
    }


    /**
     * Nazwa relacji
     *
     */
    private final String [] USERDEFREL_DIALOG_AMBIGOUS_NAME =
    {																																								"Istnieje już dowiązanie o tej nazwie.",
    																										    				"Eine Relation mit diesem Name existiert bereits.",
    																																	"Relation of this name already exists."
    };

    public Model getUserdefrelDialogAmbigousName() {
    					return new DictionaryM(USERDEFREL_DIALOG_AMBIGOUS_NAME, langModel);
    }


    private final String [] REMAPPER_LINK_TO_PARAM =
    {																																								"Skojarz z parametrem:",
    																										    				"Link zum Parameter:",
    																																	"Link to parameter:"
    };

    public Model getRemapperLinkToParam() {
    					return new DictionaryM(REMAPPER_LINK_TO_PARAM, langModel);
    }


    private final String [] PARSE_ERR_EXPECT_AT_LEAST_2_PARS =
    {																																								"Spodziewane co najmniej dwa parametry",
    																										    				"Zwei oder mehrere Argumente erwarte",
    																																	"Expected two or more arguments"
    };

    public Model getParseErrExpectAtLeast2Pars() {
    					return new DictionaryM(PARSE_ERR_EXPECT_AT_LEAST_2_PARS, langModel);
    }


    /**
     * Menu
     *
     */
    private final String [] SHOW_GROUP_BY_DIALOG_MENU =
    {																																								"&Kryteria grupowania...",
    																										    				"Grupp&ierungsmerkmal...",
    																																	"Grouping &Criteria..."
    };

    public Model getShowGroupByDialogMenu() {
    					return new DictionaryM(SHOW_GROUP_BY_DIALOG_MENU, langModel);
    }


    /**
     * Błędy
     *
     */
    private final String [] TYPE_MISMATCH =
    {																																								"Nieprawidłowy typ wyrażenia",
    																										    				"Falscher Formeltyp.",
    																																	"Wrong type of expression."
    };

    public Model getTypeMismatch() {
    					return new DictionaryM(TYPE_MISMATCH, langModel);
    }


    private final String [] SQL_QUERY_ERROR =
    {																																								"Nieprawidłowa konstrukcja zapytania w funkcji sql",
    																										    				"Ungültiger Abfragekonstruktion für SQL-Funktion",
    																																	"Incorrect construction of query for sql function"
    };

    public Model getSqlQueryError() {
    					return new DictionaryM(SQL_QUERY_ERROR, langModel);
    }


    private final String [] PAGE_HEADER_SUBJECT =
    {																																								"Położenie nagłówka",
    																										    				"Position Kopfzeile",
    																																	"Header position"
    };

    public Model getPageHeaderSubject() {
    					return new DictionaryM(PAGE_HEADER_SUBJECT, langModel);
    }


    private final String [] FUNCTION_DATE_PART_DESC =
    {																																								"Zwraca wybraną przez opcje część daty",
    																										    				"Gibt eine Ganzzahl zurück, die den übergebenen Teil des angegebenen Datums repräsentiert",
    																																	"Returns an integer representing the specified part of the specified date"
    };

    public Model getFunctionDatePartDesc() {
    					return new DictionaryM(FUNCTION_DATE_PART_DESC, langModel);
    }


    private final String [] EMPTY_EXPR_FILTER_LABEL =
    {																																								"Brak wybranych filtrów.",
    																										    				"Die gewählten Filter sind nicht vorhanden.",
    																																	"Chosen filters missing."
    };

    public Model getEmptyExprFilterLabel() {
    					return new DictionaryM(EMPTY_EXPR_FILTER_LABEL, langModel);
    }


    private final String [] PREVIEW_LABEL =
    {																																								"Podgląd:",
    																										    				"Vorschau:",
    																																	"Preview:"
    };

    public Model getPreviewLabel() {
    					return new DictionaryM(PREVIEW_LABEL, langModel);
    }


    private final String [] PRINT_PREVIEW_ONE_PAGE =
    {																																								"Cała strona",
    																										    				"Alle Seiten",
    																																	"All page"
    };

    public Model getPrintPreviewOnePage() {
    					return new DictionaryM(PRINT_PREVIEW_ONE_PAGE, langModel);
    }


    /**
     * The same words as LISTING_APPMENU but without the &, kept as a separate key so this text
     * carries no marked letter.
     */
    private final String [] DATA_TOOLBAR =
    {																																								"Zestawienie",
    																										    				"Datenliste",
    																																	"Listing"
    };

    public Model getDataToolbar() {
    					return new DictionaryM(DATA_TOOLBAR, langModel);
    }

    private final String [] ENUM_KEY_AS_VALUE =
    {																																								"pokaż jako:",
    																										    				"einblenden als:",
    																																	"show as:"
    };

    public Model getEnumKeyAsValue() {
    					return new DictionaryM(ENUM_KEY_AS_VALUE, langModel);
    }

    private final String [] CLEAR_COND_SEL_SELECTION =
    {																																								"Czyść zaznaczenie",
    																										    				"Auswahl aufheben",
    																																	"Clear Selection"
    };

    public Model getClearCondSelSelection() {
    					return new DictionaryM(CLEAR_COND_SEL_SELECTION, langModel);
    }


    private final String [] RIGHT =
    {																																								"Po prawej",
    																										    				"Rechts",
    																																	"Right"
    };

    public Model getRight() {
    					return new DictionaryM(RIGHT, langModel);
    }


    private final String [] BAD_IDENTIFIER =
    {																																								"Niepoprawna nazwa atrybutu: %.",
    																										    				"Falscher Attributname: %.",
    																																	"Wrong attribute name: %."
    };

    /**
     * One value serves the single % in each text. The full stop after the % stays part of every
     * template.
     */
    public Model getBadIdentifier(Model value) {
    					return new DictionaryM(BAD_IDENTIFIER, langModel, value);
    }


    /**
     * The Polish entry is in the genitive case ("zapytania"), while the German and English entries
     * are plain nouns. Keep that case when editing the Polish text; the same holds for the other
     * *_OBJECT keys below.
     */
    private final String [] USER_QUERY_QUERY_OBJECT =
    {																																								"zapytania",
    																										    				"Abfrage",
    																																	"Query"
    };

    public Model getUserQueryQueryObject() {
    					return new DictionaryM(USER_QUERY_QUERY_OBJECT, langModel);
    }


    private final String [] COND_SEL_TITLE_OBJECT =
    {																																								"etykiety",
    																										    				"Beschriftung",
    																																	"Label"
    };

    public Model getCondSelTitleObject() {
    					return new DictionaryM(COND_SEL_TITLE_OBJECT, langModel);
    }


    /**
     * The Polish entry is again a genitive form ("hasła właściciela"), unlike the plain German and
     * English nouns.
     */
    private final String [] OWNER_PASSWD_OBJECT =
    {																																								"hasła właściciela",
    																										    				"Eigentümerpasswort",
    																																	"owner's password"
    };

    public Model getOwnerPasswdObject() {
    					return new DictionaryM(OWNER_PASSWD_OBJECT, langModel);
    }


    /**
     * Okno dialogowe wyboru pliku
     *
     */
    private final String [] PDF_FILE_FILTER_DESCR =
    {																																								"Dokumenty PDF",
    																										    				"PDF-Dokumente",
    																																	"PDF documents"
    };

    public Model getPdfFileFilterDescr() {
    					return new DictionaryM(PDF_FILE_FILTER_DESCR, langModel);
    }


    private final String [] FUNCTION_COMPARE_LT_DESC =
    {																																								"Mniejsze (wyrażenie może być liczbą, datą lub tekstem)",
    																										    				"Kleiner als (Formel ist Zahl, Datum oder Zeichenkette)",
    																																	"Less than (expression is number, date or text)"
    };

    public Model getFunctionCompareLtDesc() {
    					return new DictionaryM(FUNCTION_COMPARE_LT_DESC, langModel);
    }


    /**
     * COPY_APPMENU further down holds the same three texts under a separate key. Editing one
     * leaves the other unchanged, so a wording change must be made in both places.
     */
    private final String [] COPY_MENU =
    {																																								"&Kopiuj",
    																										    				"&Kopieren",
    																																	"&Copy"
    };

    public Model getCopyMenu() {
    					return new DictionaryM(COPY_MENU, langModel);
    }

    private final String [] ALLOWED_MODIFYING_CONTENT =
    {																																								"Zmiana zawartości",
    																										    				"Inhalte veränderen",
    																																	"Modifying content"
    };

    public Model getAllowedModifyingContent() {
    					return new DictionaryM(ALLOWED_MODIFYING_CONTENT, langModel);
    }


    private final String [] SAVE_FILE_MESSAGE_SIMPLE =
    {																																								"Zmodyfikowano raport. Czy zapisać zmiany?",
    																										    				"Der Report wurde verändert. Änderung speichern?",
    																																	"Report has been modified. Save changes?"
    };

    public Model getSaveFileMessageSimple() {
    					return new DictionaryM(SAVE_FILE_MESSAGE_SIMPLE, langModel);
    }


    /**
     * Dialog tytułu diagramu.
     *
     */
    private final String [] EDIT_CHART_TITLE =
    {																																								"Formatuj tytuł",
    																										    				"Diagrammtitel bearbeiten",
    																																	"Edit Chart Title"
    };

    public Model getEditChartTitle() {
    					return new DictionaryM(EDIT_CHART_TITLE, langModel);
    }


    private final String [] GROUP_ITEM_KIND_EXPR =
    {																																								"wyrażenie",
    																										    				"Formel",
    																																	"expression"
    };

    public Model getGroupItemKindExpr() {
    					return new DictionaryM(GROUP_ITEM_KIND_EXPR, langModel);
    }


    private final String [] FUNCTION_DATE_DIFF_QUARTER_OPTION =
    {																																								"Zwraca różnicę w kwartałach",
    																										    				"Gibt die Anzahl der Quartale zwischen zwei Daten zurück",
    																																	"Returns the number of quarters between two specified dates"
    };

    public Model getFunctionDateDiffQuarterOption() {
    					return new DictionaryM(FUNCTION_DATE_DIFF_QUARTER_OPTION, langModel);
    }

    /**
     * The % sits at a different place in each language: after the colon in Polish, mid-sentence in
     * German, and after the schema name in English. Only the count of % marks has to match across
     * entries, not their position in the sentence.
     */
    private final String [] SAVE_UFN_FILE_MESSAGE =
    {																																								"Zmodyfikowano przyjazny schemat: %. Czy zapisać zmiany?",
    																										    				"Das angepasste Nutzerschema % wurde verändert. Änderung speichern?",
    																																	"User-friendly Schema % has been modified. Save changes?"
    };

    /**
     * One value serves the single % in each of the three texts.
     */
    public Model getSaveUfnFileMessage(Model value) {
    					return new DictionaryM(SAVE_UFN_FILE_MESSAGE, langModel, value);
    }



    private final String [] COL_FORMAT_BREAK_SYMBOL_OBJECT =
    {																																								"symbolu przenoszenia",
    																										    				"Bruchsymbol",
    																																	"Break symbol"
    };

    public Model getColFormatBreakSymbolObject() {
    					return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_OBJECT, langModel);
    }


    /**
     * Drukuj
     *
     */
    private final String [] PAPER_FORMAT =
    {																																								"Rozmiar:",
    																										    				"Größe:",
    																																	"Size:"
    };

    public Model getPaperFormat() {
    					return new DictionaryM(PAPER_FORMAT, langModel);
    }

    /**
     * Okno dialogowe wyboru pliku
     *
     */
    private final String [] HTML_FILE_FILTER_DESCR =
    {																																								"Strony sieci Web",
    																										    				"Webseiten",
    																																	"Web Pages"
    };

    public Model getHtmlFileFilterDescr() {
    					return new DictionaryM(HTML_FILE_FILTER_DESCR, langModel);
    }

    /**
     * Args:
     * <ol>
     * <li>typ licencji</li>
     * </ol>
     *
     */
    private final String [] REGISTERED_LICENCE_TYPE =
    {																																								"Typ licencji: %",
    																										    				"Lizenztyp: %",
    																																	"License type: %"
    };

    /**
     * One value serves the single % in each text.
     */
    public Model getRegisteredLicenceType(Model value) {
    					return new DictionaryM(REGISTERED_LICENCE_TYPE, langModel, value);
    }

    private final String [] IMPORT_WIZARD_DATA_LIMIT_RECORDS =
    {																																								"rekordów",
    																										    				"Einträge",
    																																	"records"
    };

    public Model getImportWizardDataLimitRecords() {
    					return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_RECORDS, langModel);
    }

    private final String [] PARAM_VALUE_OBJECT =
    {																																								"wartości parametru",
    																										    				"Parameterwert",
    																																	"Parameter value"
    };

    public Model getParamValueObject() {
    					return new DictionaryM(PARAM_VALUE_OBJECT, langModel);
    }

    private final String [] FOLIO_SUM_APPMENU =
    {																																								"Suma folio",
    																										    				"Seitensumme",
    																																	"Folio Sum"
    };

    public Model getFolioSumAppmenu() {
    					return new DictionaryM(FOLIO_SUM_APPMENU, langModel);
    }



    /**
     * The Polish and English entries are the same text. Both are still needed to keep the
     * three-entry layout.
     */
    private final String [] OLEDB_PROVIDER_NAME =
    {																																								"OleDb provider",
    																										    				"OleDb-Anbieter",
    																																	"OleDb provider"
    };

    public Model getOledbProviderName() {
    					return new DictionaryM(OLEDB_PROVIDER_NAME, langModel);
    }

    private final String [] FILTER_EXPR_NAME =
    {																																								"Dowolne wyrażenie filtrujące",
    																										    				"Benutzerspezifischer Formelfilter",
    																																	"Any filter expression"
    };

    public Model getFilterExprName() {
    					return new DictionaryM(FILTER_EXPR_NAME, langModel);
    }


    private final String [] CHART_ROTATION =
    {																																								"Automatyczne obracanie długich etykiet",
    																										    				"Lange Bezeichnungen automatisch drehen",
    																																	"Auto rotation of long labels"
    };

    public Model getChartRotation() {
    					return new DictionaryM(CHART_ROTATION, langModel);
    }


    private final String [] USE_USER_PASSWD =
    {																																								"Użytkownika",
    																										    				"Benutzer",
    																																	"User's"
    };

    public Model getUseUserPasswd() {
    					return new DictionaryM(USE_USER_PASSWD, langModel);
    }


    /**
     * Okno dialogowe wyboru pliku
     *
     */
    private final String [] IMAGE_FILE_FILTER_DESCR =
    {																																								"Pliki obrazków",
    																										    				"Bilddateien",
    																																	"Image files"
    };

    public Model getImageFileFilterDescr() {
    					return new DictionaryM(IMAGE_FILE_FILTER_DESCR, langModel);
    }


    /**
     * Błędy ogólne
     *
     */
    private final String [] XSD_BAD_REFERENCE_ERROR =
    {																																								"Nie można użyć referencji na najwyższym poziomie",
    																										    				"Referenz kann nicht im höchsten Level benutzt werden",
    																																	"Cannot use reference in the highest level"
    };

    public Model getXsdBadReferenceError() {
    					return new DictionaryM(XSD_BAD_REFERENCE_ERROR, langModel);
    }


    /**
     * Błędy ogólne
     *
     */
    private final String [] SNTX_ERR_INCORR_ESCAPE =
    {																																								"Nieprawidłowy znak specjalny",
    																										    				"Ungültige Escape-Character-Sequenz",
    																																	"Invalid escape character sequence"
    };

    public Model getSntxErrIncorrEscape() {
    					return new DictionaryM(SNTX_ERR_INCORR_ESCAPE, langModel);
    }


    private final String [] ERROR_RETRIEVING_ODDL =
    {																																								"Błąd podczas łączenia ze źródłem danych",
    																										    				"Fehler während der Verbindung zur Datenquelle...",
    																																	"Error while connecting to data source..."
    };

    public Model getErrorRetrievingOddl() {
    					return new DictionaryM(ERROR_RETRIEVING_ODDL, langModel);
    }


    private final String [] PARAMETER_TYPE =
    {																																								"typ parametru",
    																										    				"Parametertyp",
    																																	"parameter type"
    };

    public Model getParameterType() {
    					return new DictionaryM(PARAMETER_TYPE, langModel);
    }


    private final String [] OPENING_XLS_FIlE =
    {																																								"Otwieranie pliku XLS...",
    																										    				"XLS-Datei wird geöffnet...",
    																																	"Opening XLS file..."
    };

    public Model getOpeningXlsFile() {
    					return new DictionaryM(OPENING_XLS_FIlE, langModel);
    }


    /**
     * Funkcje
     *
     */
    private final String [] FUNCTION_LOCAL_FOLIO =
    {																																								"Suma folio z pól pole",
    																										    				"Seitensumme der Felder, welche durch ein Parameterfeld definiert sind",
    																																	"Folio sum of fields described by parameter field"
    };

    public Model getFunctionLocalFolio() {
    					return new DictionaryM(FUNCTION_LOCAL_FOLIO, langModel);
    }


    /**
     * Pozycja/element menu.
     *
     */
    private final String [] WWW_APPMENU =
    {																																								"Strona sieci &Web...",
    																										    				"&Web Seite...",
    																																	"&Web Page..."
    };

    public Model getWwwAppmenu() {
    					return new DictionaryM(WWW_APPMENU, langModel);
    }


    /**
     * The German and English entries are identical, and the text names the desktop in every
     * language.
     */
    private final String [] HOME_FOLDER_TOOL_TIP =
    {																																								"Pulpit",
    																										    				"Desktop",
    																																	"Desktop"
    };

    public Model getHomeFolderToolTip() {
    					return new DictionaryM(HOME_FOLDER_TOOL_TIP, langModel);
    }


    private final String [] COPY_APPMENU =
    {																																								"&Kopiuj",
    																										    				"&Kopieren",
    																																	"&Copy"
    };

    public Model getCopyAppmenu() {
    					return new DictionaryM(COPY_APPMENU, langModel);
    }


	// ----
	private final String REMOVE_SUBMENU_NAME[] = {
		"Usuń",
		"Entfernen",
		"Remove"
	};

	/**
	 * Each call builds a new DictionaryM, so two calls never return the same object. A caller that
	 * needs one instance must keep the first result.
	 */
	public Model getRemoveSubmenuName() {
		return new DictionaryM(REMOVE_SUBMENU_NAME, langModel);
	}
	// ----
	private final String XML_ERROR_INCORRECT_DECIMAL[] = {
		"Niewłaściwa wartość liczbowa",
		"Falscher Wert f\u00fcr Zahl",
		"Incorrect value as number"
	};

	public Model getXmlErrorIncorrectDecimal() {
		return new DictionaryM(XML_ERROR_INCORRECT_DECIMAL, langModel);
	}
	// ----
	private final String REP_READ_ERROR[] = {
		"Błąd podczas odczytu pliku rep",
		"Fehler beim Lesen der rep-Datei",
		"Error while reading rep file"
	};

	public Model getRepReadError() {
		return new DictionaryM(REP_READ_ERROR, langModel);
	}
	// ----
	private final String CHART_BACKGROUND_BUTTON[] = {
		"Ustaw...",
		"Festlegen...",
		"Set..."
	};

	public Model getChartBackgroundButton() {
		return new DictionaryM(CHART_BACKGROUND_BUTTON, langModel);
	}
	// ----
	private final String EDIT_CHART_ELEM_FONT_CONTEXT_MENU[] = {
		"Czcionka...",
		"Schrift...",
		"Font..."
	};

	public Model getEditChartElemFontContextMenu() {
		return new DictionaryM(EDIT_CHART_ELEM_FONT_CONTEXT_MENU, langModel);
	}
	// ----
	private final String SERVER_MSSQL_DESCR[] = {
		"(serwer\\usługa albo serwer:port)",
		"(Server\\Dienst oder  Server:Port)",
		"(server\\service or server:port)"
	};

	/**
	 * The doubled backslash is a Java escape, so the stored text has a single backslash, as in
	 * "(server\service or server:port)".
	 */
	public Model getServerMssqlDescr() {
		return new DictionaryM(SERVER_MSSQL_DESCR, langModel);
	}
	// ----
	private final String CHART_ADD_SERIE[] = {
		"Dodaj",
		"Hinzufügen",
		"Add"
	};

	public Model getChartAddSerie() {
		return new DictionaryM(CHART_ADD_SERIE, langModel);
	}
	// ----
	private final String PASTE_SPECIAL_MENU[] = {
		"Wklej jak&o...",
		"Einfügen al&s...",
		"Pa&ste As..."
	};

	/**
	 * Each translation puts '&' before its own letter, so the '&' positions differ by language and
	 * must be chosen per entry, not copied from another language.
	 */
	public Model getPasteSpecialMenu() {
		return new DictionaryM(PASTE_SPECIAL_MENU, langModel);
	}
	// ----
	private final String FUNCTION_PROPERTIES[] = {
		"Właściwości funkcji",
		"Funktions Eigenschaften",
		"Function Properties"
	};

	public Model getFunctionProperties() {
		return new DictionaryM(FUNCTION_PROPERTIES, langModel);
	}
	// ----
	private final String CURRENT_UFNAME_MY_NAME[] = {
		"Bieżąca nazwa - moja nazwa:",
		"Aktueller Name - Mein Name:",
		"Current name - my name:"
	};

	public Model getCurrentUfnameMyName() {
		return new DictionaryM(CURRENT_UFNAME_MY_NAME, langModel);
	}
	// ----
	private final String IMAGE_SCALE_APPMENU[] = {
		"W&ymiary obrazu...",
		"&Bildgröße...",
		"&Image Dimensions..."
	};

	public Model getImageScaleAppmenu() {
		return new DictionaryM(IMAGE_SCALE_APPMENU, langModel);
	}
	// ----
	private final String UFEXPR_WIZARD_DIALOG_PROMPT[] = {
		"Podaj nazwę kolumny.",
		"Spaltenname eingeben",
		"Input column name"
	};

	public Model getUfexprWizardDialogPrompt() {
		return new DictionaryM(UFEXPR_WIZARD_DIALOG_PROMPT, langModel);
	}
	// ----
	private final String USERDEFREL_DIALOG_COND[] = {
		"Warunek złączenia",
		"verknüpfende Bedingung",
		"Joining condition"
	};

	public Model getUserdefrelDialogCond() {
		return new DictionaryM(USERDEFREL_DIALOG_COND, langModel);
	}
	// ----
	private final String IMPORT_WIZARD_XML_MSG[] = {
		"Wybierz plik XML",
		"Choose XML-Datei",
		"Choose XML file"
	};

	public Model getImportWizardXmlMsg() {
		return new DictionaryM(IMPORT_WIZARD_XML_MSG, langModel);
	}
	// ----
	private final String EDIT_CHART_GRID_WALL_CONTEXT_MENU[] = {
		"Format&uj ścianę...",
		"Diagrammwand formatieren...",
		"Format Wall..."
	};

	public Model getEditChartGridWallContextMenu() {
		return new DictionaryM(EDIT_CHART_GRID_WALL_CONTEXT_MENU, langModel);
	}
	// ----
	private final String SAVE_REP_ACTION_NAME[] = {
		"Zapisz repozytorium",
		"Repository speichern",
		"Save Repository"
	};

	public Model getSaveRepActionName() {
		return new DictionaryM(SAVE_REP_ACTION_NAME, langModel);
	}
	// ----
	private final String CLIP_CONTEXT_LABEL[] = {
		"Kontekst fragmentu:",
		"Fragment Kontext:",
		"Fragment context:"
	};

	public Model getClipContextLabel() {
		return new DictionaryM(CLIP_CONTEXT_LABEL, langModel);
	}
	// ----
	private final String PARSE_ERR_EXPECT_EXACT_0_PARS[] = {
		"Nie powinno być parametrów",
		"Keine Argumente erwartet",
		"No arguments expected"
	};

	public Model getParseErrExpectExact0Pars() {
		return new DictionaryM(PARSE_ERR_EXPECT_EXACT_0_PARS, langModel);
	}
	// ----
	private final String CHART_NEW_SERIE_EXPR[] = {
		"#row",
		"#Zeile",
		"#row"
	};

	/**
	 * This entry is expression text, not a label, and it differs by language ("#row" against
	 * "#Zeile"). The default expression a new series gets therefore depends on which entry is
	 * picked.
	 */
	public Model getChartNewSerieExpr() {
		return new DictionaryM(CHART_NEW_SERIE_EXPR, langModel);
	}
	// ----
	private final String PAGE_SETUP_DIALOG_NAME[] = {
		"Ustawienia strony ",
		"Seite einrichten",
		"Page setup"
	};

	public Model getPageSetupDialogName() {
		return new DictionaryM(PAGE_SETUP_DIALOG_NAME, langModel);
	}
	// ----
	private final String FIND_TOOLBAR[] = {
		"Znajdź...",
		"Suchen...",
		"Find..."
	};

	public Model getFindToolbar() {
		return new DictionaryM(FIND_TOOLBAR, langModel);
	}
	// ----
	private final String QUERY_FIXER_STACK_CANNOT_PARAM_FOR_HIERARCHY[] = {
		"Użyto parametru % jako zestawienia w zapytaniu hierarchicznym",
		"Parameter % wird als Datenliste innerhalb der Hierarchieabfrage verwendet",
		"Parameter % used as listing inside hierarchy query"
	};

	/**
	 * Each translation holds exactly one '%', and paramName is passed on as the single extra
	 * argument. The getters that take a Model are the only ones whose arrays contain '%'. A '%'
	 * added to an array whose getter passes no argument has no argument to pair with.
	 */
	public Model getQueryFixerStackCannotParamForHierarchy(Model paramName) {
		return new DictionaryM(QUERY_FIXER_STACK_CANNOT_PARAM_FOR_HIERARCHY, langModel, paramName);
	}
	// ----
	private final String DEL_CHART_AXE_X_APPMENU[] = {
		"Oś &X",
		"&X-Achse",
		"&X Axis"
	};

	public Model getDelChartAxeXAppmenu() {
		return new DictionaryM(DEL_CHART_AXE_X_APPMENU, langModel);
	}
	// ----
	private final String SQL_FORBIDDEN[] = {
		"zapytania sql",
		"SQL-Abfrage",
		"SQL query"
	};

	public Model getSqlForbidden() {
		return new DictionaryM(SQL_FORBIDDEN, langModel);
	}
	// ----
	private final String UFNAME_AMBIGOUS_UF_NAMES[] = {
		"Podana nazwa nie jest jednoznaczna.",
		"Der angegebene Name ist nicht eindeutig.",
		"Given name is ambiguous."
	};

	public Model getUfnameAmbigousUfNames() {
		return new DictionaryM(UFNAME_AMBIGOUS_UF_NAMES, langModel);
	}
	// ----
	private final String INSERT_ENTITY[] = {
		"Wstaw pole",
		"Feld einfügen",
		"Insert field"
	};

	public Model getInsertEntity() {
		return new DictionaryM(INSERT_ENTITY, langModel);
	}
	// ----
	private final String LINK_TOOLBOX[] = {
		"Linki",
		"Links",
		"Links"
	};

	/**
	 * Two entries are identical, but all three are kept so the array still has one position per
	 * language.
	 */
	public Model getLinkToolbox() {
		return new DictionaryM(LINK_TOOLBOX, langModel);
	}
	// ----
	private final String MOVE_DOWN_COND_SEL_ACTION_NAME[] = {
		"Zmniejsz priorytet",
		"Priorität herabsetzen",
		"Decrease Priority"
	};

	public Model getMoveDownCondSelActionName() {
		return new DictionaryM(MOVE_DOWN_COND_SEL_ACTION_NAME, langModel);
	}
	// ----
	private final String NEW_FOLDER_TOOL_TIP[] = {
		"Utwórz nowy folder",
		"Neuen Ornder erstellen",
		"Create New Folder"
	};

	public Model getNewFolderToolTip() {
		return new DictionaryM(NEW_FOLDER_TOOL_TIP, langModel);
	}
	// ----
	private final String REFRESH_DATA_NAME[] = {
		"Odśwież dane",
		"Daten aktualisieren",
		"Refresh data"
	};

	public Model getRefreshDataName() {
		return new DictionaryM(REFRESH_DATA_NAME, langModel);
	}
	// ----
	private final String FUNCTION_COMPARE_GT_DESC[] = {
		"Większe (wyrażenie może być liczbą, datą lub tekstem)",
		"Größer als (Formel ist Zahl, Datum oder Zeichenkette)",
		"Greater than (expression is number, date or text)"
	};

	public Model getFunctionCompareGtDesc() {
		return new DictionaryM(FUNCTION_COMPARE_GT_DESC, langModel);
	}
	// ----
	private final String COUNT_APPMENU[] = {
		"Zlicz",
		"Anzahl",
		"Count"
	};

	public Model getCountAppmenu() {
		return new DictionaryM(COUNT_APPMENU, langModel);
	}
	// ----
	private final String PAGE_HEADER_OBJECT[] = {
		"położenia nagłówka",
		"Position Kopfzeile",
		"Header position"
	};

	public Model getPageHeaderObject() {
		return new DictionaryM(PAGE_HEADER_OBJECT, langModel);
	}
	// ----
	private final String IMPORT_WIZARD_SOURCE_XML[] = {
		"Plik &XML",
		"&XML-Datei",
		"&XML file"
	};

	public Model getImportWizardSourceXml() {
		return new DictionaryM(IMPORT_WIZARD_SOURCE_XML, langModel);
	}
	// ----
	private final String CHART_TYPE_APPMENU[] = {
		"&Typ wykresu...",
		"Diagrammt&yp...",
		"Chart &Type..."
	};

	public Model getChartTypeAppmenu() {
		return new DictionaryM(CHART_TYPE_APPMENU, langModel);
	}
	// ----
	private final String FILE_REP_ACTION_NAME[] = {
		"Repozytorium",
		"Repository",
		"Repository"
	};

	public Model getFileRepActionName() {
		return new DictionaryM(FILE_REP_ACTION_NAME, langModel);
	}
	// ----
	private final String EDIT_CHART_DATA_AREA_BG_CONTEXT_MENU[] = {
		"Format&uj tło obszaru danych...",
		"Hintergrund formatieren...",
		"Format Background..."
	};

	public Model getEditChartDataAreaBgContextMenu() {
		return new DictionaryM(EDIT_CHART_DATA_AREA_BG_CONTEXT_MENU, langModel);
	}
	// ----
	private final String EDIT_CHART_AXE_X[] = {
		"Formatuj oś X",
		"X-Achse formatieren",
		"Format X Axis"
	};

	public Model getEditChartAxeX() {
		return new DictionaryM(EDIT_CHART_AXE_X, langModel);
	}
	// ----
	private final String INVALID_XML_OR_XSD[] = {
		"Nieprawidłowy plik XML lub XSD.",
		"Ungültige XML- oder XSD-Datei",
		"Invalid XML or XSD file"
	};

	public Model getInvalidXmlOrXsd() {
		return new DictionaryM(INVALID_XML_OR_XSD, langModel);
	}
	// ----
	private final String NO_CHANGES_SPACING[] = {
		"Bez zmian",
		"Keine Änderungen",
		"No changes"
	};

	public Model getNoChangesSpacing() {
		return new DictionaryM(NO_CHANGES_SPACING, langModel);
	}
	// ----
	private final String CONFIG_SAVE_ON_EXIT_ACTION_NAME[] = {
		"Z&apisuj przy wychodzeniu",
		"Beim &Schließen speichern",
		"Save on &Exit"
	};

	public Model getConfigSaveOnExitActionName() {
		return new DictionaryM(CONFIG_SAVE_ON_EXIT_ACTION_NAME, langModel);
	}
	// ----
	private final String CHART_STYLE_DEFAULT[] = {
		"styl domyślny",
		"Standardstil",
		"default style"
	};

	public Model getChartStyleDefault() {
		return new DictionaryM(CHART_STYLE_DEFAULT, langModel);
	}
	// ----
	private final String USER_QUERY_ID_FIELD[] = {
		"Nazwa:",
		"Name:",
		"Name:"
	};

	/**
	 * The German and English entries are identical, but both stay so the array keeps its three
	 * positions.
	 */
	public Model getUserQueryIdField() {
		return new DictionaryM(USER_QUERY_ID_FIELD, langModel);
	}
	// ----
	private final String XML_FIELD[] = {
		"Plik XML:",
		"XML-Datei:",
		"XML file:"
	};

	public Model getXmlField() {
		return new DictionaryM(XML_FIELD, langModel);
	}
	// ----
	private final String DIGTS_LABEL[] = {
		"Liczba cyfr po przecinku:",
		"Stellen hinter dem Punkt:",
		"Number of digits after point:"
	};

	public Model getDigtsLabel() {
		return new DictionaryM(DIGTS_LABEL, langModel);
	}
	// ----
	private final String PARSE_ERR_EXPECT_LPAR[] = {
		"Spodziewany nawias otwierający",
		"Linke Klammer '(' erwartet",
		"Expected left parenthesis '('"
	};

	public Model getParseErrExpectLpar() {
		return new DictionaryM(PARSE_ERR_EXPECT_LPAR, langModel);
	}
	// ----
	private final String INDENTATION_BY_OBJECT[] = {
		"wcięcia specjalnego",
		"Spezieller Einzug",
		"Special indentation"
	};

	public Model getIndentationByObject() {
		return new DictionaryM(INDENTATION_BY_OBJECT, langModel);
	}
	// ----
	private final String GRID_AGGR_FIELDS_AVG[] = {
		"% (średnia)",
		"% (Durchschnitt)",
		"% (average)"
	};

	/**
	 * Same '%' rule as for the other parameterised getters: one '%' in each entry, paired with
	 * fieldName. In all three languages the field name comes first and the aggregate word follows
	 * in brackets.
	 */
	public Model getGridAggrFieldsAvg(Model fieldName) {
		return new DictionaryM(GRID_AGGR_FIELDS_AVG, langModel, fieldName);
	}
	// ----
	private final String REP_WRITE_ERROR[] = {
		"Błąd podczas zapisu pliku rep",
		"Fehler beim Schreiben der rep-Datei",
		"Error while writing rep file"
	};

	public Model getRepWriteError() {
		return new DictionaryM(REP_WRITE_ERROR, langModel);
	}
	// ----
	private final String GROUP_ITEM_KIND_EXPR_MENU[] = {
		"&wyrażenie",
		"&Formel",
		"&expression"
	};

	public Model getGroupItemKindExprMenu() {
		return new DictionaryM(GROUP_ITEM_KIND_EXPR_MENU, langModel);
	}
	// ----
	private final String SEPARATE_OTHER[] = {
		"Elementy nie posiadające przyjaznych nazw wyświetlaj w katalogu",
		"In Verzeichnissen ohne angepassten Namen einblenden",
		"Show in directory elements without user-friendly names"
	};

	public Model getSeparateOther() {
		return new DictionaryM(SEPARATE_OTHER, langModel);
	}
	// ----
	private final String PARSE_ERR_EMPTY_VAR_REF[] = {
		"Pusta ścieżka do zmiennej",
		"Leerer Referenzpfad der Variable",
		"Empty variable reference path"
	};

	public Model getParseErrEmptyVarRef() {
		return new DictionaryM(PARSE_ERR_EMPTY_VAR_REF, langModel);
	}
	// ----
	private final String PAGE_SETUP_ACTION_NAME[] = {
		"Ustawienia strony...",
		"Seite einrichten...",
		"Page Setup..."
	};

	public Model getPageSetupActionName() {
		return new DictionaryM(PAGE_SETUP_ACTION_NAME, langModel);
	}
	// ----
	private final String COL_FORMAT_CURRENCY_FIELD[] = {
		"Symbol waluty:",
		"Währungssymbol:",
		"Currency symbol:"
	};

	public Model getColFormatCurrencyField() {
		return new DictionaryM(COL_FORMAT_CURRENCY_FIELD, langModel);
	}
	// ----
	private final String SAVING_UFN_FILE[] = {
		"Zapisywanie przyjaznego schematu...",
		"Angepasstes Nutzerschema wird gespeichert...",
		"Saving User-friendly Schema..."
	};

	public Model getSavingUfnFile() {
		return new DictionaryM(SAVING_UFN_FILE, langModel);
	}
	// ----
	private final String SPACING_AFTER_SUBJECT[] = {
		"Odstęp po akapicie",
		"Abstand unter dem Absatz",
		"Spacing after paragraph"
	};

	public Model getSpacingAfterSubject() {
		return new DictionaryM(SPACING_AFTER_SUBJECT, langModel);
	}
	// ----
	private final String ENTITY_PARAMS[] = {
		"Wybrane obiekty",
		"Gewählte Objeke",
		"Chosen objects"
	};

	public Model getEntityParams() {
		return new DictionaryM(ENTITY_PARAMS, langModel);
	}
	// ----
	private final String DEL_CHART_DATA_AREA_APPMENU[] = {
		"Tło ob&szaru danych",
		"&Datensatz Hintergrund",
		"&Data Background"
	};

	public Model getDelChartDataAreaAppmenu() {
		return new DictionaryM(DEL_CHART_DATA_AREA_APPMENU, langModel);
	}
	// ----
	private final String UFSCOMP_USERDEF_RELS[] = {
		"Dowiązania dodane",
		"Hinzugefügter verknüpfter Datensatz",
		"Added Related Data Set"
	};

	public Model getUfscompUserdefRels() {
		return new DictionaryM(UFSCOMP_USERDEF_RELS, langModel);
	}
	// ----
	private final String VALUE_REFKIND_TEXT[] = {
		"Dowiązanie do wartości typu ",
		"Referenz zu einem Werttyp ",
		"Reference to a value type "
	};

	/**
	 * All three entries end with a space. Keep that trailing space alike across the languages when
	 * changing one of them.
	 */
	public Model getValueRefkindText() {
		return new DictionaryM(VALUE_REFKIND_TEXT, langModel);
	}
	// ----
	private final String FUNCTION_LOCAL_TYPE[] = {
		"Wyrażenia lokalne",
		"Lokale Formel",
		"Local expressions"
	};

	public Model getFunctionLocalType() {
		return new DictionaryM(FUNCTION_LOCAL_TYPE, langModel);
	}
	// ----
	private final String MARGINS_ERR_TITLE[] = {
		"Błąd ustawienia marginesów",
		"Fehler beim Setzen der Begrenzungen",
		"Margins setting error"
	};

	public Model getMarginsErrTitle() {
		return new DictionaryM(MARGINS_ERR_TITLE, langModel);
	}
	// ----
	private final String GRID_MAIN_HEADER[] = {
		"Główny",
		"Main header",
		"Main header"
	};

	public Model getGridMainHeader() {
		return new DictionaryM(GRID_MAIN_HEADER, langModel);
	}
	// ----
	private final String ACCURATE_SPACING[] = {
		"Dokładnie",
		"Fest",
		"Accurate"
	};

	public Model getAccurateSpacing() {
		return new DictionaryM(ACCURATE_SPACING, langModel);
	}
	// ----
	private final String TABULATION_APPMENU[] = {
		"&Tabulatory...",
		"&Tabulatoren...",
		"&Tabulators..."
	};

	public Model getTabulationAppmenu() {
		return new DictionaryM(TABULATION_APPMENU, langModel);
	}
	// ----
	private final String RETRIEVE_ODDL_SUCCESS[] = {
		"Połączenie ze źródłem danych aktywne",
		"Die Verbindung zur Datenquelle ist aktiv.",
		"Data source connection is active."
	};

	public Model getRetrieveOddlSuccess() {
		return new DictionaryM(RETRIEVE_ODDL_SUCCESS, langModel);
	}
	// ----
	private final String GROUP_BY_ENTITY_ACTION_NAME[] = {
		"Grupuj po dowiązaniu",
		"Gruppieren nach Relation",
		"Group by Relation"
	};

	public Model getGroupByEntityActionName() {
		return new DictionaryM(GROUP_BY_ENTITY_ACTION_NAME, langModel);
	}
	// ----
	private final String REGISTRATION_CODE[] = {
		"Kod rejestracyjny:",
		"Registrierungsschlüssel:",
		"Registration code:"
	};

	public Model getRegistrationCode() {
		return new DictionaryM(REGISTRATION_CODE, langModel);
	}
	// ----
	private final String FILE_TYPE_HEADER[] = {
		"Typ",
		"Typ",
		"Type"
	};

	/**
	 * The Polish and German entries are the same word, and both are kept to hold the fixed
	 * three-entry order.
	 */
	public Model getFileTypeHeader() {
		return new DictionaryM(FILE_TYPE_HEADER, langModel);
	}
	// ----
	private final String PDF_FIELD[] = {
		"Plik PDF:",
		"PDF-Datei:",
		"PDF file:"
	};

	public Model getPdfField() {
		return new DictionaryM(PDF_FIELD, langModel);
	}
	// ----
	private final String PASTE_APPMENU[] = {
		"Wkl&ej",
		"E&infügen",
		"&Paste"
	};

	public Model getPasteAppmenu() {
		return new DictionaryM(PASTE_APPMENU, langModel);
	}
	// ----
	private final String ASK_DELETE_UFN_ITEM[] = {
		"Czy na pewno chcesz usunąć %?",
		"Wollen Sie % löschen?",
		"Are you sure you want to remove %?"
	};

	/**
	 * itemName pairs with the one '%' in each entry. The '%' sits at a different place in the
	 * sentence in each language, so the name goes in through the argument rather than being joined
	 * onto a fixed prefix.
	 */
	public Model getAskDeleteUfnItem(Model itemName) {
		return new DictionaryM(ASK_DELETE_UFN_ITEM, langModel, itemName);
	}
	// ----
	private final String LINESPACING_AT_OBJECT[] = {
		"odstępu interlinii",
		"Zeilenabstand",
		"Line spacing"
	};

	public Model getLinespacingAtObject() {
		return new DictionaryM(LINESPACING_AT_OBJECT, langModel);
	}
	// ----
	private final String PD_VALUE_ARG_KIND[] = {
		"wartość",
		"Wert",
		"value"
	};

	public Model getPdValueArgKind() {
		return new DictionaryM(PD_VALUE_ARG_KIND, langModel);
	}
	// ----
	private final String FUNCTION_DATE_PART_MONTH_OPTION[] = {
		"Zwraca miesiąc",
		"Den Monat aus dem angegebenen Datum ermitteln",
		"Retrieve month from the specified date"
	};

	public Model getFunctionDatePartMonthOption() {
		return new DictionaryM(FUNCTION_DATE_PART_MONTH_OPTION, langModel);
	}
	// ----
	private final String EDIT_CHART_VGRID_CONTEXT_MENU[] = {
		"Format&uj pionowe linie siatki...",
		"Vertikale Gitterlinie formatieren...",
		"Format Vertical Grid Line..."
	};

	public Model getEditChartVgridContextMenu() {
		return new DictionaryM(EDIT_CHART_VGRID_CONTEXT_MENU, langModel);
	}
	// ----
	private final String FUNCTION_DATE_GET_CURRENT_DATE[] = {
		"Zawraca aktualną datę",
		"Gibt das aktuelle Datum zurück",
		"Returns current date"
	};

	public Model getFunctionDateGetCurrentDate() {
		return new DictionaryM(FUNCTION_DATE_GET_CURRENT_DATE, langModel);
	}
	// ----

  private final String[] PRINT_NO_PAGES = {"Brak stron",

  "Keine Seiten",

  "No pages"};

  /**
   * Every call builds a new DictionaryM, so two calls never return the same instance.
   */
  public Model getPrintNoPages() {
    return new DictionaryM(PRINT_NO_PAGES, langModel);
  }

  private final String[] COND_SEL_EXPR_OBJECT = {"wyrażenia",

  "Formel",

  "Expression"};

  public Model getCondSelExprObject() {
    return new DictionaryM(COND_SEL_EXPR_OBJECT, langModel);
  }

  /**
   * '&' appears once in each menu text, and every language may put it before a different letter.
   * Here it is X in all three, but in TOOLBARS_APPMENU it is P, Y and B. Keep exactly one '&' when
   * editing a translation.
   */
  private final String[] EDIT_CHART_AXE_X_APPMENU = {"Oś &X...",

  "&X-Achse...",

  "&X Axis..."};

  public Model getEditChartAxeXAppmenu() {
    return new DictionaryM(EDIT_CHART_AXE_X_APPMENU, langModel);
  }

  private final String[] FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_INT = {"część całkowita jako liczba",

  "ganzzahliger Teil als Zahl",

  "integer part as number"};

  public Model getFunctionLocalWordyNumbOptionForInt() {
    return new DictionaryM(FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_INT, langModel);
  }

  /**
   * The German and English texts are equal here, but the slot is still filled so the array keeps
   * three entries.
   */
  private final String[] TOOLBOX = {"Zakładki",

  "Toolbox",

  "Toolbox"};

  public Model getToolbox() {
    return new DictionaryM(TOOLBOX, langModel);
  }

  private final String[] GREAT = {"większe niż",

  "größer",

  "greater"};

  public Model getGreat() {
    return new DictionaryM(GREAT, langModel);
  }

  /**
   * Literals joined with + form one compile-time constant, so the split does not change the text.
   */
  private final String[] OPEN_IMAGE_ERR_MSG = {"Nie odnaleziono pliku lub "
      +"plik ma nieznany format",

  "Datei nicht gefunden oder falsches Format",

  "File not found or invalid format"};

  public Model getOpenImageErrMsg() {
    return new DictionaryM(OPEN_IMAGE_ERR_MSG, langModel);
  }

  private final String[] PDF_APPMENU = {"Dokument &PDF...",

  "&PDF Dokument...",

  "&PDF Document..."};

  public Model getPdfAppmenu() {
    return new DictionaryM(PDF_APPMENU, langModel);
  }

  private final String[] LIST_VIEW_BUTTON_TOOL_TIP = {"Lista",

  "Liste",

  "List"};

  public Model getListViewButtonToolTip() {
    return new DictionaryM(LIST_VIEW_BUTTON_TOOL_TIP, langModel);
  }

  private final String[] SELECT_ALL_ACTION_NAME = {"Zaznacz wszystko",

  "Alles auswählen",

  "Select All"};

  public Model getSelectAllActionName() {
    return new DictionaryM(SELECT_ALL_ACTION_NAME, langModel);
  }

  private final String[] PRINT_PREPARE = {"Przygotowywanie "
      +"wydruku...",

  "Druckeinstellungen ...",

  "Preparing printout ..."};

  public Model getPrintPrepare() {
    return new DictionaryM(PRINT_PREPARE, langModel);
  }

  private final String[] ODDL_PARAM_NUM_TYPE = {"Liczba",

  "Zahl",

  "Number"};

  public Model getOddlParamNumType() {
    return new DictionaryM(ODDL_PARAM_NUM_TYPE, langModel);
  }

  /**
   * A '%' marks where an argument goes. Every translation holds the same number of markers, here
   * one, though its place differs: last in Polish, first in German and English. So one argument
   * fits all three.
   */
  private final String[] PARAM_PROPERTIES_HEADER = {"Właściwości "
      +"parametru %.",

  "% Parametereigenschaften",

  "% parameter properties"};

  /**
   * Takes one Model to match the single '%' in each translation.
   */
  public Model getParamPropertiesHeader(Model model) {
    return new DictionaryM(PARAM_PROPERTIES_HEADER, langModel, model);
  }

  private final String[] XML_DATA_FILE_FILTER_DESCR = {"Pliki z danymi "
      +"źródłowymi raportu",

  "Quelldaten",

  "Report source data files"};

  public Model getXmlDataFileFilterDescr() {
    return new DictionaryM(XML_DATA_FILE_FILTER_DESCR, langModel);
  }

  private final String[] OFFLINE_APPMENU = {"Odłą&czone źródło danych",

  "&Inaktive Datenquelle",

  "Inactive &Data Source"};

  public Model getOfflineAppmenu() {
    return new DictionaryM(OFFLINE_APPMENU, langModel);
  }

  private final String[] PAR_DIALOG_NAME = {"Akapit",

  "Absatz",

  "Paragraph"};

  public Model getParDialogName() {
    return new DictionaryM(PAR_DIALOG_NAME, langModel);
  }

  /**
   * Two '%' markers in every translation. The caller's array is passed along as it is, and its
   * length is not checked here.
   */
  private final String[] LESSER_INC_ERR_FEMININUM = {"% powinna wynosić co "
      +"najmniej %.",

  "% muss mindestens % sein.",

  "% should be at least %."};

  /**
   * The array goes to DictionaryM unchanged, so supplying one entry per '%' is left to the caller.
   */
  public Model getLesserIncErrFemininum(Model[] models) {
    return new DictionaryM(LESSER_INC_ERR_FEMININUM, langModel, models);
  }

  /**
   * Each language marks its own letter with '&', so changing a translation can move the marker.
   */
  private final String[] TOOLBARS_APPMENU = {"&Paski narzędzi",

  "S&ymbolleisten",

  "Tool&bars"};

  public Model getToolbarsAppmenu() {
    return new DictionaryM(TOOLBARS_APPMENU, langModel);
  }

  private final String[] OPEN_REP_ACTION_NAME = {"Otwórz repozytorium...",

  "Repository öffnen...",

  "Open Repository..."};

  public Model getOpenRepActionName() {
    return new DictionaryM(OPEN_REP_ACTION_NAME, langModel);
  }

  private final String[] JUSTIFY_ALIGN = {"Wyjustuj",

  "Blocksatz",

  "Justify"};

  public Model getJustifyAlign() {
    return new DictionaryM(JUSTIFY_ALIGN, langModel);
  }

  private final String[] FILE_DATE_HEADER = {"Data modyfikacji",

  "Datum der letzten Änderung",

  "Modification Date"};

  public Model getFileDateHeader() {
    return new DictionaryM(FILE_DATE_HEADER, langModel);
  }

  /**
   * Like the other "_OBJECT" entries, the Polish text is lowercase while the German and English
   * texts start with a capital.
   */
  private final String[] USER_DEF_REL_FROM_NAME_OBJECT = {"nazwy dowiązania",

  "Name der Relation",

  "Relation name"};

  public Model getUserDefRelFromNameObject() {
    return new DictionaryM(USER_DEF_REL_FROM_NAME_OBJECT, langModel);
  }

  /**
   * Lowercase Polish form, while German and English use a capitalised "Name". The slots differ
   * only in wording, not in count.
   */
  private final String[] USER_QUERY_NAME_OBJECT = {"nazwy",

  "Name",

  "Name"};

  public Model getUserQueryNameObject() {
    return new DictionaryM(USER_QUERY_NAME_OBJECT, langModel);
  }

  private final String[] IMPORT_WIZARD_WORK_OFFLINE = {"&Praca bez źródła "
      +"danych",

  "&Ohne Datenquelle arbeiten",

  "Work &without data source"};

  public Model getImportWizardWorkOffline() {
    return new DictionaryM(IMPORT_WIZARD_WORK_OFFLINE, langModel);
  }

  private final String[] ORA_DRIVER_NAME = {"Serwer Oracle SQL",

  "Oracle SQL-Server",

  "Oracle SQL server"};

  public Model getOraDriverName() {
    return new DictionaryM(ORA_DRIVER_NAME, langModel);
  }

  private final String[] OPEN_REPORT_TREE_CONTEXT_MENU = {"&Dodaj z "
      +"pliku...",

  "&Aus Datei hinzufügen...",

  "&Add from file..."};

  public Model getOpenReportTreeContextMenu() {
    return new DictionaryM(OPEN_REPORT_TREE_CONTEXT_MENU, langModel);
  }

  private final String[] OPENING_REPOSITORY_FILE = {"Otwieranie "
      +"repozytorium...",

  "Repository wird geöffnet...",

  "Opening repository..."};

  public Model getOpeningRepositoryFile() {
    return new DictionaryM(OPENING_REPOSITORY_FILE, langModel);
  }

  private final String[] CHART_FILL_DIALOG_NAME = {"Właściwości tła",

  "Hintergrundeigenschaften",

  "Background Properties"};

  public Model getChartFillDialogName() {
    return new DictionaryM(CHART_FILL_DIALOG_NAME, langModel);
  }

  private final String[] DECREASE_PRIORITY = {"Zmniejsz priorytet selekcji",

  "Auswahlpriorität herabsetzen",

  "Decrease Selection Priority"};

  public Model getDecreasePriority() {
    return new DictionaryM(DECREASE_PRIORITY, langModel);
  }

  /**
   * Each translation ends with ": ", leaving a space before anything shown after it.
   */
  private final String[] VARREFKIND_TEXT = {"Dowiązanie do pola tabeli: "
    ,

  "Referenzfeld der Datenliste: ",

  "Listing field reference: "};

  public Model getVarrefkindText() {
    return new DictionaryM(VARREFKIND_TEXT, langModel);
  }

  /**
   * One '%' followed by the translated suffix in parentheses. The suffix never precedes the
   * marker.
   */
  private final String[] GRID_AGGR_FIELDS_SUM = {"% (suma)",

  "% (Summe)",

  "% (sum)"};

  public Model getGridAggrFieldsSum(Model model) {
    return new DictionaryM(GRID_AGGR_FIELDS_SUM, langModel, model);
  }

  private final String[] PRINTER_SETTINGS_ERROR = {"Złe ustawienia "
      +"drukarki.",

  "Falsche Druckereinstellungen",

  "Wrong printer settings"};

  public Model getPrinterSettingsError() {
    return new DictionaryM(PRINTER_SETTINGS_ERROR, langModel);
  }

  private final String[] PASS_FIELD = {"Hasło:",

  "Passwort:",

  "Password:"};

  public Model getPassField() {
    return new DictionaryM(PASS_FIELD, langModel);
  }

  private final String[] FUNCTION_LOCAL_PAGES = {"Liczba stron raportu",

  "Gesamtseitenzahl",

  "Number of pages in report"};

  public Model getFunctionLocalPages() {
    return new DictionaryM(FUNCTION_LOCAL_PAGES, langModel);
  }

  private final String[] CANCEL = {"Anuluj",

  "Abbrechen",

  "Cancel"};

  public Model getCancel() {
    return new DictionaryM(CANCEL, langModel);
  }

  /**
   * Four '%' markers in each translation, in the same order in all three languages.
   */
  private final String[] OUT_OF_RANGE_UNIT_ERR_NEUTRUM = {"% powinno "
      +"wynosić między % a % %.",

  "% muss zwischen % und % % liegen.",

  "% should be between % and % %."};

  public Model getOutOfRangeUnitErrNeutrum(Model[] models) {
    return new DictionaryM(OUT_OF_RANGE_UNIT_ERR_NEUTRUM, langModel, models);
  }

  private final String[] GRAY = {"Szary",

  "Grau",

  "Gray"};

  public Model getGray() {
    return new DictionaryM(GRAY, langModel);
  }

  private final String[] SPACING_AFTER_FIELD = {"Po:",

  "Unter Absatz:",

  "After:"};

  public Model getSpacingAfterField() {
    return new DictionaryM(SPACING_AFTER_FIELD, langModel);
  }

  /**
   * The array's first literal starts on its own line. It is still the Polish slot, so the order is
   * unchanged.
   */
  private final String[] EDIT_CHART_FORMATTING_CONTEXT_MENU = {
    "Form&atowanie wykresu...",

  "Diagramm&formatierung...",

  "C&hart Formatting..."};

  public Model getEditChartFormattingContextMenu() {
    return new DictionaryM(EDIT_CHART_FORMATTING_CONTEXT_MENU, langModel);
  }

  private final String[] EXPRESSION_CREATOR_REPORT_EXPRESSIONS = {
    "Wyrażenia raportu",

  "Reportformeln",

  "Report expressions"};

  public Model getExpressionCreatorReportExpressions() {
    return new DictionaryM(EXPRESSION_CREATOR_REPORT_EXPRESSIONS, langModel);
  }

  private final String[] ODDL_PARAM_NULL_VALUE = {"Wartość nieznana",

  "Unbekannter Wert",

  "Unknown value"};

  public Model getOddlParamNullValue() {
    return new DictionaryM(ODDL_PARAM_NULL_VALUE, langModel);
  }

  private final String[] SAVE_APPMENU = {"&Zapisz",

  "&Speichern",

  "&Save"};

  public Model getSaveAppmenu() {
    return new DictionaryM(SAVE_APPMENU, langModel);
  }

  private final String[] ALLOWED_OPERATIONS = {"Dozwolone operacje:",

  "PDF Schützen:",

  "Operations allowed:"};

  public Model getAllowedOperations() {
    return new DictionaryM(ALLOWED_OPERATIONS, langModel);
  }

  private final String[] BOLD_FONT = {"Pogrubienie",

  "Fett",

  "Bold"};

  public Model getBoldFont() {
    return new DictionaryM(BOLD_FONT, langModel);
  }

  private final String[] SAVE_AS_APPMENU = {"Z&apisz jako...",

  "Speichern &unter...",

  "Save &As..."};

  public Model getSaveAsAppmenu() {
    return new DictionaryM(SAVE_AS_APPMENU, langModel);
  }

  private final String[] FUNCTION_COMPARE_TYPE = {"Operacje porównania",

  "Vergleichende Operatoren",

  "Comparison operators"};

  public Model getFunctionCompareType() {
    return new DictionaryM(FUNCTION_COMPARE_TYPE, langModel);
  }

  private final String[] INSERT_DATA_CONTEXT_MENU = {"&Wstaw...",

  "&Einfügen...",

  "&Insert..."};

  public Model getInsertDataContextMenu() {
    return new DictionaryM(INSERT_DATA_CONTEXT_MENU, langModel);
  }

  /**
   * The '\n' breaks every translation into two lines, and the single '%' stays in the first one.
   */
  private final String[] PRIMARY_KEY_NOT_SET_MSG = {"Dla % nie ustalono "
      +"klucza głównego.\nMoże to powodować niepoprawne działanie operacji "
      +"na zestawach danych.",

  "Der Hauptschlüssel für % ist nicht festgelegt.\nDadurch könnten die "
      +"Datensatzoperationen fehlerhaft arbeiten.",

  "Main key for % is not set.\nThis may cause the operations on data sets "
      +"to work incorrectly."};

  public Model getPrimaryKeyNotSetMsg(Model model) {
    return new DictionaryM(PRIMARY_KEY_NOT_SET_MSG, langModel, model);
  }

  private final String[] COL_FORMAT_BREAK_SYMBOL_NAME = {"Zaawansowane",

  "Erweitert",

  "Advanced"};

  public Model getColFormatBreakSymbolName() {
    return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_NAME, langModel);
  }

  private final String[] SCHEMA_POS = {"Schemat danych - elementy "
      +"zabronione:",

  "Datenschema - unzulässige Elemente:",

  "Data schema - forbidden elements:"};

  public Model getSchemaPos() {
    return new DictionaryM(SCHEMA_POS, langModel);
  }

  private final String[] CHART_WIDTH = {"Szerokość:",

  "Breite:",

  "Width:"};

  public Model getChartWidth() {
    return new DictionaryM(CHART_WIDTH, langModel);
  }

  private final String[] CANNOT_PASTE_PROC = {"Procedura składowana nie "
      +"ma ustalonego typu.",

  "Die Prozedur hat keinen Typ.",

  "Procedure has no type."};

  public Model getCannotPasteProc() {
    return new DictionaryM(CANNOT_PASTE_PROC, langModel);
  }

  private final String[] ALLOWED_PRINTING = {"Drukowanie",

  "Drucken",

  "Printing"};

  public Model getAllowedPrinting() {
    return new DictionaryM(ALLOWED_PRINTING, langModel);
  }

  private final String[] CONFIG_READ_ERROR = {"Błąd podczas odczytu pliku "
      +"konfiguracyjnego",

  "Fehler beim Lesens der Konfigurationsdatei",

  "Error while reading configuration file"};

  public Model getConfigReadError() {
    return new DictionaryM(CONFIG_READ_ERROR, langModel);
  }

  /**
   * Lowercase in all three languages, unlike most labels in this class.
   */
  private final String[] FALSE = {"fałsz",

  "falsch",

  "false"};

  public Model getFalse() {
    return new DictionaryM(FALSE, langModel);
  }

  private final String[] GREATER_INC_ERR_NEUTRUM = {"% powinno wynosić co "
      +"najwyżej %. ",

  "% darf höchstens %.",

  "% should be at most %."};

  public Model getGreaterIncErrNeutrum(Model[] models) {
    return new DictionaryM(GREATER_INC_ERR_NEUTRUM, langModel, models);
  }

  private final String[] SET_VALUE_TITLE = {"Ustaw wartość",

  "Wert festlegen",

  "Set Value"};

  public Model getSetValueTitle() {
    return new DictionaryM(SET_VALUE_TITLE, langModel);
  }

  private final String[] BAD_FUNCTION_ARG = {"Nieprawidłowa wartość "
      +"parametru: %.",

  "Falscher Funktionsparameter: %.",

  "Wrong function parameter: %."};

  public Model getBadFunctionArg(Model model) {
    return new DictionaryM(BAD_FUNCTION_ARG, langModel, model);
  }

  /**
   * Uppercase, and the same in German and English. The Polish slot still comes first.
   */
  private final String[] DATA_SOURCE_HIST_BROWSER_PROVIDER = {"DOSTAWCA",

  "PROVIDER",

  "PROVIDER"};

  public Model getDataSourceHistBrowserProvider() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_PROVIDER, langModel);
  }

  private final String[] CHART_EFFECT_FILL = {"Efekt wypełnienia:",

  "Fülleffekt:",

  "Fill effect:"};

  public Model getChartEffectFill() {
    return new DictionaryM(CHART_EFFECT_FILL, langModel);
  }

  private final String[] UNKNOWN_C = {"Nieznana",

  "Unbekannt",

  "Unknown"};

  public Model getUnknownC() {
    return new DictionaryM(UNKNOWN_C, langModel);
  }

  /**
   * All three translations end with ">>". Only the Polish word differs from the others.
   */
  private final String[] DETAILS_COLLAPSED = {"Szczegóły >>",

  "Details >>",

  "Details >>"};

  public Model getDetailsCollapsed() {
    return new DictionaryM(DETAILS_COLLAPSED, langModel);
  }

  /**
   * The Polish text is a single word, while German and English give a full sentence. Length may
   * differ per slot, but the count stays three.
   */
  private final String[] FUNCTION_LOGIC_NOT_DESC = {"Zaprzeczenie",

  "Logische Verneinung, kehrt den logischen Wert einer Bedingung um",

  "Logical negation, reverses the logical value of a condition on "
      +"which it operates"};

  public Model getFunctionLogicNotDesc() {
    return new DictionaryM(FUNCTION_LOGIC_NOT_DESC, langModel);
  }

  private final String[] SHOW_FORMULAS_IN_REPORT = {"Pokazuj postać "
      +"formuł",

  "Formelinhalt anzeigen",

  "Show formulas bodies"};

  public Model getShowFormulasInReport() {
    return new DictionaryM(SHOW_FORMULAS_IN_REPORT, langModel);
  }

  private final String[] PAGE_SETUP_APPMENU = {"&Ustawienia strony...",

  "Seite ein&richten...",

  "Page Set&up..."};

  public Model getPageSetupAppmenu() {
    return new DictionaryM(PAGE_SETUP_APPMENU, langModel);
  }

  private final String[] PARAM_VALUE_SUBJECT = {"Wartość parametru",

  "Parameterwert",

  "Parameter value"};

  public Model getParamValueSubject() {
    return new DictionaryM(PARAM_VALUE_SUBJECT, langModel);
  }

  private final String[] DATA_SOURCE_HIST_BROWSER_MSG = {"Źródła danych:",

  "Datenquelle:",

  "Data sources:"};

  public Model getDataSourceHistBrowserMsg() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_MSG, langModel);
  }

  private final String[] HELP_FILE_NOT_FOUND = {"Nie odnaleziono pliku "
      +"pomocy!",

  "Hilfedatei nicht gefunden!",

  "Help file not found!"};

  public Model getHelpFileNotFound() {
    return new DictionaryM(HELP_FILE_NOT_FOUND, langModel);
  }

  private final String[] USER_DEF_REL_FROM_NAME = {"Nazwa dowiązania:",

  "Name der Relation:",

  "Relation name:"};

  public Model getUserDefRelFromName() {
    return new DictionaryM(USER_DEF_REL_FROM_NAME, langModel);
  }

  private final String[] REPORT_PARAMS = {"Inne parametry",

  "Andere Parameter",

  "Other parameters"};

  public Model getReportParams() {
    return new DictionaryM(REPORT_PARAMS, langModel);
  }

  /**
   * In German the marker follows "\n " and comes before "kann". Each text still holds exactly one
   * '%'.
   */
  private final String[] REGISTRATION_CANNOT_WRITE_FILE = {"Nie można pisać "
      +"do pliku:\n%.",

  "Die Datei:\n %kann nicht geschrieben werden.",

  "Cannot write to file:\n %."};

  public Model getRegistrationCannotWriteFile(Model model) {
    return new DictionaryM(REGISTRATION_CANNOT_WRITE_FILE, langModel, model);
  }

  private final String[] COND_SEL_EXPR = {"Wyrażenie:",

  "Formel:",

  "Expression:"};

  public Model getCondSelExpr() {
    return new DictionaryM(COND_SEL_EXPR, langModel);
  }

  private final String[] CHART_AXES_DIVIDER = {"Osie",

  "Achsen",

  "Axes"};

  public Model getChartAxesDivider() {
    return new DictionaryM(CHART_AXES_DIVIDER, langModel);
  }

  private final String[] EXPR_TYPE = {"wyrażenie",

  "Funktionen",

  "expression"};

  public Model getExprType() {
    return new DictionaryM(EXPR_TYPE, langModel);
  }

  private final String[] PARSE_ERR_EXPECT_LOCAL = {"Oczekiwane odwołanie do "
      +"lokalnego środowiska",

  "Eine Referenz zur lokalen Arbeitsumgebung wird erwartet",

  "Expected local environment reference"};

  public Model getParseErrExpectLocal() {
    return new DictionaryM(PARSE_ERR_EXPECT_LOCAL, langModel);
  }

  private final String[] OPEN_BUTTON_TOOL_TIP = {"Otwórz wybrany plik",

  "Ausgewählte Datei öffnen",

  "Open Selected File"};

  public Model getOpenButtonToolTip() {
    return new DictionaryM(OPEN_BUTTON_TOOL_TIP, langModel);
  }

  private final String[] ODDL_OFFLINE = {"Praca z odłączonym źródłem danych",

  "Die Verbindung zur Datenquelle ist inaktiv.",

  "Connection to data source is inactive."};

  public Model getOddlOffline() {
    return new DictionaryM(ODDL_OFFLINE, langModel);
  }

  /**
   * German and English share "Name". All three slots stay filled so the index per language is the
   * same as in every other array.
   */
  private final String[] USERDEFREL_DIALOG_NAME = {"Nazwa",

  "Name",

  "Name"};

  public Model getUserdefrelDialogName() {
    return new DictionaryM(USERDEFREL_DIALOG_NAME, langModel);
  }

  private final String[] FUNCTION_MATHEMATIC_ADD_DESC = {"Dodawanie dwóch "
      +"liczb",

  "Addition zweier Zahlen",

  "Adds two numbers"};

  public Model getFunctionMathematicAddDesc() {
    return new DictionaryM(FUNCTION_MATHEMATIC_ADD_DESC, langModel);
  }


    /**
     * The entries carry no key, so only their position tells the languages apart. Keep index 0
     * Polish, 1 German and 2 English here and in every other array.
     */
    private final String [] UNKNOWN_ENTITY =
            {"nieznany zestaw danych",
            "unbekannter Datensatz",
            "unknown data set"};
    /**
     * Zwraca tekst określający, że napotkany zestaw danych jest nieznany.
     */
    public Model getUnknownEntity(){
        // Each call builds a new DictionaryM, so callers never share one returned Model instance.
        return new DictionaryM(UNKNOWN_ENTITY,langModel);
    }

    private final String [] CHART_NO_DATA =
            {"{brak danych}",
                    "{keine Daten}",
                    "{no data}"};
    /**
     * Zwraca tekst określający, że wykres nie ma danych.
     */
    public Model getChartNoData(){
        return new DictionaryM(CHART_NO_DATA,langModel);
    }

    private final String [] REMOVE_UFNAME =
            {"Przywróć źródłową nazwę",
                    "Originalname wiederherstellen",
                    "Restore source name"};
    /**
     * Zwraca tekst określający usunięcie Ufname.
     */
    public Model getRemoveUfname(){
        return new DictionaryM(REMOVE_UFNAME,langModel);
    }

    private final String [] USER_DEF_REL_CONNECTIVITY =
            {"Liczność:",
                    "Zusammenhang:",
                    "Connectivity:"};
    /**
     * Zwraca tekst określający, że podana wartość to liczność.
     */
    public Model getUserDefRelConnectivity(){
        return new DictionaryM(USER_DEF_REL_CONNECTIVITY,langModel);
    }

    private final String [] ADD_GROUP_ITEM_BY_ENTITY_MENU =
            {"Doda&j kryterium grupowania po dowiązaniu",
                    "Das &Merkmal 'Gruppieren nach Relation' hinzufügen",
                    "A&dd Grouping by Relation Criterion"};
    /**
     * Tekst wyświetlany w menu dodawania dowiązań encji jako kryterium grupowania
     */
    public Model getAddGroupItemByEntityMenu(){
        return new DictionaryM(ADD_GROUP_ITEM_BY_ENTITY_MENU,langModel);
    }

    private final String[] COLUMNS_FIELD =
            {"Kolumny:",
                    "Spalten:",
                    "Columns:"};
    /**
     * Zwraca tekst określający, że podana wartość to listy elementów kolumn.
     */
    public Model getColumnsField(){
        return new DictionaryM(COLUMNS_FIELD,langModel);
    }

    private final String[] EDIT_CHART_LEGEND_CONTEXT_MENU =
            {"Format&uj legendę...",
                    "Diagrammlegende formatieren...",
                    "Format Chart Legend..."};
    /**
     * Zwraca tekst określający etykietę menu formatowania legendy wykresu.
     */
    public Model getEditChartLegendContextMenu(){
        return new DictionaryM(EDIT_CHART_LEGEND_CONTEXT_MENU,langModel);
    }

    private final String[] SET_NAME =
            {"Podaj nazwę",
                    "Name festlegen",
                    "Set the name"};
    /**
     * Zwraca tekst określający, iż trzeba podać nazwę obiektu.
     */
    public Model getSetName(){
        return new DictionaryM(SET_NAME,langModel);
    }

    private final String[] WIZARD_OPTIONAL_MSG =
            {"Nie pytaj mnie o to więcej",
                    "Nicht wieder nachfragen",
                    "Do not ask me again"};
    /**
     * Zwraca tekst określający, żeby nie pytać ponownie.
     */
    public Model getWizardOptionalMsg(){
        return new DictionaryM(WIZARD_OPTIONAL_MSG,langModel);
    }

    private final String[] REPOSED_REPORT_SAVE_DESC =
            {"Podaj nazwę dokumentu i wybierz katalog",
                    "Dokumentname eingeben und Verzeichnis wählen",
                    "Enter document name and choose the directory"};
    /**
     * Zwraca tekst określający informację o zapisywaniu raportu
     */
    public Model getReposedReportSaveDesc(){
        return new DictionaryM(REPOSED_REPORT_SAVE_DESC,langModel);
    }

    private final String[] NONE_GROUP =
            {"(brak wyboru)",
                    "(keine Gruppe)",
                    "(no group)"};
    /**
     * Zwraca tekst określający informację o braku wyboru grupy.
     */
    public Model getNoneGroup(){
        return new DictionaryM(NONE_GROUP,langModel);
    }

    /**
     * The Polish "powinno" is the neuter form, so this text reads correctly only for subjects
     * whose Polish noun is neuter. German and English have a single form. The text has two '%'
     * places.
     */
    private final String[] GREATER_EXC_ERR_NEUTRUM =
            {"% powinno wynosić mniej niż %.",
                    "% muss weniger sein als %.",
                    "% should be less than %."};
    /**
     * Zwraca tekst określający, że pierwszy argument powinien być mniejszy niż drugi.
     * @param subjectKey argumenty wstawiane w miejsca znaków %.
     */
    public Model getGreaterExcErrNeutrum(Model [] subjectKey){
        // The array supplies the arguments for the '%' places, so it is expected to hold two
        // models here.
        return new DictionaryM(GREATER_EXC_ERR_NEUTRUM,langModel,subjectKey);
    }

    private final String[] CHART_POS_INDENT_OBJECT =
            {"wcięcie wykresu",
                    "Diagrammeinzug",
                    "Chart indent"};
    /**
     * Zwraca tekst określający wcięcie wykresu.
     */
    public Model getChartPosIndentObject(){
        return new DictionaryM(CHART_POS_INDENT_OBJECT,langModel);
    }

    private final String[] LAST_PAGE_HEADERS =
            {"Na ostatniej stronie",
                    "Auf letzter Seite",
                    "On last page"};
    /**
     * Zwraca tekst określający, że chodzi o zaznaczenie opcji używającej nagłówka i stopki stronnicowej
     * tylko wtedy, kiedy strona jest ostatnią.
     */
    public Model getLastPageHeaders(){
        return new DictionaryM(LAST_PAGE_HEADERS,langModel);
    }

    /**
     * This text has a single '%' for the data set name, so the getter takes one Model rather than
     * an array.
     */
    private final String[] FIELDS_TO_INSERT_HEADER =
            {"Wybierz, jakie kolumny zestawić z zestawu %.",
            "Wählen Sie die anzuzeigenden Spalten vom Datensatz % aus. ",
                    "Select columns to list from the data set %"};
    /**
     * Zwraca tekst określający, jakie kolumny mają być uwzględnione w raporcie.
     * @param subjectKey zmienna zawierająca nazwę zestawu danych.
     */
    public Model getFieldsToInsertHeader(Model subjectKey){
        return new DictionaryM(FIELDS_TO_INSERT_HEADER,langModel,subjectKey);
    }

    private final String[] INVALID_TOP_MARGIN =
            {"Górny margines",
                    "Obere Begrenzung",
                    "Top margin"};
    /**
     * Zwraca tekst określający górny margines w komunikacie o niepoprawnej wartości.
     */
    public Model getInvalidTopMargin(){
        return new DictionaryM(INVALID_TOP_MARGIN,langModel);
    }

    /**
     * The '&' is part of each string and may come before a different letter in each language.
     * Changing its place in one translation leaves the others untouched.
     */
    private final String[] WIZARD_BUTTON_FINISH =
            {"&Zakończ",
                    "&Fertig",
                    "&Finish"};
    /**
     * Zwraca tekst określający etykietę przycisku "zakończ" w kreatorze.
     */
    public Model getWizardButtonFinish(){
        return new DictionaryM(WIZARD_BUTTON_FINISH,langModel);
    }

    private final String[] WIZARD_INPUTS_DATA_LACK =
            {"Wypełnij wszystkie wymagane pola",
                    "Vervollständigen Sie alle benötigten Eingabefelder",
                    "Fill all required input fields"};
    /**
     * Zwraca tekst wyświetlany w przypadku braków w wymaganych danych w kreatorze.
     */
    public Model getWizardInputsDataLack(){
        return new DictionaryM(WIZARD_INPUTS_DATA_LACK,langModel);
    }

    private final String[] PASTE_COND_SEL_MENU =
            {"Nowa ze &skopiowanej",
                    "Neu &aus Kopie",
                    "New &from Copied"};
    /**
     * Zwraca tekst wyświetlany w menu wklejenia z kopii formatowania warunkowego.
     */
    public Model getPasteCondSelMenu(){
        return new DictionaryM(PASTE_COND_SEL_MENU,langModel);
    }

    private final String[] DOCUMENT_LIST_NEW =
            {"Nowy",
                    "Neu",
                    "New"};
    /**
     * Zwraca tekst określający, że obiekt jest nowy.
     */
    public Model getDocumentListNew(){
        return new DictionaryM(DOCUMENT_LIST_NEW,langModel);
    }

    private final String[] FUNCTION_LOCAL_EVEN_ROW =
            {"Prawdziwe dla wierszy parzystych",
                    "Wahr für gerade Zeilen",
                    "True for even rows"};
    /**
     * Zwraca tekst określający obsługiwaną funkcję.
     */
    public Model getFunctionLocalEvenRow(){
        return new DictionaryM(FUNCTION_LOCAL_EVEN_ROW,langModel);
    }

    private final String[] SHOW_ODDL_PARAMS =
            {"Parametry raportu...",
                    "Reportparameter...",
                    "Report parameters..."};
    /**
     * Zwraca tekst wyświetlany w menu do pokazywania parametrów raportu.
     */
    public Model getShowOddlParams(){
        return new DictionaryM(SHOW_ODDL_PARAMS,langModel);
    }

    private final String[] TAB_LABEL =
            {"Tabulatory",
                    "Tabulatoren",
                    "Tabulators"};
    /**
     * Zwraca tekst określający etykietę tabulatorów.
     */
    public Model getTabLabel(){
        return new DictionaryM(TAB_LABEL,langModel);
    }

    private final String[] UFNAME_LINK_HEADER =
            {"Nadaj nazwę dowiązaniu ",
                    "Name der Relation eingeben",
                    "Input relation's name"};
    /**
     * Zwraca tekst informujący o wymaganiu nadania przyjaznej nazwy dla dowiązania.
     */
    public Model getUfnameLinkHeader(){
        return new DictionaryM(UFNAME_LINK_HEADER,langModel);
    }

    /**
     * The same three texts as CLOSE_GRS_ACTION_NAME, but kept as a separate array. Rewording one
     * does not change the other.
     */
    private final String[] PRINT_PREVIEW_CLOSING =
            {"Zamknij",
                    "Schließen",
                    "Close"};
    /**
     * Zwraca tekst, zawierający etykietę akcji zamknięcia okna.
     */
    public Model getPrintPreviewClosing(){
        return new DictionaryM(PRINT_PREVIEW_CLOSING,langModel);
    }

    private final String[] SPACING_BEFORE_OBJECT =
            {"odstępu przed akapitem",
                    "Abstand über dem Absatz",
                    "Spacing before paragraph"};
    /**
     * Zwraca tekst określający odstęp przed akapitem.
     */
    public Model getSpacingBeforeObject(){
        return new DictionaryM(SPACING_BEFORE_OBJECT,langModel);
    }

    private final String[] ADDED_COLUMN_PREFIX =
            {"KolumnaDodana",
                    "hinzugefügte Spalte",
                    "AddedColumn"};
    /**
     * Zwraca tekst, używany jako prefiks w nazwie dodanej kolumny.
     */
    public Model getAddedColumnPrefix(){
        return new DictionaryM(ADDED_COLUMN_PREFIX,langModel);
    }

    private final String[] COL_FORMAT_BREAK_SYMBOL_DEFAULT =
            {"Domyślny",
                    "Standard",
                    "Default"};

    /**
     * Zwraca tekst określający domyślny symbol łamania w formacie kolumny.
     */
    public Model getColFormatBreakSymbolDefault(){
        return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_DEFAULT,langModel);
    }

    private final String[] FUNCTION_DATE_DIFF_MINUTE_OPTION =
            {"Zwraca różnicę w minutach",
                    "Gibt die Anzahl der Minuten zwischen zwei Daten zurück",
                    "Returns the number of minutes between two specified dates"};
    /**
     * Zwraca tekst opisujący opcję różnicy dat w minutach.
     */
    public Model getFunctionDateDiffMinuteOption(){
        return new DictionaryM(FUNCTION_DATE_DIFF_MINUTE_OPTION,langModel);
    }

    private final String[] ADD_GROUP_ITEM_BY_EXPR_ACTION_NAME =
            {"Dodaj kryterium grupowania",
                    "Gruppenelement hinzufügen",
                    "Add Group Item"};

    /**
     * Nazwa akcji dodania nowego kryterium grupowania.
     */
    public Model getAddGroupItemByExprActionName(){
        return new DictionaryM(ADD_GROUP_ITEM_BY_EXPR_ACTION_NAME,langModel);
    }

    /**
     * The "\n" separates the statement from the question in all three translations. Keep it in
     * each one so the languages stay laid out alike wherever line breaks are shown.
     */
    private final String[] CHANGE_SERVER_REQUESTION =
            {"Zmiana źródła danych spowoduje przypisanie źródła danych dla przyjaznego schematu.\nCzy jesteś pewien?",
                    "Durch die Änderung der Datenquelle wird das angepasste Nutzerschema mit der Datenquelle verknüpft.\nFortfahren?",
                    "Data source change will cause the association of the data source to the User-friendly Schema.\nProceed?"};

    /**
     * Returns the confirmation text shown before a data source change. The text has no '%', so no
     * arguments are taken.
     */
    public Model getChangeServerRequestion(){
        return new DictionaryM(CHANGE_SERVER_REQUESTION,langModel);
    }

    /**
     * Two '%' places: the first falls inside the quotes and the second after the colon, in every
     * language.
     */
    private final String[] FILTER_CONTAINS_ERROR =
            {"Filtr \"%\" zawiera błąd: %.",
                    "Der Filter \"%\" enthält Fehler: %.",
                    "Filter \"%\" contains error: %."};

    /**
     * Takes an array because the text has two '%' places, so it is expected to hold two models.
     */
    public Model getFilterContainsError(Model [] subjectKey){
        return new DictionaryM(FILTER_CONTAINS_ERROR,langModel,subjectKey);
    }


    private final String[] EDIT_CHART_AXES =
            {"Osie",
                    "Achsen",
                    "Axes"};
    /**
     * Zwraca tekst określający etykietę okna edycji osi wykresu.
     */
    public Model getEditChartAxes(){
        return new DictionaryM(EDIT_CHART_AXES,langModel);
    }

    private final String[] CELL_MARGINS_APPMENU =
            {"&Marginesy komórek...",
                    "&Zellenabstand...",
                    "&Cell Margins..."};
    /**
     * Zwraca tekst wyświetlany w menu aplikacji jako tytuł edycji marginesów komórek.
     */
    public Model getCellMarginsAppmenu(){
        return new DictionaryM(CELL_MARGINS_APPMENU,langModel);
    }

    /**
     * The same three texts as PRINT_PREVIEW_CLOSING, kept as a separate array so either can be
     * reworded on its own.
     */
    private final String[] CLOSE_GRS_ACTION_NAME =
            {"Zamknij",
                    "Schließen",
                    "Close"};
    /**
     * Zwraca tekst jako nazwę akcji zamknięcia okna.
     */
    public Model getCloseGrsActionName(){
        return new DictionaryM(CLOSE_GRS_ACTION_NAME,langModel);
    }

    private final String[] UFNAME_FUNC_HEADER =
            {"Nadaj nazwę funkcji ",
                    "Name der Funktion eingeben",
                    "Input function's name"};
    /**
     * Zwraca tekst informujący o wymaganiu nadania przyjaznej nazwy dla funkcji.
     */
    public Model getUfnameFuncHeader(){
        return new DictionaryM(UFNAME_FUNC_HEADER,langModel);
    }

    private final String[] INSERT_SUBMENU_NAME =
            {"Wstaw",
                    "Einfügen",
                    "Insert"};
    /**
     * Zwraca tekst określający nazwę podmenu wstawiania.
     */
    public Model getInsertSubmenuName(){
        return new DictionaryM(INSERT_SUBMENU_NAME,langModel);
    }

    private final String[] SHOW_FORMAT_DIALOG =
            {"Zmień formatowanie",
                    "Format ändern",
                    "Change format"};
    /**
     * Zwraca tekst jako nazwę akcji otworzenia okna edycji formatowania.
     */
    public Model getShowFormatDialog(){
        return new DictionaryM(SHOW_FORMAT_DIALOG,langModel);
    }

    private final String[] NUMBER_LABEL =
            {"Liczbowe",
                    "Nummer",
                    "Number"};
    /**
     * Zwraca tekst określający że wybrana opcja jest liczbą.
     */
    public Model getNumberLabel(){
        return new DictionaryM(NUMBER_LABEL,langModel);
    }

    private final String[] FUNCTION_LOCAL_FOLIO_PRESENT_OPTION =
            {"Wybrano opcję sumowania do bieżącej strony włącznie",
                    "Die Summe der Felder bis zur aktuellen Seite auswählen (aktuelle Seite mit einbezogen)",
                    "Selected sum of fields to current page inclusive"};
    /**
     * Zwraca wyjaśnienie opcji sumowania do bieżącej strony włącznie.
     */
    public Model getFunctionLocalFolioPresentOption(){
        return new DictionaryM(FUNCTION_LOCAL_FOLIO_PRESENT_OPTION,langModel);
    }


    private final String[] DATETIME_LABEL =
            {"Data i czas",
                    "Datum und Zeit",
                    "Date and Time"};
    /**
     * Zwraca tekst określający etykietę okna wyboru formatu daty.
     */
    public Model getDatetimeLabel(){
        return new DictionaryM(DATETIME_LABEL,langModel);
    }

    private final String[] CHART_WRONG_DATA =
            {"{niepoprawne dane}",
                    "{falsche Daten}",
                    "{wrong data}"};
    /**
     * Zwraca tekst określający etykietę okna wykresu z niepoprawnymi danymi.
     */
    public Model getChartWrongData(){
        return new DictionaryM(CHART_WRONG_DATA,langModel);
    }

    private final String[] ACCEPT_ALL_FILE_FILTER =
            {"Wszystkie pliki (*.*)",
                    "Alle Dateien (*.*)",
                    "All Files (*.*)"};
    /**
     * Zwraca tekst określający etykietę filtra akceptującego wszystkie pliki.
     */
    public Model getAcceptAllFileFilter(){
        return new DictionaryM(ACCEPT_ALL_FILE_FILTER,langModel);
    }

    private final String[] MARGINS_RIGHT_ERR_MSG =
            {"Nieprawidłowa wielkość prawego marginesu.",
                    "Die Größe der rechten Begrenzung ist ungültig.",
                    "Wrong right margin size."};
    /**
     * Zwraca tekst, wyświetlany w przypadku podania niepoprawnej wielkości prawego marginesu.
     */
    public Model getMarginsRightErrMsg(){
        return new DictionaryM(MARGINS_RIGHT_ERR_MSG,langModel);
    }

    private final String[] ADD_FILTER =
            {"Dodaj filtr",
                    "Filter hinzufügen",
                    "Add filter"};
    /**
     * Zwraca tekst określający etykietę akcji dodającej filtr.
     */
    public Model getAddFilter(){
        return new DictionaryM(ADD_FILTER,langModel);
    }

    private final String[] UFN_WRITE_ERROR =
            {"Błąd podczas zapisu pliku ufn",
                    "Fehler beim Schreiben der ufn-Datei",
                    "Error while writing ufn file"};
    /**
     * Zwraca tekst określający błąd zapisu pliku ufn.
     */
    public Model getUfnWriteError(){
        return new DictionaryM(UFN_WRITE_ERROR,langModel);
    }

    private final String[] GRS_WRITE_ERROR =
            {"Błąd podczas zapisu pliku grs",
                    "Fehler beim Schreiben der grs-Datei",
                    "Error while writing grs file"};
    /**
     * Zwraca tekst określający błąd zapisu pliku grs.
     */
    public Model getGrsWriteError(){
        return new DictionaryM(GRS_WRITE_ERROR,langModel);
    }

    private final String[] REMOVE_UFEXPR =
            {"Usuń dodaną kolumnę",
                    "Hinzugefügte Spalte löschen",
                    "Delete added column"};
    /**
     * Zwraca tekst określający usunięcie dodanej kolumny.
     */
    public Model getRemoveUfexpr(){
        return new DictionaryM(REMOVE_UFEXPR,langModel);
    }

    private final String[] SORT_DIALOG_DESCENDING =
            {"malejąco",
                    "absteigend",
                    "descending"};
    /**
     * Zwraca tekst określający etykietę opcji sortowania malejąco.
     */
    public Model getSortDialogDescending(){
        return new DictionaryM(SORT_DIALOG_DESCENDING,langModel);
    }

    private final String[] NUMBER_FORMAT_HEADER =
            {"Wybierz format liczb",
                    "Wählen Sie das Zahlenformat",
                    "Select number format"};
    /**
     * Zwraca tekst określający nagłówek okna wyboru formatu liczb.
     */
    public Model getNumberFormatHeader(){
        return new DictionaryM(NUMBER_FORMAT_HEADER,langModel);
    }

    /**
     * The same three texts as COLUMN_SUBJECT, kept as a separate array so either can change
     * without affecting the other.
     */
    private final String[] UFEXPR_DEFAULT_NAME =
            {"kolumna",
                    "Spalte",
                    "column"};
    /**
     * Zwraca tekst określający nazwę domyślną user-friendly expression.
     */
    public Model getUfexprDefaultName(){
        return new DictionaryM(UFEXPR_DEFAULT_NAME,langModel);
    }

    private final String[] SHOW_UF_ELEM =
            {"Pokazuj przyjazne elementy:",
                    "Die angepassten Elemente einblenden:",
                    "Show user-friendly elements:"};
    /**
     * Zwraca tekst określający pokazanie przyjaznych elementów.
     */
    public Model getShowUfElem(){
        return new DictionaryM(SHOW_UF_ELEM,langModel);
    }

    private final String[] FUNCTION_TEXT_STRPREFIX_DESC =
            {"Zwraca początek tekstu o podanej długości",
                    "Gibt die ersten N Zeichen einer Zeichenkette zurück",
                    "Returns the first N characters of a text"};
    /**
     * Zwraca tekst określający informację, że funkcja zwraca początek tekstu o podanej liczbie znaków.
     */
    public Model getFunctionTextStrprefixDesc(){
        return new DictionaryM(FUNCTION_TEXT_STRPREFIX_DESC,langModel);
    }

    private final String[] GROUP_BY_DIALOG_LABEL_2 =
            {"według kryteriów:",
                    "nach Elementen:",
                    "by items:"};
    /**
     * Zwraca tekst określający kryteria grupowania.
     */
    public Model getGroupByDialogLabel2(){
        return new DictionaryM(GROUP_BY_DIALOG_LABEL_2,langModel);
    }

    private final String[] COND_SEL_SUBMENU_NAME =
            {"Formatowanie warunkowe",
                    "Bedingte Formatierung",
                    "Conditional Formatting"};
    /**
     * Zwraca tekst wyświetlany w submenu formatowania warunkowego.
     */
    public Model getCondSelSubmenuName(){
        return new DictionaryM(COND_SEL_SUBMENU_NAME,langModel);
    }

    private final String[] PASTE_MENU =
            {"Wkl&ej",
                    "&Einfügen",
                    "&Paste"};
    /**
     * Zwraca tekst wyświetlany w menu wklejenia.
     */
    public Model getPasteMenu(){
        return new DictionaryM(PASTE_MENU,langModel);
    }

    private final String[] UFSCOMP_FULL_EDIT_MODE =
            {"Pełna edycja schematu",
                    "Schemabearbeitung",
                    "Schema editing"};
    /**
     * Zwraca tekst używany jako opis elementu graficznego przełączającego włączenie/wyłączenie pełnego trybu edycji.
     */
    public Model getUfscompFullEditMode(){
        return new DictionaryM(UFSCOMP_FULL_EDIT_MODE,langModel);
    }

    private final String[] COL_COUNT_SUBJECT =
            {"Liczba kolumn",
                    "Spaltennummer",
                    "Column number"};
    /**
     * Zwraca tekst określający element liczby kolumn.
     */
    public Model getColCountSubject(){
        return new DictionaryM(COL_COUNT_SUBJECT,langModel);
    }

    private final String[] USERDEFREL_DIALOG_ENTITY2 =
            {"Do",
                    "Bis",
                    "To"};
    /**
     * Zwraca tekst określający etykietę drugiego zestawu danych w dialogu relacji (od...do...).
     */
    public Model getUserdefrelDialogEntity2(){
        return new DictionaryM(USERDEFREL_DIALOG_ENTITY2,langModel);
    }

    private final String[] EXPR_FORMAT_TITLE =
            {"Format wyrażenia",
                    "Formelformat",
                    "Expression Format"};
    /**
     * Zwraca tekst używany jako nazwa tytułu okna formatu wyrażenia user-friendly.
     */
    public Model getExprFormatTitle(){
        return new DictionaryM(EXPR_FORMAT_TITLE,langModel);
    }

    private final String[] EDIT_CHART_X_LABEL =
            {"Formatuj czcionkę etykiety osi X",
                    "X-Achsenbeschriftung formatieren",
                    "Format X Axis Label Font"};
    /**
     * Zwraca tekst określający etykietę okna edycji czcionki etykiety osi X.
     */
    public Model getEditChartXLabel(){
        return new DictionaryM(EDIT_CHART_X_LABEL,langModel);
    }

    private final String[] FIELD_TYPE =
            {"pole",
                    "Feld",
                    "field"};
    /**
     * Zwraca tekst określający, że chodzi o pole.
     */
    public Model getFieldType(){
        return new DictionaryM(FIELD_TYPE,langModel);
    }

    private final String[] IMPORT_APPMENU =
            {"&Importuj",
                    "&Importieren",
                    "&Import"};

    /**
     * Returns the Import menu label. The text has no '%', so no arguments are taken.
     */
    public Model getImportAppmenu(){
        return new DictionaryM(IMPORT_APPMENU,langModel);
    }

    private final String[] LOCAL_ERROR_FOLIO_ONLY_INSIDE_PAGE_H_F =
            {"Suma folio może być użyta jedynie bezpośrednio w nagłówku lub stopce stronnicowej",
                    "Seitensummenfunktion muss innerhalb des Seitenkopfes oder Seitenfußes verwendet werden",
                    "Folio sum must be used directly inside page header or footer"};
    /**
     * Zwraca tekst określający, iż suma folio dostępna jest tylko w nagłówkach i stopkach stronnicowych.
     */
    public Model getLocalErrorFolioOnlyInsidePageHF(){
        return new DictionaryM(LOCAL_ERROR_FOLIO_ONLY_INSIDE_PAGE_H_F,langModel);
    }

    /**
     * The German and English texts are identical, but both are kept so the array still has three
     * entries in the fixed language order.
     */
    private final String[] NAME_FIELD =
            {"Nazwa:",
                    "Name:",
                    "Name:"};
    /**
     * Zwraca tekst określający pole nazwy.
     */
    public Model getNameField(){
        return new DictionaryM(NAME_FIELD,langModel);
    }

    private final String[] EDIT_CHART_X_LABEL_CONTEXT_MENU =
            {"Format&uj czcionkę etykiety osi X...",
                    "Format X-Achsenbeschriftung Schrift...",
                    "Format X Axis Label Font..."};
    /**
     * Zwraca tekst określający etykietę menu formatowania czcionki etykiety osi X.
     */
    public Model getEditChartXLabelContextMenu(){
        return new DictionaryM(EDIT_CHART_X_LABEL_CONTEXT_MENU,langModel);
    }

    private final String[] COL_FORMAT_DATE_OBJECT =
            {"formatu daty i czasu",
                    "Datums- und Zeitformat",
                    "Date and time format"};
    /**
     * Zwraca tekst określający format daty i czasu.
     */
    public Model getColFormatDateObject(){
        return new DictionaryM(COL_FORMAT_DATE_OBJECT,langModel);
    }

    private final String[] SCHEMA_NEG =
            {"Schemat danych - elementy dostępne:",
                    "Datenschema - verfügbare Elemente:",
                    "Data schema - accessible elements:"};
    /**
     * Zwraca tekst używany jako etykieta panelu elementów schematu.
     */
    public Model getSchemaNeg(){
        return new DictionaryM(SCHEMA_NEG,langModel);
    }

    private final String[] FUNCTION_CONST_FALSE_DESC =
            {"Fałsz logiczny",
                    "boolescher Wert falsch",
                    "boolean false value"};
    /**
     * Zwraca tekst opisujący stałą logiczną fałsz.
     */
    public Model getFunctionConstFalseDesc(){
        return new DictionaryM(FUNCTION_CONST_FALSE_DESC,langModel);
    }

    /**
     * The text is the same in all three languages and still holds three entries, so it matches the
     * shape of every other array. It has three '%' places around the fixed application title.
     */
    private final String [] APPLICATION_NAME =
            {"% OCEAN LorvoTec % %",
                    "% OCEAN LorvoTec % %",
                    "% OCEAN LorvoTec % %"};

    /**
     * Zwraca tekst określający nazwę aplikacji z wstawionymi argumentami.
     */
    public Model getApplicationName(Model [] subjectKey){
        // One Model per '%', so the array is expected to hold three models for the three places.
        return new DictionaryM(APPLICATION_NAME,langModel,subjectKey);
    }

    private final String [] QUERY_FIXER_FUNCTIONS_INCORRECT_NUMBER_OF_ARGUMENTS =
            {"Funkcja przyjmuje inną ilość argumentów",
            "Funktion hat unterschiedliche Anzahl an Argumenten",
            "Function has diffrent number of arguments"};
    /**
     * Zwraca tekst określający błędną ilość argumentów w funkcji.
     */
    public Model getQueryFixerFunctionsIncorrectNumberOfArguments(){
        return new DictionaryM(QUERY_FIXER_FUNCTIONS_INCORRECT_NUMBER_OF_ARGUMENTS,langModel);
    }

    private final String [] CHART_VALUE_RANGE_MAX =
            {"maksimum",
                    "maximaler Wert",
                    "max value"};
    /**
     * Zwraca tekst określający wartość maksymalną wykresu.
     */
    public Model getChartValueRangeMax(){
        return new DictionaryM(CHART_VALUE_RANGE_MAX,langModel);
    }

    private final String [] CREATED_EXPRESSION =
            {"Tworzone wyrażenie:",
                    "Erstellte Formel:",
                    "Created expression:"};
    /**
     * Zwraca tekst jako etykietę pola informacji o tworzonym wyrażeniu.
     */
    public Model getCreatedExpression(){
        return new DictionaryM(CREATED_EXPRESSION,langModel);
    }

    /**
     * The Polish "poprawna" is the feminine form, so this text fits only subjects whose Polish
     * noun is feminine. German and English have a single form.
     */
    private final String [] INVALID_ERR_FEMININUM =
            {"% nie jest poprawna. ",
                    "% ist ungültig.",
                    "% is not valid."};
    /**
     * Zwraca tekst określający, że podana wartość (rodzaj żeński) jest niepoprawna.
     */
    public Model getInvalidErrFemininum(Model subjectKey){
        // The text has one '%', so the getter takes a single Model rather than an array.
        return new DictionaryM(INVALID_ERR_FEMININUM,langModel,subjectKey);
    }

    /**
     * The same three texts as UFEXPR_DEFAULT_NAME, kept as a separate array so either can change
     * without affecting the other.
     */
    private final String[] COLUMN_SUBJECT=
            {"kolumna",
                    "Spalte",
                    "column"};
    /**
     * Zwraca tekst określający, że obiekt to kolumna.
     */
    public Model getColumnSubject(){
        return new DictionaryM(COLUMN_SUBJECT,langModel);
    }

    /**
     * Every text array uses the same order: Polish, then German, then English. One index therefore
     * picks the same language in every entry. A new language has to be added at the same position
     * in every array, not in only some of them.
     */
    private final String[] PAGE_WIDTH_ZOOM = {"Szerokość", "Breite", "Width"};
    /**
     * Each getter builds a new DictionaryM on every call, so two calls never return the same
     * object. Callers that compare or cache these models must keep the instance they received.
     */
    public Model getPageWidthZoom()
    {
        return new DictionaryM(PAGE_WIDTH_ZOOM, langModel);
    }

    private final String[] ODDL_PARAM_IS_LIST = {"Lista wartości", "Liste von Werten", "List of values"};
    public Model getOddlParamIsList()
    {
        return new DictionaryM(ODDL_PARAM_IS_LIST, langModel);
    }

    /**
     * Each entry holds one & placed before a different letter in each language. When rewording,
     * keep exactly one & per entry, as every other menu and button text in this class does.
     */
    private final String[] ADD = {"Doda&j...", "&Hinzufügen...", "&Add..."};
    public Model getAdd()
    {
        return new DictionaryM(ADD, langModel);
    }

    private final String[] MAX_FILTER_LABEL = {"Maksymalna wartość pola", "Field's maximal value", "Field's maximal value"};
    public Model getMaxFilterLabel()
    {
        return new DictionaryM(MAX_FILTER_LABEL, langModel);
    }

    private final String[] THICK_NAME = {"Szerokość:", "Breite:", "Width:"};
    public Model getThickName()
    {
        return new DictionaryM(THICK_NAME, langModel);
    }

    /**
     * Each translation holds exactly one % and the getter takes one param model. Keep one % in
     * every language so all three line up with that single argument.
     */
    private final String[] QUERY_FIXER_PARAM_UNKNOWN_ENTITY = {"Typem parametru % jest nie zdefiniowany zestaw danych", "Parametertyp % ist im Datensatz undefiniert", "Parameter % has type of undefined data set"};
    /**
     * The param is passed on exactly as received. No null check is made here.
     */
    public Model getQueryFixerParamUnknownEntity(final Model param)
    {
        return new DictionaryM(QUERY_FIXER_PARAM_UNKNOWN_ENTITY, langModel, param);
    }

    private final String[] NEXT_ITEM_TOOLBAR = {"Następna pozycja", "Nächstes Element", "Next Item"};
    public Model getNextItemToolbar()
    {
        return new DictionaryM(NEXT_ITEM_TOOLBAR, langModel);
    }

    private final String[] OTHER_ELEMS = {"Pozostałe", "Andere", "Others"};
    public Model getOtherElems()
    {
        return new DictionaryM(OTHER_ELEMS, langModel);
    }

    private final String[] XSD_URI = {"Ścieżka do pliku XSD", "XSD-Dateipfad", "XSD file path"};
    public Model getXsdUri()
    {
        return new DictionaryM(XSD_URI, langModel);
    }

    private final String[] CHART_LABELS = {"Etykiety:", "Bezeichner", "Labels:"};
    public Model getChartLabels()
    {
        return new DictionaryM(CHART_LABELS, langModel);
    }

    private final String[] PARSE_ERR_EXPECT_RPAR = {"Spodziewany nawias zamykający", "Rechte Klammer ')' erwartet", "Expected right parenthesis ')'"};
    public Model getParseErrExpectRpar()
    {
        return new DictionaryM(PARSE_ERR_EXPECT_RPAR, langModel);
    }

    private final String[] IMPORT_HTML_FAILURE = {"Nie udało się importować strony Web.", "Der Webseitenimport konnte nicht erfolgreich beendet werden.", "Web Page import has not succeeded."};
    public Model getImportHtmlFailure()
    {
        return new DictionaryM(IMPORT_HTML_FAILURE, langModel);
    }

    private final String[] SORT_ORDER = {"Kierunek:", "Richtung:", "Direction:"};
    public Model getSortOrder()
    {
        return new DictionaryM(SORT_ORDER, langModel);
    }

    /**
     * The three translations differ in wording but describe the same function. Change all three
     * together when the described behaviour changes.
     */
    private final String[] FUNCTION_AGGREGATION_MAX_DESC = {"Maksymalna wartość pola pole w danych opisanych przez ścieżkę", "Gibt das Maximum einer Formel in der Datenliste zurück", "Returns the maximum value of the expression in the listing"};
    public Model getFunctionAggregationMaxDesc()
    {
        return new DictionaryM(FUNCTION_AGGREGATION_MAX_DESC, langModel);
    }

    private final String[] FUNCTION_TEXT_STRSUB_DESC = {"Zwraca fragment tekstu od podanej pozycji i zadanej długości", "Die Funktion gibt ein Teil der Zeichenkette zurück. Anfangsposition und Länge der neuen Zeichenkette müssen angegeben werden.", "Returns a text fragment, given start and length character numbers"};
    /**
     * The German entry is much longer than the other two. Any field that shows this text has to
     * fit the longest of the three languages, not just the English one.
     */
    public Model getFunctionTextStrsubDesc()
    {
        return new DictionaryM(FUNCTION_TEXT_STRSUB_DESC, langModel);
    }

    private final String[] ANCHOR_DEFAULT_NAME = {"nowa kotwica", "neuer Anker", "new anchor"};
    public Model getAnchorDefaultName()
    {
        return new DictionaryM(ANCHOR_DEFAULT_NAME, langModel);
    }

    private final String[] MOVE_UP_COND_SEL_APPMENU = {"&Zwiększ priorytet selekcji", "Auswahlpriorität &erhöhen", "&Increase Selection Priority"};
    public Model getMoveUpCondSelAppmenu()
    {
        return new DictionaryM(MOVE_UP_COND_SEL_APPMENU, langModel);
    }

    private final String[] CONNECT_MENU_NAME = {"Połącz z serwerem pracy grupowej", "Mit Arbeitsgruppenserver verbinden", "Connect to group work server"};
    public Model getConnectMenuName()
    {
        return new DictionaryM(CONNECT_MENU_NAME, langModel);
    }

    private final String[] EDIT_LABEL_TREE_ACTION_NAME = {"Zmień nazwę", "Name ändern", "Change Name"};
    public Model getEditLabelTreeActionName()
    {
        return new DictionaryM(EDIT_LABEL_TREE_ACTION_NAME, langModel);
    }

    private final String[] CHART_DIALOG_NAME_CREATE = {"Nowy wykres", "Neues Diagramm", "New Chart"};
    public Model getChartDialogNameCreate()
    {
        return new DictionaryM(CHART_DIALOG_NAME_CREATE, langModel);
    }

    private final String[] GO_THROUGH_LINK = {"Przejdź do skojarzonego dokumentu", "Gehe zum verlinkten Dokument", "Go to linked document"};
    public Model getGoThroughLink()
    {
        return new DictionaryM(GO_THROUGH_LINK, langModel);
    }

    private final String[] HIGHLIGHT_EXPR_TOOLBAR = {"Podświetlaj wyrażenia", "Formeln hervorheben", "Highlight Expressions"};
    public Model getHighlightExprToolbar()
    {
        return new DictionaryM(HIGHLIGHT_EXPR_TOOLBAR, langModel);
    }

    private final String[] CHART_VALUE_RANGE_MIN = {"minimum", "minimaler Wert", "min value"};
    public Model getChartValueRangeMin()
    {
        return new DictionaryM(CHART_VALUE_RANGE_MIN, langModel);
    }

    private final String[] IMAGE_HORIZONTAL_SCALE_OBJECT = {"skali poziomej", "Horizontale Skalierung", "Horizontal scale"};
    public Model getImageHorizontalScaleObject()
    {
        return new DictionaryM(IMAGE_HORIZONTAL_SCALE_OBJECT, langModel);
    }

    private final String[] DESCENDING_SORT = {"Sortuj malejąco", "Absteigend sortieren", "Sort descending"};
    public Model getDescendingSort()
    {
        return new DictionaryM(DESCENDING_SORT, langModel);
    }

    /**
     * German and English share the same word here, but both slots still have to be filled so the
     * German and English indexes stay aligned.
     */
    private final String[] GROUP_BY_DETAILS = {"Szczegóły", "Details", "Details"};
    public Model getGroupByDetails()
    {
        return new DictionaryM(GROUP_BY_DETAILS, langModel);
    }

    private final String[] CHART_GRADIENT = {"Gradient:", "Verlauf:", "Gradient:"};
    public Model getChartGradient()
    {
        return new DictionaryM(CHART_GRADIENT, langModel);
    }

    private final String[] USER_DEF_REL_ADD_COND_HEADER = {"Stwórz nowy warunek.", "Neue Bedingung erstellen", "Create new condition"};
    public Model getUserDefRelAddCondHeader()
    {
        return new DictionaryM(USER_DEF_REL_ADD_COND_HEADER, langModel);
    }

    private final String[] MAX_LABEL = {"Maksymalna wartość", "Maximalwert", "Maximal value"};
    public Model getMaxLabel()
    {
        return new DictionaryM(MAX_LABEL, langModel);
    }

    private final String[] CHART_AUTOSCALE = {"Autoskalowanie rozmiaru czcionki", "Schrift automatisch skalieren", "Autoscale font"};
    public Model getChartAutoscale()
    {
        return new DictionaryM(CHART_AUTOSCALE, langModel);
    }

    private final String[] ACCEPT_TOOLBAR = {"Akceptuj wyrażenie", "Formel übernehmen", "Accept Expression"};
    public Model getAcceptToolbar()
    {
        return new DictionaryM(ACCEPT_TOOLBAR, langModel);
    }

    private final String[] REMAPPER_LINK_TO_AS = {"jako:", "als", "as"};
    public Model getRemapperLinkToAs()
    {
        return new DictionaryM(REMAPPER_LINK_TO_AS, langModel);
    }

    private final String[] SAVE_FILE_TITLE = {"Zapis dokumentu", "Dokument speichern", "Save document"};
    public Model getSaveFileTitle()
    {
        return new DictionaryM(SAVE_FILE_TITLE, langModel);
    }

    private final String[] PLAIN_FORMAT_LABEL = {"Brak formatowania", "Keine Formatierung", "No formatting"};
    public Model getPlainFormatLabel()
    {
        return new DictionaryM(PLAIN_FORMAT_LABEL, langModel);
    }

    private final String[] SHOW_SPECIAL_SIGNS = {"Znaki specjalne", "Sonderzeichen", "Special signs"};
    public Model getShowSpecialSigns()
    {
        return new DictionaryM(SHOW_SPECIAL_SIGNS, langModel);
    }

    /**
     * The quotes around true, false and null are literal characters in the text. Each language
     * keeps its own quoting.
     */
    private final String[] FUNCTION_CONVERSION_NULL_DESC = {"Zwraca 'true' gdy wyrażenie ma wartość 'null', w p. p. 'false'", "Wenn die Formel 'Null' ist, wird wahr zurückgegeben, andernfalls wird falsch zurückgegeben", "Returns true, if the expression is a 'null' value, else returns false"};
    public Model getFunctionConversionNullDesc()
    {
        return new DictionaryM(FUNCTION_CONVERSION_NULL_DESC, langModel);
    }

    private final String[] SEARCH_CASE_SENSITIVE = {"Uwzględnij wielkość liter", "Exakte Suche", "Case sensitive"};
    public Model getSearchCaseSensitive()
    {
        return new DictionaryM(SEARCH_CASE_SENSITIVE, langModel);
    }

    /**
     * The < is part of the text itself and stands before the & in every language. It stays when
     * the word is translated.
     */
    private final String[] WIZARD_BUTTON_PREV = {"<&Wstecz", "<&Zurück", "<&Back"};
    public Model getWizardButtonPrev()
    {
        return new DictionaryM(WIZARD_BUTTON_PREV, langModel);
    }

    /**
     * The newline before % puts the parameter on a line of its own under the fixed message. All
     * three languages keep both the newline and the %, so they lay out the same way.
     */
    private final String[] GENERATE_HTML_FAILURE = {"Nie udało się wygenerować strony Web.\n%", "Die Webseitengenerierung konnte nicht erfolgreich beendet werden.\n%", "Web Page generation has not succeeded.\n%"};
    public Model getGenerateHtmlFailure(final Model param)
    {
        return new DictionaryM(GENERATE_HTML_FAILURE, langModel, param);
    }

    private final String[] FILTER_BASIC_EMPTY_LABEL = {"Brak wybranych filtrów.", "Es wurden keine Filter gewählt.", "No filters chosen."};
    public Model getFilterBasicEmptyLabel()
    {
        return new DictionaryM(FILTER_BASIC_EMPTY_LABEL, langModel);
    }

    private final String[] CHART_BASE_REF = {"Źródło:", "Quelle:", "Source:"};
    public Model getChartBaseRef()
    {
        return new DictionaryM(CHART_BASE_REF, langModel);
    }

    private final String[] INSERT_DATA_AS_APPMENU = {"D&ane jako...", "Daten&satz als...", "Data A&s..."};
    public Model getInsertDataAsAppmenu()
    {
        return new DictionaryM(INSERT_DATA_AS_APPMENU, langModel);
    }

    /**
     * Plain names such as this one have no & and no %. They go to DictionaryM with no extra
     * argument, like the other getters without parameters.
     */
    private final String[] BLUE = {"Niebieski", "Blau", "Blue"};
    public Model getBlue()
    {
        return new DictionaryM(BLUE, langModel);
    }

    private final String[] PRINT_TOOLBAR = {"Drukuj...", "Drucken...", "Print..."};
    public Model getPrintToolbar()
    {
        return new DictionaryM(PRINT_TOOLBAR, langModel);
    }

    /**
     * Each translation holds two % marks, and this getter takes a params array instead of a single
     * model. Keep two marks in every language so each language lines up with the same array.
     */
    private final String[] FUNCTION_LOCAL_WORDY_OPTION = {"Wybrano % oraz %", "Wähle % und %", "Selected % and %"};
    /**
     * The array is passed on as it is. Its length is not checked against the two % marks here.
     */
    public Model getFunctionLocalWordyOption(final Model[] params)
    {
        return new DictionaryM(FUNCTION_LOCAL_WORDY_OPTION, langModel, params);
    }

    private final String[] SP_RESULT_DIALOG_TITLE = {"Typ wyniku procedury składowanej", "Interner Prozedurrückgabewert", "Internal Procedure Return Type"};
    public Model getSpResultDialogTitle()
    {
        return new DictionaryM(SP_RESULT_DIALOG_TITLE, langModel);
    }

    private final String[] PASSWD_CONFIRM_FIELD = {"Powtórz:", "Bestätigen:", "Confirm:"};
    public Model getPasswdConfirmField()
    {
        return new DictionaryM(PASSWD_CONFIRM_FIELD, langModel);
    }

    private final String[] EDIT_CHART_V_GRID_WALL_APPMENU = {"Ścianę &boczną (3D)...", "&Vertikale Wand (3D)...", "&Vertical Wall (3D)..."};
    public Model getEditChartVGridWallAppmenu()
    {
        return new DictionaryM(EDIT_CHART_V_GRID_WALL_APPMENU, langModel);
    }

    private final String[] PARSE_ERR_UNKNOWN_FUNCTION = {"Nieznana nazwa funkcji", "Unbekannter Funktionsname", "Unknown function name"};
    public Model getParseErrUnknownFunction()
    {
        return new DictionaryM(PARSE_ERR_UNKNOWN_FUNCTION, langModel);
    }

    /**
     * The English entry ends with a space that the other two do not have. That space is part of
     * the English text as shown.
     */
    private final String[] POS_ELEMS = {"Elementy udostępnione", "Verfügbare Elemente", "Accessible elements "};
    public Model getPosElems()
    {
        return new DictionaryM(POS_ELEMS, langModel);
    }

    private final String[] EDIT_CHART_LEGEND = {"Formatuj legendę", "Diagrammlegende formatieren", "Format Chart Legend"};
    public Model getEditChartLegend()
    {
        return new DictionaryM(EDIT_CHART_LEGEND, langModel);
    }

    private final String[] QUERY_FIXER_EXPRESSIONS_NO_REFRENCE = {"Nieznane odwołanie do wyrażenia", "Unbekannte Formelreferenz", "Unknown expression reference"};
    public Model getQueryFixerExpressionsNoRefrence()
    {
        return new DictionaryM(QUERY_FIXER_EXPRESSIONS_NO_REFRENCE, langModel);
    }

    private final String[] MARGINS_TOP_ERR_MSG = {"Nieprawidłowa wielkość górnego marginesu.", "Die Größe der oberen Begrenzung ist ungültig.", "Wrong top margin size."};
    public Model getMarginsTopErrMsg()
    {
        return new DictionaryM(MARGINS_TOP_ERR_MSG, langModel);
    }

    private final String[] UFEXPR_COLUMN_EXISTS = {"Kolumna o podanej nazwie już istnieje.", "Eine Spalte mit diesem Namen existiert bereits.", "Column of such name already exists."};
    public Model getUfexprColumnExists()
    {
        return new DictionaryM(UFEXPR_COLUMN_EXISTS, langModel);
    }

    private final String[] MORE_COLOURS = {"Więcej kolorów...", "Weitere Farben...", "More Colors..."};
    public Model getMoreColours()
    {
        return new DictionaryM(MORE_COLOURS, langModel);
    }

    private final String[] LESS_EQUAL = {"mniejsze lub równe niż", "kleiner gleich", "less equal than"};
    public Model getLessEqual()
    {
        return new DictionaryM(LESS_EQUAL, langModel);
    }

    private final String[] NUMBER_OF_RECORD = {"Liczba rekordów", "Anzahl der Einträge", "Number of records"};
    public Model getNumberOfRecord()
    {
        return new DictionaryM(NUMBER_OF_RECORD, langModel);
    }

    private final String[] FONT_NAME = {"Czcionka:", "Schriftart:", "Font:"};
    public Model getFontName()
    {
        return new DictionaryM(FONT_NAME, langModel);
    }

    private final String[] EMPTY_ENUM_LIST_LABEL = {"Brak", "Nichts", "None"};
    public Model getEmptyEnumListLabel()
    {
        return new DictionaryM(EMPTY_ENUM_LIST_LABEL, langModel);
    }

    private final String[] ADD_USER_DEF_REL_HEADER = {"Stwórz dowiązanie.", "Erstelle Relation", "Create relation"};
    public Model getAddUserDefRelHeader()
    {
        return new DictionaryM(ADD_USER_DEF_REL_HEADER, langModel);
    }

    private final String[] COL_COUNT_OBJECT = {"liczby kolumn", "Spaltennummer", "Column number"};
    public Model getColCountObject()
    {
        return new DictionaryM(COL_COUNT_OBJECT, langModel);
    }

    private final String[] AFTER = {"po", "danach", "after"};
    public Model getAfter()
    {
        return new DictionaryM(AFTER, langModel);
    }

    private final String[] FAILURE_CAPTION = {"Powiadomienie", "Information", "Information"};
    public Model getFailureCaption()
    {
        return new DictionaryM(FAILURE_CAPTION, langModel);
    }

    /**
     * Only the Polish entry ends with a space. The other languages end at the last word.
     */
    private final String[] LIMIT_HEADER = {"Ustal limit pobranych pozycji ", "Setzen Sie ein Limit für die erfassten Elemente", "Set the limit of fetched items"};
    public Model getLimitHeader()
    {
        return new DictionaryM(LIMIT_HEADER, langModel);
    }

    private final String[] IS_TREE_EDITABLE = {"Pozwalaj na edycję nazw w drzewku", "Das direkte Bearbeiten von Namen im Baum erlauben", "Allow to edit names directly in the tree"};
    public Model getIsTreeEditable()
    {
        return new DictionaryM(IS_TREE_EDITABLE, langModel);
    }

    private final String[] TOOLBAR = {"Paski narzędzi", "Symbolleisten", "Toolbars"};
    public Model getToolbar()
    {
        return new DictionaryM(TOOLBAR, langModel);
    }

    /**
     * The Polish and English entries are upper case and the German entry is not. Each slot is
     * shown as written, so case is not made uniform across languages.
     */
    private final String[] DATA_SOURCE_HIST_BROWSER_USER = {"UŻYTKOWNIK", "Benutzer", "USER"};
    public Model getDataSourceHistBrowserUser()
    {
        return new DictionaryM(DATA_SOURCE_HIST_BROWSER_USER, langModel);
    }

    private final String[] ENTITIES = {"Obiekty", "Objekte", "Objects"};
    public Model getEntities()
    {
        return new DictionaryM(ENTITIES, langModel);
    }

    private final String[] UFSCOMP_UFS_ENTITIES = {"Moje dane", "Meine Daten", "My data"};
    public Model getUfscompUfsEntities()
    {
        return new DictionaryM(UFSCOMP_UFS_ENTITIES, langModel);
    }

    private final String[] SAVE_FILE_QUESTION = {"Czy zapisać zmiany?", "Änderung speichern?", "Save changes?"};
    public Model getSaveFileQuestion()
    {
        return new DictionaryM(SAVE_FILE_QUESTION, langModel);
    }

    /**
     * The trailing space is part of the text in all three languages. Trimming it from one entry
     * changes the spacing for that language alone.
     */
    private final String[] FILTER_OPERATION_NAME = {"wybierz warunek ", "wählen Sie eine Bedingung ", "choose a condition "};
    public Model getFilterOperationName()
    {
        return new DictionaryM(FILTER_OPERATION_NAME, langModel);
    }

    /**
     * The same symbol fills all three slots because every getter needs one entry per language
     * index, even when the text does not change between languages.
     */
    private final String[] MOVE_ALL_LEFT = {"<<", "<<", "<<"};
    public Model getMoveAllLeft()
    {
        return new DictionaryM(MOVE_ALL_LEFT, langModel);
    }

    private final String[] JUSTIFY_MENU_NAME = {"Wyrównanie", "Ausrichtung", "Alignment"};
    public Model getJustifyMenuName()
    {
        return new DictionaryM(JUSTIFY_MENU_NAME, langModel);
    }

    private final String[] LESS = {"mniejsze niż", "kleiner", "less than"};
    public Model getLess()
    {
        return new DictionaryM(LESS, langModel);
    }

    /**
     * Every language ends this text with a colon and a space. The same rule applies as for the
     * trailing space above: keep the ending alike in all three entries.
     */
    private final String[] BASEREFKIND_TEXT = {"Dowiązanie do tabeli: ", "Referenzdatenliste: ", "Listing reference: "};
    public Model getBaserefkindText()
    {
        return new DictionaryM(BASEREFKIND_TEXT, langModel);
    }

    private final String[] GRID_HEADER_FOOTER_HEADER = {"Ustal nagłówki i stopki zestawienia", "Kopf- und Fußzeile für Datenliste festlegen", "Set listing headers and footers"};
    public Model getGridHeaderFooterHeader()
    {
        return new DictionaryM(GRID_HEADER_FOOTER_HEADER, langModel);
    }

    private final String[] SELECT_ZOOM_MSG = {"Wybierz skalę:", "Zoom Faktor:", "Choose scale:"};
    public Model getSelectZoomMsg()
    {
        return new DictionaryM(SELECT_ZOOM_MSG, langModel);
    }

    private final String[] ANCHOR_NAME_FIELD = {"Nazwa:", "Name:", "Name:"};
    public Model getAnchorNameField()
    {
        return new DictionaryM(ANCHOR_NAME_FIELD, langModel);
    }

    private final String[] NEW_TOOLBAR = {"Nowy", "Neu", "New"};
    public Model getNewToolbar()
    {
        return new DictionaryM(NEW_TOOLBAR, langModel);
    }

    private final String[] CENTER_TOOLBAR = {"Wyrównaj do środka", "Zentriert", "Align Center"};
    public Model getCenterToolbar()
    {
        return new DictionaryM(CENTER_TOOLBAR, langModel);
    }


    /**
     * Every table lists the same three languages in the same order: Polish, then German, then
     * English. Each table reaches DictionaryM the same way with the same langModel, so a string's
     * position is the only thing that ties it to a language. A new table must keep that order and
     * length.
     */
    private final String[] ADD_MULTIPLE_GROUP_ITEMS_ACTION_NAME = { "Grupuj wg wybranych kryteriów...","Gruppiere nach selektierten Elementen...","Group by Selected Items..." };
    /**
     * Each call builds a new DictionaryM and caches nothing, so two calls return two distinct
     * model objects over the same table.
     */
    public Model getAddMultipleGroupItemsActionName() {return new DictionaryM(ADD_MULTIPLE_GROUP_ITEMS_ACTION_NAME, langModel);}

    /**
     * 'final' fixes only the array reference. The array contents can still be written, and every
     * model built from this table receives this same array object.
     */
    private final String[] PARSE_ERR_EXPECT_CONST_1_PAR = { "Spodziewana wartość stała jako pierwszy parametr","Für das erste Argument wird ein konstanter Wert erwartet.","Expected constant value for the first argument" };
    public Model getParseErrExpectConst1Par() {return new DictionaryM(PARSE_ERR_EXPECT_CONST_1_PAR, langModel);}

    private final String[] DEFAULT_UFNAME = { "Nazwy źródłowej:","Originalname:","Source name:" };
    public Model getDefaultUfname() {return new DictionaryM(DEFAULT_UFNAME, langModel);}

    /**
     * The ampersand sits before "u" in Polish but is absent from German and English. Placement of
     * '&' is decided separately for each translation.
     */
    private final String[] EDIT_CHART_Y_LABEL_CONTEXT_MENU = { "Format&uj czcionkę etykiety osi Y...", "Format Y-Achsenbeschriftung Schrift...", "Format Y Axis Label Font..." };
    public Model getEditChartYLabelContextMenu() {return new DictionaryM(EDIT_CHART_Y_LABEL_CONTEXT_MENU, langModel);}

    private final String[] GROUP_BY_DIALOG_TITLE = { "Grupowanie", "Gruppierung", "Group By" };
    public Model getGroupByDialogTitle() {return new DictionaryM(GROUP_BY_DIALOG_TITLE, langModel);}

    private final String[] SNTX_ERR_BAD_VAR_REF = { "Błędna ścieżka do zmiennej","Ungültiger Referenzpfad der Variable","Invalid variable reference path" };
    public Model getSntxErrBadVarRef() {return new DictionaryM(SNTX_ERR_BAD_VAR_REF, langModel);}

    private final String[] MOVE_DOWN_COND_SEL_MENU = { "Z&mniejsz priorytet", "P&riorität herabsetzen", "Dec&rease Priority" };
    public Model getMoveDownCondSelMenu() {return new DictionaryM(MOVE_DOWN_COND_SEL_MENU, langModel);}

    private final String[] SQL_ERROR_UNTYPED = { "Błąd na źródle danych","Fehler bei der Datenquelle","Error at data source" };
    public Model getSqlErrorUntyped() {return new DictionaryM(SQL_ERROR_UNTYPED, langModel);}

    private final String[] PRINT_LAYOUTSTEP2 = { "Trwa skład stron","Druckvorgang 2 wird ausgeführt","Printing step2 in progress" };
    public Model getPrintLayoutstep2() {return new DictionaryM(PRINT_LAYOUTSTEP2, langModel);}

    private final String[] SAVING_REPOSITORY_FILE = { "Zapisywanie repozytorium...","Repository wird gespeichert...","Saving repository..." };
    public Model getSavingRepositoryFile() {return new DictionaryM(SAVING_REPOSITORY_FILE, langModel);}

    /**
     * Each translation embeds two "\n" breaks, giving a three-line message: statement,
     * consequence, question. Keep the breaks in matching places when editing.
     */
    private final String[] PRIMARY_KEY_NOT_SET_WARNING = { "Nie ustalono klucza głównego.\nMoże to powodować niepoprawne działanie operacji na zestawach danych.\nCzy chcesz kontynuować?","Der Hauptschlüssel ist nicht festgelegt.\nDadurch könnten die Datensatzoperationen fehlerhaft arbeiten.\nWollen Sie fortsetzen?","Main key is not set.\nThis may cause the operations on data sets to work incorrectly.\nDo you want to proceed?" };
    public Model getPrimaryKeyNotSetWarning() {return new DictionaryM(PRIMARY_KEY_NOT_SET_WARNING, langModel);}

    private final String[] WHITE = { "Biały", "Weiß", "White" };
    public Model getWhite() {return new DictionaryM(WHITE, langModel);}

    private final String[] XML_DRIVER_NAME = { "Plik XML","XML-Datei","XML file" };
    public Model getXmlDriverName() {return new DictionaryM(XML_DRIVER_NAME, langModel);}

    private final String[] PARAM_NAME_SUBJECT = { "Nazwa parametru","Parametername","Parameter name" };
    public Model getParamNameSubject() {return new DictionaryM(PARAM_NAME_SUBJECT, langModel);}

    private final String[] EDIT_CHART = { "Edytuj wykres","Edit Diagramm","Edit chart" };
    public Model getEditChart() {return new DictionaryM(EDIT_CHART, langModel);}

    /**
     * The angle brackets around '%' are literal text in all three languages. Only the '%' marks
     * the spot for the single argument.
     */
    private final String[] XSD_NOT_SUPPORTED_ELEM_ERROR = { "Element <%> nie jest obsługiwany", "Element <%> wird nicht unterstützt", "Element <%> not supported" };
    public Model getXsdNotSupportedElemError(Model argument) {return new DictionaryM(XSD_NOT_SUPPORTED_ELEM_ERROR, langModel, argument);}

    /**
     * The name ending NEUTRUM matches the Polish "powinno", which is the neuter form. The
     * MASCULINUM table below uses "powinien" for the same wording. German and English read the
     * same in both tables, so only the Polish text tells them apart.
     */
    private final String[] LESSER_INC_ERR_NEUTRUM = { "% powinno wynosić co najmniej %.", "% muss mindestens % sein.", "% should be at least %." };
    public Model getLesserIncErrNeutrum(Model[] arguments) {return new DictionaryM(LESSER_INC_ERR_NEUTRUM, langModel, arguments);}

    private final String[] ABOUT_LORVOTEC_APPMENU = { "&O OCEAN LorvoTec...","&Über OCEAN LorvoTec...","&About OCEAN LorvoTec..." };
    public Model getAboutLorvotecAppmenu() {return new DictionaryM(ABOUT_LORVOTEC_APPMENU, langModel);}

    /**
     * The Polish entry is in the genitive ("bazy danych"), while German and English are plain
     * nouns. The Polish text reads correctly only inside a longer phrase. The same holds for the
     * other tables whose names end in OBJECT, and for the Polish "jednego".
     */
    private final String[] DB_OBJECT = { "bazy danych","Datenbank","Database" };
    public Model getDbObject() {return new DictionaryM(DB_OBJECT, langModel);}

    private final String[] INSERT_ANCHOR_TITLE = { "Nowa kotwica", "Neuer Anker", "New Anchor" };
    public Model getInsertAnchorTitle() {return new DictionaryM(INSERT_ANCHOR_TITLE, langModel);}

    private final String[] GENERATE_HTML_FILE_SAVE_ERROR = { "Błąd przy zapisie pliku HTML.","Fehler während der Speicherung der HTML-Datei.","HTML file saving error." };
    public Model getGenerateHtmlFileSaveError() {return new DictionaryM(GENERATE_HTML_FILE_SAVE_ERROR, langModel);}

    private final String[] FILTER_ENABLE = { "Filtrowanie jest aktywne tylko dla elementów tabeli z nagłówkami.","Es können nur Tabellen mit Kopfzeilen gefiltert werden.","Filtering is active only for the elements of tables with headers." };
    public Model getFilterEnable() {return new DictionaryM(FILTER_ENABLE, langModel);}

    /**
     * The quoted codes "pl", "en", "fr" and "de" are literal text inside the description, escaped
     * with backslashes. They list four language codes, though this class stores only three
     * translations per table.
     */
    private final String[] FUNCTION_LOCAL_WORDY = { "Słowny opis wartości liczbowej. Rodzaj waluty podajemy za pomocą tekstu pierwszego dla części całkowitej oraz drugiego dla części dziesiętnej. Opcje określają sposób wyświetlania liczb. Parametr język określa język wyświetlania tekstu. Dostępne wartości: \"pl\" (polski), \"en\" (angielski), \"fr\" (francuski) oraz \"de\" (niemiecki)","Die Funktion beschreibt einen nummerischen Wert in Worten. Parameter definieren die Art und Weise, wie die Werte angezeigt werden. Die Parametersprache gibt die Textbeschreibungssprache an. Verfügbare Werte sind: \"pl\" (Polnisch), \"en\" (Englisch), \"fr\" (Französisch) und \"de\" (Deutsch)","Wordy description of numerical value. Parameters indicate the way of displaying the numbers. Parameter language indicates a language of text description. Available values are as follows: \"pl\" (Polish), \"en\" (English), \"fr\" (French) and \"de\" (German)" };
    public Model getFunctionLocalWordy() {return new DictionaryM(FUNCTION_LOCAL_WORDY, langModel);}

    private final String[] PARSE_ERR_OPER_LOST_ARGS = { "Zbyt mała liczba argumentów dla operatora","Zuviele Argumente für einen Operator","Too few arguments for an operator" };
    public Model getParseErrOperLostArgs() {return new DictionaryM(PARSE_ERR_OPER_LOST_ARGS, langModel);}

    private final String[] EFFECTS_LABEL = { "Efekty:","Effekte:","Effects:" };
    public Model getEffectsLabel() {return new DictionaryM(EFFECTS_LABEL, langModel);}

    private final String[] FONT_APPMENU = { "&Czcionka...","&Schrift...","&Font..." };
    public Model getFontAppmenu() {return new DictionaryM(FONT_APPMENU, langModel);}

    private final String[] CHART_UNIT_VALUE_OBJECT = { "jednostki","Einheit","Unit" };
    public Model getChartUnitValueObject() {return new DictionaryM(CHART_UNIT_VALUE_OBJECT, langModel);}

    private final String[] XML_ERROR_INCORRECT_INTEGER = { "Niewłaściwa wartość jako liczba całkowita","Falscher Wert für Integer-Zahl","Incorrect value as integer number" };
    public Model getXmlErrorIncorrectInteger() {return new DictionaryM(XML_ERROR_INCORRECT_INTEGER, langModel);}

    private final String[] SAVE_IN_OTHER_FILE = { "Możesz wybrać inny plik.","Wählen Sie eine andere Datei.","Choose another file." };
    public Model getSaveInOtherFile() {return new DictionaryM(SAVE_IN_OTHER_FILE, langModel);}

    private final String[] UNGROUP_ACTION_NAME = { "Rozgrupuj","Gruppierung aufheben","Ungroup" };
    public Model getUngroupActionName() {return new DictionaryM(UNGROUP_ACTION_NAME, langModel);}

    private final String[] USERDEFREL_DIALOG_QTY_ONE = { "jednego","eine","one" };
    public Model getUserdefrelDialogQtyOne() {return new DictionaryM(USERDEFREL_DIALOG_QTY_ONE, langModel);}

    private final String[] RANGE_ERR_MSG = { "Wartość powinna być z zakresu","Die Werte müssen im Intervall liegen","Value should be from range" };
    public Model getRangeErrMsg() {return new DictionaryM(RANGE_ERR_MSG, langModel);}

    private final String[] SUB_NAME = { "Indeks dolny","Tiefgestellt","Subscript" };
    public Model getSubName() {return new DictionaryM(SUB_NAME, langModel);}

    private final String[] FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_DEC = { "cześć dziesiętna jako liczba","Dezimalstellen als Zahl","decimal places as number" };
    public Model getFunctionLocalWordyNumbOptionForDec() {return new DictionaryM(FUNCTION_LOCAL_WORDY_NUMB_OPTION_FOR_DEC, langModel);}

    private final String[] NOT_SHOW_OTHER = { "Pokazuj tylko elementy z przyjazną nazwą","Nur die Elemente mit angepassten Namen einblenden","Show only elements with user-friendly names" };
    public Model getNotShowOther() {return new DictionaryM(NOT_SHOW_OTHER, langModel);}

    private final String[] FUNCTION_ARG_CONST = { "Parametr % musi mieć wartość stałą.","Der Parameter % muss einen konstanten Wert haben.","Parameter % must have a constant value." };
    public Model getFunctionArgConst(Model argument) {return new DictionaryM(FUNCTION_ARG_CONST, langModel, argument);}

    private final String[] QUERY_FIXER_EXPRESSIONS_CYCLIC_REFERENCE = { "Cykliczne odwołanie do wyrażenia","Zyklische Formelreferenz","Cyclic expression reference" };
    public Model getQueryFixerExpressionsCyclicReference() {return new DictionaryM(QUERY_FIXER_EXPRESSIONS_CYCLIC_REFERENCE, langModel);}

    /**
     * Each translation carries three '%' markers, so the accessor takes a Model array. Tables with
     * one marker take a single Model instead, and tables with none take no argument. Adding or
     * removing a marker in one language without the others leaves the translations out of step.
     */
    private final String[] OUT_OF_RANGE_ERR_MASCULINUM = { "% powinien wynosić między % a %. ", "% muss zwischen % und % liegen.", "% should be between % and %." };
    public Model getOutOfRangeErrMasculinum(Model[] arguments) {return new DictionaryM(OUT_OF_RANGE_ERR_MASCULINUM, langModel, arguments);}

    private final String[] FUNCTION_OTHER_DETAILS = { "Zwraca zestawienie stworzone przez grupowanie. Liczba określa zestawienie grupujące", "Gibt eine Datenliste zurück, die durch Gruppierung erstellt wurde. Die Nummer gibt die Position der Gruppeliste an.", "Returns listing created by grouping function. Number specifies position of group listing  " };
    public Model getFunctionOtherDetails() {return new DictionaryM(FUNCTION_OTHER_DETAILS, langModel);}

    private final String[] INSERT_LINK = { "wstaw dowiązanie", "Relation einfügen", "insert relation" };
    public Model getInsertLink() {return new DictionaryM(INSERT_LINK, langModel);}

    private final String[] PARSE_ERR_EXPECT_VAR_REF = { "Spodziewana ścieżka do zmiennej","Referenzpfad der Variable erwartet","Expected variable reference path" };
    public Model getParseErrExpectVarRef() {return new DictionaryM(PARSE_ERR_EXPECT_VAR_REF, langModel);}

    private final String[] COND_SEL_TITLE = { "Etykieta:","Beschriftung:","Label:" };
    public Model getCondSelTitle() {return new DictionaryM(COND_SEL_TITLE, langModel);}

    private final String[] SET_VALUE_BUTTON = { "&Ustaw...","&Festlegen","&Set..." };
    public Model getSetValueButton() {return new DictionaryM(SET_VALUE_BUTTON, langModel);}

    private final String[] PRINT_ACTION_NAME = { "Drukuj...","Drucken...","Print..." };
    public Model getPrintActionName() {return new DictionaryM(PRINT_ACTION_NAME, langModel);}

    private final String[] USER_QUERY_HEADER = { "Podaj nazwę i zapytanie SQL", "Name und SQL-Abfrage eingeben", "Input name and SQL query" };
    public Model getUserQueryHeader() {return new DictionaryM(USER_QUERY_HEADER, langModel);}

    private final String[] FUNCTION_PARAMS_TITLE = { "Parametry funkcji","Funktionsparameter","Function parameters" };
    public Model getFunctionParamsTitle() {return new DictionaryM(FUNCTION_PARAMS_TITLE, langModel);}

    private final String[] HEADERFOOTER_MENU_NAME = { "Nagłówki i stopki","Kopf- und Fußzeilen","Headers and Footers" };
    public Model getHeaderfooterMenuName() {return new DictionaryM(HEADERFOOTER_MENU_NAME, langModel);}

    private final String[] IMAGE_SIZE_WRONG_TITLE = { "Nieprawidłowe wymiary obrazu","Ungültige Bildgröße","Invalid Image Dimensions" };
    public Model getImageSizeWrongTitle() {return new DictionaryM(IMAGE_SIZE_WRONG_TITLE, langModel);}

    private final String[] VALUE_FIELD = { "Wartość:","Wert:","Value:" };
    public Model getValueField() {return new DictionaryM(VALUE_FIELD, langModel);}

    private final String[] CAN_EDIT_UFNAMES = { "Pozwalaj na zmianę przyjaznych nazw","Das Ändern von angpassten Namen erlauben","Allow to change user-friendly names" };
    public Model getCanEditUfnames() {return new DictionaryM(CAN_EDIT_UFNAMES, langModel);}

    private final String[] PRINT_PREVIEW = { "Podgląd wydruku","Druckvorschau","Print preview" };
    public Model getPrintPreview() {return new DictionaryM(PRINT_PREVIEW, langModel);}

    private final String[] CUSTOM_UFNAME = { "Mojej nazwy:","Mein Name:","My name:" };
    public Model getCustomUfname() {return new DictionaryM(CUSTOM_UFNAME, langModel);}

    private final String[] FUNCTION_TEXT_INFIX_STRCAT_DESC = { "Zamienia wyrażenia na tekst i skleja w jeden","Wandelt die Formel in Text und gibt diesen zurück","Changes expressions into text and returns as one" };
    public Model getFunctionTextInfixStrcatDesc() {return new DictionaryM(FUNCTION_TEXT_INFIX_STRCAT_DESC, langModel);}

    private final String[] USER_DEF_REL_TO_NAME = { "Nazwa dowiązania wstecz:", "Name der Umkehrrelation:", "Backwards relation name:" };
    public Model getUserDefRelToName() {return new DictionaryM(USER_DEF_REL_TO_NAME, langModel);}

    /**
     * The '&' is part of the stored text and sits before a different letter in each language. Here
     * it is before "F" in Polish but before "o" in German and English, so it has to be placed by
     * hand in each translation.
     */
    private final String[] FORMAT_APPMENU = { "&Format","F&ormat","F&ormat" };
    public Model getFormatAppmenu() {return new DictionaryM(FORMAT_APPMENU, langModel);}

    private final String[] EDIT_CHART_TYPE_CONTEXT_MENU = { "Typ &wykresu...","Diagrammt&yp...","Chart T&ype..." };
    public Model getEditChartTypeContextMenu() {return new DictionaryM(EDIT_CHART_TYPE_CONTEXT_MENU, langModel);}

    private final String[] SQL_DRIVER_NAME = { "Serwer MS SQL","MS SQL-Server","MS SQL server" };
    public Model getSqlDriverName() {return new DictionaryM(SQL_DRIVER_NAME, langModel);}

    /**
     * German and English are identical here, and likewise in PARAMETER and FORMAT_APPMENU. They
     * still need separate entries because each table needs all three positions filled.
     */
    private final String[] REPOSED_REPORT_NAME = { "Nazwa:","Name:","Name:" };
    public Model getReposedReportName() {return new DictionaryM(REPOSED_REPORT_NAME, langModel);}

    private final String[] INDENTATION_LEFT_FIELD = { "Od lewej:", "Links:", "Left:" };
    public Model getIndentationLeftField() {return new DictionaryM(INDENTATION_LEFT_FIELD, langModel);}

    private final String[] COL_FORMAT_DIGITS_FIELD = { "Miejsca dziesiętne:", "Genauigkeit:", "Precision:" };
    public Model getColFormatDigitsField() {return new DictionaryM(COL_FORMAT_DIGITS_FIELD, langModel);}

    private final String[] ENUM_DEFAULT_LABEL = { "Wartość domyślna:","Standartwert:","Default value:" };
    public Model getEnumDefaultLabel() {return new DictionaryM(ENUM_DEFAULT_LABEL, langModel);}

    private final String[] ROW_COUNT_OBJECT = { "liczby wierszy", "Zeilennummer", "Row number" };
    public Model getRowCountObject() {return new DictionaryM(ROW_COUNT_OBJECT, langModel);}

    private final String[] INSERT_PAGE_NUMBER_ALIGN_RIGHT = { "Do prawej","Rechtsbündig","Right" };
    public Model getInsertPageNumberAlignRight() {return new DictionaryM(INSERT_PAGE_NUMBER_ALIGN_RIGHT, langModel);}

    private final String[] PARAMETER = { "Parametr", "Parameter", "Parameter" };
    public Model getParameter() {return new DictionaryM(PARAMETER, langModel);}

    private final String[] EMAIL_SEND_DIALOG_SUBJECT = { "Raport o bledzie GenRapa","LorvoTec Fehlerbericht","LorvoTec Bug Report" };
    public Model getEmailSendDialogSubject() {return new DictionaryM(EMAIL_SEND_DIALOG_SUBJECT, langModel);}

    private final String[] PARAM_HAS_QUOTES = { "Nazwa parametru nie może zawierać cudzysłowu.","Der Parametername darf keine doppelten Anführungsstriche enthalten.","Parameter name cannot contain double quotes." };
    public Model getParamHasQuotes() {return new DictionaryM(PARAM_HAS_QUOTES, langModel);}

    private final String[] QUERY_FIXER_EXPRESSIONS_ILLEGAL_REFERENCE = { "Niepoprawne odwołanie do wyrażenia","Ungültige Formelreferenz","Illegal expression reference" };
    public Model getQueryFixerExpressionsIllegalReference() {return new DictionaryM(QUERY_FIXER_EXPRESSIONS_ILLEGAL_REFERENCE, langModel);}

    private final String[] MOVE_DOWN_COND_SEL_APPMENU = { "Z&mniejsz priorytet selekcji","Auswahlpriorität &herabsetzen","&Decrease Selection Priority" };
    public Model getMoveDownCondSelAppmenu() {return new DictionaryM(MOVE_DOWN_COND_SEL_APPMENU, langModel);}

    /**
     * All three entries end in a space. Keep that trailing space in every language when editing so
     * the translations stay alike.
     */
    private final String[] AND = { "i ", "und ", "and " };
    public Model getAnd() {return new DictionaryM(AND, langModel);}


    /**
     * Every entry array lists its variants in the fixed order Polish, German, English, as the
     * class description states. A new entry needs all three, in that order. These are instance
     * fields, and final fixes only the array reference, not the elements inside it.
     */
    private final String[] EDIT_LABEL_TREE_CONTEXT_MENU
        = {"&Zmień nazwę", "&Name ändern", "Change &Name"};

    /**
     * Menu item edit label tree context menu
     */
    public Model getEditLabelTreeContextMenu() {
        // Each call builds a new DictionaryM. Two calls for the same entry never return the same
        // instance.
        return new DictionaryM(EDIT_LABEL_TREE_CONTEXT_MENU, langModel);
    }

    private final String[] PDF_ERROR_FILE_EXIST_CANNOT_READ
        = {"Plik nie może być odczytany", "Datei kann nicht gelesen werden", "File cannot be read"};

    public Model getPdfErrorFileExistCannotRead() {
        return new DictionaryM(PDF_ERROR_FILE_EXIST_CANNOT_READ, langModel);
    }

    private final String[] SAVE_UFN_FILE_MESSAGE_SIMPLE
        = {"Zmodyfikowano przyjazny schemat. Czy zapisać zmiany?", "Das angepasste Nutzerschema wurde verändert. Änderung speichern?", "User-friendly Schema has been modified. Save changes?"};

    public Model getSaveUfnFileMessageSimple() {
        return new DictionaryM(SAVE_UFN_FILE_MESSAGE_SIMPLE, langModel);
    }

    private final String[] DATE_TIME
        = {"data", "Datum", "date"};

    public Model getDateTime() {
        return new DictionaryM(DATE_TIME, langModel);
    }

    private final String[] USER_QUERIES_ADD_QUERY_ACTION
        = {"Kreator zestawień...", "Daten-Assistent...", "Data Set Creator..."};

    public Model getUserQueriesAddQueryAction() {
        return new DictionaryM(USER_QUERIES_ADD_QUERY_ACTION, langModel);
    }

    private final String[] FUNCTION_OTHER_WHERE
        = {"Zwraca zestawienie stworzone przez zestaw danych. Text określa warunek 'where'", "Gibt die Datenliste zurück, die aus dem Datensatz generiert wurde. Der Text definiert die 'where' Bedingung.", "Returns listing created from data set. Text specifies where condition"};

    public Model getFunctionOtherWhere() {
        return new DictionaryM(FUNCTION_OTHER_WHERE, langModel);
    }

    private final String[] ADD_USERDEF_REL
        = {"Dodaj dowiązanie...", "Verknüpften Datensatz hinzufügen...", "Add Related Data Set..."};

    public Model getAddUserdefRel() {
        return new DictionaryM(ADD_USERDEF_REL, langModel);
    }

    /**
     * In menu texts the & sits before a different letter in each language. Edit each variant on
     * its own and keep a single & in each one.
     */
    private final String[] PRINT_APPMENU
        = {"&Drukuj...", "Dr&ucken...", "&Print..."};

    public Model getPrintAppmenu() {
        return new DictionaryM(PRINT_APPMENU, langModel);
    }

    private final String[] EDIT_CHART_TITLE_APPMENU
        = {"&Tytuł...", "&Titel...", "&Title..."};

    public Model getEditChartTitleAppmenu() {
        return new DictionaryM(EDIT_CHART_TITLE_APPMENU, langModel);
    }

    private final String[] DETAILS_EXPANDED
        = {"Szczegóły <<", "Details <<", "Details <<"};

    public Model getDetailsExpanded() {
        return new DictionaryM(DETAILS_EXPANDED, langModel);
    }

    private final String[] USER_DEF_REL_DEFAULT_NAME
        = {"Nowe dowiązanie", "Neue Relation", "New relation"};

    public Model getUserDefRelDefaultName() {
        return new DictionaryM(USER_DEF_REL_DEFAULT_NAME, langModel);
    }

    private final String[] SHOW_SPECIAL_SIGNS_IN_REPORT
        = {"Pokazuj znaki specjalne", "Sonderzeichen einblenden", "Show special signs"};

    public Model getShowSpecialSignsInReport() {
        return new DictionaryM(SHOW_SPECIAL_SIGNS_IN_REPORT, langModel);
    }

    /**
     * The Polish variant is a lowercase inflected fragment, while the German and English variants
     * read as standalone labels. Keep that Polish form when editing, as in the other entries
     * ending in _OBJECT.
     */
    private final String[] INDENTATION_LEFT_OBJECT
        = {"wcięcia od lewej", "Linker Einzug", "Left indentation"};

    public Model getIndentationLeftObject() {
        return new DictionaryM(INDENTATION_LEFT_OBJECT, langModel);
    }

    private final String[] RIGHT_PAGE_MARGIN_SUBJECT
        = {"Prawy margines", "Begrenzung rechts", "Right margin"};

    public Model getRightPageMarginSubject() {
        return new DictionaryM(RIGHT_PAGE_MARGIN_SUBJECT, langModel);
    }

    private final String[] COL_FORMAT_TITLE
        = {"Format kolumny", "Spaltenformat", "Column Format"};

    public Model getColFormatTitle() {
        return new DictionaryM(COL_FORMAT_TITLE, langModel);
    }

    private final String[] IMPORT_WIZARD_CHOOSE_SOURCE
        = {"Wybierz skąd pobrać dane dla raportu", "Wähle Datenquelle", "Choose data source"};

    public Model getImportWizardChooseSource() {
        return new DictionaryM(IMPORT_WIZARD_CHOOSE_SOURCE, langModel);
    }

    /**
     * Like the other _OBJECT entries, the Polish text is lowercase and inflected. Only German and
     * English are written as labels.
     */
    private final String[] PAGE_HEIGHT_OBJECT
        = {"wysokości strony", "Seitenhöhe", "Page height"};

    public Model getPageHeightObject() {
        return new DictionaryM(PAGE_HEIGHT_OBJECT, langModel);
    }

    private final String[] Expression
        = {"error information", "error information", "error information"};

    public Model getExpression() {
        return new DictionaryM(Expression, langModel);
    }

    private final String[] UFEXPR_EMPTY_EXPR
        = {"Nie podano wyrażenia.", "Keine Formel angegeben.", "No expression supplied."};

    public Model getUfexprEmptyExpr() {
        return new DictionaryM(UFEXPR_EMPTY_EXPR, langModel);
    }

    private final String[] CLOSE_APPMENU
        = {"Za&mknij", "S&chließen", "&Close"};

    public Model getCloseAppmenu() {
        return new DictionaryM(CLOSE_APPMENU, langModel);
    }

    /**
     * This is a single-word fragment, and German and English share the same spelling.
     */
    private final String[] IN
        = {"w", "in", "in"};

    public Model getIn() {
        return new DictionaryM(IN, langModel);
    }

    private final String[] FILTER_EXPR_ERROR_TITLE
        = {"Błąd filtrowania wyrażenia", "Fehler im Formelfilter", "Expression Filter Error"};

    public Model getFilterExprErrorTitle() {
        return new DictionaryM(FILTER_EXPR_ERROR_TITLE, langModel);
    }

    private final String[] CUT
        = {"Wytnij", "Ausschneiden", "Cut"};

    public Model getCut() {
        return new DictionaryM(CUT, langModel);
    }

    private final String[] CHART_DATA_DIALOG_TITLE
        = {"Dane wykresu", "Diagrammdaten", "Chart Data"};

    public Model getChartDataDialogTitle() {
        return new DictionaryM(CHART_DATA_DIALOG_TITLE, langModel);
    }

    private final String[] HELP_BUTTON_TOOL_TIP
        = {"Wyświetl pomoc", "Hilfe Einblenden", "Show Help"};

    public Model getHelpButtonToolTip() {
        return new DictionaryM(HELP_BUTTON_TOOL_TIP, langModel);
    }

    private final String[] RETRIEVE_PROC_RET
        = {"Ustal typ procedury", "Prozedurtyp festlegen", "Set procedure's type"};

    public Model getRetrieveProcRet() {
        return new DictionaryM(RETRIEVE_PROC_RET, langModel);
    }

    private final String[] EXPR
        = {"Wyrażenie", "Formel", "Expression"};

    public Model getExpr() {
        return new DictionaryM(EXPR, langModel);
    }

    private final String[] INCOHERENT_VERTICAL_MARGINS
        = {"Górny i dolny margines nie są zgodne z wysokością strony.", "Die obere und untere Begrenzung passen nicht zur Seitenhöhe.", "Top and bottom margins are incoherent with page height."};

    public Model getIncoherentVerticalMargins() {
        return new DictionaryM(INCOHERENT_VERTICAL_MARGINS, langModel);
    }

    private final String[] BOLD_ITALIC_NAME
        = {"Pogrubiona kursywa", "Fett kursiv", "Bold italic"};

    public Model getBoldItalicName() {
        return new DictionaryM(BOLD_ITALIC_NAME, langModel);
    }

    private final String[] XSD_OBJECT
        = {"pliku XSD", "XSD-Datei", "XSD file"};

    public Model getXsdObject() {
        return new DictionaryM(XSD_OBJECT, langModel);
    }

    private final String[] UNDERLINE_NAME
        = {"Styl podkreślenia:", "Unterstreichung:", "Underline style:"};

    public Model getUnderlineName() {
        return new DictionaryM(UNDERLINE_NAME, langModel);
    }

    private final String[] OPEN_FILE_TITLE
        = {"Odczyt dokumentu", "Dokument öffnen", "Open document"};

    public Model getOpenFileTitle() {
        return new DictionaryM(OPEN_FILE_TITLE, langModel);
    }

    private final String[] SAVE_FILE_OPTION_DIALOG_HEADER_TEXT
        = {"Zapisywanie plików", "Speichere Dateien", "Saving files"};

    public Model getSaveFileOptionDialogHeaderText() {
        return new DictionaryM(SAVE_FILE_OPTION_DIALOG_HEADER_TEXT, langModel);
    }

    /**
     * The text holds two % markers in every language. The getter therefore takes an array rather
     * than a single value, and arg should supply one value for each marker.
     */
    private final String[] QUERY_FIXER_STACK_NO_PK_ENTITY_ITEM_AT_POS
        = {"Dowiązanie % odnosi się do zestawu danych % bez zdefiniowanego klucza głównego", "Relation % referenziert Datensatz %  ohne definierten Primärschlüssel", "Relation % reference to % data set without defined primary key"};

    /**
     * Expression:
     * "Dowiązanie % odnosi się do zestawu danych % bez zdefiniowanego klucza głównego"
     *
     * @param arg values filled into the placeholders
     */
    public Model getQueryFixerStackNoPkEntityItemAtPos(Model[] arg) {
        return new DictionaryM(QUERY_FIXER_STACK_NO_PK_ENTITY_ITEM_AT_POS, langModel, arg);
    }

    private final String[] XML_ERROR_NO_DATA_FOR_RELATIONSHIP_TO_ENTITY
        = {"Brak danych dla relacji do zestawu danych", "Keine Daten für die Beziehung zum Datensatz %", "No data for relationship to data set %"};

    public Model getXmlErrorNoDataForRelationshipToEntity() {
        return new DictionaryM(XML_ERROR_NO_DATA_FOR_RELATIONSHIP_TO_ENTITY, langModel);
    }

    private final String[] SHOW_UFEXPR
        = {"Pokazuj przyjazne wyrażenia", "Die angepassten Nutzerformeln einblenden", "Show user-friendly expressions"};

    public Model getShowUfexpr() {
        return new DictionaryM(SHOW_UFEXPR, langModel);
    }

    private final String[] HIGHLIGHT_EXPR_APPMENU
        = {"Po&dświetlaj wyrażenia", "Fun&ktionen hervorheben", "Highlight E&xpressions"};

    public Model getHighlightExprAppmenu() {
        return new DictionaryM(HIGHLIGHT_EXPR_APPMENU, langModel);
    }

    private final String[] UFS_PROPERTIES
        = {"Właściwości...", "Eigenschaften...", "Properties..."};

    public Model getUfsProperties() {
        return new DictionaryM(UFS_PROPERTIES, langModel);
    }

    private final String[] ALLOWED_MODIFY_ANNOTATIONS
        = {"Dodawanie przypisów", "Kommentare veränderen", "Modifying annotations"};

    public Model getAllowedModifyAnnotations() {
        return new DictionaryM(ALLOWED_MODIFY_ANNOTATIONS, langModel);
    }

    /**
     * Each language has exactly one % marker, matching the single value the getter passes.
     */
    private final String[] XSD_ELEM_NOT_HERE_ERROR
        = {"Element % nie powinien występować w tym miejscu", "Element % sollte hier nicht auftreten", "Element % should not be here"};

    public Model getXsdElemNotHereError(Model value) {
        return new DictionaryM(XSD_ELEM_NOT_HERE_ERROR, langModel, value);
    }

    private final String[] EDIT_CHART_ELEM_BACKGROUND_CONTEXT_MENU
        = {"Desenie...", "Hintergrund...", "Background..."};

    public Model getEditChartElemBackgroundContextMenu() {
        return new DictionaryM(EDIT_CHART_ELEM_BACKGROUND_CONTEXT_MENU, langModel);
    }

    private final String[] GREAT_EQUAL
        = {"większe lub równe niż", "größer gleich", "greater equal than"};

    public Model getGreatEqual() {
        return new DictionaryM(GREAT_EQUAL, langModel);
    }

    private final String[] PASSWORD_USAGE
        = {"Chroń hasłem:", "Mit Passwort schützen:", "Protect with password:"};

    public Model getPasswordUsage() {
        return new DictionaryM(PASSWORD_USAGE, langModel);
    }

    private final String[] FUNCTION_DATE_DIFF_SECOND_OPTION
        = {"Zwraca różnicę w sekundach", "Gibt die Anzahl der Sekunen zwischen zwei Daten zurück", "Returns the number of seconds between two specified dates"};

    public Model getFunctionDateDiffSecondOption() {
        return new DictionaryM(FUNCTION_DATE_DIFF_SECOND_OPTION, langModel);
    }

    /**
     * The text ends in a colon and the getter passes no value, so the expected count is not part
     * of this entry.
     */
    private final String[] PARSE_ERR_EXPECT_PARAMS
        = {"Zła liczba argumentów. Poprawna liczba argumentów: ", "Ungültige Anzahl an Argumenten. Erwartet wurden:", "Invalid number of arguments. Should be: "};

    public Model getParseErrExpectParams() {
        return new DictionaryM(PARSE_ERR_EXPECT_PARAMS, langModel);
    }

    private final String[] SNTX_ERR_UNEXPECT_END
        = {"Niespodziewany koniec napisu", "Unerwartetes Formelende", "Unexpected end of expression"};

    public Model getSntxErrUnexpectEnd() {
        return new DictionaryM(SNTX_ERR_UNEXPECT_END, langModel);
    }

    /**
     * The only % in the label sits inside the parentheses. The getter still passes one value along
     * with the entry.
     */
    private final String[] IMAGE_VERTICAL_SCALE
        = {"Skala pionowa (%):", "Vertikale Skalierung (%):", "Vertical scale (%):"};

    public Model getImageVerticalScale(Model value) {
        return new DictionaryM(IMAGE_VERTICAL_SCALE, langModel, value);
    }

    private final String[] DB_FIELD
        = {"Baza danych:", "Datenbank:", "Database:"};

    public Model getDbField() {
        return new DictionaryM(DB_FIELD, langModel);
    }

    private final String[] SAVE_BUTTON
        = {"&Zapisz ", "&Speichern", "&Save"};

    public Model getSaveButton() {
        return new DictionaryM(SAVE_BUTTON, langModel);
    }

    private final String[] FUNCTION_CONVERSION_TYPE
        = {"Konwersje typów", "Typkonvertierungsfunktionen", "Type conversion functions"};

    public Model getFunctionConversionType() {
        return new DictionaryM(FUNCTION_CONVERSION_TYPE, langModel);
    }

    private final String[] IMAGE_SIZE_WRONG_MESSAGE
        = {"Podane wymiary obrazu są nieprawidłowe.", "Die angegebene Bildgröße ist ungültig", "Given image dimensions are invalid."};

    public Model getImageSizeWrongMessage() {
        return new DictionaryM(IMAGE_SIZE_WRONG_MESSAGE, langModel);
    }

    private final String[] UFSCOMP_ONLY_UFN_MODE
        = {"Praca tylko z przyjaznym schematem", "Nur mit angepasstem Nutzerschema arbeiten", "Work only with User-friendly Schema"};

    public Model getUfscompOnlyUfnMode() {
        return new DictionaryM(UFSCOMP_ONLY_UFN_MODE, langModel);
    }

    /**
     * This is a lowercase fragment in every language, not a standalone sentence.
     */
    private final String[] DATALIMIT_DIALOG_FETCH_ALL
        = {"bez limitu", "ohne Limit", "without limit"};

    public Model getDatalimitDialogFetchAll() {
        return new DictionaryM(DATALIMIT_DIALOG_FETCH_ALL, langModel);
    }

    private final String[] SORT_ASCEND_TOOLBAR
        = {"Sortuj rosnąco", "Aufsteigende Sortierung", "Sort Ascending"};

    public Model getSortAscendToolbar() {
        return new DictionaryM(SORT_ASCEND_TOOLBAR, langModel);
    }

    private final String[] FUNCTION_COMPARE_EQ_DESC
        = {"Równe (wyrażenie może być liczbą, datą lub tekstem)", "Gleich (Formel ist Zahl, Datum oder Zeichenkette)Z", "Equal to (expression is number, date or text)"};

    public Model getFunctionCompareEqDesc() {
        return new DictionaryM(FUNCTION_COMPARE_EQ_DESC, langModel);
    }

    private final String[] FUNCTION_OTHER_GROUP
        = {"Zwraca wynik pogrupowania zestawienia. Przykład: group([*Faktura], expr [./Sprzedawca])", "Gibt ein auf der Datenliste ausgeführte Gruppierung zurück. Beispiel: group([*Faktura], expr [./Verkäufer])", "Returns grouping made on listing. For example: groupby([*Faktura], expr [./Salesman])"};

    public Model getFunctionOtherGroup() {
        return new DictionaryM(FUNCTION_OTHER_GROUP, langModel);
    }

    private final String[] INSERT_ANCHOR_HEADER
        = {"Podaj nazwę kotwicy", "Eingabe des Ankernamens", "Input anchor name"};

    public Model getInsertAnchorHeader() {
        return new DictionaryM(INSERT_ANCHOR_HEADER, langModel);
    }

    private final String[] ERROR_TYPE
        = {"błędny typ", "Fehlertyp", "error type"};

    public Model getErrorType() {
        return new DictionaryM(ERROR_TYPE, langModel);
    }

    private final String[] CHANGE_ODDL_ARGS
        = {"Ustaw wartość.", "Wert festlegen", "Set value"};

    public Model getChangeOddlArgs() {
        return new DictionaryM(CHANGE_ODDL_ARGS, langModel);
    }

    private final String[] EXPORT_TO_PDF
        = {"Eksportuj do PDF...", "Als PDF Exportieren...", "Export to PDF..."};

    public Model getExportToPdf() {
        return new DictionaryM(EXPORT_TO_PDF, langModel);
    }

    private final String[] CUT_APPMENU
        = {"Wyt&nij", "&Ausschneiden", "Cu&t"};

    public Model getCutAppmenu() {
        return new DictionaryM(CUT_APPMENU, langModel);
    }

    private final String[] INDENTATION_BY_SUBJECT
        = {"Wcięcie specjalne", "Spezieller Einzug", "Special indentation"};

    public Model getIndentationBySubject() {
        return new DictionaryM(INDENTATION_BY_SUBJECT, langModel);
    }

    /**
     * All three variants are the same symbol, so no language needs a separate edit.
     */
    private final String[] MOVE_ALL_RIGHT
        = {">>", ">>", ">>"};

    public Model getMoveAllRight() {
        return new DictionaryM(MOVE_ALL_RIGHT, langModel);
    }

    private final String[] UFNAME_DIALOG_TITLE
        = {"Wstawianie danych", "Daten übernehmen", "Data Insertion"};

    public Model getUfnameDialogTitle() {
        return new DictionaryM(UFNAME_DIALOG_TITLE, langModel);
    }

    /**
     * The label is English in all three variants, so it reads the same whichever language is
     * active.
     */
    private final String[] EN_APPMENU
        = {"&English", "&English", "&English"};

    public Model getEnAppmenu() {
        return new DictionaryM(EN_APPMENU, langModel);
    }

    /**
     * Each language holds four % markers. In English they read as subject, lower bound, upper
     * bound and unit. If filled in order, the values Width, 0, 100 and mm would give "Width should
     * be between 0 and 100 mm." The Polish verb "powinien" is masculine, so the Polish text fits
     * only a masculine subject.
     */
    private final String[] OUT_OF_RANGE_UNIT_ERR_MASCULINUM
        = {"% powinien wynosić między % a % %. ", "% muss zwischen % und % % liegen.", "% should be between % and % %."};

    public Model getOutOfRangeUnitErrMasculinum(Model[] arg) {
        return new DictionaryM(OUT_OF_RANGE_UNIT_ERR_MASCULINUM, langModel, arg);
    }

    private final String[] REGISTRATION_CODE_OBJECT
        = {"kodu rejestracyjnego", "Registrierungsschlüssel", "Registration code"};

    public Model getRegistrationCodeObject() {
        return new DictionaryM(REGISTRATION_CODE_OBJECT, langModel);
    }

    /**
     * There is one % marker per language, matching the single value the getter passes.
     */
    private final String[] PARAMKIND_TEXT
        = {"Dowiązanie do parametru: %", "Referenz zu einem Parameter: %", "Reference to a parameter: %"};

    public Model getParamkindText(Model value) {
        return new DictionaryM(PARAMKIND_TEXT, langModel, value);
    }

    /**
     * "Nieznany" is the Polish masculine form. A subject of another gender would need its own
     * entry.
     */
    private final String[] UNKNOWN_MALE
        = {"Nieznany", "Unbekannt", "Unknown"};

    public Model getUnknownMale() {
        return new DictionaryM(UNKNOWN_MALE, langModel);
    }

    private final String[] FUNCTION_DATE_ADD_WEEK_OPTION
        = {"Dodaje do daty podaną liczbę tygodni", "Eine Anzahl an Wochen zum angegebenen Datum hinzufügen", "Add a weeks number to the specified date"};

    public Model getFunctionDateAddWeekOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_WEEK_OPTION, langModel);
    }

    private final String[] EQUALS
        = {"równe", "gleich", "equals"};

    public Model getEquals() {
        return new DictionaryM(EQUALS, langModel);
    }

    private final String[] REP_TOOLBOX
        = {"Repozytorium", "Repository", "Repository"};

    public Model getRepToolbox() {
        return new DictionaryM(REP_TOOLBOX, langModel);
    }

    private final String[] FILE_ATTR_HEADER
        = {"Atrybuty", "Attribute", "Attributes"};

    public Model getFileAttrHeader() {
        return new DictionaryM(FILE_ATTR_HEADER, langModel);
    }

    /**
     * This is a mid-sentence fragment in every language: it is lowercase and ends in a colon.
     */
    private final String[] UFNAME_PROMPT_MID
        = {"pod nazwą:", "unter dem Namen:", "under the name:"};

    public Model getUfnamePromptMid() {
        return new DictionaryM(UFNAME_PROMPT_MID, langModel);
    }

    private final String[] VALIDATION_NUMBER_NOT_POSITIVE
        = {"Liczba powinna być dodatnia", "Nummer muss positiv sein", "Number should be positive"};

    public Model getValidationNumberNotPositive() {
        return new DictionaryM(VALIDATION_NUMBER_NOT_POSITIVE, langModel);
    }

private final String[] REGISTRATION_DATA_READ_ERROR = {
	"Wystąpił błąd przy odczycie informacji o licencji.",		//Polish
	"Fehler beim Lesen der Lizenzdaten.",				//Deutsch
	"An error has occurred while reading license data."		//English
};
/**
 * Each getter builds a new DictionaryM on every call, so two calls never return the same Model
 * instance.
 */
public Model getRegistrationDataReadError() {
    return new DictionaryM(REGISTRATION_DATA_READ_ERROR, langModel);
}

private final String[] QUERY_FIXER_FUNCTIONS_NO_FUNCTION = {
	"Nieznana funkcja",		//Polish
	"Unbekannte Funktion",				//Deutsch
	"Unknown function"		//English
};
public Model getQueryFixerFunctionsNoFunction() {
    return new DictionaryM(QUERY_FIXER_FUNCTIONS_NO_FUNCTION, langModel);
}

/**
 * The % marks where the argument goes. This text has one % in every language, and its getter takes
 * exactly one Model. A translation must keep the same number of % as the arguments the getter
 * passes.
 */
private final String[] FILTER_FOR_EXPR_HEADER_LABEL = {
	"Wybierz filtry dla wyrażenia %.",		//Polish
	"Wählen Sie einen Filter für die Formel %",				//Deutsch
	"Choose filters for expression %"		//English
};
/**
 * model0 supplies the value for the single % in the text.
 */
public Model getFilterForExprHeaderLabel(Model model0) {
    return new DictionaryM(FILTER_FOR_EXPR_HEADER_LABEL, langModel, model0);
}

private final String[] XSD_FIELD = {
	"Plik XSD:",		//Polish
	"XSD-Datei:",				//Deutsch
	"XSD file:"		//English
};
public Model getXsdField() {
    return new DictionaryM(XSD_FIELD, langModel);
}

private final String[] IMPORT_WIZARD_DATA_LIMIT_ALL = {
	"wszystkie rekordy",		//Polish
	"Alle Einträge",				//Deutsch
	"all records"		//English
};
public Model getImportWizardDataLimitAll() {
    return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_ALL, langModel);
}

private final String[] SELECT_REMAPPER = {
	"Wybierz mapowanie",		//Polish
	"Zuordnung auswählen",				//Deutsch
	"Select mapping"		//English
};
public Model getSelectRemapper() {
    return new DictionaryM(SELECT_REMAPPER, langModel);
}

private final String[] EDIT_CHART_HGRID_WALL = {
	"Formatuj poziomą ścianę",		//Polish
	"Horizontale Diagrammwand formatieren",				//Deutsch
	"Format Horizontal Wall"		//English
};
public Model getEditChartHgridWall() {
    return new DictionaryM(EDIT_CHART_HGRID_WALL, langModel);
}

private final String[] COL_FORMAT_DATE_SUBJECT = {
	"Format daty i czasu",		//Polish
	"Datums- und Zeitformat",				//Deutsch
	"Date and time format "		//English
};
public Model getColFormatDateSubject() {
    return new DictionaryM(COL_FORMAT_DATE_SUBJECT, langModel);
}

private final String[] PARSE_ERR_EXPR_BAD_NUMBER_OF_ELEMS = {
	"Błędna liczba członów wyrażenia",		//Polish
	"Ungültige Anzahl an Formelelementen",				//Deutsch
	"Invalid number of expression elements"		//English
};
public Model getParseErrExprBadNumberOfElems() {
    return new DictionaryM(PARSE_ERR_EXPR_BAD_NUMBER_OF_ELEMS, langModel);
}

private final String[] EDIT_UFNAME = {
	"Moja nazwa...",		//Polish
	"Mein Name...",				//Deutsch
	"My Name..."		//English
};
public Model getEditUfname() {
    return new DictionaryM(EDIT_UFNAME, langModel);
}

private final String[] FILE_MENU_NAME = {
	"Plik",		//Polish
	"Datei",				//Deutsch
	"File"		//English
};
public Model getFileMenuName() {
    return new DictionaryM(FILE_MENU_NAME, langModel);
}

/**
 * Two % placeholders in each language. All three translations name the expected element before the
 * one found, so the two values keep the same meaning whichever language is shown.
 */
private final String[] XSD_ROOT_ERROR = {
	"Spodziewany element % jako korzeń, ale znaleziony %",		//Polish
	"Wurzelelement % erwartet, aber % gefunden",				//Deutsch
	"Expected % root element, but % found"		//English
};
/**
 * models supplies the two % values: the expected root element first, then the one found.
 */
public Model getXsdRootError(Model[] models) {
    return new DictionaryM(XSD_ROOT_ERROR, langModel, models);
}

private final String[] FIRST_PAGE_HEADERS = {
	"Na pierwszej stronie",		//Polish
	"Auf erster Seite",				//Deutsch
	"On first page"		//English
};
public Model getFirstPageHeaders() {
    return new DictionaryM(FIRST_PAGE_HEADERS, langModel);
}

private final String[] INCREASE_PRIORITY = {
	"Zwiększ priorytet selekcji",		//Polish
	"Auswahlpriorität erhöhen",				//Deutsch
	"Increase Selection Priority"		//English
};
public Model getIncreasePriority() {
    return new DictionaryM(INCREASE_PRIORITY, langModel);
}

private final String[] CHART_AXE_RANGE = {
	"Skala",		//Polish
	"Skalierung",				//Deutsch
	"Scale"		//English
};
public Model getChartAxeRange() {
    return new DictionaryM(CHART_AXE_RANGE, langModel);
}

private final String[] SHOW_CONDITIONS = {
	"Pokazuj warunek",		//Polish
	"Bedingung einblenden",				//Deutsch
	"Show Condition"	//English
};
public Model getShowConditions() {
    return new DictionaryM(SHOW_CONDITIONS, langModel);
}

private final String[] QUERY_FIXER_EXPRESSIONS_NO_HIERARCHY_ENV = {
	"Wyrażenia hierarchiczne muszą występować w środowisku iterowanym",		//Polish
	"Hierarchische Formeln dürfen nur in spezieller Iterationsumgebung auftreten.",				//Deutsch
	"Hierarchical expressions have to appear in iterate environment"		//English
};
public Model getQueryFixerExpressionsNoHierarchyEnv() {
    return new DictionaryM(QUERY_FIXER_EXPRESSIONS_NO_HIERARCHY_ENV, langModel);
}

private final String[] NAVIG_MENU_NAME = {
	"Przejdź do",		//Polish
	"Gehe zu",				//Deutsch
	"Go to"	//English
};
public Model getNavigMenuName() {
    return new DictionaryM(NAVIG_MENU_NAME, langModel);
}

private final String[] EDIT_CHART_Y_VALUE_LABELS_CONTEXT_MENU = {
	"Format&uj czcionkę wartości osi Y...",		//Polish
	"Schrift formatieren...",				//Deutsch
	"Format Font..."		//English
};
public Model getEditChartYValueLabelsContextMenu() {
    return new DictionaryM(EDIT_CHART_Y_VALUE_LABELS_CONTEXT_MENU, langModel);
}

/**
 * The & is part of the stored text in every language, placed before a letter chosen per
 * translation.
 */
private final String[] NEW_APPMENU = {
	"&Nowy",		//Polish
	"&Neu",				//Deutsch
	"&New"		//English
};
public Model getNewAppmenu() {
    return new DictionaryM(NEW_APPMENU, langModel);
}

private final String[] FUNCTION_CONVERSION_STR_DESC = {
	"Zmienia wyrażenie na wyrażenie typu tekstowego",		//Polish
	"Transformiert eine Formel zu einem Text",				//Deutsch
	"Casts an expression to a text"		//English
};
public Model getFunctionConversionStrDesc() {
    return new DictionaryM(FUNCTION_CONVERSION_STR_DESC, langModel);
}

private final String[] FILE_SIZE_HEADER = {
	"Rozmiar",		//Polish
	"Größe",				//Deutsch
	"Size"		//English
};
public Model getFileSizeHeader() {
    return new DictionaryM(FILE_SIZE_HEADER, langModel);
}

private final String[] DEL_CHART_AXE_Y_APPMENU = {
	"Oś &Y",		//Polish
	"&Y-Achse",				//Deutsch
	"&Y Axis"		//English
};
public Model getDelChartAxeYAppmenu() {
    return new DictionaryM(DEL_CHART_AXE_Y_APPMENU, langModel);
}

private final String[] PARSE_ERR_EXPECT_CONST_4_PAR = {
	"Spodziewana stała napisowa jako czwarty parametr",		//Polish
	"Für das vierte Argument wird ein konstanter Wert erwartet.",				//Deutsch
	"Expected constant text for the fourth argument"		//English
};
public Model getParseErrExpectConst4Par() {
    return new DictionaryM(PARSE_ERR_EXPECT_CONST_4_PAR, langModel);
}

private final String[] EDIT_FORMAT_CONTEXT_MENU = {
	"&Domyślny format...",		//Polish
	"&Standardformat...",				//Deutsch
	"&Default Format..."		//English
};
public Model getEditFormatContextMenu() {
    return new DictionaryM(EDIT_FORMAT_CONTEXT_MENU, langModel);
}

private final String[] EDIT_APPMENU = {
	"&Edycja",		//Polish
	"&Bearbeiten",				//Deutsch
	"&Edit"		//English
};
public Model getEditAppmenu() {
    return new DictionaryM(EDIT_APPMENU, langModel);
}

private final String[] EDIT_USER_DEF_REL_HEADER = {
	"Właściwości dowiązania.",		//Polish
	"Eigenschaften der Relation",				//Deutsch
	"Relation properties"		//English
};
public Model getEditUserDefRelHeader() {
    return new DictionaryM(EDIT_USER_DEF_REL_HEADER, langModel);
}

/**
 * One % in each language, standing for the report that was modified.
 */
private final String[] SAVE_FILE_MESSAGE = {
	"Zmodyfikowano raport: %. Czy zapisać zmiany?",		//Polish
	"Der Report: % wurde verändert. Änderung speichern?",				//Deutsch
	"Report: % has been modified. Save changes?"		//English
};
/**
 * model0 supplies the value for the single % in the text.
 */
public Model getSaveFileMessage(Model model0) {
    return new DictionaryM(SAVE_FILE_MESSAGE, langModel, model0);
}

private final String[] QUERY_FIXER_PRIVI_NO_FUNC_ACCESS = {
	"Zabroniony dostęp dla funkcji",		//Polish
	"Kein Zugriff für Funktion",				//Deutsch
	"No access for function"		//English
};
public Model getQueryFixerPriviNoFuncAccess() {
    return new DictionaryM(QUERY_FIXER_PRIVI_NO_FUNC_ACCESS, langModel);
}

private final String[] MARGINS_BOTTOM_ERR_MSG = {
	"Nieprawidłowa wielkość dolnego marginesu.",		//Polish
	"Die Größe der unteren Begrenzung ist ungültig.",				//Deutsch
	"Wrong bottom margin size."		//English
};
public Model getMarginsBottomErrMsg() {
    return new DictionaryM(MARGINS_BOTTOM_ERR_MSG, langModel);
}

private final String[] SUM_RANGE_INFO = {
	"Suma wartości nie może przekraczać",		//Polish
	"Die Summe der Werte kann nicht überschritten werden",				//Deutsch
	"Sum of values cannot exceed"		//English
};
public Model getSumRangeInfo() {
    return new DictionaryM(SUM_RANGE_INFO, langModel);
}

private final String[] DEL_CHART_V_GRID_WALL_APPMENU = {
	"Ścianę &boczną (3D)",		//Polish
	"&Vertikale Wand (3D)",				//Deutsch
	"&Vertical Wall (3D)"		//English
};
public Model getDelChartVGridWallAppmenu() {
    return new DictionaryM(DEL_CHART_V_GRID_WALL_APPMENU, langModel);
}

private final String[] SERVER_XML = {
	"Plik XML",		//Polish
	"XML-Datei",				//Deutsch
	"XML File"		//English
};
public Model getServerXml() {
    return new DictionaryM(SERVER_XML, langModel);
}

private final String[] USE_OWNER_PASSWD = {
	"Właściciela",		//Polish
	"Eigentümer",				//Deutsch
	"Owner's"		//English
};
public Model getUseOwnerPasswd() {
    return new DictionaryM(USE_OWNER_PASSWD, langModel);
}

/**
 * Three % placeholders in every language: the rejected height, then the lower bound, then the
 * upper bound. The \n splits the message into two lines in each translation.
 */
private final String[] IMAGE_SIZE_WRONG_HEIGHT = {
	"Nieprawidłowa wysokość obrazu %.\nWysokość musi wynosić od % do %.",		//Polish
	"Ungültige Bildhöhe%.\nDie Höhe muss zwischen % und % liegen.",				//Deutsch
	"Invalid image height %.\nHeight should be between % and %."		//English
};
/**
 * models supplies three values in the order the text uses them: the height, the lower bound, then
 * the upper bound.
 */
public Model getImageSizeWrongHeight(Model[] models) {
    return new DictionaryM(IMAGE_SIZE_WRONG_HEIGHT, langModel, models);
}

private final String[] SET_PRIMARY_KEY_HEADER = {
	"Ustal klucz główny",		//Polish
	"Primärschlüssel festlegen",				//Deutsch
	"Set primary key"		//English
};
public Model getSetPrimaryKeyHeader() {
    return new DictionaryM(SET_PRIMARY_KEY_HEADER, langModel);
}

private final String[] MARGINS_LEFT_ERR_MSG = {
	"Nieprawidłowa wielkość lewego marginesu.",		//Polish
	"Die Größe der linken Begrenzung ist ungültig.",				//Deutsch
	"Wrong left margin size."		//English
};
public Model getMarginsLeftErrMsg() {
    return new DictionaryM(MARGINS_LEFT_ERR_MSG, langModel);
}

private final String[] GENERATE_HTML_DIR_CREATE_ERROR = {
	"Błąd przy tworzeniu katalogu z obrazami.",		//Polish
	"Fehler während der Erstellung des Bilderverzeichnisses.",				//Deutsch
	"Error while creating images dir."		//English
};
public Model getGenerateHtmlDirCreateError() {
    return new DictionaryM(GENERATE_HTML_DIR_CREATE_ERROR, langModel);
}

private final String[] REMAPPER_LINK_TO_GROUP_ITEM = {
	"kryterium",		//Polish
	"Element",				//Deutsch
	"item"		//English
};
public Model getRemapperLinkToGroupItem() {
    return new DictionaryM(REMAPPER_LINK_TO_GROUP_ITEM, langModel);
}

private final String[] CHART_ELEM_DIALOG_NAME = {
	"Właściwości",		//Polish
	"Eigenschaften",				//Deutsch
	"Properties"		//English
};
public Model getChartElemDialogName() {
    return new DictionaryM(CHART_ELEM_DIALOG_NAME, langModel);
}

/**
 * The date 1900-01-01 appears in the description in all three languages and has to stay the same
 * in each.
 */
private final String[] FUNCTION_DATE_EXTRACT_TIME_DESC = {
	"Zwraca datę ustawioną na 1900-01-01 i z niezmienionym czasem",		//Polish
	"Gibt ein neues Datum 1900-01-01 zurück, die Zeit wird extrahiert",				//Deutsch
	"Returns a date set to 1900-01-01 and with unchanged time"		//English
};
public Model getFunctionDateExtractTimeDesc() {
    return new DictionaryM(FUNCTION_DATE_EXTRACT_TIME_DESC, langModel);
}

private final String[] QUERY_FIXER_PRIVI_NO_ENTITY_ACCESS = {
	"Zabroniony dostęp dla zestawu danych",		//Polish
	"Kein Zugriff für Datensatz",				//Deutsch
	"No access for data set"		//English
};
public Model getQueryFixerPriviNoEntityAccess() {
    return new DictionaryM(QUERY_FIXER_PRIVI_NO_ENTITY_ACCESS, langModel);
}

private final String[] IMAGE_SIZE_DIALOG_TITLE = {
	"Wymiary obrazu",		//Polish
	"Bildgröße",				//Deutsch
	"Image Dimensions"		//English
};
public Model getImageSizeDialogTitle() {
    return new DictionaryM(IMAGE_SIZE_DIALOG_TITLE, langModel);
}

private final String[] PARSE_ERR_EXPECT_EXACT_1_PAR = {
	"Spodziewany dokładnie jeden parametr",		//Polish
	"Ein Argument erwartet",				//Deutsch
	"Expected one argument"		//English
};
public Model getParseErrExpectExact1Par() {
    return new DictionaryM(PARSE_ERR_EXPECT_EXACT_1_PAR, langModel);
}

private final String[] DATA_SOURCE_HIST_BROWSER_HEADER = {
	"Wybierz źródło danych z listy",		//Polish
	"Wähle Datenquelle aus Liste",				//Deutsch
	"Select data source from list"		//English
};
public Model getDataSourceHistBrowserHeader() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_HEADER, langModel);
}

private final String[] NEVER_ADD = {
	"nie nadawaj",		//Polish
	"nicht hinzufügen",				//Deutsch
	"do not add"		//English
};
public Model getNeverAdd() {
    return new DictionaryM(NEVER_ADD, langModel);
}

private final String[] EDIT_DEFAULTS_FIELDS_CONTEXT_MENU = {
	"Ulu&bione...",		//Polish
	"&Favoriten...",				//Deutsch
	"&Favorites..."		//English
};
public Model getEditDefaultsFieldsContextMenu() {
    return new DictionaryM(EDIT_DEFAULTS_FIELDS_CONTEXT_MENU, langModel);
}

private final String[] SPACING_BEFORE_SUBJECT = {
	"Odstęp przed akapitem",		//Polish
	"Abstand über dem Absatz",				//Deutsch
	"Spacing before paragraph"		//English
};
public Model getSpacingBeforeSubject() {
    return new DictionaryM(SPACING_BEFORE_SUBJECT, langModel);
}

private final String[] ADD_SUM_MENU = {
	"&Suma",		//Polish
	"&Sum",				//Deutsch
	"&Sum"		//English
};
public Model getAddSumMenu() {
    return new DictionaryM(ADD_SUM_MENU, langModel);
}

private final String[] SUM_FILTER_LABEL = {
	"Suma wartości pola",		//Polish
	"Field's value sum",				//Deutsch
	"Field's value sum"		//English
};
public Model getSumFilterLabel() {
    return new DictionaryM(SUM_FILTER_LABEL, langModel);
}

private final String[] DETAILS = {
	"Szczegóły...",		//Polish
	"Details...",				//Deutsch
	"Details..."		//English
};
public Model getDetails() {
    return new DictionaryM(DETAILS, langModel);
}

private final String[] INCORRECT_CHAR = {
	"Podane parametry są niewłaściwe. Nazwa zawiera niedozwolone znaki.",		//Polish
	"Ungültige Argumente. Der angegebene Name enthält ungültige Zeichen.",				//Deutsch
	"Incorrect arguments. Name contains invalid characters."		//English
};
public Model getIncorrectChar() {
    return new DictionaryM(INCORRECT_CHAR, langModel);
}

private final String[] CURRENT_UFNAME_DEFAULT_NAME = {
	"Bieżąca nazwa - nazwa źródłowa:",		//Polish
	"Aktueller Name - Originalname:",				//Deutsch
	"Current name - source name:"		//English
};
public Model getCurrentUfnameDefaultName() {
    return new DictionaryM(CURRENT_UFNAME_DEFAULT_NAME, langModel);
}

private final String[] REMAPPER_NAME = {
	"Mapowanie",		//Polish
	"Zuordnung",				//Deutsch
	"Mapping"		//English
};
public Model getRemapperName() {
    return new DictionaryM(REMAPPER_NAME, langModel);
}

private final String[] NORMAL_NAME = {
	"Normalny",		//Polish
	"Normal",				//Deutsch
	"Normal"		//English
};
public Model getNormalName() {
    return new DictionaryM(NORMAL_NAME, langModel);
}

private final String[] DATETIME_DATE_LABEL = {
	"Data",		//Polish
	"Datum",				//Deutsch
	"Date"		//English
};
public Model getDatetimeDateLabel() {
    return new DictionaryM(DATETIME_DATE_LABEL, langModel);
}

/**
 * The same symbol appears in all three positions. It still needs three elements so the array keeps
 * the same length and language order as the rest.
 */
private final String[] MOVE_SEL_RIGHT = {
	">",		//Polish
	">",				//Deutsch
	">"		//English
};
public Model getMoveSelRight() {
    return new DictionaryM(MOVE_SEL_RIGHT, langModel);
}

private final String[] FUNCTION_LOGIC_OR_DESC = {
	"Alternatywa (logiczne „lub”)",		//Polish
	"Logische ODER-Verknüpfung, gibt wahr zurück, wenn eine oder beide Bedingungen wahr sind",				//Deutsch
	"Logical disjunction, returns true when either of the conditions is true"		//English
};
public Model getFunctionLogicOrDesc() {
    return new DictionaryM(FUNCTION_LOGIC_OR_DESC, langModel);
}

private final String[] GENERATE_HTML_CHART_SAVE_ERROR = {
	"Błąd przy zapisie wykresu.",		//Polish
	"Fehler beim Speichern des Diagramms.",				//Deutsch
	"Chart saving error."		//English
};
public Model getGenerateHtmlChartSaveError() {
    return new DictionaryM(GENERATE_HTML_CHART_SAVE_ERROR, langModel);
}

private final String[] FUNCTION_DATE_TYPE = {
	"Operacje na datach",		//Polish
	"Datumsfunktionen",				//Deutsch
	"Date functions"		//English
};
public Model getFunctionDateType() {
    return new DictionaryM(FUNCTION_DATE_TYPE, langModel);
}

private final String[] FUNCTION_CONVERSION_DEC_DESC = {
	"Zmienia wyrażenie na wyrażenie typu liczbowego",		//Polish
	"Transformiert eine Formel zu einem dezimalen Wert",				//Deutsch
	"Casts an expression to a decimal number"		//English
};
public Model getFunctionConversionDecDesc() {
    return new DictionaryM(FUNCTION_CONVERSION_DEC_DESC, langModel);
}

/**
 * Same texts as CHART_ELEM_DIALOG_NAME, kept as a separate entry so either can change without
 * affecting the other.
 */
private final String[] EDIT_CHART_ELEM = {
	"Właściwości",		//Polish
	"Eigenschaften",				//Deutsch
	"Properties"		//English
};
public Model getEditChartElem() {
    return new DictionaryM(EDIT_CHART_ELEM, langModel);
}

private final String[] PARSE_ERR_EXPECT_EXACT_2_PARS = {
	"Spodziewane dokładnie dwa parametry",		//Polish
	"Zwei Argumente erwartet",				//Deutsch
	"Expected two arguments"		//English
};
public Model getParseErrExpectExact2Pars() {
    return new DictionaryM(PARSE_ERR_EXPECT_EXACT_2_PARS, langModel);
}

private final String[] DATA_SOURCE_HIST_BROWSER_TITLE = {
	"Historia połączeń ze źródłami danych",		//Polish
	"Datenquelle Verbindungshistorie",				//Deutsch
	"Data Sources Connections History"		//English
};
public Model getDataSourceHistBrowserTitle() {
    return new DictionaryM(DATA_SOURCE_HIST_BROWSER_TITLE, langModel);
}

private final String[] PARAMETER_ERROR = {
	"Nieprawidłowa wartość parametru",		//Polish
	"Falscher Parameterwert",				//Deutsch
	"Incorrect parameter value"		//English
};
public Model getParameterError() {
    return new DictionaryM(PARAMETER_ERROR, langModel);
}

private final String[] POSITIVE_PRIVILEGES = {
	"Pozytywne ustalanie uprawnień",		//Polish
	"Positive Rechteeinstellung",				//Deutsch
	"Positive privileges setting"		//English
};
public Model getPositivePrivileges() {
    return new DictionaryM(POSITIVE_PRIVILEGES, langModel);
}

/**
 * The & sits before a different letter in each language, so each translation marks its own letter
 * rather than sharing one.
 */
private final String[] CUT_MENU = {
	"Wyt&nij",		//Polish
	"&Ausschneiden",				//Deutsch
	"Cu&t"		//English
};
public Model getCutMenu() {
    return new DictionaryM(CUT_MENU, langModel);
}

private final String[] SHOW_CONTENT_ACTION_NAME = {
	"Pokaż zawartość",		//Polish
	"Wert einblenden",				//Deutsch
	"Show Value"		//English
};
public Model getShowContentActionName() {
    return new DictionaryM(SHOW_CONTENT_ACTION_NAME, langModel);
}

/**
 * Plain message with no % placeholder, so its getter takes no Model argument. The same holds for
 * the other argument-count parse errors.
 */
private final String[] PARSE_ERR_EXPECT_EXACT_1_OR_2_PARS = {
	"Spodziewany jeden lub dwa parametry",		//Polish
	"Ein oder Zwei Argumente erwartet",				//Deutsch
	"Expected one or two arguments"		//English
};
public Model getParseErrExpectExact1Or2Pars() {
    return new DictionaryM(PARSE_ERR_EXPECT_EXACT_1_OR_2_PARS, langModel);
}

private final String[] DOWN = {
	"Do &dołu",		//Polish
	"A&b",				//Deutsch
	"Do&wn"		//English
};
public Model getDown() {
    return new DictionaryM(DOWN, langModel);
}

private final String[] ADD_MIN_ACTION_NAME = {
	"Minimum",		//Polish
	"Minimum",				//Deutsch
	"Minimum"		//English
};
public Model getAddMinActionName() {
    return new DictionaryM(ADD_MIN_ACTION_NAME, langModel);
}

private final String[] ADD_UF_NAMES = {
	"Nadawaj przyjazne nazwy:",		//Polish
	"Angepasste Namen übernehmen:",				//Deutsch
	"Add user-friendly names:"		//English
};
public Model getAddUfNames() {
    return new DictionaryM(ADD_UF_NAMES, langModel);
}

private final String[] ALIGN_RIGHT_TOOLBAR = {
	"Wyrównaj do prawej",		//Polish
	"Rechtsbündig",				//Deutsch
	"Align Right"		//English
};
public Model getAlignRightToolbar() {
    return new DictionaryM(ALIGN_RIGHT_TOOLBAR, langModel);
}

private final String[] ASK_DELETE_REPOSITORY_NODE = {
	"Czy na pewno chcesz usunąć % z repozytorium?",		//Polish
	"Wollen Sie % aus dem Repository löschen?",				//Deutsch
	"Are you sure you want to remove % from the repository?"		//English
};
/**
 * model0 supplies the name of the repository node for the single % in the text.
 */
public Model getAskDeleteRepositoryNode(Model model0) {
    return new DictionaryM(ASK_DELETE_REPOSITORY_NODE, langModel, model0);
}

private final String[] ASK_DELETE_UFN_UNKNOWN_ITEM = {
	"Czy na pewno chcesz usunąć ten element?",		//Polish
	"Wollen Sie dieses Element löschen?",				//Deutsch
	"Are you sure you want to remove this item?"		//English
};
public Model getAskDeleteUfnUnknownItem() {
    return new DictionaryM(ASK_DELETE_UFN_UNKNOWN_ITEM, langModel);
}

private final String[] BORDER_ACTION_NAME = {
	"Obramowanie...",		//Polish
	"Umrandung...",				//Deutsch
	"Borders..."		//English
};
public Model getBorderActionName() {
    return new DictionaryM(BORDER_ACTION_NAME, langModel);
}

private final String[] CHANGE_STATE_QUESTION = {
	"Raport korzysta z odłączonego źródła danych.\nCzy chcesz nadal pracować bez połączenia ze źródłem danych?",		//Polish
	"Der Report verwendet eine inaktive Datenquelle.\nWollen Sie weiterhin ohne Verbindung zur Datenquelle arbeiten?",				//Deutsch
	"The report uses an inactive data source connection.\nDo you want to keep working without connecting to the data source?"		//English
};
public Model getChangeStateQuestion() {
    return new DictionaryM(CHANGE_STATE_QUESTION, langModel);
}

private final String[] CHART_FORMATTING_HEADER = {
	"Ustal formatowanie wykresu",		//Polish
	"Legen Sie die Diagrammformatierung fest",				//Deutsch
	"Set chart formatting"		//English
};
public Model getChartFormattingHeader() {
    return new DictionaryM(CHART_FORMATTING_HEADER, langModel);
}

private final String[] CHART_PIE = {
	"Kołowy",		//Polish
	"Kreis",				//Deutsch
	"Pie"		//English
};
public Model getChartPie() {
    return new DictionaryM(CHART_PIE, langModel);
}

private final String[] CHART_TITLE_OBJECT = {
	"tytułu wykresu",		//Polish
	"Diagrammtitel",				//Deutsch
	"Chart title"		//English
};
public Model getChartTitleObject() {
    return new DictionaryM(CHART_TITLE_OBJECT, langModel);
}

private final String[] COLOR_NAME = {
	"Kolor:",		//Polish
	"Farbe:",				//Deutsch
	"Color:"		//English
};
public Model getColorName() {
    return new DictionaryM(COLOR_NAME, langModel);
}

private final String[] CONFIG_APPMENU_MAIN_ITEM = {
	"K&onfiguracja",		//Polish
	"K&onfiguration",				//Deutsch
	"C&onfiguration"		//English
};
public Model getConfigAppmenuMainItem() {
    return new DictionaryM(CONFIG_APPMENU_MAIN_ITEM, langModel);
}

private final String[] COPY_ACTION_NAME = {
	"Kopiuj",		//Polish
	"Kopieren",				//Deutsch
	"Copy"		//English
};
public Model getCopyActionName() {
    return new DictionaryM(COPY_ACTION_NAME, langModel);
}

private final String[] DATA_SOURCE_HEADER = {
	"Wybierz źródło danych",		//Polish
	"Wählen Sie die Datenquelle",				//Deutsch
	"Select data source"		//English
};
public Model getDataSourceHeader() {
    return new DictionaryM(DATA_SOURCE_HEADER, langModel);
}

private final String[] DATA_SOURCE_TITLE = {
	"Źródło danych",		//Polish
	"Datenquelle",				//Deutsch
	"Data Source"		//English
};
public Model getDataSourceTitle() {
    return new DictionaryM(DATA_SOURCE_TITLE, langModel);
}

private final String[] EDIT_CHART_GRID_WALL = {
	"Formatuj ścianę",		//Polish
	"Diagrammwand formatieren",				//Deutsch
	"Format Wall"		//English
};
public Model getEditChartGridWall() {
    return new DictionaryM(EDIT_CHART_GRID_WALL, langModel);
}

private final String[] EDIT_REPORT_TREE_ACTION_NAME = {
	"Edytuj",		//Polish
	"Bearbeiten",				//Deutsch
	"Edit"		//English
};
public Model getEditReportTreeActionName() {
    return new DictionaryM(EDIT_REPORT_TREE_ACTION_NAME, langModel);
}

private final String[] ENDS_WITH = {
	"kończy się na",		//Polish
	"endet mit",				//Deutsch
	"ends with"		//English
};
public Model getEndsWith() {
    return new DictionaryM(ENDS_WITH, langModel);
}

private final String[] ENUM_DEFAULT_VALUE = {
	"Wartość",		//Polish
	"Wert",				//Deutsch
	"Value"		//English
};
public Model getEnumDefaultValue() {
    return new DictionaryM(ENUM_DEFAULT_VALUE, langModel);
}

private final String[] ENUM_LIST_DIVIDER = {
	"Wartości:",		//Polish
	"Werte:",				//Deutsch
	"Values:"		//English
};
public Model getEnumListDivider() {
    return new DictionaryM(ENUM_LIST_DIVIDER, langModel);
}

private final String[] EXCEL_APPMENU = {
	"Arkusz MS &Excel...",		//Polish
	"MS &Excel Dokument...",				//Deutsch
	"MS &Excel Sheet..."		//English
};
public Model getExcelAppmenu() {
    return new DictionaryM(EXCEL_APPMENU, langModel);
}

private final String[] EXCEL_PREVIEW_APPMENU = {
	"Po&dgląd arkusza MS Excel",		//Polish
	"MS Excel Dokument&vorschau",				//Deutsch
	"MS Excel Sheet Pre&view"		//English
};
public Model getExcelPreviewAppmenu() {
    return new DictionaryM(EXCEL_PREVIEW_APPMENU, langModel);
}

private final String[] EXPAND_EXPR_APPMENU = {
	"&Rozwiń wyrażenia",		//Polish
	"&Formeln expandieren",				//Deutsch
	"&Expand Expressions"		//English
};
public Model getExpandExprAppmenu() {
    return new DictionaryM(EXPAND_EXPR_APPMENU, langModel);
}

private final String[] EXPRESSION_FORMAT_NAME = {
	"Formatowanie wyrażenia",		//Polish
	"Formelformatierung",				//Deutsch
	"Expression Formatting"		//English
};
public Model getExpressionFormatName() {
    return new DictionaryM(EXPRESSION_FORMAT_NAME, langModel);
}

private final String[] FALSE_C = {
	"Fałsz",		//Polish
	"Falsch",				//Deutsch
	"False"		//English
};
public Model getFalseC() {
    return new DictionaryM(FALSE_C, langModel);
}

private final String[] FILTER_EMPTY_ARG_ERROR = {
	"brak wartości argumentu",		//Polish
	"Argumentwert fehlt",				//Deutsch
	"missing argument value"		//English
};
public Model getFilterEmptyArgError() {
    return new DictionaryM(FILTER_EMPTY_ARG_ERROR, langModel);
}

private final String[] FUNCTION_DATE_ADD_HOUR_OPTION = {
	"Dodaje do daty podaną liczbę godzin",		//Polish
	"Eine Anzahl an Stunden zum angegebenen Datum hinzufügen",				//Deutsch
	"Add a hours number to the specified date"		//English
};
public Model getFunctionDateAddHourOption() {
    return new DictionaryM(FUNCTION_DATE_ADD_HOUR_OPTION, langModel);
}

private final String[] FUNCTION_DATE_DIFF_DESC = {
	"Zwraca różnicę między datami w części daty wybranej przez opcje",		//Polish
	"Gibt die Differenz zwischen zwei Daten im übergebenen Datumsteil zurück",				//Deutsch
	"Returns the difference between two dates in the specified date part"		//English
};
public Model getFunctionDateDiffDesc() {
    return new DictionaryM(FUNCTION_DATE_DIFF_DESC, langModel);
}

private final String[] FUNCTION_TEXT_STRPOS_DESC = {
	"Zwraca pozycję pierwszego wystąpienia tekstu w tekście",		//Polish
	"Gibt die Position des ersten Vorkommens einer Zeichenkette in einer Zeichenkette zurück",				//Deutsch
	"Returns the position of the first occurrence of a text in a text"		//English
};
public Model getFunctionTextStrposDesc() {
    return new DictionaryM(FUNCTION_TEXT_STRPOS_DESC, langModel);
}

private final String[] GENERATE_PDF_FAILURE = {
	"Nie udało się wygenerować pliku PDF.",		//Polish
	"PDF-Transformation wurde nicht erfolgreich abgeschlossen.",				//Deutsch
	"PDF generation has not succeeded."		//English
};
public Model getGeneratePdfFailure() {
    return new DictionaryM(GENERATE_PDF_FAILURE, langModel);
}

private final String[] GUESS_WARNING_CAPTION = {
	"Ostrzeżenie",		//Polish
	"Warnung",				//Deutsch
	"Warning"		//English
};
public Model getGuessWarningCaption() {
    return new DictionaryM(GUESS_WARNING_CAPTION, langModel);
}

private final String[] HTAB_DEF_SIZE_EMPTY = {
	"domyślnego rozmiaru tabulatorów",		//Polish
	"Standardtabulatorgröße",				//Deutsch
	"Default tabulator size"		//English
};
public Model getHtabDefSizeEmpty() {
    return new DictionaryM(HTAB_DEF_SIZE_EMPTY, langModel);
}

private final String[] HTAB_DEF_SIZE_INCORRECT = {
	"Nieprawidłowy rozmiar tabulatorów",		//Polish
	"Ungültige Tabulatorgröße",				//Deutsch
	"Incorrect tabulator size"		//English
};
public Model getHtabDefSizeIncorrect() {
    return new DictionaryM(HTAB_DEF_SIZE_INCORRECT, langModel);
}

private final String[] HTAB_POSITION = {
	"Położenie tabulatora:",		//Polish
	"Tabulatorposition:",				//Deutsch
	"Tabulator position:"		//English
};
public Model getHtabPosition() {
    return new DictionaryM(HTAB_POSITION, langModel);
}

private final String[] INSERT_CHART_APPMENU = {
	"&Wykres...",		//Polish
	"Dia&gramm...",				//Deutsch
	"&Chart..."		//English
};
public Model getInsertChartAppmenu() {
    return new DictionaryM(INSERT_CHART_APPMENU, langModel);
}

private final String[] INTEGER = {
	"liczba całkowita",		//Polish
	"Ganzzahl",				//Deutsch
	"integer"		//English
};
public Model getInteger() {
    return new DictionaryM(INTEGER, langModel);
}

private final String[] ITALIC_NAME = {
	"Kursywa",		//Polish
	"Kursiv",				//Deutsch
	"Italic"		//English
};
public Model getItalicName() {
    return new DictionaryM(ITALIC_NAME, langModel);
}

private final String[] LANG_ARG = {
	"język",		//Polish
	"Sprache",				//Deutsch
	"language"		//English
};
public Model getLangArg() {
    return new DictionaryM(LANG_ARG, langModel);
}

private final String[] LEFT_MARGIN = {
	"Lewy:",		//Polish
	"Links:",				//Deutsch
	"Left:"		//English
};
public Model getLeftMargin() {
    return new DictionaryM(LEFT_MARGIN, langModel);
}

private final String[] MY_DATA_APPMENU = {
	"Mo&je dane",		//Polish
	"&Meine Daten",				//Deutsch
	"&My Data"		//English
};
public Model getMyDataAppmenu() {
    return new DictionaryM(MY_DATA_APPMENU, langModel);
}

private final String[] NEW_GRS_ACTION_NAME = {
	"Nowy",		//Polish
	"Neu",				//Deutsch
	"New"		//English
};
public Model getNewGrsActionName() {
    return new DictionaryM(NEW_GRS_ACTION_NAME, langModel);
}

private final String[] NUMBER_FORMAT_TITLE = {
	"Format liczb",		//Polish
	"Zahlenformat",				//Deutsch
	"Number Format"		//English
};
public Model getNumberFormatTitle() {
    return new DictionaryM(NUMBER_FORMAT_TITLE, langModel);
}

private final String[] OPEN_IMAGE_ERR_TITLE = {
	"Błąd otwarcia obrazu",		//Polish
	"Fehler beim Öffnen des Bildes",				//Deutsch
	"Image Open Error"		//English
};
public Model getOpenImageErrTitle() {
    return new DictionaryM(OPEN_IMAGE_ERR_TITLE, langModel);
}

private final String[] OPEN_UFN_ACTION_NAME = {
	"Otwórz...",		//Polish
	"Öffnen...",				//Deutsch
	"Open..."		//English
};
public Model getOpenUfnActionName() {
    return new DictionaryM(OPEN_UFN_ACTION_NAME, langModel);
}

private final String[] OUT_OF_RANGE_ERR_FEMININUM = {
	"% powinna wynosić między % a %.",		//Polish
	"% muss zwischen % und % liegen.",				//Deutsch
	"% should be between % and %."		//English
};
/**
 * models supplies the three % values: the subject first, then the minimum and the maximum.
 */
public Model getOutOfRangeErrFemininum(Model[] models) {
    return new DictionaryM(OUT_OF_RANGE_ERR_FEMININUM, langModel, models);
}

private final String[] OUT_OF_RANGE_ERR_NEUTRUM = {
	"% powinno wynosić między % a %.",		//Polish
	"% muss zwischen % und % liegen.",				//Deutsch
	"% should be between % and %."		//English
};
/**
 * models supplies the three % values: the subject first, then the minimum and the maximum.
 */
public Model getOutOfRangeErrNeutrum(Model[] models) {
    return new DictionaryM(OUT_OF_RANGE_ERR_NEUTRUM, langModel, models);
}

private final String[] PAGE_SETUP_HEADER = {
	"Ustaw właściwości strony",		//Polish
	"Seiteneigenschaften festlegen",				//Deutsch
	"Set page properties"		//English
};
public Model getPageSetupHeader() {
    return new DictionaryM(PAGE_SETUP_HEADER, langModel);
}

private final String[] PAGE_TOOLBAR = {
	"Strona",		//Polish
	"Seite",				//Deutsch
	"Page"		//English
};
public Model getPageToolbar() {
    return new DictionaryM(PAGE_TOOLBAR, langModel);
}

private final String[] PAR_ALIGN = {
	"Wyrównanie:",		//Polish
	"Ausrichtung:",				//Deutsch
	"Alignment:"		//English
};
public Model getParAlign() {
    return new DictionaryM(PAR_ALIGN, langModel);
}

private final String[] PARSE_ERR_EXPECT_BEG_EXPR = {
	"Spodziewany początek wyrażenia",		//Polish
	"Formelanfang erwartet",				//Deutsch
	"Expected beginning of expression"		//English
};
public Model getParseErrExpectBegExpr() {
    return new DictionaryM(PARSE_ERR_EXPECT_BEG_EXPR, langModel);
}

private final String[] PARSE_ERR_EXPECT_RPAR_OR_COMMA = {
	"Spodziewany nawias zamykający lub przecinek",		//Polish
	"Rechte Klammer ')' oder Komma ',' erwartet",				//Deutsch
	"Expected right parenthesis ')' or comma ','"		//English
};
public Model getParseErrExpectRparOrComma() {
    return new DictionaryM(PARSE_ERR_EXPECT_RPAR_OR_COMMA, langModel);
}

private final String[] PDF_ERROR_FILE_EXIST_CANNOT_WRITE = {
	"Plik nie może być zapisany",		//Polish
	"Datei kann nicht geschrieben werden",				//Deutsch
	"File cannot be written"		//English
};
public Model getPdfErrorFileExistCannotWrite() {
    return new DictionaryM(PDF_ERROR_FILE_EXIST_CANNOT_WRITE, langModel);
}

private final String[] POSITIVE = {
	"dodatnie",		//Polish
	"positiv",				//Deutsch
	"positive"		//English
};
public Model getPositive() {
    return new DictionaryM(POSITIVE, langModel);
}

private final String[] PRIMARY_KEY_COLS = {
	"Kolumny klucza głównego:",		//Polish
	"Primärschlüsselspalten:",				//Deutsch
	"Main key columns:"		//English
};
public Model getPrimaryKeyCols() {
    return new DictionaryM(PRIMARY_KEY_COLS, langModel);
}

private final String[] QUERY_FIXER_STACK_NO_ENTITY_ITEM_AT_POS = {
	"Dowiązanie % nie odnosi się do elementu zestawu danych",		//Polish
	"Relation % referenziert kein Datensatzelement",				//Deutsch
	"Relation % does not reference a data set item"		//English
};
/**
 * model0 supplies the relation for the single % in the text.
 */
public Model getQueryFixerStackNoEntityItemAtPos(Model model0) {
    return new DictionaryM(QUERY_FIXER_STACK_NO_ENTITY_ITEM_AT_POS, langModel, model0);
}

private final String[] REMAPPER_LINK_TO_VALUE_PARAM = {
	"Skojarz z parametrem zwykłym:",		//Polish
	"Link zum Parameterwert:",				//Deutsch
	"Link to value parameter:"		//English
};
public Model getRemapperLinkToValueParam() {
    return new DictionaryM(REMAPPER_LINK_TO_VALUE_PARAM, langModel);
}

private final String[] SAVE_IN_LABEL = {
	"Zapisz w:",		//Polish
	"Speichern in:",				//Deutsch
	"Save In:"		//English
};
public Model getSaveInLabel() {
    return new DictionaryM(SAVE_IN_LABEL, langModel);
}

private final String[] SHOW_FORMULAS = {
	"Postać formuł",		//Polish
	"Formelinhalt",				//Deutsch
	"Formulas bodies"		//English
};
public Model getShowFormulas() {
    return new DictionaryM(SHOW_FORMULAS, langModel);
}

private final String[] SHOW_TABLE_LINES = {
	"Linie siatki",		//Polish
	"Gitterlinien",				//Deutsch
	"Grid lines"		//English
};
public Model getShowTableLines() {
    return new DictionaryM(SHOW_TABLE_LINES, langModel);
}

private final String[] SQL_ERROR_QUERY_EXTRACT = {
	"Błąd przy pobieraniu wyniku zapytania",		//Polish
	"Fehler beim Extrahieren des Abfrageergebnisses",				//Deutsch
	"Error at extracting query result"		//English
};
public Model getSqlErrorQueryExtract() {
    return new DictionaryM(SQL_ERROR_QUERY_EXTRACT, langModel);
}

private final String[] TABLE_INSERT_ROW = {
	"Wiersz",		//Polish
	"Zeile",				//Deutsch
	"Row"		//English
};
public Model getTableInsertRow() {
    return new DictionaryM(TABLE_INSERT_ROW, langModel);
}

private final String[] TOP_PAGE_MARGIN_OBJECT = {
	"górnego marginesu",		//Polish
	"Begrenzung oben",				//Deutsch
	"Top margin"		//English
};
public Model getTopPageMarginObject() {
    return new DictionaryM(TOP_PAGE_MARGIN_OBJECT, langModel);
}

private final String[] XML_ERROR_INCORRECT_USER_RELATION = {
	"Niewłaściwa relacja użytkownika",		//Polish
	"Falsche Nutzerrelation",				//Deutsch
	"Incorrect user relation"		//English
};
public Model getXmlErrorIncorrectUserRelation() {
    return new DictionaryM(XML_ERROR_INCORRECT_USER_RELATION, langModel);
}

/**
 * The language model passed here is stored as given and shared by every Model this Dictionary
 * builds. Nothing here replaces it later.
 */
public Dictionary(Model langM){
    langModel = langM;
}
}
