/*
 * Wraps an MIDP SocketConnection opened from a host and port. The constructor, close and both
 * stream openers print any IOException instead of throwing it, so on failure callers get a null
 * socket field or null streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class NetSocket {
   public SocketConnection socket;

   public NetSocket(String host, int port) {
      try {
         this.socket =
                 (SocketConnection) Connector.open("socket://" + host + ":" + port);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final void close() {
      try {
         this.socket.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final DataOutputStream openOutput() {
      try {
         return this.socket.openDataOutputStream();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   public final DataInputStream openInput() {
      try {
         return this.socket.openDataInputStream();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
