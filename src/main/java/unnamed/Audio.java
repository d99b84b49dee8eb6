package unnamed;

import javax.microedition.media.Manager;

// short tones through the device; silent where the device has no tone player
public final class Audio {
   public static boolean externalPlaying;

   public static void play() {
      tone(72, 80);
   }

   public static void playClick() {
      tone(84, 30);
   }

   public static void stopAll() {
      externalPlaying = false;
   }

   private static void tone(int note, int ms) {
      try {
         Manager.playTone(note, ms, 60);
      } catch (Throwable e) {
      }
   }
}
