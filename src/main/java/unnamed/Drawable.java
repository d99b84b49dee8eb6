package unnamed;

// owner of the text-input overlay: receives the typed text
public interface Drawable {
   /**
    * Receives the typed text together with the command of the dialog it came from.
    */
   void onChatSend(String text, String command);
}
