/*
 * Stand-in for the league's web service, which can't be had here. A small HTTP server on this
 * machine's loopback answers the GET calls of the app's WebServiceCalls
 * (/lpl?method=NAME&matchId=|teamId=|playerId=ID) with JSON computed from one season's records in
 * stubs/season.txt: schedules, standings, teams, rankings, career figures and scorecards.
 *
 * Start it from the project's root:
 *   java stubs/server/league/LeagueServer.java [port, 8642] [today yyyy-MM-dd] [data file]
 */
package league;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

public class LeagueServer {
    // Records by their first field; the field numbers are those of the comments in season.txt.
    final Map<String, String[]> teams = new LinkedHashMap<>(), players = new LinkedHashMap<>(),
            matches = new LinkedHashMap<>();
    final List<String[]> bats = new ArrayList<>(), bowls = new ArrayList<>(), extras = new ArrayList<>();
    final LocalDate today;

    LeagueServer(List<String> lines, LocalDate today) {
        this.today = today;
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] r = line.split("\\|", -1);
            switch (r[0]) {
                case "team": teams.put(r[1], r); break;
                case "player": players.put(r[1], r); break;
                case "match": matches.put(r[1], r); break;
                case "bat": bats.add(r); break;
                case "bowl": bowls.add(r); break;
                case "extras": extras.add(r); break;
                default: throw new IllegalArgumentException("Unknown record: " + line);
            }
        }
    }

    /** Starts the service on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path data, LocalDate today) throws IOException {
        LeagueServer league = new LeagueServer(Files.readAllLines(data), today);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lpl", exchange -> {
            try {
                // answers like the network it replaces: 300 ms, or the system property "league.latency" (ms; 0 at once)
                Thread.sleep(Long.getLong("league.latency", 300));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            byte[] body = json(league.answer(query)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        LocalDate today = args.length > 1 ? LocalDate.parse(args[1]) : LocalDate.now();
        HttpServer server = start(port, Path.of(args.length > 2 ? args[2] : "stubs/season.txt"), today);
        System.out.println("League service on http://127.0.0.1:" + server.getAddress().getPort() + "/lpl, today " + today);
    }

    Object answer(Map<String, String> q) {
        String method = q.getOrDefault("method", "");
        switch (method) {
            case "getTodaySchedule": return orErr(schedule(true), "No matches today");
            case "getSchedule": return orErr(schedule(false), "No matches scheduled");
            case "getMiniScoreCard": return miniScorecard(q.get("matchId"));
            case "getScoreCard": return scorecard(q.get("matchId"));
            case "getTeams": return orErr(standings(), "No teams");
            case "getTeam": return team(q.get("teamId"));
            case "getPlayers": return orErr(list(byName(), p -> teamName(players.get(p)[2])), "No players");
            case "getTopBatsmen": return rankingBy(p -> nonZero(sum(rowsOf(bats, p), 5)), false, "%.0f");
            case "getTopBowlers": return rankingBy(p -> nonZero(sum(rowsOf(bowls, p), 7)), false, "%.0f");
            case "getTopFielders": return rankingBy(p -> nonZero(catches(p) + runOuts(p)), false, "%.0f");
            case "getTopEconomincal": return rankingBy(p -> bowlingOvers(p) > 0 ? sum(rowsOf(bowls, p), 6) / bowlingOvers(p) : null, true, "%.2f");
            case "getTopSR": return rankingBy(p -> sum(rowsOf(bats, p), 6) > 0 ? sum(rowsOf(bats, p), 5) * 100.0 / sum(rowsOf(bats, p), 6) : null, false, "%.2f");
            case "getPlayerTopScore": return rankingBy(p -> nonZero(highest(p)), false, "%.0f");
            case "getManOfTheMacth": return rankingBy(p -> nonZero(matches.values().stream().filter(m -> m[10].equals(p)).count()), false, "%.0f");
            case "getPlayerBatting": return batting(q.get("playerId"));
            case "getPlayerBowling": return bowling(q.get("playerId"));
            case "getPlayerFielding": return fielding(q.get("playerId"));
            default: return err("Unknown method " + method);
        }
    }

    // ---- schedule and standings

    List<Object> schedule(boolean todayOnly) {
        List<Object> list = new ArrayList<>();
        for (String[] m : matches.values()) {
            if (todayOnly && !m[2].equals(today.toString())) continue;
            Map<String, Object> o = obj("iMatchNo", num(m[1]), "dtDate", m[2], "tmTime", m[3],
                    "sTeamName1", teamName(m[4]), "sTeamName2", teamName(m[5]),
                    "sTeamLogo1", logo(m[4]), "sTeamLogo2", logo(m[5]), "sResult", m[9]);
            if (todayOnly) {
                o.put("iId", num(m[1]));
                o.put("complted", num(m[6]));
            } else {
                o.put("sCompleted", num(m[6]));
            }
            list.add(o);
        }
        return list;
    }

    /** Every team with its league record (matches 1-18 done), by group, points, then net run rate. */
    List<Object> standings() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] t : teams.values()) {
            int played = 0, won = 0, lost = 0, tie = 0;
            double runsFor = 0, oversFaced = 0, runsAgainst = 0, oversBowled = 0;
            for (String[] m : matches.values()) {
                if (num(m[1]) > 18 || num(m[6]) != 2 || !(m[4].equals(t[1]) || m[5].equals(t[1]))) continue;
                String other = m[4].equals(t[1]) ? m[5] : m[4];
                int own = runs(m[1], t[1]), their = runs(m[1], other);
                played++;
                if (own > their) won++; else if (own < their) lost++; else tie++;
                runsFor += own;
                runsAgainst += their;
                oversFaced += (double) balls(m[1], t[1]) / perOver(m[1]);
                oversBowled += (double) balls(m[1], other) / perOver(m[1]);
            }
            double nrr = (oversFaced > 0 ? runsFor / oversFaced : 0) - (oversBowled > 0 ? runsAgainst / oversBowled : 0);
            list.add(obj("iId", num(t[1]), "sTeamName", t[2], "sOwner", t[3], "sGroup", t[4],
                    "iMatchPlayed", played, "iMatchWon", won, "iMatchLost", lost, "iMatchDraw", tie,
                    "iMatchPoints", won * 2 + tie, "fNetRunRate", fmt("%.3f", nrr)));
        }
        list.sort(Comparator.<Map<String, Object>, String>comparing(o -> (String) o.get("sGroup"))
                .thenComparing(o -> -(int) o.get("iMatchPoints"))
                .thenComparing(o -> -Double.parseDouble((String) o.get("fNetRunRate"))));
        return new ArrayList<>(list);
    }

    Object team(String teamId) {
        String[] t = teams.get(teamId);
        if (t == null) return List.of(err("No such team"));
        List<Object> list = new ArrayList<>();
        list.add(obj("sLogo", t[5], "sTeamName", t[2], "sOwner", t[3]));
        for (String[] p : players.values()) {
            if (p[2].equals(teamId)) list.add(obj("iId", num(p[1]), "sName", p[3], "sSkill", p[4], "dPoints", num(p[5])));
        }
        return list;
    }

    // ---- rankings and career figures

    /** Players with a figure (null leaves one out), best first, then by name. */
    Object rankingBy(Function<String, Number> figure, boolean lowestFirst, String format) {
        List<String> ids = byName();
        ids.removeIf(p -> figure.apply(p) == null);
        Comparator<String> order = Comparator.comparingDouble(p -> figure.apply(p).doubleValue());
        ids.sort(lowestFirst ? order : order.reversed());
        return orErr(list(ids, p -> fmt(format, figure.apply(p).doubleValue())), "No figures yet");
    }

    List<String> byName() {
        List<String> ids = new ArrayList<>(players.keySet());
        ids.sort(Comparator.comparing(this::playerName));
        return ids;
    }

    List<Object> list(List<String> ids, Function<String, String> value) {
        List<Object> list = new ArrayList<>();
        for (String p : ids) list.add(obj("id", num(p), "name", players.get(p)[3], "value", value.apply(p)));
        return list;
    }

    Object batting(String p) {
        List<String[]> rows = rowsOf(bats, p);
        if (rows.isEmpty()) return List.of(err("No batting figures"));
        int innings = 0, notOut = 0, thirties = 0, fifties = 0, outs = 0;
        for (String[] b : rows) {
            if (b[9].equals("did not bat")) continue;
            innings++;
            if (b[9].equals("not out")) notOut++; else outs++;
            if (num(b[5]) >= 50) fifties++; else if (num(b[5]) >= 30) thirties++;
        }
        int runs = sum(rows, 5), balls = sum(rows, 6);
        boolean highestNotOut = rows.stream().anyMatch(b -> num(b[5]) == highest(p) && b[9].equals("not out"));
        return List.of(obj("dMatches", rows.size(), "dInnings", innings, "dRuns", runs, "dBalls", balls,
                "dNO", notOut, "d50s", thirties, "d100s", fifties,
                "sSRRate", balls > 0 ? fmt("%.2f", runs * 100.0 / balls) : "-", "d4s", sum(rows, 7),
                "d6s", sum(rows, 8), "sHighest", innings > 0 ? highest(p) + (highestNotOut ? "*" : "") : "-",
                "dAverage", outs > 0 ? fmt("%.2f", (double) runs / outs) : "-"));
    }

    Object bowling(String p) {
        List<String[]> rows = rowsOf(bowls, p);
        if (rows.isEmpty()) return List.of(err("No bowling figures"));
        // Overs of either format add up whole; the balls of unfinished overs add up as 6-ball overs.
        int balls = sum(rows, 4), runs = sum(rows, 6), wickets = sum(rows, 7), fullOvers = 0, ballsOver = 0, hauls = 0;
        String[] best = rows.get(0);
        for (String[] w : rows) {
            fullOvers += num(w[4]) / perOver(w[1]);
            ballsOver += num(w[4]) % perOver(w[1]);
            if (num(w[7]) >= 3) hauls++;
            if (num(w[7]) > num(best[7]) || num(w[7]) == num(best[7]) && num(w[6]) < num(best[6])) best = w;
        }
        return List.of(obj("dMatches", rows.size(), "dOvers", fullOvers + ballsOver / 6 + "." + ballsOver % 6, "dMaidens", sum(rows, 5),
                "dRuns", runs, "dWickets", wickets, "dSR", wickets > 0 ? fmt("%.2f", (double) balls / wickets) : "-",
                "dEconomy", fmt("%.2f", runs / bowlingOvers(p)), "sBest", best[7] + "/" + best[6], "d3W", hauls));
    }

    Object fielding(String p) {
        List<String[]> rows = rowsOf(bats, p);
        if (rows.isEmpty()) return List.of(err("No fielding figures"));
        return List.of(obj("dMatches", rows.size(), "dCatches", catches(p), "dRunOut", runOuts(p)));
    }

    int catches(String p) {
        return (int) bats.stream().filter(b -> b[9].equals("caught") && b[11].equals(p)).count();
    }

    int runOuts(String p) {
        return (int) bats.stream().filter(b -> b[9].equals("Run Out") && (b[10].equals(p) || b[11].equals(p))).count();
    }

    int highest(String p) {
        return rowsOf(bats, p).stream().filter(b -> !b[9].equals("did not bat")).mapToInt(b -> num(b[5])).max().orElse(0);
    }

    double bowlingOvers(String p) {
        return rowsOf(bowls, p).stream().mapToDouble(w -> (double) num(w[4]) / perOver(w[1])).sum();
    }

    // ---- scorecards

    Object scorecard(String matchId) {
        String[] m = matches.get(matchId);
        if (m == null) return err("No such match");
        Map<String, Object> card = obj("mom", playerName(m[10]));
        List<String> order = battingOrder(m);
        for (int k = 0; k < 2; k++) {
            String team = order.get(k), other = order.get(1 - k), key = "team" + (k + 1);
            List<Object> batRows = new ArrayList<>(), bowlRows = new ArrayList<>();
            for (String[] b : inningsRows(bats, m[1], team)) {
                batRows.add(obj("iPlayerId", num(b[3]), "iTeamId", num(b[2]), "sName", playerName(b[3]),
                        "dRuns", num(b[5]), "dBalls", num(b[6]), "d4s", num(b[7]), "d6s", num(b[8]),
                        "dSR", strikeRate(b), "iPosition", num(b[4]), "iNO", b[9].equals("did not bat") ? 0 : b[9].equals("not out") ? 1 : 2,
                        "iOnStrike", num(b[14]), "sWicketType", b[9], "iPlayer1", playerName(b[10]), "iPlayer2", playerName(b[11])));
            }
            for (String[] w : inningsRows(bowls, m[1], other)) {
                int balls = num(w[4]);
                bowlRows.add(obj("iPlayerId", num(w[3]), "iMatchId", num(w[1]), "iTeamId", num(w[2]), "sName", playerName(w[3]),
                        "dOvers", overs(balls, m[1]), "dMaidens", num(w[5]), "dRuns", num(w[6]), "dWickets", num(w[7]),
                        "dEconomy", economy(w), "dSR", num(w[7]) > 0 ? fmt("%.2f", (double) balls / num(w[7])) : "-",
                        "iPosition", bowlRows.size() + 1, "iOnStrike", num(w[8])));
            }
            boolean batted = !batRows.isEmpty();
            card.put(key + "Name", batted ? teamName(team) : "");
            card.put(key + "Score", runs(m[1], team));
            card.put(key + "Wickets", wickets(m[1], team));
            card.put(key + "Overs", overs(balls(m[1], team), m[1]));
            card.put(key + "Batting", batRows);
            card.put(key + "Bowling", bowlRows);
        }
        return card;
    }

    /** The state of the match's latest innings: the two batsmen in, the bowler, totals, last wicket. */
    Object miniScorecard(String matchId) {
        String[] m = matches.get(matchId);
        if (m == null) return err("No such match");
        List<String> order = battingOrder(m);
        boolean secondStarted = inningsRows(bats, m[1], order.get(1)).stream().anyMatch(b -> !b[9].equals("did not bat"));
        String team = order.get(secondStarted ? 1 : 0), other = order.get(secondStarted ? 0 : 1);
        List<String[]> rows = inningsRows(bats, m[1], team);
        if (rows.isEmpty()) return err("The match has not started");
        rows.sort(Comparator.comparingInt(b -> num(b[4])));
        Map<String, Object> o = obj("tvTeamUpper", teamName(team), "tvTeamLower", teamName(other),
                "imgTeamUpper", logo(team), "imgTeamLower", logo(other), "totalRuns", runs(m[1], team),
                "totalWickets", wickets(m[1], team), "totalOvers", balls(m[1], team),
                "totalExtras", extrasOf(m[1], team), "tosswonby", teamName(m[7]), "tossElected", m[8]);
        List<String[]> in = new ArrayList<>();
        for (String[] b : rows) if (b[9].equals("not out")) in.add(b);
        for (int k = 1; k <= 2; k++) {
            String[] b = in.size() >= k ? in.get(k - 1) : null;
            String key = "tvBat" + k;
            o.put(key + "Name", b == null ? "" : playerName(b[3]));
            o.put(key + "Run", b == null ? "" : b[5]);
            o.put(key + "Balls", b == null ? "" : b[6]);
            o.put(key + "Fours", b == null ? "" : b[7]);
            o.put(key + "Six", b == null ? "" : b[8]);
            o.put(key + "SR", b == null ? "" : strikeRate(b));
            o.put("bat" + k + "Strike", b == null ? 0 : num(b[14]));
        }
        List<String[]> bowlers = inningsRows(bowls, m[1], other);
        String[] w = bowlers.stream().filter(x -> x[8].equals("1")).findFirst().orElse(bowlers.isEmpty() ? null : bowlers.get(bowlers.size() - 1));
        o.put("tvBowl1Name", w == null ? "" : playerName(w[3]));
        o.put("tvBowl1Over", w == null ? "" : overs(num(w[4]), m[1]));
        o.put("tvBowl1Maiden", w == null ? "" : w[5]);
        o.put("tvBowl1Runs", w == null ? "" : w[6]);
        o.put("tvBowl1Wickets", w == null ? "" : w[7]);
        o.put("tvBowl1Economy", w == null ? "" : economy(w));
        String[] last = rows.stream().filter(b -> !b[13].isEmpty()).max(Comparator.comparingInt(b -> num(b[13]))).orElse(null);
        o.put("lastWicketPlayer", last == null ? "" : playerName(last[3]));
        o.put("lastWicketRuns", last == null ? "" : last[12]);
        o.put("lastWicketNo", last == null ? "" : String.valueOf(wickets(m[1], team)));
        o.put("lastWicketOver", last == null ? "" : overs(num(last[13]), m[1]));
        return o;
    }

    /** The team that bats first, then the other: the toss winner if it chose to bat. */
    List<String> battingOrder(String[] m) {
        boolean tossTeamBats = m[8].equals("bat");
        String first = m[7].isEmpty() ? m[4] : tossTeamBats == m[7].equals(m[4]) ? m[4] : m[5];
        return List.of(first, first.equals(m[4]) ? m[5] : m[4]);
    }

    int runs(String match, String team) {
        return sum(inningsRows(bats, match, team), 5) + extrasOf(match, team);
    }

    int wickets(String match, String team) {
        return (int) inningsRows(bats, match, team).stream().filter(b -> !b[13].isEmpty()).count();
    }

    /** Balls the team faced: the balls that the other side bowled. */
    int balls(String match, String team) {
        return bowls.stream().filter(w -> w[1].equals(match) && !w[2].equals(team)).mapToInt(w -> num(w[4])).sum();
    }

    int extrasOf(String match, String team) {
        return sum(inningsRows(extras, match, team), 3);
    }

    String economy(String[] w) {
        return num(w[4]) > 0 ? fmt("%.2f", num(w[6]) * (double) perOver(w[1]) / num(w[4])) : "-";
    }

    static String strikeRate(String[] b) {
        return num(b[6]) > 0 ? fmt("%.2f", num(b[5]) * 100.0 / num(b[6])) : "0.00";
    }

    /** Matches up to 21 have 5-ball overs, later ones 6-ball overs. */
    static int perOver(String match) {
        return num(match) > 21 ? 6 : 5;
    }

    static String overs(int balls, String match) {
        return balls / perOver(match) + "." + balls % perOver(match);
    }

    // ---- records and JSON

    static List<String[]> inningsRows(List<String[]> rows, String match, String team) {
        List<String[]> list = new ArrayList<>();
        for (String[] r : rows) if (r[1].equals(match) && r[2].equals(team)) list.add(r);
        return list;
    }

    static List<String[]> rowsOf(List<String[]> rows, String player) {
        List<String[]> list = new ArrayList<>();
        for (String[] r : rows) if (r[3].equals(player)) list.add(r);
        return list;
    }

    static int sum(List<String[]> rows, int field) {
        return rows.stream().mapToInt(r -> num(r[field])).sum();
    }

    static Number nonZero(long n) {
        return n > 0 ? n : null;
    }

    static int num(String s) {
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    String teamName(String id) {
        return teams.containsKey(id) ? teams.get(id)[2] : "";
    }

    String logo(String id) {
        return teams.containsKey(id) ? teams.get(id)[5] : "";
    }

    String playerName(String id) {
        return players.containsKey(id) ? players.get(id)[3] : "";
    }

    static String fmt(String format, double value) {
        return String.format(Locale.US, format, value);
    }

    static Map<String, Object> err(String message) {
        return obj("err", message);
    }

    static Object orErr(List<Object> list, String message) {
        return list.isEmpty() ? List.of(err(message)) : list;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object v : (List<?>) o) j.add(json(v));
            return j.toString();
        }
        if (o instanceof Number) return o.toString();
        StringBuilder s = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return s.append('"').toString();
    }
}
