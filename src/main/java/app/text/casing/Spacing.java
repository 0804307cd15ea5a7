package app.text.casing;

/**
 * Closed set of spacings. The constructor is private, so only the constant below can exist.
 */
public final class Spacing {

  public static final Spacing NORMAL = new Spacing("NORMAL");

 
  private String name;

  private Spacing(String name) {
    this.name = name;
  }

}
