/*
 * Link contract: encodeLinkParams turns a LinkedReposedReport into a string, tryDecodeLinkParams
 * maps LinkParams back to one, and the remaining methods give image and invalid link strings.
 */
package lorvotec.logic.intf;

import lorvotec.reportschema.LinkParams;
import lorvotec.reportschema.LinkedReposedReport;

public interface LinkGeneratorIntf {

    public String invalidLink();

    public LinkedReposedReport tryDecodeLinkParams(LinkParams params);

    public String encodeLinkParams(LinkedReposedReport params);

    public String createImageLink(String imageId, LinkedReposedReport offline);

}
