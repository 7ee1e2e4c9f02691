package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds every translatable UI text as a private array of exactly three entries, always in the
 * order Polish, German, English, each with a getter that wraps the array and langModel in a
 * DictionaryM. A new text needs both an array that keeps this order and length, and a getter of
 * its own.
 */
public class Dictionary{
    /**
     * Model obsługujący zmianę języka.
     */
    private Model langModel;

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
}
