/*
 * Stand-in for the game server: not the real server, it knows no command's meaning.
 *
 * Run:  java stubs/GameServerStub.java [scenario file, default stubs/scenario.txt] [port, default 14446]
 *
 * Every message, both ways, is [short payload length][byte command][payload].
 * For each client that connects it plays the scenario file, one message a line:
 *     <command> <field> <field> ...     fields: b:<byte> h:<short> i:<int> z:<true|false> s:<text>
 * (s:"text with spaces", \n in a text is a new line). Directives: "expect <command>" waits until the client
 * sends that command; "pause" waits until Enter is pressed on standard input; "#" starts a comment.
 * Any other line typed on standard input is sent at once, in the same form, to every client.
 * Every message a client sends is printed: its command number, its payload bytes and the payload as text.
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class GameServerStub {
   static final List<Conn> clients = new ArrayList<>();
   static final Object enter = new Object();
   static int enterCount;

   public static void main(String[] args) throws Exception {
      List<String> scenario = Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "stubs/scenario.txt"));
      int port = args.length > 1 ? Integer.parseInt(args[1]) : 14446;
      Thread console = new Thread(() -> {
         try {
            BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = stdin.readLine()) != null; ) {
               if (line.trim().isEmpty()) {
                  synchronized (enter) { enterCount++; enter.notifyAll(); }
               } else {
                  synchronized (clients) { for (Conn c : clients) c.send(line); }
               }
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      });
      console.setDaemon(true);
      console.start();
      try (ServerSocket server = new ServerSocket(port)) {
         System.out.println("game server stand-in listening on port " + port);
         while (true) {
            Conn c = new Conn(server.accept());
            synchronized (clients) { clients.add(c); }
            new Thread(() -> c.play(scenario)).start();
         }
      }
   }

   static final class Conn {
      final Socket socket;
      final DataOutputStream out;
      final Set<Integer> received = new HashSet<>();

      Conn(Socket socket) throws IOException {
         this.socket = socket;
         this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
         System.out.println("client connected: " + socket.getRemoteSocketAddress());
         Thread reader = new Thread(this::read);
         reader.setDaemon(true);
         reader.start();
      }

      void play(List<String> scenario) {
         for (String raw : scenario) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("expect ")) {
               int cmd = Integer.parseInt(line.substring(7).trim());
               System.out.println("   (waiting for command " + cmd + ")");
               synchronized (received) {
                  while (!received.contains(cmd) && !socket.isClosed()) {
                     try { received.wait(); } catch (InterruptedException e) { return; }
                  }
                  received.remove(cmd);
               }
            } else if (line.equals("pause")) {
               System.out.println("   (press Enter for the next scenario step)");
               synchronized (enter) {
                  int seen = enterCount;
                  while (enterCount == seen) {
                     try { enter.wait(); } catch (InterruptedException e) { return; }
                  }
               }
            } else {
               send(line);
            }
            if (socket.isClosed()) return;
         }
         System.out.println("   (scenario done; type messages to send)");
      }

      synchronized void send(String line) {
         try {
            List<String> tokens = split(line);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream payload = new DataOutputStream(bytes);
            for (String t : tokens.subList(1, tokens.size())) {
               String v = t.substring(2);
               switch (t.charAt(0)) {
                  case 'b': payload.writeByte(Integer.parseInt(v)); break;
                  case 'h': payload.writeShort(Integer.parseInt(v)); break;
                  case 'i': payload.writeInt(Integer.parseInt(v)); break;
                  case 'z': payload.writeBoolean(Boolean.parseBoolean(v)); break;
                  case 's': payload.writeUTF(v); break;
                  default: throw new IllegalArgumentException("unknown field " + t);
               }
            }
            out.writeShort(bytes.size());
            out.writeByte(Integer.parseInt(tokens.get(0)));
            out.write(bytes.toByteArray());
            out.flush();
            System.out.println("-> " + line);
         } catch (Exception e) {
            System.out.println("   cannot send \"" + line + "\": " + e);
         }
      }

      /** Splits a line on blanks; s:"..." keeps its blanks, \n and \" inside quotes are a new line and a quote. */
      static List<String> split(String line) {
         List<String> tokens = new ArrayList<>();
         StringBuilder t = new StringBuilder();
         boolean quoted = false;
         for (int k = 0; k < line.length(); k++) {
            char c = line.charAt(k);
            if (quoted && c == '\\' && k + 1 < line.length()) {
               char n = line.charAt(++k);
               t.append(n == 'n' ? '\n' : n);
            } else if (c == '"') {
               quoted = !quoted;
            } else if (c == ' ' && !quoted) {
               if (t.length() > 0) tokens.add(t.toString());
               t.setLength(0);
            } else {
               t.append(c);
            }
         }
         if (t.length() > 0) tokens.add(t.toString());
         return tokens;
      }

      void read() {
         try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
               byte[] data = new byte[in.readUnsignedShort()];
               int cmd = in.readByte();
               in.readFully(data);
               StringBuilder hex = new StringBuilder(), text = new StringBuilder();
               for (byte x : data) {
                  hex.append(String.format(" %02x", x));
                  text.append(x >= 32 && x < 127 ? (char) x : '.');
               }
               System.out.println("<- " + cmd + " |" + hex + " | " + text);
               synchronized (received) { received.add(cmd); received.notifyAll(); }
            }
         } catch (IOException e) {
            System.out.println("client left: " + socket.getRemoteSocketAddress());
            try { socket.close(); } catch (IOException ignored) { }
            synchronized (received) { received.notifyAll(); }
            synchronized (clients) { clients.remove(this); }
         }
      }
   }
}
