package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** The game as its users run it: the MIDlet in MicroEmulator's headless host, logged in to a server socket of the test's own. */
final class Harness {
   static DataInputStream in;
   static DataOutputStream out;
   static DataInputStream loginMessage;
   private static ServerSocket server;
   private static Socket socket;

   /**
    * Runs once per JVM. While the server socket exists, later calls return at once and every test
    * shares one emulator.
    */
   static synchronized void start() throws Exception {
      if (server != null) return;
      Properties settings = new Properties();
      InputStream s = Harness.class.getResourceAsStream("/server.properties");
      settings.load(s);
      // Listens on the port from the same server.properties the client reads, so the client
      // connects to this socket.
      server = new ServerSocket(Integer.parseInt(settings.getProperty("port").trim()));
      org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "main.GameMidlet"});
      waitFor(() -> MainCanvas.currentScene instanceof LoginScreen);
   }

   /** Logs in through the login screen's command (again after a logout); the server answers with the local player. */
   static synchronized void login() throws Exception {
      start();
      // Already logged in on a live session: nothing to do. After a logout, active is false and
      // the login runs again.
      if (socket != null && Session.getInstance().active) return;
      waitFor(() -> MainCanvas.currentScene == MainCanvas.loginScreen);
      MainCanvas.loginScreen.accountField.setText("hero");
      MainCanvas.loginScreen.passwordField.setText("secret");
      // Key -5 fires the login command, and that makes the client connect.
      key(-5);
      // accept blocks until the client connects. The 5-second read timeout makes a silent client
      // fail the read instead of hanging the test.
      socket = server.accept();
      socket.setSoTimeout(5000);
      in = new DataInputStream(socket.getInputStream());
      out = new DataOutputStream(socket.getOutputStream());
      // The LOGIN fields are kept for tests to inspect. The PLAYER reply is what makes the client
      // build the world.
      loginMessage = expect(Cmd.LOGIN);
      send(Cmd.PLAYER, 1, "Hero", 120, 160, 12, 80, 100, 250000, 9000, 5000, 3, 40, (byte) 0, 21, false, (byte) 3);
      // (instanceof: the reader makes the world screen, the test thread must not make a second one first)
      waitFor(() -> MainCanvas.currentScene instanceof GameState && "Hero".equals(Player.current().name));
   }

   /** Logged in, with the world screen in front and nothing open over it; the client's earlier messages dropped. */
   static synchronized void world() throws Exception {
      login();
      // Closes whatever an earlier test left open, because all tests share one logged-in client.
      MainCanvas.activeDialog = null;
      MainCanvas.popupMenu.visible = false;
      InputDialog.current().visible = false;
      MainCanvas.mainScreen.active = false;
      if (MainCanvas.secondScreen != null) MainCanvas.secondScreen.active = false;
      Label.chatBox = Label.dialogBox = null;
      GameState.getInstance().setup();
      javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.midlet).setCurrent(MainCanvas.canvas);
      // Drops the client's messages so far, so the test's next expect sees only what the test
      // itself caused.
      drain();
   }

   /** Sends a server message: [short length][byte command][fields]. */
   static void send(int cmd, Object... fields) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(bytes);
      // The field's class picks the encoding: Byte 1 byte, Short 2, Integer 4, Boolean 1. Anything
      // else must be a String and is written as UTF.
      for (Object f : fields) {
         if (f instanceof Byte) d.writeByte((Byte) f);
         else if (f instanceof Short) d.writeShort((Short) f);
         else if (f instanceof Integer) d.writeInt((Integer) f);
         else if (f instanceof Boolean) d.writeBoolean((Boolean) f);
         else d.writeUTF((String) f);
      }
      // Holds the lock so two threads sending at once never interleave a message's bytes.
      synchronized (out) {
         // The length counts the fields only, not the command byte.
         out.writeShort(bytes.size());
         out.writeByte(cmd);
         out.write(bytes.toByteArray());
         out.flush();
      }
   }

   /** Reads the client's messages until one with this command; its fields. */
   static DataInputStream expect(int cmd) throws IOException {
      // Skips whole messages of other commands. If no byte arrives for 5 seconds, the socket
      // timeout ends the wait with an exception.
      while (true) {
         int length = in.readUnsignedShort();
         int got = in.readByte();
         byte[] data = new byte[length];
         in.readFully(data);
         if (got == cmd) return new DataInputStream(new java.io.ByteArrayInputStream(data));
      }
   }

   /** Drops what the client has sent so far. */
   static void drain() throws Exception {
      // Gives the client two frames to send what it is about to send; skip only drops bytes that
      // have already arrived.
      frames(2);
      while (in.available() > 0) in.skip(in.available());
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // Polls every 10 ms and fails the test after 5 seconds.
      long end = System.currentTimeMillis() + 5000;
      while (!condition.getAsBoolean()) {
         if (System.currentTimeMillis() > end) fail("timed out");
         Thread.sleep(10);
      }
   }

   static void frames(int n) throws InterruptedException {
      // Waits for n more canvas ticks, counted from the current tick.
      int until = MainCanvas.tick + n;
      waitFor(() -> MainCanvas.tick >= until);
   }

   /** A key press and release as the device gives it (raw code), then two frames. */
   static void key(int code) throws InterruptedException {
      // Press and release are delivered together; the two frames let the canvas handle them.
      MainCanvas.canvas.keyPressed(code);
      MainCanvas.canvas.keyReleased(code);
      frames(2);
   }

   static void tap(int x, int y) throws InterruptedException {
      MainCanvas.canvas.pointerPressed(x, y);
      // One frame between press and release, so the press is handled on its own first.
      frames(1);
      MainCanvas.canvas.pointerReleased(x, y);
      frames(2);
   }

   static void check(boolean condition) {
      assertTrue(condition);
   }
}
