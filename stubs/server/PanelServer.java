// Stand-in for the survey panel's server: the REST API under /api/ (login, survey links, profile,
// advertising id), the survey pages, the reward claim and the points page, on the JDK's HttpServer.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import server.PanelData.Claim;
import server.PanelData.Link;
import server.PanelData.Member;

public final class PanelServer extends StandInServer {

    record LoginReply(int id, String userId, String apiKey) {
    }

    record LinkReply(int id, String title, String description, String url, int duration, int reward,
                     String deadline, int type) {
    }

    record LinksReply(int id, List<LinkReply> links) {
    }

    record ProfileItem(int id, String url, String firstName, String lastName, int gender) {
    }

    record ProfileDetails(String email, String postalCode, String city) {
    }

    record ProfileReply(List<ProfileItem> items, ProfileDetails details) {
    }

    private final Gson gson = new Gson();
    private final PanelData data;
    private final Map<Integer, String> advertisingIds = new LinkedHashMap<>();
    private final Map<Integer, String> trackerIds = new HashMap<>();
    private final List<Claim> claims = new ArrayList<>();

    private PanelServer(PanelData data, int port) throws IOException {
        super(port);
        this.data = data;
    }

    public static PanelServer start(int port, Path dataFile) throws IOException {
        return read(port, dataFile, PanelServer::start);
    }

    public static PanelServer start(int port, String json) throws IOException {
        return start(port, new StringReader(json));
    }

    public static PanelServer start(int port, Reader json) throws IOException {
        PanelServer server = new PanelServer(PanelData.read(json), port);
        server.http.start();
        System.out.println("Panel server at " + server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        main(args, "server.PanelServer [--port N] --data members.json", PanelServer::start);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Advertising ids as recorded by /api/aaid, by member id. */
    public synchronized Map<Integer, String> advertisingIds() {
        return new LinkedHashMap<>(advertisingIds);
    }

    /** The tracker id sent with a member's advertising id, or null. */
    public synchronized String trackerId(int memberId) {
        return trackerIds.get(memberId);
    }

    public synchronized List<Claim> claims() {
        return new ArrayList<>(claims);
    }

    public synchronized int points(int memberId) {
        Member member = data.byId(memberId);
        return member == null ? 0 : member.points;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/api/login")) {
                expect(method, "POST");
                login(exchange);
            } else if (path.startsWith("/api/surveylinks/")) {
                expect(method, "GET");
                surveyLinks(exchange, number(path.substring("/api/surveylinks/".length())));
            } else if (path.equals("/api/profile")) {
                expect(method, "POST");
                profile(exchange);
            } else if (path.equals("/api/aaid")) {
                expect(method, "POST");
                aaid(exchange);
            } else if (path.startsWith("/survey/")) {
                expect(method, "GET");
                surveyPage(exchange, number(path.substring("/survey/".length())));
            } else if (path.equals("/claim")) {
                expect(method, "GET");
                claim(exchange);
            } else if (path.equals("/PointsWebview/Index")) {
                expect(method, "GET");
                pointsPage(exchange);
            } else {
                throw new Refusal(404, "not found: " + path);
            }
        } catch (Refusal refusal) {
            send(exchange, refusal.status, "text/plain", refusal.getMessage());
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange) throws IOException, Refusal {
        JsonObject body = body(exchange);
        Member member = data.byLogin(text(body, "username"), text(body, "password"));
        if (member == null) {
            throw new Refusal(401, "wrong username or password");
        }
        sendJson(exchange, new LoginReply(member.id, member.userId, member.apiKey));
    }

    private void surveyLinks(HttpExchange exchange, int id) throws IOException, Refusal {
        Member member = member(exchange, id);
        if (member.links.isEmpty()) {
            throw new Refusal(404, "no survey links");
        }
        List<LinkReply> links = new ArrayList<>();
        for (Link link : member.links) {
            links.add(new LinkReply(link.id(), link.title(), link.description(),
                    baseUrl() + "survey/" + link.id(), link.duration(), link.reward(), link.deadline(), link.type()));
        }
        sendJson(exchange, new LinksReply(member.id, links));
    }

    private void profile(HttpExchange exchange) throws IOException, Refusal {
        JsonObject body = body(exchange);
        Member member = member(exchange, number(text(body, "id")));
        ProfileItem item = new ProfileItem(member.id, member.url, member.firstName, member.lastName, member.gender);
        sendJson(exchange, new ProfileReply(List.of(item),
                new ProfileDetails(member.email, member.postalCode, member.city)));
    }

    private void aaid(HttpExchange exchange) throws IOException, Refusal {
        Member member = member(exchange, null);
        JsonObject body = body(exchange);
        String aaid = text(body, "aaid");
        if (aaid == null) {
            throw new Refusal(400, "aaid missing");
        }
        advertisingIds.put(member.id, aaid);
        System.out.println("Advertising id of member " + member.id + ": " + aaid);
        trackerIds.put(member.id, text(body, "trackerId"));
        exchange.sendResponseHeaders(204, -1);
    }

    private void surveyPage(HttpExchange exchange, int linkId) throws IOException, Refusal {
        Member owner = data.ownerOf(linkId);
        if (owner == null) {
            throw new Refusal(404, "no survey " + linkId);
        }
        Link link = owner.link(linkId);
        int multiplier = Math.max(1, Math.min(3, link.reward()));
        String claimUrl = baseUrl() + "claim?surveyId=" + linkId + "&multiplier=" + multiplier;
        send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + html(link.title()) + "</title></head><body><h1>" + html(link.title()) + "</h1><p>"
                + html(link.description()) + "</p><p><a href=\"" + html(claimUrl) + "\">Afronden</a></p></body></html>");
    }

    private void claim(HttpExchange exchange) throws IOException, Refusal {
        Map<String, String> query = query(exchange);
        Member member = member(exchange, number(query.get("TrackerId")));
        int surveyId = number(query.get("surveyId"));
        int multiplier = number(query.get("multiplier"));
        Link link = member.link(surveyId);
        if (link == null) {
            throw new Refusal(404, "no survey " + surveyId + " for this member");
        }
        int points = link.reward() * multiplier;
        member.points += points;
        claims.add(new Claim(member.id, surveyId, multiplier, points));
        send(exchange, 200, "text/plain", "Beloning ontvangen: " + points + " punten, totaal " + member.points);
    }

    private void pointsPage(HttpExchange exchange) throws IOException, Refusal {
        Member member = member(exchange, number(query(exchange).get("TrackerId")));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Punten</title></head><body><h1>" + html(member.name()) + "</h1><p>Punten: "
                + member.points + "</p><ul>");
        for (Claim claim : claims) {
            if (claim.memberId() == member.id) {
                Link link = member.link(claim.surveyId());
                page.append("<li>").append(html(link.title())).append(": ").append(claim.points())
                        .append(" punten (x").append(claim.multiplier()).append(")</li>");
            }
        }
        send(exchange, 200, "text/html", page.append("</ul></body></html>").toString());
    }

    /** The member that the X-USERID/X-APIKEY headers belong to; with an id, it must be that member. */
    private Member member(HttpExchange exchange, Integer id) throws Refusal {
        Member member = data.byKeys(exchange.getRequestHeaders().getFirst("X-USERID"),
                exchange.getRequestHeaders().getFirst("X-APIKEY"));
        if (member == null || (id != null && member.id != id)) {
            throw new Refusal(401, "not logged in");
        }
        return member;
    }

    private static int number(String value) throws Refusal {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "not a number: " + value);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException, Refusal {
        JsonElement body = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        if (!body.isJsonObject()) {
            throw new Refusal(400, "JSON object expected");
        }
        return body.getAsJsonObject();
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void sendJson(HttpExchange exchange, Object reply) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(reply));
    }
}
