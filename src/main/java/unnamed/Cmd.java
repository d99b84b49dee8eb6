package unnamed;

/**
 * Command numbers of the messages between the client and the game server.
 * Every message, both ways, is framed as [short payload length][byte command][payload].
 */
public interface Cmd {
   // client -> server (Client)
   int LOGIN = 1, FORM2 = 2, CLAN_IMAGE = 3, TRADE = 4, SHOP_PAGE = 5, FRIEND = 6, ENEMY = 7, ITEM = 8,
         MOVE_ITEM = 9, USE_ITEM = 10, SLOT = 11, CHAT = 12, CLAN_SEARCH = 13, CURSOR = 14, ACCEPT = 15,
         REPLY = 16, BUY = 17, SHOP = 18, SELECT = 19, WORLD_CHAT = 20, GROUP_CHAT = 21, CODE = 22, NAME = 23,
         PRIVATE_CHAT = 24, ZONE = 25, USE = 26, EQUIP_SLOT = 27, TOP_ROW = 28, COMBINE = 29, USE_SKILL = 30,
         MENU_REQUEST = 31, STORE = 32, LOGOUT = 33, REQUEST = 34, REFRESH = 35, REMOVE = 36, UPDATE = 37,
         ACTION = 38, REGISTER_IMAGE = 39, FINISHED = 40, FORM = 41, LIST = 42, OTHER_LIST = 43;

   // server -> client (Reader)
   int PLAYER = 60, ITEMS = 61, SKILLS = 62, TASK = 63, CLAN = 64, CLAN_LIST = 65, PET = 66, OBJECT = 67, NOTICES = 68,
         SHOW_SHOP = 70, PAGE = 71, SHOW_STORAGE = 72, SHOW_ZONES = 73, LOG = 74, SHOW_CLAIMS = 75,
         SHOW_PLAYER_MENU = 76, SHOW_FRIENDS = 77, SHOW_ENEMIES = 78, SHOW_COMBINE = 79, COMBINE_RESULT = 80,
         SHOW_TRADE = 81, TRADE_UPDATE = 82, SHOW_CHOICES = 83, SHOW_TOP = 84, SHOW_FLAGS = 85, SHOW_PET = 86,
         NPC_CHAT = 87, BIG_MESSAGE = 88, FORM2_OPEN = 89, FORM_OPEN = 90, MESSAGE_BOX = 91, INFO = 92,
         TRANSPORT = 93, BEAN_TREE = 94, CAPTCHA = 95, TIP = 96, TUTORIAL = 97, DART = 98, MISSILE = 99,
         EFFECT = 100, LAYER_EFFECT = 101, FIREWORKS = 102, ROCKET = 103, MARKER = 104, STATS = 105,
         CLOSE_ALERT = 106;
}
