/*
 * Keeps the shared list of live effects. Callers add effects, remove them by id, draw them by
 * layer and update them each frame. Each draw method scans the whole list and draws only the
 * entries whose layer matches.
 */
package unnamed;

public final class EffectManager {
  public static Buffer effects = new Buffer("vEff");

  public static void addEffect(Effect effect) {
    effects.addElement(effect);
  }

  public static void removeEffect(int id) {
    // Only the first effect with this id is removed; an unknown id does nothing.
    if (findEffect(id) != null) effects.removeElement(findEffect(id));
  }

  private static Effect findEffect(int id) {
    for (int i = 0; i < effects.size(); i++) {
      Effect effect;
      if ((effect = (Effect) effects.elementAt(i)).id == id) return effect;
    }
    return null;
  }

  /**
   * Matches the negated kind, so kind 2 draws effects whose layer is -2, relative to the given
   * position.
   */
  public static void drawEffectsByKind(DrawSurface g, int posX, int posY, int kind) {
    for (int i = 0; i < effects.size(); i++) {
      if (((Effect) effects.elementAt(i)).layer == -kind)
        ((Effect) effects.elementAt(i)).draw(g, posX, posY);
    }
  }

  public static void drawLayer1(DrawSurface g) {
    for (int i = 0; i < effects.size(); i++) {
      if (((Effect) effects.elementAt(i)).layer == 1)
        ((Effect) effects.elementAt(i)).draw(g);
    }
  }

  public static void drawLayer2(DrawSurface g) {
    for (int i = 0; i < effects.size(); i++) {
      if (((Effect) effects.elementAt(i)).layer == 2)
        ((Effect) effects.elementAt(i)).draw(g);
    }
  }

  public static void drawLayer3(DrawSurface g) {
    for (int i = 0; i < effects.size(); i++) {
      if (((Effect) effects.elementAt(i)).layer == 3)
        ((Effect) effects.elementAt(i)).draw(g);
    }
  }

  public static void drawLayer4(DrawSurface g) {
    for (int i = 0; i < effects.size(); i++) {
      if (((Effect) effects.elementAt(i)).layer == 4)
        ((Effect) effects.elementAt(i)).draw(g);
    }
  }

  public static void updateEffects() {
    // Walks from the end, so if an update removes its own entry, the indexes still to visit are
    // unchanged.
    for (int i = effects.size() - 1; i >= 0; i--)
      ((Effect) effects.elementAt(i)).update();
  }
}
