package lorvotec.ui.lang;

import ocean.models.Model;

// Localized message accessors, each returning a DictionaryM built from a fixed
// array of Polish, German and English texts plus the language model.
public class Dictionary {
    /**
     * This model is handed unchanged to every DictionaryM built here, so all texts from one
     * Dictionary follow the same language model.
     */
    private Model langModel;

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

}
