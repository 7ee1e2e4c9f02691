/*
 * Builds sequential names by appending a per-instance counter, which starts at 1 and rises with
 * each getName call, to a fixed prefix.
 */
package lorvotec.validator;

public class NameGenerator {
  
  private int id;
  private final String prefix;
  
  public NameGenerator() {
    this.id = 1;
    this.prefix = "tabela_";
  }
  
  public NameGenerator(String prefix) {
    this.id = 1;
    this.prefix = prefix;
  }
  
  public String getName() {
    return new StringBuffer().append(this.prefix).append(this.id ++).toString();
  }
}
