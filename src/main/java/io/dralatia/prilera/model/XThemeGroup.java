/*
 * Pairs a name resource id with a theme array; getThemes returns the same array that was passed
 * in, not a copy.
 */
package io.dralatia.prilera.model;

public final class XThemeGroup {

  private final int name;
  private final XTheme[] themes;

  public XThemeGroup(int name, XTheme[] themes) {
    this.name = name;
    this.themes = themes;
  }

  public int getName() {
    return name;
  }

  public XTheme[] getThemes() {
    return themes;
  }

}
