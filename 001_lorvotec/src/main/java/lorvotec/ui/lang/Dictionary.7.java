package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Localized messages, each held as a Polish/German/English string array and
 * exposed through getters that wrap the array in a DictionaryM model bound to
 * the current language model.
 */
public class Dictionary {

	/**
	 * Every getter passes this same model, so all messages follow one language selection and none
	 * can be pinned to a language on its own.
	 */
	private Model langModel;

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

}
