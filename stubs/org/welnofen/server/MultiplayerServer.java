/*
 * Stand-in for the multiplayer service that the Propeller SDK talks to (its CDN, API and challenge
 * hosts and the web lobby), run on this machine only (loopback). It keeps players, tokens and
 * matches in memory and answers from them:
 *   GET  /cdn/v1/games/{game}/dynamic_information   the dynamic data (setting) pointing here
 *   GET  /cdn/v1/games/{game}/tournaments/presence  the tournaments added to it
 *   POST /api/v1/games/{game}/login                 a device's player (harvest until the lobby met it)
 *   POST /api/v1/games                              token renewal
 *   POST /challenge/v1/games/{game}/groups/count    open matches where it is the player's turn
 *   GET  /sdk?...                                   the lobby page for the SDK's launch parameters
 * The lobby page talks to the host the way PropellerSDKActivity expects: calls to
 * welnofenHostInterface.action("grantoohost://...") in its script and grantoohost:// links.
 * Run alone: java -cp <classes>:<android-all jar for org.json> org.welnofen.server.MultiplayerServer GAME SECRET PORT
 */
package org.welnofen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerServer {

    public static class Player {
        public final String id;
        final String deviceId;
        String token = UUID.randomUUID().toString();
        boolean tokenExpired;
        boolean registered;

        Player(String id, String deviceId) {
            this.id = id;
            this.deviceId = deviceId;
        }
    }

    public static class Match {
        public final String id;
        public final String tournamentId;
        final String challenger;
        final String opponent;
        final int tableId;
        final int mode;
        String turn;
        boolean open = true;
        public final Map<String, Long> scores = new LinkedHashMap<String, Long>();

        Match(String id, String tournamentId, String challenger, String opponent, int tableId, int mode) {
            this.id = id;
            this.tournamentId = tournamentId;
            this.challenger = challenger;
            this.opponent = opponent;
            this.tableId = tableId;
            this.mode = mode;
            this.turn = opponent;
        }
    }

    private final String gameId;
    private final String gameSecret;
    private final HttpServer server;
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, Match> matches = new LinkedHashMap<String, Match>();
    private final JSONArray tournaments = new JSONArray();
    private int nextId = 1;

    public MultiplayerServer(String gameId, String gameSecret, int port) throws IOException {
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                respond(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        MultiplayerServer server = new MultiplayerServer(args[0], args[1], Integer.parseInt(args[2]));
        server.start();
        System.out.println("Multiplayer stand-in on " + server.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The SDK's dynamic data as this server hands it out: key to {"dataType","dataValue"} JSON.
     * A device holding these in its dynamic-data setting talks to this server.
     */
    public synchronized Map<String, String> dynamicData() {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("OnlineSdkUrl", entry("string", baseUrl() + "/sdk"));
        data.put("WelnofenApiUrl", entry("string", baseUrl() + "/api/v1"));
        data.put("TournamentApiUrl", entry("string", baseUrl() + "/api/v1"));
        data.put("ChallengeApiUrl", entry("string", baseUrl() + "/challenge/v1"));
        data.put("CdnApiUrl", entry("string", baseUrl() + "/cdn/v1"));
        data.put("SyncChallengeCountsCooldown", entry("integer", "0"));
        return data;
    }

    /**
     * A player of another device, known to the lobby.
     */
    public synchronized Player registerPlayer(String deviceId) {
        Player player = playerForDevice(deviceId);
        player.registered = true;
        return player;
    }

    public synchronized Player playerForDeviceId(String deviceId) {
        for (Player player : players.values()) {
            if (player.deviceId.equals(deviceId)) {
                return player;
            }
        }
        return null;
    }

    /**
     * A challenge from one player to another in the challenge group "0"; the opponent plays first.
     */
    public synchronized Match challenge(String challengerId, String opponentId, int tableId, int mode) {
        Match match = new Match("m" + (nextId++), "0", challengerId, opponentId, tableId, mode);
        matches.put(match.id, match);
        return match;
    }

    public synchronized Match match(String matchId) {
        return matches.get(matchId);
    }

    /**
     * The player's token stops being accepted until it is renewed.
     */
    public synchronized void expireToken(String playerId) {
        players.get(playerId).tokenExpired = true;
    }

    public synchronized void addTournament(String name, long startSeconds, long endSeconds, String... countries) throws JSONException {
        JSONObject tournament = new JSONObject();
        tournament.put("name", name);
        tournament.put("startDate", Long.toString(startSeconds));
        tournament.put("endDate", Long.toString(endSeconds));
        tournament.put("countries", new JSONArray(java.util.Arrays.asList(countries)));
        tournaments.put(tournament);
    }

    // -- routes --

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parseForm(readBody(exchange.getRequestBody())));
        }
        String game = "/games/" + gameId;

        if (path.equals("/cdn/v1" + game + "/dynamic_information")) {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, String> entry : dynamicData().entrySet()) {
                data.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
            JSONObject result = new JSONObject();
            result.put("checksum", Integer.toHexString(data.toString().hashCode()));
            result.put("data", data);
            success(exchange, result);
        } else if (path.equals("/cdn/v1" + game + "/tournaments/presence")) {
            success(exchange, tournaments);
        } else if (path.equals("/api/v1" + game + "/login")) {
            login(exchange, params);
        } else if (path.equals("/api/v1/games")) {
            renewToken(exchange, params);
        } else if (path.equals("/challenge/v1" + game + "/groups/count")) {
            countGroups(exchange, params);
        } else if (path.equals("/sdk")) {
            lobby(exchange, params);
        } else {
            respond(exchange, 404, "text/plain", "No route " + path);
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        if (!gameSecret.equals(params.get("secret")) || params.get("deviceID") == null) {
            error(exchange, "INVALID_CREDENTIALS");
            return;
        }
        Player player = playerForDevice(params.get("deviceID"));
        success(exchange, credentials(player));
    }

    private void renewToken(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        Player player = players.get(params.get("pid"));
        if (player == null || !gameId.equals(params.get("gid")) || !gameSecret.equals(params.get("secret"))
                || !player.token.equals(params.get("oldToken"))) {
            error(exchange, "INVALID_CREDENTIALS");
            return;
        }
        player.token = UUID.randomUUID().toString();
        player.tokenExpired = false;
        JSONObject result = new JSONObject();
        result.put("token", player.token);
        success(exchange, result);
    }

    private void countGroups(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        Player player = players.get(params.get("authuser"));
        if (player == null || !gameId.equals(params.get("authgame")) || !player.id.equals(params.get("pid"))) {
            error(exchange, "INVALID_CREDENTIALS");
            return;
        }
        if (player.tokenExpired || !player.token.equals(params.get("authtoken"))) {
            error(exchange, "INVALID_TOKEN");
            return;
        }
        JSONArray groups = new JSONArray(params.get("glist"));
        JSONObject filter = new JSONObject(params.get("filter"));
        JSONArray result = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            int count = 0;
            for (Match match : matches.values()) {
                boolean isPlayers = match.challenger.equals(player.id) || match.opponent.equals(player.id);
                if (isPlayers && match.tournamentId.equals(groups.getString(i))
                        && (!filter.optBoolean("open") || match.open)
                        && (!filter.optBoolean("isTurn") || player.id.equals(match.turn))) {
                    count++;
                }
            }
            JSONObject group = new JSONObject();
            group.put("count", count);
            result.put(group);
        }
        success(exchange, result);
    }

    /**
     * The lobby: meets the device's player, records a reported score, and lists the matches where
     * it is the player's turn.
     */
    private void lobby(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        if (!gameId.equals(params.get("gameID")) || !gameSecret.equals(params.get("gameSecret")) || params.get("deviceID") == null) {
            action(exchange, "grantoohost://failed?message=" + encode("Unknown game or device"), "");
            return;
        }
        Player player = registerPlayer(params.get("deviceID"));
        String script = "grantoohost://setuserdetail?userID=" + encode(player.id) + "&userToken=" + encode(player.token) + "&userType=player";
        StringBuilder links = new StringBuilder();

        if ("result".equals(params.get("sdkAction"))) {
            Match match = matches.get(params.get("matchID"));
            if (match == null || !player.id.equals(match.turn)) {
                action(exchange, "grantoohost://failed?message=" + encode("No turn to report in " + params.get("matchID")), "");
                return;
            }
            match.scores.put(player.id, Long.parseLong(params.get("score")));
            match.turn = player.id.equals(match.challenger) ? match.opponent : match.challenger;
            match.open = !match.scores.containsKey(match.turn);
            links.append("<p>Score ").append(params.get("score")).append(" reported</p>\n");
        }

        for (Match match : matches.values()) {
            if (match.open && player.id.equals(match.turn)) {
                JSONObject options = new JSONObject();
                options.put("mode", match.mode);
                options.put("tableId", match.tableId);
                JSONObject matchParams = new JSONObject();
                matchParams.put("mode", 0);
                matchParams.put("seed", match.id.hashCode());
                matchParams.put("options", options);
                links.append("<a href=\"grantoohost://respond?tournamentID=").append(encode(match.tournamentId))
                        .append("&matchID=").append(encode(match.id))
                        .append("&paramsJSON=").append(encode(matchParams.toString()))
                        .append("\">Play table ").append(match.tableId).append("</a>\n");
            }
        }
        links.append("<a href=\"grantoohost://dismiss\">Back</a>\n");
        action(exchange, script, links.toString());
    }

    // -- helpers --

    private Player playerForDevice(String deviceId) {
        Player player = playerForDeviceId(deviceId);
        if (player == null) {
            player = new Player("p" + (nextId++), deviceId);
            players.put(player.id, player);
        }
        return player;
    }

    private JSONObject credentials(Player player) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", player.id);
        user.put("userType", player.registered ? "player" : "harvest");
        user.put("analyticsId", "a" + player.id);
        user.put("countryCode", "unknown");
        JSONObject result = new JSONObject();
        result.put("playerToken", player.token);
        result.put("user", user);
        return result;
    }

    private static String entry(String type, String value) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("dataType", type);
            entry.put("dataValue", value);
            return entry.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void action(HttpExchange exchange, String scriptAction, String body) throws IOException {
        String page = "<html><body>\n<script>welnofenHostInterface.action(\"" + scriptAction + "\");</script>\n" + body + "</body></html>\n";
        respond(exchange, 200, "text/html", page);
    }

    private void success(HttpExchange exchange, Object result) throws IOException, JSONException {
        JSONObject response = new JSONObject();
        response.put("success", true);
        response.put("result", result);
        respond(exchange, 200, "application/json", response.toString());
    }

    private void error(HttpExchange exchange, String errorCode) throws IOException, JSONException {
        JSONObject response = new JSONObject();
        response.put("success", false);
        response.put("errorcode", errorCode);
        respond(exchange, 200, "application/json", response.toString());
    }

    private static void respond(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }
        return params;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
