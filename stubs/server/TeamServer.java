// Stand-in for the app's team server, which can't be had: it runs on this
// machine for the app and its tests. Every answer is computed from the data
// file (teams.txt); kick and create change that data in memory only.
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import static java.nio.charset.StandardCharsets.UTF_8;

public class TeamServer {
  record Team(String id, String code, String name, List<Member> members) {}
  record Member(String uid, String inviter, LocalDate joined, String nick) {}

  static final List<Team> teams = new ArrayList<>();
  static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  static final Random RND = new Random();

  public static void main(String[] a) throws IOException {
    LocalDate start = LocalDate.now();
    for (String line : Files.readAllLines(Path.of(a[0]), UTF_8)) {
      String s = line.trim();
      if (s.startsWith("team ")) {
        String[] f = s.split("\\s+", 4);
        teams.add(new Team(f[1], f[2].equals("-") ? "" : f[2], f[3], new ArrayList<>()));
      } else if (s.startsWith("member ")) {
        String[] f = s.split("\\s+", 6);
        LocalDate d = f[4].startsWith("-")
            ? start.minusDays(Long.parseLong(f[4].substring(1))) : LocalDate.parse(f[4]);
        find(f[1]).members().add(new Member(f[2], f[3], d, f[5]));
      }
    }
    HttpServer server = HttpServer.create(
        new InetSocketAddress("127.0.0.1", Integer.parseInt(a[1])), 0);
    server.createContext("/", TeamServer::handle);
    server.start();
    System.out.println("listening on " + server.getAddress().getPort());
  }

  static synchronized void handle(HttpExchange ex) throws IOException {
    try (ex) {
      Map<String, String> p = new HashMap<>();
      for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
        String[] f = kv.split("=", 2);
        if (f.length == 2) p.put(URLDecoder.decode(f[0], UTF_8), URLDecoder.decode(f[1], UTF_8));
      }
      String body = route(ex.getRequestURI().getPath(), p);
      byte[] b = (body == null ? reply(404, "not found", null) : body).getBytes(UTF_8);
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      ex.sendResponseHeaders(body == null ? 404 : 200, b.length);
      ex.getResponseBody().write(b);
    }
  }

  static String route(String path, Map<String, String> p) {
    switch (path) {
      case "/team/home/info": return homeInfo(p.get("uid"));
      case "/team/list": return ok(page(teams, p, TeamServer::teamJson));
      case "/team/member/list": {
        Team t = find(p.get("teamId"));
        return t == null ? noTeam() : ok(page(t.members(), p, TeamServer::memberJson));
      }
      case "/team/kickout": {
        Team t = find(p.get("teamId"));
        return t == null ? noTeam()
            : ok("" + t.members().removeIf(m -> m.uid().equals(p.get("userUid"))));
      }
      case "/team/create": return create(p.get("teamName"));
      default: return null;
    }
  }

  static String homeInfo(String uid) {
    LocalDate today = LocalDate.now();
    int t = 0, y = 0, m = 0;
    for (Team team : teams)
      for (Member mb : team.members()) {
        if (!mb.inviter().equals(uid)) continue;
        LocalDate d = mb.joined();
        if (d.equals(today)) t++;
        if (d.equals(today.minusDays(1))) y++;
        if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()
            && !d.isAfter(today)) m++;
      }
    return ok("{\"todayInviteNum\":" + t + ",\"yesterdayInviteNum\":" + y
        + ",\"mouthInviteCount\":" + m + "}");
  }

  static String create(String name) {
    if (name == null || name.isBlank()) return reply(400, "teamName is required", null);
    int max = 0;
    for (Team t : teams)
      if (t.id().matches("t\\d+")) max = Math.max(max, Integer.parseInt(t.id().substring(1)));
    StringBuilder code = new StringBuilder();
    for (int i = 0; i < 6; i++) code.append(CHARS.charAt(RND.nextInt(CHARS.length())));
    Team t = new Team("t" + (max + 1), code.toString(), name, new ArrayList<>());
    teams.add(t);
    return ok(teamJson(t));
  }

  static <T> String page(List<T> all, Map<String, String> p, Function<T, String> json) {
    long n = num(p.get("pageNum"), 1), size = num(p.get("pageSize"), 10);
    int from = (int) Math.min(all.size(), Math.max(0, (n - 1) * size));
    int to = (int) Math.min(all.size(), Math.max(from, n * size));
    StringJoiner r = new StringJoiner(",", "{\"records\":[", "],\"total\":" + all.size() + "}");
    for (T x : all.subList(from, to)) r.add(json.apply(x));
    return r.toString();
  }

  static int num(String v, int dflt) {
    return v == null ? dflt : Integer.parseInt(v);
  }

  static Team find(String id) {
    for (Team t : teams) if (t.id().equals(id)) return t;
    return null;
  }

  static String teamJson(Team t) {
    return "{\"teamId\":" + q(t.id()) + ",\"teamName\":" + q(t.name()) + ",\"inviteCode\":"
        + q(t.code()) + ",\"memberCount\":" + t.members().size() + "}";
  }

  static String memberJson(Member m) {
    return "{\"userUid\":" + q(m.uid()) + ",\"nickname\":" + q(m.nick()) + ",\"joinTime\":"
        + q(m.joined().toString()) + "}";
  }

  static String noTeam() { return reply(404, "team not found", null); }

  static String ok(String data) { return reply(200, "ok", data); }

  static String reply(int code, String message, String data) {
    return "{\"code\":" + code + ",\"message\":" + q(message) + ",\"data\":"
        + (data == null ? "null" : data) + "}";
  }

  static String q(String s) {
    return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
  }
}
