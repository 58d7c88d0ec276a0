// Plain stand-in for the game's SDK server (login, orders, reports, IP lookup, push token,
// online-time check, should-report-recharge). JDK only; listens on 127.0.0.1.
// Run by hand: java stubs/server/SdkServer.java PORT [--minors uid1,uid2] [--minor-minutes N]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SdkServer {

    /** One request as received: "_c/_f" and the decoded form. */
    public static final class Request {
        public final String fn;
        public final Map<String, String> form;
        Request(String fn, Map<String, String> form) {
            this.fn = fn;
            this.form = Collections.unmodifiableMap(form);
        }
    }

    private final HttpServer http;
    private final Set<String> minorUids;
    private final int minorMinutes;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private final Map<String, String> userByUid = new HashMap<String, String>();
    private final Set<String> minorUsers = new HashSet<String>();
    private final Map<String, String> userByOrder = new HashMap<String, String>();
    private final Map<String, Integer> reportCounts = new HashMap<String, Integer>();
    private final Map<String, String> tokenByUser = new HashMap<String, String>();
    private final Map<String, Integer> minutesUsed = new HashMap<String, Integer>();
    private int nextUser = 1;
    private int nextOrder = 1;

    private SdkServer(int port, Set<String> minorUids, int minorMinutes) throws IOException {
        this.minorUids = new HashSet<String>(minorUids == null ? Collections.<String>emptySet() : minorUids);
        this.minorMinutes = minorMinutes;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/json.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public static SdkServer start(int port, Set<String> minorUids, int minorMinutes) throws IOException {
        SdkServer s = new SdkServer(port, minorUids, minorMinutes);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public Request last(String fn) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).fn.equals(fn)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String fn = query.get("_c") + "/" + query.get("_f");
            requests.add(new Request(fn, form));
            body = answer(fn, form, ex.getRemoteAddress().getAddress().getHostAddress());
        } catch (RuntimeException e) {
            body = fail(500, "server error: " + e);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String answer(String fn, Map<String, String> f, String callerIp) {
        if (fn.equals("User/login")) {
            if (empty(f, "uid") || empty(f, "token")) {
                return fail(1001, "uid and token required");
            }
            String uid = f.get("uid");
            String user = userByUid.get(uid);
            if (user == null) {
                user = "U" + (nextUser++);
                userByUid.put(uid, user);
                if (minorUids.contains(uid)) {
                    minorUsers.add(user);
                }
            }
            return ok("{\"uni_user_id\":" + q(user) + ",\"age\":" + (minorUsers.contains(user) ? 16 : 18) + "}");
        }
        if (fn.equals("Pay/order")) {
            String user = f.get("uni_user_id");
            if (user == null || !userByUid.containsValue(user)) {
                return fail(1002, "unknown uni_user_id");
            }
            int amount = 0;
            try {
                amount = Integer.parseInt(f.get("amount"));
            } catch (NumberFormatException e) { // null, empty or not a whole number: refused below
            }
            if (amount <= 0) {
                return fail(1003, "amount must be a positive whole number");
            }
            String orderId = "ORD" + (100000 + nextOrder++);
            userByOrder.put(orderId, user);
            return ok("{\"order_id\":" + q(orderId) + ",\"amount\":" + q(f.get("amount")) + "}");
        }
        if (fn.startsWith("rpt/") && Arrays.asList("updateResource", "registerAccount", "enterGame",
                "createRole", "recharge").contains(fn.substring(4))) {
            if (empty(f, "game_id") || empty(f, "channel_id")) {
                return fail(1001, "game_id and channel_id required");
            }
            if (fn.equals("rpt/recharge") && (!userByOrder.containsKey(f.get("order_id")) || empty(f, "money"))) {
                return fail(1004, "recharge needs a known order_id and money");
            }
            Integer n = reportCounts.get(fn);
            n = n == null ? 1 : n + 1;
            reportCounts.put(fn, n);
            return ok("{\"count\":" + n + "}");
        }
        if (fn.equals("Api/getIp")) {
            return ok("{\"ip\":" + q(callerIp) + "}");
        }
        if (fn.equals("User/rptToken")) {
            if (empty(f, "uni_user_id") || empty(f, "token")) {
                return fail(1001, "uni_user_id and token required");
            }
            tokenByUser.put(f.get("uni_user_id"), f.get("token"));
            return ok("{}");
        }
        if (fn.equals("User/online")) {
            if (empty(f, "game_id") || empty(f, "channel_id") || empty(f, "uni_user_id")) {
                return fail(1001, "game_id, channel_id and uni_user_id required");
            }
            String user = f.get("uni_user_id");
            if (!minorUsers.contains(user)) {
                return ok("{\"left\":-1}"); // adults (and users not known as minors) have no limit
            }
            Integer used = minutesUsed.get(user);
            used = used == null ? 1 : used + 1;
            minutesUsed.put(user, used);
            if (used > minorMinutes) {
                return fail(2001, "online time for minors used up");
            }
            return ok("{\"left\":" + (minorMinutes - used) + "}");
        }
        if (fn.equals("Ads/shouldReportRecharge")) {
            return ok(String.valueOf(userByOrder.containsValue(f.get("account_id"))));
        }
        return fail(404, "unknown call " + fn);
    }

    private static boolean empty(Map<String, String> f, String key) {
        return f.get(key) == null || f.get(key).isEmpty();
    }

    private static String ok(String data) {
        return "{\"ret\":0,\"data\":" + data + "}";
    }

    private static String fail(int ret, String msg) {
        return "{\"ret\":" + ret + ",\"msg\":" + q(msg) + "}";
    }

    /** JSON string literal. */
    private static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String pair : (s == null ? "" : s).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Set<String> minors = new HashSet<String>();
        int minutes = 60;
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--minors")) {
                minors.addAll(Arrays.asList(args[i + 1].split(",")));
            } else if (args[i].equals("--minor-minutes")) {
                minutes = Integer.parseInt(args[i + 1]);
            }
        }
        SdkServer s = start(port, minors, minutes);
        System.out.println("SdkServer listening on http://127.0.0.1:" + s.port() + "/json.php (minors "
                + minors + ", " + minutes + " min)");
    }
}
