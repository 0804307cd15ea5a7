package app.text.casing;

/**
 * Closed set of case modes. The constructor is private, so only the two constants below can exist.
 */
public final class CaseMode {

  public static final CaseMode UPPERCASE = new CaseMode("UPPERCASE");
  public static final CaseMode LOWERCASE = new CaseMode("LOWERCASE");

 
  private String name;

  private CaseMode(String name) {
    this.name = name;
  }

}
