/*
 * A font's references, exposing the main font object reference that other objects point to.
 */
package lorvotec.pdfgenerator.references;

public interface FontReference extends PdfReference
{
   SimpleReference getMainReference();
}
