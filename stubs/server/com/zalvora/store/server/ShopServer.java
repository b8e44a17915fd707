// Stand-in for the shop's server: a small working replacement on the JDK's HTTP server, for the tests
// and the start command. It answers generation A's paths and generation B's index.php?act=&op= calls
// from in-memory state seeded from the data files beside it.
package com.zalvora.store.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

    /** One area of the server: registers its routes. */
    public interface Area {
        void register(ShopServer server);
    }

    /** Answers one request; returns the reply body (a Reply, a JSON element, or a String). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** The areas, each in its own file. */
    private static final Area[] AREAS = {
        new StartArea(),
        new SessionArea(),
        new ProfileArea(),
        new WalletArea(),
        new CouponArea(),
        new CollectArea(),
        new CpsArea(),
        new PrescriptionArea(),
        new HelpArea(),
        new GoodsArea(),
        new HomeArea(),
        new EvaluateArea(),
        new FansArea(),
        new AddressArea(),
        new CheckoutArea(),
        new PayArea(),
        new OrderArea(),
        new SpikeArea(),
        new PintuanArea(),
        new BargainArea(),
        new CmsArea(),
        new AccountArea(),
        new CatalogueArea(),
        new MainArea(),
        new ShellArea(),
        new MemberCartArea(),
        new MemberBuyArea(),
        new MemberAddressArea(),
        new BuyerInfoArea(),
        new VoucherCardArea(),
        new LoginArea(),
        new MemberOrderArea(),
        new RefundArea(),
        new MemberArea(),
        new TeamArea(),
        new UpgradeArea(),
        new MemberAccountArea(),
        new MomArea(),
    };

    private static ShopServer instance;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    public final State state = new State();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastReply;

    private ShopServer() {
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Starts the server once per JVM (ports 443 and 80 on 127.0.0.1) and resets its state to the seed. */
    public static synchronized ShopServer start() {
        if (instance == null) {
            ShopServer server = new ShopServer();
            try {
                server.listen();
            } catch (Exception e) {
                throw new IllegalStateException("shop server could not start", e);
            }
            instance = server;
        }
        instance.awaitQuiet();
        instance.state.reset();
        return instance;
    }

    public static ShopServer get() {
        return instance;
    }

    /** Waits until no request is being answered and none was for a moment, so that a reset never races a reply. */
    private void awaitQuiet() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (inFlight.get() > 0 || System.currentTimeMillis() - lastReply < 200)) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Generation A: a route for a path, such as "/api/user/login". */
    public void path(String path, Route route) {
        routes.put(path, route);
    }

    /** Generation A or B: a route for every path that starts with the prefix. */
    public void prefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /** Generation B: a route for index.php?act=ACT&op=OP. */
    public void act(String act, String op, Route route) {
        routes.put("act:" + act + "/" + op, route);
    }

    private void listen() throws Exception {
        String dir = System.getProperty("javax.net.ssl.trustStore");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new java.io.File(new java.io.File(dir).getParentFile(), "server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastReply = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(exchange);
            Route route = find(request);
            Object reply;
            if (route != null) {
                synchronized (state) {
                    reply = route.handle(request);
                }
            } else if (Images.isImage(request.path)) {
                reply = null;
            } else {
                reply = Reply.notFound(request);
                status = 404;
            }
            if (reply == null) {
                body = Images.PLACEHOLDER;
                type = "image/png";
            } else if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                String text = reply instanceof String ? (String) reply : Json.GSON.toJson(reply instanceof Reply ? ((Reply) reply).body : reply);
                if (reply instanceof String && !((String) reply).startsWith("{") && !((String) reply).startsWith("[")) {
                    type = "text/html; charset=utf-8";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"code\":\"500\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Route find(Request request) {
        String act = request.param("act");
        if (act != null && request.path.endsWith("index.php")) {
            Route route = routes.get("act:" + act + "/" + request.param("op"));
            if (route != null) {
                return route;
            }
        }
        Route route = routes.get(request.path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
            if (request.path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }
}
