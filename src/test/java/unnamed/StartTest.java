/*
 * Checks one login: the login message carries the account then the password as UTF strings, the
 * game state becomes the current scene, and the account is saved under "acc".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
   @Test
   public void loginSendsTheAccountAndTheWorldShowsThePlayer() throws Exception {
      Harness.login();
      assertEquals("hero", Harness.loginMessage.readUTF());
      assertEquals("secret", Harness.loginMessage.readUTF());
      assertSame(GameState.getInstance(), MainCanvas.currentScene);
      assertEquals(120, Player.current().posX);
      assertEquals("hero", Prefs.get("acc"));
   }
}
