/*
 * Builds and sends requests to the game server. Each public method starts a Packet through m with
 * its Cmd number and appends the fields in wire order with b, h, i and s (byte, short, int, UTF
 * string). end then writes the length, command and payload to the shared Session's output stream
 * while holding the session's lock. Nothing is sent while the session is inactive, and write
 * errors are printed and dropped. One shared instance comes from getInstance.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The requests to the game server: each one is a message [short length][byte command][fields] on the Session. */
public final class Client {
   private static Client instance;

   /**
    * Created on the first call; every later call returns that same object.
    */
   public static Client getInstance() {
      if (instance == null) {
         instance = new Client();
      }
      return instance;
   }

   /** One message being written: its command number and its fields. */
   private static final class Packet {
      private final int cmd;
      /**
       * Fields are buffered in memory first, so the payload length is known before any byte
       * reaches the session.
       */
      private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      private final DataOutputStream out = new DataOutputStream(bytes);

      Packet(int cmd) { this.cmd = cmd; }

      /**
       * Errors of the in-memory stream are ignored, and each helper returns this so that calls
       * chain in the order the fields go on the wire.
       */
      Packet b(int v) { try { out.writeByte(v); } catch (IOException e) { } return this; }
      Packet h(int v) { try { out.writeShort(v); } catch (IOException e) { } return this; }
      Packet i(int v) { try { out.writeInt(v); } catch (IOException e) { } return this; }
      /**
       * A null string goes out as an empty one: writeUTF writes a two-byte length and then
       * modified UTF-8, so "" costs just two bytes.
       */
      Packet s(String v) { try { out.writeUTF(v == null ? "" : v); } catch (IOException e) { } return this; }

      void end() {
         Session session = Session.getInstance();
         // With an inactive session the message is dropped, not queued for later.
         if (!session.active) {
            return;
         }
         // Locking the session keeps the length, command and payload of one message together when
         // several threads send at once.
         synchronized (session) {
            try {
               // The length counts only the payload, not the command byte. Example: sendCode(5)
               // writes 00 04, then command 22, then 00 00 00 05, seven bytes in all.
               session.out.writeShort(bytes.size());
               session.out.writeByte(cmd);
               session.out.write(bytes.toByteArray());
               session.out.flush();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   private static Packet m(int cmd) { return new Packet(cmd); }

   public final void login(String account, String password) { m(Cmd.LOGIN).s(account).s(password).end(); }
   public final void send(String first, String second) { m(Cmd.FORM2).s(first).s(second).end(); }
   public final void send(byte kind, byte imageId, String text) { m(Cmd.CLAN_IMAGE).b(kind).b(imageId).s(text).end(); }
   public final void sendTrade(byte action, int id, byte slot, int amount) { m(Cmd.TRADE).b(action).i(id).b(slot).i(amount).end(); }
   public final void sendShopPage(byte action, int id, byte mode, int page, int extra) { m(Cmd.SHOP_PAGE).b(action).i(id).b(mode).i(page).i(extra).end(); }
   public final void sendFriend(byte action, int charId) { m(Cmd.FRIEND).b(action).i(charId).end(); }
   public final void sendEnemy(byte action, int charId) { m(Cmd.ENEMY).b(action).i(charId).end(); }
   public final void sendItem(byte action, byte index) { m(Cmd.ITEM).b(action).b(index).end(); }
   public final void sendMoveItem(byte action, byte from, byte index, short to) { m(Cmd.MOVE_ITEM).b(action).b(from).b(index).h(to).end(); }
   public final void sendUseItem(byte action, int templateId, int amount) { m(Cmd.USE_ITEM).b(action).i(templateId).i(amount).end(); }
   public final void sendSlot(byte action, byte type, short column) { m(Cmd.SLOT).b(action).b(type).h(column).end(); }
   public final void sendChat(int action, String text, int id) { m(Cmd.CHAT).i(action).s(text).i(id).end(); }
   public final void sendClanSearch(String text) { m(Cmd.CLAN_SEARCH).s(text).end(); }
   public final void sendCursorRequest(int clanId) { m(Cmd.CURSOR).i(clanId).end(); }
   public final void sendAccept(int id) { m(Cmd.ACCEPT).i(id).end(); }
   public final void sendReply(int memberId, byte action) { m(Cmd.REPLY).i(memberId).b(action).end(); }
   public final void sendBuy(int row, int count) { m(Cmd.BUY).i(row).i(count).end(); }
   public final void sendShop(byte action, int serverId, byte currency, int price, int amount) { m(Cmd.SHOP).b(action).i(serverId).b(currency).i(price).i(amount).end(); }
   public final void sendSelect(int id, byte choice) { m(Cmd.SELECT).i(id).b(choice).end(); }
   public final void sendWorldChat(String text) { m(Cmd.WORLD_CHAT).s(text).end(); }
   public final void sendGroupChat(byte kind, byte groupId, String text) { m(Cmd.GROUP_CHAT).b(kind).b(groupId).s(text).end(); }
   public final void sendCode(int code) { m(Cmd.CODE).i(code).end(); }
   public final void sendName(String name) { m(Cmd.NAME).s(name).end(); }
   public final void sendPrivateChat(String text, int charId) { m(Cmd.PRIVATE_CHAT).s(text).i(charId).end(); }
   public final void sendZone(int zone, int extra) { m(Cmd.ZONE).i(zone).i(extra).end(); }
   public final void sendUse(int row) { m(Cmd.USE).i(row).end(); }
   public final void sendEquipSlot(byte slot) { m(Cmd.EQUIP_SLOT).b(slot).end(); }
   public final void sendTopRow(String title, byte row) { m(Cmd.TOP_ROW).s(title).b(row).end(); }
   public final void sendUseSkill(int row) { m(Cmd.USE_SKILL).i(row).end(); }
   public final void sendMenuRequest(byte action, byte extra) { m(Cmd.MENU_REQUEST).b(action).b(extra).end(); }
   public final void requestStore() { m(Cmd.STORE).end(); }
   public final void sendRequest(byte action, byte extra, String text) { m(Cmd.REQUEST).b(action).b(extra).s(text).end(); }
   public final void sendRefresh() { m(Cmd.REFRESH).end(); }
   public final void sendRemove(int id) { m(Cmd.REMOVE).i(id).end(); }
   public final void requestUpdate(byte kind) { m(Cmd.UPDATE).b(kind).end(); }
   public final void requestAction(byte kind) { m(Cmd.ACTION).b(kind).end(); }
   public final void registerImage(byte imageId) { m(Cmd.REGISTER_IMAGE).b(imageId).end(); }
   public final void notifyFinished() { m(Cmd.FINISHED).end(); }
   public final void requestList(byte kind, int page) { m(Cmd.LIST).b(kind).i(page).end(); }
   public final void requestOtherList(byte kind, int page) { m(Cmd.OTHER_LIST).b(kind).i(page).end(); }

   public final void sendCombine(byte action, Buffer items) {
      // The item count goes out as a single byte, followed by one short template id per item.
      // Every element must be an Item, or the cast fails before anything is sent.
      Packet p = m(Cmd.COMBINE).b(action).b(items.size());
      for (int k = 0; k < items.size(); k++) {
         p.h(((Item) items.elementAt(k)).template.id);
      }
      p.end();
   }

   public final void send(LayoutParams[] fields) {
      // The field count is one byte, followed by each field's text as a UTF string in array order.
      Packet p = m(Cmd.FORM).b(fields.length);
      for (int k = 0; k < fields.length; k++) {
         p.s(fields[k].text);
      }
      p.end();
   }

   public final void logout() {
      // The logout message is written before close, so it goes out over the session while it is
      // still open.
      m(Cmd.LOGOUT).end();
      Session.getInstance().close();
   }
}
