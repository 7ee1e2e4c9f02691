package lorvotec.ui.lang;

import ocean.models.Model;

public class Dictionary {

    private Model langModel;
    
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

}
