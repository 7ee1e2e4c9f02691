package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Text resources
 */
public class Dictionary {
	
	/**
	 * Every getter passes this same reference into the wrapper it builds, so all texts from one
	 * Dictionary share one language model.
	 */
	private Model langModel;
	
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
	
	private final String[] UNDO_ACTION_NAME = {
        "Cofnij",
        "R\u00FCckg\u00E4ngig",
        "Undo"
    };
	
}
