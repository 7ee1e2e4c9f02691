package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * This class is intended to deliver names of UI elements (such as labels and buttons) in current user's language.
 */
public class Dictionary {
    /**
     * This model goes unchanged to every DictionaryM the getters build, alongside one of the text
     * arrays. Nothing in this class reads an entry out of an array, so picking among the three
     * texts is left to DictionaryM and this model.
     */
    private Model langModel;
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
}
