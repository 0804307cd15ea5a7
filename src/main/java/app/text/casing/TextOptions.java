package app.text.casing;

/**
 * Mutable holder of text options. It defaults to normal spacing, lowercase and the default script.
 * Setters store whatever they are given, null included.
 */
public final class TextOptions {

  private Spacing spacing = Spacing.NORMAL;
  private CaseMode caseMode = CaseMode.LOWERCASE;
  private Script script = Script.DEFAULT;
  
  
  public final CaseMode getCaseMode() {
	return caseMode;
  }
  public final void setScript(Script script) {
	this.script = script;
  }
  public final void setCaseMode(CaseMode caseMode) {
	this.caseMode = caseMode;
  }
  public final void setSpacing(Spacing spacing) {
	this.spacing = spacing;
  }
  public final Script getScript() {
	  return script;
  }
  public final Spacing getSpacing() {
	  return spacing;
  }
}
