// This project's replacement of the shop server for local runs and tests: answers the app's
// form posts to /ys/<type>!<method>.action from shop-data.json; what the actions change stays in memory.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * TypeItem ids of index!getTypeData, read back by index!searchGoods (searchtype says the list):
 * sort "cat-k" (k in SORTS), area "cat-k" (k-th district of the area), type "cat-k" (k-th of
 * types[cat]) or, for category 1, "1-g-k" (k-th item of the g-th cloth group).
 * An area name like "成都市" is read as the data area it holds; an area the data does not hold gets empty lists.
 * The newest versions are kept by phonetype (0 iOS, 1 Android).
 */
public class ShopServer {
	static final String[] SORTS = {"最新发布", "销量最高", "价格最低", "价格最高", "优惠活动"};
	static final Set<String> USER_ACTIONS = Set.of("getMyInfo", "getMsg", "deleteMsg", "addWordsToMerchant", "collectshop",
			"deleteshop", "getMyCollection", "addtoShopCar", "getShopCarAllGoodsInfo", "deleteShopCarGoods", "submitOders", "getUnPaidGoods");
	static final Gson GSON = new Gson();

	static class Shop { String sid, name, group, area, district, mall, floor, phone, addr, logo; int cat; double lat, lon; }
	static class Item { String gid, sid, name, desc, price, type; List<String> imgs; int days, sales; boolean discount; }
	static class Mall { String mid, name, area, img; double lat, lon; List<String> floors; }
	static class User { String uid, phone, pwd, type, nick, sid; }
	static class Note { String id, uid, sid, title, content, img, phone; int days; transient LocalDate date; }
	static class Order { String uid, sid; LocalDate date = LocalDate.now(); Map<String, Integer> lines = new LinkedHashMap<>(); }
	static class Data {
		LinkedHashMap<String, List<String>> areas, cloth, types;
		List<Shop> shops; List<Item> goods; List<Mall> malls; List<User> users; List<Note> msgs, words;
		List<Map<String, String>> ads; Map<String, String> indeximgs; Map<String, Map<String, String>> version; String agreement;
	}

	private final HttpServer http;
	private final String base;
	private final Data d;
	private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
	private final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<>();
	private final Map<String, LinkedHashSet<String>> collects = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Object[]> views = new ArrayList<>();
	private final Random rnd = new Random();
	private int nextId = 100;

	private ShopServer(int port) throws IOException {
		try (InputStreamReader in = new InputStreamReader(ShopServer.class.getResourceAsStream("shop-data.json"), UTF_8)) {
			d = GSON.fromJson(in, Data.class);
		}
		for (User u : d.users) u.pwd = md5(u.pwd);
		int i = 1;
		for (Note n : d.msgs) n.id = "" + i++;
		for (Note n : d.words) { n.id = "" + i++; n.date = LocalDate.now().minusDays(n.days); }
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.start();
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Shop server at " + s.base + " (run the app with -Dys.host=127.0.0.1:" + s.getPort() + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json;charset=UTF-8";
		if (path.startsWith("/img/")) {
			body = png(path.hashCode());
			type = "image/png";
		} else if (path.startsWith("/apk/")) {
			body = new byte[6000];
			for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + i / 256);
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/ys/") && path.endsWith(".action")) {
			Map<String, String> p = new HashMap<>();
			for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
			}
			Object reply;
			try {
				reply = act(path.substring(4, path.length() - 7), p);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = r("0");
			}
			body = GSON.toJson(reply).getBytes(UTF_8);
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private Map<String, Object> act(String action, Map<String, String> p) {
		String method = action.substring(action.indexOf('!') + 1);
		User u = user(p);
		if (USER_ACTIONS.contains(method) && u == null || action.startsWith("merchant!") && (u == null || !"1".equals(u.type)))
			return r("0");
		String area = area(p.get("area"));
		LocalDate today = LocalDate.now();
		switch (action) {
		case "userInfo!checkMBCode": {
			String code = String.format("%06d", rnd.nextInt(1000000));
			codes.put(p.get("phonenum"), code);
			System.out.println("SMS code for " + p.get("phonenum") + ": " + code);
			return r("1");
		}
		case "userInfo!registered": {
			String phone = p.get("phonenum"), code = codes.get(phone);
			if (byPhone(phone) != null) return r("2");
			if (code == null || !md5(code).equals(p.get("checkcode"))) return r("0");
			codes.remove(phone);
			User n = new User();
			n.uid = "" + nextId++;
			n.phone = phone;
			n.nick = phone;
			n.pwd = p.get("password");
			n.type = "0";
			d.users.add(n);
			return login(n);
		}
		case "userInfo!login": {
			User l = byPhone(p.get("phonenum"));
			if (l == null || !l.pwd.equals(p.get("password")) || !l.type.equals(p.get("role"))) return r("0");
			return login(l);
		}
		case "userInfo!getYsInfo":
			return r("1", "content", d.agreement);
		case "userInfo!getMyInfo":
			return r("1", "user", m("username", u.phone, "nickname", u.nick, "headimg", img("head" + u.uid)));
		case "userInfo!getUpdateInfo": {
			Map<String, String> v = d.version.get(p.get("phonetype"));
			if (v == null) return r("0");
			return r("1", "versioncode", v.get("versioncode"), "apkurl", base + "/apk/ys.apk", "versioninfo", v.get("versioninfo"));
		}
		case "index!getIndexData": {
			List<Object> ads = new ArrayList<>(), recs = new ArrayList<>();
			for (Map<String, String> ad : d.ads)
				if (shop(ad.get("sid")).area.equals(area)) ads.add(m("sid", ad.get("sid"), "imgurl", img(ad.get("img"))));
			shops(area).stream().sorted(Comparator.comparingInt(s -> -goods(s.sid).stream().mapToInt(g -> g.sales).sum()))
					.forEach(s -> recs.add(m("sid", s.sid, "imgurl", img(s.logo))));
			Map<String, Object> r = r("1", "adlist", ads, "shoplist", recs, "arealist", new ArrayList<>(d.areas.keySet()));
			d.indeximgs.forEach((k, v) -> r.put(k, img(v)));
			return r;
		}
		case "index!searching": {
			String key = p.getOrDefault("keyword", "");
			return r("1", "goodslist", list(areaGoods(area, 0).stream().filter(g -> g.name.contains(key) || g.desc.contains(key))));
		}
		case "index!getTypeData": {
			int cat = Integer.parseInt(p.get("tid"));
			List<Object> shops = new ArrayList<>(), areas = new ArrayList<>(), sorts = new ArrayList<>();
			for (Shop s : shops(area))
				if (s.cat == cat) {
					Map<String, Object> cs = shopInfo(s);
					cs.put("goods", list(goods(s.sid).stream()));
					shops.add(cs);
				}
			List<String> ds = d.areas.getOrDefault(area, List.of());
			for (int i = 0; i < ds.size(); i++) areas.add(m("id", cat + "-" + i, "itemname", ds.get(i)));
			for (int i = 0; i < SORTS.length; i++) sorts.add(m("id", cat + "-" + i, "itemname", SORTS[i]));
			Object types;
			if (cat == 1) {
				Map<String, Object> groups = new LinkedHashMap<>();
				int g = 0;
				for (Map.Entry<String, List<String>> e : d.cloth.entrySet()) groups.put(e.getKey(), typeItems(cat + "-" + g++ + "-", e.getValue()));
				types = groups;
			} else {
				types = typeItems(cat + "-", d.types.get("" + cat));
			}
			return r("1", "shoplist", shops, "type_banner_img", img("banner" + cat), "arealist", areas, "sortlist", sorts, "typelist", types);
		}
		case "index!searchGoods": {
			String[] id = p.get("tid").split("-");
			int cat = Integer.parseInt(id[0]), k = Integer.parseInt(id[id.length - 1]);
			List<Item> gs = areaGoods(area, cat);
			switch (p.get("searchtype")) {
			case "area":
				String district = d.areas.get(area).get(k);
				gs.removeIf(g -> !shop(g.sid).district.equals(district));
				break;
			case "type":
				String group = cat == 1 ? new ArrayList<>(d.cloth.keySet()).get(Integer.parseInt(id[1])) : null;
				String t = cat == 1 ? d.cloth.get(group).get(k) : d.types.get(id[0]).get(k);
				gs.removeIf(g -> !g.type.equals(t) || group != null && !group.equals(shop(g.sid).group));
				break;
			default:
				if (k == 4) gs.removeIf(g -> !g.discount);
				Comparator<Item> price = Comparator.comparing(g -> new BigDecimal(g.price));
				gs.sort(k == 1 ? Comparator.comparingInt(g -> -g.sales) : k == 2 ? price : k == 3 ? price.reversed() : Comparator.comparingInt(g -> g.days));
			}
			return r("1", "goodlist", list(gs.stream()));
		}
		case "index!getShopsInfo": {
			double[] at = at(p);
			List<Object> malls = new ArrayList<>();
			d.malls.stream().filter(ml -> ml.area.equals(area)).sorted(Comparator.comparingDouble(ml -> dist(at, ml.lat, ml.lon)))
					.forEach(ml -> malls.add(m("mallid", ml.mid, "mallname", ml.name, "mallimg", img(ml.img), "malldistance", distText(at, ml.lat, ml.lon))));
			return r("1", "malllist", malls);
		}
		case "index!getAroundInfo": {
			double[] at = at(p);
			return r("1", "shoplist", shops(area).stream().sorted(Comparator.comparingDouble(s -> dist(at, s.lat, s.lon)))
					.map(this::shopInfo).collect(Collectors.toList()));
		}
		case "index!getMsg":
			return r("1", "msglist", d.msgs.stream().filter(n -> n.uid.equals(u.uid))
					.map(n -> m("nid", n.id, "msg_titile", n.title, "msg_content", n.content, "msg_img", img(n.img))).collect(Collectors.toList()));
		case "index!deleteMsg":
			return r(d.msgs.removeIf(n -> n.uid.equals(u.uid) && n.id.equals(p.get("nid"))) ? "1" : "0");
		case "shop!getInfoBysid": {
			Shop s = shop(p.get("sid"));
			if (s == null) return r("0");
			views.add(new Object[] {s.sid, today});
			List<Item> gs = goods(s.sid);
			return r("1", "sid", s.sid, "ad_img", img("shopad" + s.sid), "shop_name", s.name, "goods_total", "" + gs.size(),
					"goods_new", "" + newGoods(gs).size(), "goods_discount", "" + gs.stream().filter(g -> g.discount).count(),
					"hotgoodslist", gs.stream().sorted(Comparator.comparingInt(g -> -g.sales)).limit(3).map(this::shopGoods).collect(Collectors.toList()),
					"goodslist", gs.stream().map(this::shopGoods).collect(Collectors.toList()));
		}
		case "shop!getAllGoodsInfoBysid":
			return r("1", "goodslist", list(goods(p.get("sid")).stream()));
		case "shop!getNewGoosInfoBysid":
			return r("1", "goodslist", list(newGoods(goods(p.get("sid"))).stream()));
		case "shop!getCountsGoodsInfoBysid":
			return r("1", "goodslist", list(goods(p.get("sid")).stream().filter(g -> g.discount)));
		case "shop!getGoodsDetails": {
			Item g = item(p.get("gid"));
			if (g == null) return r("0");
			Shop s = shop(g.sid);
			return r("1", "gid", g.gid, "sid", g.sid, "goodsimages", g.imgs.stream().map(this::img).collect(Collectors.toList()),
					"goods_name", g.name, "goods_desc", g.desc, "goodsprice", g.price, "shop_name", s.name, "shop_phone", s.phone, "shop_addr", s.addr);
		}
		case "shop!getMallInfoBymId": {
			Mall ml = d.malls.stream().filter(x -> x.mid.equals(p.get("mid"))).findFirst().orElse(null);
			if (ml == null) return r("0");
			return r("1", "floorlist", ml.floors, "shoplist", d.shops.stream().filter(s -> ml.mid.equals(s.mall) && s.floor.equals(p.get("floor")))
					.map(this::shopInfo).collect(Collectors.toList()));
		}
		case "shop!addWordsToMerchant": {
			if (shop(p.get("sid")) == null) return r("0");
			Note n = new Note();
			n.id = "" + nextId++;
			n.sid = p.get("sid");
			n.content = p.get("content");
			n.phone = p.getOrDefault("phonenum", u.phone);
			n.date = today;
			d.words.add(n);
			return r("1");
		}
		case "userInfo!collectshop":
			if (shop(p.get("sid")) == null) return r("0");
			collects.computeIfAbsent(u.uid, x -> new LinkedHashSet<>()).add(p.get("sid"));
			return r("1");
		case "userInfo!deleteshop":
			return r(collects.computeIfAbsent(u.uid, x -> new LinkedHashSet<>()).remove(p.get("sid")) ? "1" : "0");
		case "userInfo!getMyCollection":
			return r("1", "shoplist", collects.getOrDefault(u.uid, new LinkedHashSet<>()).stream().map(sid -> shopInfo(shop(sid))).collect(Collectors.toList()));
		case "order!addtoShopCar":
			if (item(p.get("gid")) == null) return r("0");
			cart(u).merge(p.get("gid"), 1, Integer::sum);
			return r("1");
		case "order!getShopCarAllGoodsInfo": {
			Map<String, List<Object>> byShop = new LinkedHashMap<>();
			cart(u).forEach((gid, num) -> {
				Item g = item(gid);
				byShop.computeIfAbsent(g.sid, x -> new ArrayList<>()).add(m("gid", gid, "goodsname", g.name, "goodsdesc", g.desc,
						"goodsimg", img(g.imgs.get(0)), "price", g.price, "num", "" + num));
			});
			List<Object> shops = new ArrayList<>();
			byShop.forEach((sid, gl) -> shops.add(m("sid", sid, "shopname", shop(sid).name, "goodslist", gl)));
			return r("1", "orderlist", shops);
		}
		case "order!deleteShopCarGoods":
			cart(u).keySet().removeAll(gids(p));
			return r("1");
		case "order!submitOders": {
			Map<String, Order> bySid = new LinkedHashMap<>();
			for (String gid : gids(p)) {
				Item g = item(gid);
				if (g == null) continue;
				Integer num = cart(u).remove(gid);
				Order o = bySid.computeIfAbsent(g.sid, x -> new Order());
				o.uid = u.uid;
				o.sid = g.sid;
				o.lines.merge(gid, num == null ? 1 : num, Integer::sum);
			}
			orders.addAll(bySid.values());
			return r(bySid.isEmpty() ? "0" : "1");
		}
		case "userInfo!getUnPaidGoods": {
			List<Object> list = new ArrayList<>();
			for (Order o : orders)
				if (o.uid.equals(u.uid)) {
					List<Object> gl = new ArrayList<>();
					o.lines.forEach((gid, num) -> {
						Item g = item(gid);
						gl.add(m("goodsimg", img(g.imgs.get(0)), "goodsdesc", g.desc, "price", g.price, "num", "" + num));
					});
					list.add(m("shopname", shop(o.sid).name, "totalnum", "" + o.lines.values().stream().mapToInt(x -> x).sum(),
							"totalmoney", money(o).toString(), "goodslist", gl));
				}
			return r("1", "orderlist", list);
		}
		case "merchant!getWords":
			return r("1", "list", d.words.stream().filter(n -> n.sid.equals(u.sid))
					.map(n -> m("wid", n.id, "strdate", n.date.toString(), "content", n.content, "phonenum", n.phone)).collect(Collectors.toList()));
		case "merchant!deleteWords":
			return r(d.words.removeIf(n -> n.sid.equals(u.sid) && n.id.equals(p.get("wid"))) ? "1" : "0");
		case "merchant!getPVCount": {
			LocalDate from = date(p.get("startdate")), to = date(p.get("enddate"));
			return r("1", "total", "" + views.stream().filter(v -> v[0].equals(u.sid) && in((LocalDate) v[1], from, to)).count());
		}
		case "merchant!getOrdersCount": {
			LocalDate from = date(p.get("startdate")), to = date(p.get("enddate"));
			BigDecimal total = new BigDecimal("0.00");
			for (Order o : orders)
				if (o.sid.equals(u.sid) && in(o.date, from, to)) total = total.add(money(o));
			return r("1", "total", total.toString());
		}
		default:
			return r("0");
		}
	}

	private User user(Map<String, String> p) {
		String token = tokens.get(p.get("userid"));
		if (token == null || !md5(p.get("timestamp") + p.get("rs") + token).equals(p.get("signature"))) return null;
		return d.users.stream().filter(u -> u.uid.equals(p.get("userid"))).findFirst().orElse(null);
	}

	private User byPhone(String phone) {
		return d.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
	}

	private Map<String, Object> login(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(u.uid, token);
		return r("1", "token", token, "uid", u.uid);
	}

	private String area(String a) {
		for (String k : d.areas.keySet())
			if (a != null && a.contains(k)) return k;
		return a;
	}

	private List<Shop> shops(String area) {
		return d.shops.stream().filter(s -> s.area.equals(area)).collect(Collectors.toList());
	}

	private Shop shop(String sid) {
		return d.shops.stream().filter(s -> s.sid.equals(sid)).findFirst().orElse(null);
	}

	private Item item(String gid) {
		return d.goods.stream().filter(g -> g.gid.equals(gid)).findFirst().orElse(null);
	}

	private List<Item> goods(String sid) {
		return d.goods.stream().filter(g -> g.sid.equals(sid)).collect(Collectors.toList());
	}

	/** Goods of the area's shops (of category cat unless 0), newest first. */
	private List<Item> areaGoods(String area, int cat) {
		return d.goods.stream().filter(g -> shop(g.sid).area.equals(area) && (cat == 0 || shop(g.sid).cat == cat))
				.sorted(Comparator.comparingInt(g -> g.days)).collect(Collectors.toList());
	}

	/** Added in the last 30 days, newest first. */
	private List<Item> newGoods(List<Item> gs) {
		return gs.stream().filter(g -> g.days <= 30).sorted(Comparator.comparingInt(g -> g.days)).collect(Collectors.toList());
	}

	private LinkedHashMap<String, Integer> cart(User u) {
		return carts.computeIfAbsent(u.uid, x -> new LinkedHashMap<>());
	}

	private List<String> gids(Map<String, String> p) {
		List<String> list = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString(p.get("gids")).getAsJsonObject().getAsJsonArray("gids")) list.add(e.getAsString());
		return list;
	}

	private BigDecimal money(Order o) {
		BigDecimal sum = new BigDecimal("0.00");
		for (Map.Entry<String, Integer> e : o.lines.entrySet()) sum = sum.add(new BigDecimal(item(e.getKey()).price).multiply(BigDecimal.valueOf(e.getValue())));
		return sum.setScale(2);
	}

	private List<Object> list(java.util.stream.Stream<Item> gs) {
		return gs.map(g -> (Object) m("gid", g.gid, "goodsimg", img(g.imgs.get(0)), "goodsdesc", g.desc, "price", g.price)).collect(Collectors.toList());
	}

	private List<Object> typeItems(String prefix, List<String> names) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < names.size(); i++) items.add(m("id", prefix + i, "itemname", names.get(i)));
		return items;
	}

	private Map<String, Object> shopInfo(Shop s) {
		return m("sid", s.sid, "shoplogo", img(s.logo), "shopname", s.name, "shopphone", s.phone, "shopaddr", s.addr);
	}

	private Map<String, Object> shopGoods(Item g) {
		return m("gid", g.gid, "goodsimg", img(g.imgs.get(0)), "goodsname", g.name, "price", g.price);
	}

	private String img(String name) {
		return base + "/img/" + name + ".png";
	}

	/** The request's lat/lon, or null when the app has no location yet. */
	private static double[] at(Map<String, String> p) {
		try {
			return new double[] {Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon"))};
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Metres between the request's point and lat/lon (0 without a point). */
	private static double dist(double[] at, double lat, double lon) {
		if (at == null) return 0;
		double dLat = Math.toRadians(lat - at[0]), dLon = Math.toRadians(lon - at[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String distText(double[] at, double lat, double lon) {
		double m = dist(at, lat, lon);
		return at == null ? "距离未知" : m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
	}

	/** The app's date text: year, month and day numbers with any separators. */
	private static LocalDate date(String s) {
		Matcher mt = Pattern.compile("(\\d{4})\\D*(\\d{1,2})\\D*(\\d{1,2})").matcher(s);
		mt.find();
		return LocalDate.of(Integer.parseInt(mt.group(1)), Integer.parseInt(mt.group(2)), Integer.parseInt(mt.group(3)));
	}

	private static boolean in(LocalDate day, LocalDate from, LocalDate to) {
		return !day.isBefore(from) && !day.isAfter(to);
	}

	static Map<String, Object> r(String code, Object... kv) {
		Map<String, Object> r = m(kv);
		r.put("resultcode", code);
		return r;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A 32x32 PNG of one colour taken from seed. */
	static byte[] png(int seed) throws IOException {
		int w = 32, rgb = seed * 0x9E3779B1 & 0xbfbfbf | 0x303030;
		byte[] raw = new byte[w * (w * 3 + 1)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (w * 3 + 1);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - (x - 1) % 3 * 8));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
			dz.write(raw);
		}
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(UTF_8));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
