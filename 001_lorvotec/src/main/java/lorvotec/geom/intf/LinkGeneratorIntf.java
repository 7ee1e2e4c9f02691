/*
 * Encodes LinkedReposedReport values to strings, decodes LinkParams back to them, and supplies
 * image and invalid link strings.
 */
package lorvotec.geom.intf;

import lorvotec.reportschema.LinkParams;
import lorvotec.reportschema.LinkedReposedReport;

public interface LinkGeneratorIntf {
  String invalidLink();
  LinkedReposedReport tryDecodeLinkParams(LinkParams linkParams);
  String encodeLinkParams(LinkedReposedReport params);
  String createImageLink(String schemaId);
}
