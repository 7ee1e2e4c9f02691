package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Accessors that wrap localized string triples (Polish, German, English) in
 * DictionaryM models, each bound to the shared language model.
 */
public class Dictionary {
	// selects which entry of each triple is shown
	private Model langModel;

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

}
