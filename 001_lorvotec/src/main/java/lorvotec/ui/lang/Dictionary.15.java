package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Contain translations for strings.
 */
public class Dictionary {

    /**
     * Every DictionaryM built below gets this same field, so all of them share one instance.
     */
    private Model langModel;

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

}
