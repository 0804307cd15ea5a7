package app.text.casing;

/**
 * Closed set of scripts. The constructor is private, so only the constant below can exist.
 */
public final class Script {

  public static final Script DEFAULT = new Script("DEFAULT");

 
  private String name;

  private Script(String name) {
    this.name = name;
  }

}
