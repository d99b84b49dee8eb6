/*
 * Reads the server's name, host and port once, when a Session is built, from /server.properties
 * lines of the form key=value. open connects a NetSocket to that host and port, wraps its streams
 * and starts a Reader thread on the input. close shuts the socket only if open succeeded, and in
 * every case empties the world lists of GameState and shows the login screen. getInstance hands
 * out one shared instance; the public constructor makes a separate one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

/** The connection to the game server; its name, host and port come from /server.properties. */
public final class Session {
   public static Session instance;
   public Server server = new Server();
   public boolean active;
   public NetSocket socket;
   public DataOutputStream out;
   public DataInputStream in;

   public static final class Server {
      public String name = "";
      public String host;
      public int port;
   }

   public static Session getInstance() {
      if (instance == null) {
         instance = new Session();
      }
      return instance;
   }

   public Session() {
      try {
         InputStream stream = ResourceLoader.openResource("/server.properties");
         StringBuffer text = new StringBuffer();
         for (int c; (c = stream.read()) != -1; ) {
            text.append((char) c);
         }
         stream.close();
         String[] lines = MathUtil.split(text.toString(), "\n", 0);
         for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            int eq = line.indexOf('=');
            // A line without '=', or one that starts with it, gets an empty key and matches none
            // of the three names below, so it is ignored.
            String key = eq > 0 ? line.substring(0, eq).trim() : "";
            String value = eq > 0 ? line.substring(eq + 1).trim() : "";
            if (key.equals("name")) server.name = value;
            if (key.equals("host")) server.host = value;
            // A port that is not a number throws; the catch below keeps whatever was parsed before
            // that line.
            if (key.equals("port")) server.port = Integer.parseInt(value);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final boolean open() {
      socket = new NetSocket(server.host, server.port);
      // A null inner socket means the connection failed, so the streams are never opened and
      // active stays false.
      if (socket.socket == null) {
         return false;
      }
      out = socket.openOutput();
      in = socket.openInput();
      // active is set before the reader starts, so close knows there is a socket to shut.
      active = true;
      new Thread(new Reader(in)).start();
      return true;
   }

   public final void close() {
      if (active) {
         active = false;
         socket.close();
      }
      GameState.players.removeAllElements();
      GameState.npcs.removeAllElements();
      GameState.actors.removeAllElements();
      GameState.groundItems.removeAllElements();
      LoginScreen.show();
   }
}
