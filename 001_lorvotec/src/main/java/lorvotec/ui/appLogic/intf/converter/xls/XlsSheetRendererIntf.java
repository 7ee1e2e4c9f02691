package lorvotec.ui.appLogic.intf.converter.xls;

import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.XlsResult;

/**
 * Интерфейс рендерера отчёта
 *
 */
public interface XlsSheetRendererIntf {

    /**
     * Генерация отчёта.
     * 
     * @param data Данные отчёта
     * @param filename Имя файла
     * @return Результат
     */
    public XlsResult renderSheet(ConvertCell data, String filename);

    /**
     * Открыть отчёт
     * 
     * @param data Данные отчёта
     */
    public void showSheet(ConvertCell data);
    
    /**
     * Доступно ли открытие отчёта
     * 
     * @return Доступна ли функция
     */
    public boolean isOpenAvailable();
    
    /**
     * Доступна ли генерация отчёта
     * 
     * @return Доступна ли функция
     */
    public boolean isGenerateAvailable();
    
    /**
     * Возвращает отчёт
     * 
     * @param data Данные отчёта
     * @return Данные файла
     */
    public byte[] getSheet(ConvertCell data);
}
