package unnamed;

public final class EffectManager {
  public static Buffer effects = new Buffer("vEff");

  public static void addEffect(Effect effect) {
    effects.addElement(effect);
  }

  public static void removeEffect(int id) {
    if (findEffect(id) != null) effects.removeElement(findEffect(id));
  }

  private static Effect findEffect(int id) {
    for (int count = 0; count < effects.size(); count++) {
      Effect effect;
      if ((effect = (Effect) effects.elementAt(count)).id == id) return effect;
    }
    return null;
  }

  public static void drawEffectsByKind(DrawSurface draw, int posX, int posY, int kind) {
    for (int count = 0; count < effects.size(); count++) {
      if (((Effect) effects.elementAt(count)).layer == -kind)
        ((Effect) effects.elementAt(count)).draw(draw, posX, posY);
    }
  }

  public static void drawLayer1(DrawSurface graphics) {
    for (int count = 0; count < effects.size(); count++) {
      if (((Effect) effects.elementAt(count)).layer == 1)
        ((Effect) effects.elementAt(count)).draw(graphics);
    }
  }

  public static void drawLayer2(DrawSurface draw) {
    for (int count = 0; count < effects.size(); count++) {
      if (((Effect) effects.elementAt(count)).layer == 2)
        ((Effect) effects.elementAt(count)).draw(draw);
    }
  }

  public static void drawLayer3(DrawSurface graphics) {
    for (int count = 0; count < effects.size(); count++) {
      if (((Effect) effects.elementAt(count)).layer == 3)
        ((Effect) effects.elementAt(count)).draw(graphics);
    }
  }

  public static void drawLayer4(DrawSurface content) {
    for (int count = 0; count < effects.size(); count++) {
      if (((Effect) effects.elementAt(count)).layer == 4)
        ((Effect) effects.elementAt(count)).draw(content);
    }
  }

  public static void updateEffects() {
    for (int count = effects.size() - 1; count >= 0; count--)
      ((Effect) effects.elementAt(count)).update();
  }
}
