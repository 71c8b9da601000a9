/*
 * Stand-in for the club's REST and media server, which cannot be reached from here. A JDK HttpServer
 * on 127.0.0.1 serving every path of the app's APIService under /api/ and the media folders under
 * /images/, with its state in memory, seeded from club-seed.json. Written from the app's callers.
 *
 * Rules where the app gives none:
 * - Every /api/ call must carry the HTTP Basic credentials of a stored user (401 otherwise), except
 *   user/generateOtp, user/validateOtp and user/setPswd, which the app calls before it has an account.
 * - POST user answers the whole stored user, user name and password included (the app stores the
 *   answer as its signed-in user), with the server's app version in "version".
 * - OTPs are six random digits; the SMS stand-in writes them to this server's log. ACTIVATION is
 *   refused for an account that already has a password.
 * - Points: a transaction gives base points, "bonus" and "campaign" entries give those points; the
 *   part on hold is not available. Redemptions count against base points. One balance (everything
 *   available, old points included, less everything redeemed) pays for cash and gifts alike; a
 *   point is worth one rupee. Fiscal years run April to March; "old" is before the previous one.
 * - Transactions without dates: the newest ten. Counts of 0 mean all.
 * - Scheme performance: per target part, the quantity the retailer bought since the scheme began.
 * - Mails are "sent" by writing them to the outbox folder (system property club.outbox, else a
 *   temporary folder) and to the log.
 * - Images that were never uploaded are answered with one plain placeholder picture, PDFs with a
 *   one-page placeholder document.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClubServer {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Boolean> validated = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private JsonObject data;
    private int orders;

    public ClubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ClubServer server = new ClubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Club server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seeded state; dates given as days ago become dates counted back from today. */
    public synchronized void reset() {
        InputStream in = ClubServer.class.getResourceAsStream("/club-seed.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : data.getAsJsonArray("users")) {
            for (String list : new String[]{"transactions", "points", "redemptions", "mail"}) {
                for (JsonElement e : u.getAsJsonObject().getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("date", LocalDate.now().minusDays(o.remove("daysAgo").getAsInt()).format(DATE));
                }
            }
        }
        uploads.clear();
        otps.clear();
        validated.clear();
        served.clear();
        orders = 100;
    }

    /** The server's whole state, for a test or a demonstration to look at or change. */
    public JsonObject data() {
        return data;
    }

    public JsonObject user(String sapCode) {
        return find(data.getAsJsonArray("users"), u -> sapCode.equals(str(u, "sapCode")));
    }

    public String lastOtp(String sapCode) {
        return otps.get(sapCode);
    }

    /** How many times a request such as "POST /api/user" was answered since the last reset. */
    public synchronized int served(String request) {
        return served.getOrDefault(request, 0);
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String type, String body) {
        return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = URI.create(ex.getRequestURI().toString().replaceAll("/{2,}", "/")).getPath();
            synchronized (this) {
                served.merge(ex.getRequestMethod() + " " + path, 1, Integer::sum);
                reply = path.startsWith("/api/") ? api(ex, path.substring(5), body) : media(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = text(500, "text/plain", String.valueOf(e));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[club-server] " + line);
    }

    private Reply media(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!path.startsWith("/images/") || name.isEmpty()) return text(404, "text/plain", "not found");
        if (uploads.containsKey(name)) return new Reply(200, "image/jpeg", uploads.get(name));
        if (name.endsWith(".pdf")) {
            return text(200, "application/pdf", "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n");
        }
        try (InputStream in = ClubServer.class.getResourceAsStream("/placeholder.png")) {
            return new Reply(200, "image/png", readAll(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply api(HttpExchange ex, String path, byte[] body) {
        String method = ex.getRequestMethod();
        JsonObject in = body.length > 0 && !path.equals("catalog/upload")
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        switch (method + " " + path) {
            case "POST user/generateOtp": return json(generateOtp(in));
            case "POST user/validateOtp": return json(validateOtp(in));
            case "POST user/setPswd": return json(setPassword(in));
            default:
        }
        JsonObject me = signedIn(ex.getRequestHeaders().getFirst("Authorization"));
        if (me == null) return text(401, "text/plain", "Unauthorized");
        Matcher m;
        if (method.equals("POST") && path.equals("user")) return json(signIn(me, in));
        if (method.equals("POST") && path.equals("user/changePswd")) return json(changePassword(me, in));
        if (method.equals("PUT") && (m = match("user/(\\d+)/service", path)) != null) return json(saveService(me, in));
        if (path.equals("user/service/details")) return json(serviceDetails(me));
        if (path.equals("user/transaction/")) return json(newest(rows(me, null, null), 10));
        if ((m = match("user/transaction/from/([^/]+)/to/([^/]+)/count/(\\d+)", path)) != null) {
            return json(newest(rows(me, m.group(1), m.group(2)), Integer.parseInt(m.group(3))));
        }
        if (path.equals("transaction/download/excel")) {
            List<JsonObject> rows = report(me, in);
            return rows == null ? text(400, "text/plain", "Unknown report type") : text(200, "text/csv", csv(rows));
        }
        if (path.equals("transaction/email")) return json(email(me, in));
        if ((m = match("user/adrotator/([^/]+)", path)) != null) return json(filter(data.getAsJsonArray("ads"), "userType", m.group(1)));
        if (path.equals("user/details")) return json(retailerDetails(me));
        if ((m = match("user/points/history/([^/]+)/(\\d+)", path)) != null) return json(pointRows(me, m.group(1)));
        if (method.equals("GET") && path.equals("redemption")) return json(me.getAsJsonArray("redemptions"));
        if ((m = match("redemption/(\\d+)/summary", path)) != null) return json(summary(me));
        if (method.equals("POST") && path.equals("redemption")) return json(redeem(me, in));
        if ((m = match("scheme/userType/([^/]+)", path)) != null) return json(filter(data.getAsJsonArray("schemes"), "userType", m.group(1)));
        if ((m = match("scheme/id/(\\d+)", path)) != null) return json(scheme(m.group(1)));
        if ((m = match("scheme/id/(\\d+)/userId/(\\d+)/tabular/data", path)) != null) return json(performance(me, m.group(1)));
        if ((m = match("scheme/id/(\\d+)/userId/(\\d+)/tabular", path)) != null) return text(200, "text/csv", csvOf(performance(me, m.group(1))));
        if ((m = match("scheme/id/(\\d+)/userId/(\\d+)", path)) != null) {
            List<List<String>> table = performance(me, m.group(1));
            return json(status("Scheme performance", (table.size() - 1) + " target parts"));
        }
        if (path.equals("product/")) return json(data.getAsJsonArray("products"));
        if ((m = match("geography/type/STATE/parent/(\\d+)", path)) != null) return json(data.getAsJsonArray("states"));
        if (method.equals("POST") && match("user/helpdesk/(\\d+)", path) != null) return json(postQuery(me, in));
        if ((m = match("user/helpdesk/(\\d+)/type/([A-Z]+)", path)) != null) return json(filter(me.getAsJsonArray("mail"), "type", m.group(2)));
        if (path.equals("user/addressTypes")) return json(data.getAsJsonArray("addressTypes"));
        if ((m = match("user/download/([^/]+)/([^/]+)", path)) != null) {
            return json(filter(filter(data.getAsJsonArray("downloads"), "userType", m.group(1)), "keyWord", m.group(2)));
        }
        if (path.equals("user/relationships")) return json(data.getAsJsonArray("relationships"));
        if (path.equals("catalog/upload")) return json(upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
        return text(404, "text/plain", "No such path: " + path);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private JsonObject signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        if (pair.length < 2 || pair[1].isEmpty()) return null;
        return find(data.getAsJsonArray("users"), u -> pair[0].equals(str(u, "userName")) && pair[1].equals(str(u, "password")));
    }

    // ---- accounts -----------------------------------------------------------------------------

    private JsonObject signIn(JsonObject me, JsonObject in) {
        for (String field : new String[]{"pushNotificationToken", "appVersion", "osVersion", "osPlatform", "imeiNumber"}) {
            if (in.has(field)) me.add(field, in.get(field));
        }
        me.addProperty("dtLastLoggedIn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonObject out = me.deepCopy();
        for (String list : new String[]{"transactions", "points", "redemptions", "mail"}) out.remove(list);
        out.addProperty("version", str(data, "appVersion"));
        String maintenance = str(data, "maintenance");
        if (!maintenance.isEmpty()) {
            out.addProperty("errorCode", 400);
            out.addProperty("errorMsg", maintenance);
        } else if (me.get("isBlocked").getAsInt() != 0) {
            out.addProperty("statusCode", 1);
            out.addProperty("statusMsg", "Your account is blocked: " + str(me, "blockRemarks"));
        } else {
            out.addProperty("statusCode", 0);
            out.addProperty("errorCode", 200);
        }
        return out;
    }

    private JsonObject generateOtp(JsonObject in) {
        JsonObject user = user(str(in, "sapCode"));
        JsonObject out = new JsonObject();
        out.addProperty("sapCode", str(in, "sapCode"));
        if (user == null || !str(user, "contactNo").equals(str(in, "mobileNo"))) {
            out.addProperty("status", "SAP code and mobile number do not match.");
        } else if ("ACTIVATION".equals(str(in, "keyWord")) && !str(user, "password").isEmpty()) {
            out.addProperty("status", "Account is already active.");
        } else {
            String otp = String.format("%06d", random.nextInt(1000000));
            otps.put(str(user, "sapCode"), otp);
            validated.remove(str(user, "sapCode"));
            log("SMS to " + str(user, "contactNo") + ": your OTP is " + otp);
            out.addProperty("status", "OTP Generated Successfully.");
        }
        return out;
    }

    private JsonObject validateOtp(JsonObject in) {
        String sap = str(in, "sapCode");
        JsonObject out = new JsonObject();
        out.addProperty("sapCode", sap);
        boolean ok = otps.containsKey(sap) && otps.get(sap).equals(str(in, "otp"))
                && str(user(sap), "contactNo").equals(str(in, "mobileNo"));
        if (ok) {
            otps.remove(sap);
            validated.put(sap, true);
        }
        out.addProperty("status", ok ? "OTP Validated Successfully." : "Invalid OTP.");
        return out;
    }

    private JsonObject setPassword(JsonObject in) {
        String sap = str(in, "sapCode");
        if (validated.remove(sap) == null) return status("Please validate the OTP first.", "invalid");
        if (str(in, "password").isEmpty()) {
            validated.put(sap, true);
            return status("Please enter a password.", "invalid");
        }
        user(sap).addProperty("password", str(in, "password"));
        return status("Password set successfully. Please sign in.", "success");
    }

    private JsonObject changePassword(JsonObject me, JsonObject in) {
        if (!str(me, "password").equals(str(in, "oldPassword"))) return status("Current password is not correct.", "invalid");
        if (str(in, "newPassword").equals(str(in, "oldPassword"))) return status("New Password cannot be same as old password.", "invalid");
        me.addProperty("password", str(in, "newPassword"));
        return status("Password changed successfully. Please sign in again.", "success");
    }

    private static final String[][] SERVICE_FIELDS = {
        {"dtBirthDate", "dtBirthDate"}, {"dtAnniversaryDate", "dtAnniversaryDate"}, {"photoImage", "photoImage"},
        {"shopImage1", "shopImage1"}, {"shopImage2", "shopImage2"}, {"photoIdImage", "photoIDImage"},
        {"visitingCardImage", "visitingCardImage"}, {"accountHolderPhotoIdImage", "accountHolderPhotoIDImage"},
        {"gSTNo", "gSTNo"}, {"gSTNoImage", "gSTNoImage"}, {"eMailId", "emailID"}, {"latitude", "latitude"},
        {"longitude", "longitude"}, {"resStateId", "resStateID"}, {"resState", "resState"}, {"resDistrict", "resDistrict"},
        {"resCity", "resCity"}, {"resPincode", "resPincode"}, {"resAddressLine1", "resAddressLine1"},
        {"resAddressLine2", "resAddressLine2"}, {"bankAccHolderImage", "bankAccHolderImage"},
        {"bankChequeImage", "bankChequeImage"}, {"bankAccountName", "bankAccountName"}, {"accountNo", "accountNo"},
        {"bankCity", "bankCity"}, {"bankBranch", "bankBranch"}, {"ifscCode", "iFSCCode"}, {"bankName", "bankName"},
        {"relationship", "relationship"}, {"strPan", "panNumber"}, {"urlPan", "panImage"}};

    private JsonObject serviceDetails(JsonObject me) {
        JsonObject out = new JsonObject();
        for (String[] f : SERVICE_FIELDS) if (me.has(f[0])) out.add(f[1], me.get(f[0]));
        for (String f : new String[]{"srNo", "status", "remarks"}) if (me.has("sr_" + f)) out.add(f, me.get("sr_" + f));
        return out;
    }

    private JsonObject saveService(JsonObject me, JsonObject in) {
        for (String[] f : SERVICE_FIELDS) if (in.has(f[0]) && !in.get(f[0]).isJsonNull()) me.add(f[0], in.get(f[0]));
        if (in.has("toBeDeletedImages")) log("Images replaced: " + in.get("toBeDeletedImages"));
        me.addProperty("bitOneTimeServiceExecuted", true);
        me.addProperty("sr_srNo", "SR-" + me.get("id").getAsInt() + "-" + (++orders));
        me.addProperty("sr_status", "Submitted");
        me.addProperty("sr_remarks", "Under review");
        return status("Your details have been submitted.", "success");
    }

    private JsonObject retailerDetails(JsonObject me) {
        JsonObject out = new JsonObject();
        String[][] same = {{"name", "name"}, {"sapCode", "sapCode"}, {"tier", "tier"}, {"shopName", "shopName"},
            {"contactNo", "contactNo"}, {"contactNo2", "contactNo2"}, {"dBMID", "dBMID"}, {"eMailId", "eMailID"},
            {"strPan", "panNumber"}, {"gSTNo", "gSTNo"}, {"dtRegistrationDate", "registrationDate"},
            {"latitude", "latitude"}, {"longitude", "longitude"}, {"qrCodeImage", "qrCodeImage"}};
        for (String[] f : same) out.addProperty(f[1], str(me, f[0]));
        out.addProperty("address", join(me, "addressLine1", "addressLine2", "city", "district", "state", "pincode"));
        out.addProperty("resAddress", join(me, "resAddressLine1", "resAddressLine2", "resCity", "resDistrict", "resState", "resPincode"));
        return out;
    }

    private JsonObject postQuery(JsonObject me, JsonObject in) {
        JsonObject mail = new JsonObject();
        mail.addProperty("type", "OUTBOX");
        mail.addProperty("emailMessage", str(in, "emailMessage"));
        mail.addProperty("fromEmail", str(in, "fromEmail"));
        mail.addProperty("date", LocalDate.now().format(DATE));
        me.getAsJsonArray("mail").add(mail);
        JsonObject out = new JsonObject();
        out.addProperty("status", "Your query has been posted.");
        return out;
    }

    private JsonObject upload(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return status("No file", "error");
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int headerEnd = raw.indexOf("\r\n\r\n");
        int end = raw.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), headerEnd);
        Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(raw.substring(0, Math.max(headerEnd, 0)));
        if (headerEnd < 0 || end < 0 || !f.find()) return status("No file", "error");
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + Paths.get(f.group(1)).getFileName();
        byte[] file = new byte[end - headerEnd - 4];
        System.arraycopy(body, headerEnd + 4, file, 0, file.length);
        uploads.put(name, file);
        JsonObject out = status("Uploaded", "success");
        out.addProperty("code", 200);
        out.addProperty("entityUid", name);
        return out;
    }

    // ---- points -------------------------------------------------------------------------------

    private List<JsonObject> rows(JsonObject me, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : me.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(str(t, "date"), DATE);
            if (from != null && (date.isBefore(LocalDate.parse(from, APP_DATE)) || date.isAfter(LocalDate.parse(to, APP_DATE)))) continue;
            JsonObject row = t.deepCopy();
            int points = t.get("totalPoints").getAsInt(), hold = t.get("hold").getAsInt();
            row.addProperty("available", String.valueOf(points - hold));
            row.addProperty("hold", String.valueOf(hold));
            out.add(row);
        }
        out.sort((a, b) -> LocalDate.parse(str(b, "date"), DATE).compareTo(LocalDate.parse(str(a, "date"), DATE)));
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, int count) {
        return count > 0 && rows.size() > count ? rows.subList(0, count) : rows;
    }

    private List<JsonObject> pointRows(JsonObject me, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : filter(me.getAsJsonArray("points"), "type", type)) {
            JsonObject row = new JsonObject();
            int points = p.get("points").getAsInt(), hold = p.get("hold").getAsInt();
            row.addProperty("date", str(p, "date"));
            row.addProperty("desc", str(p, "desc"));
            row.addProperty("points", String.valueOf(points));
            row.addProperty("available", String.valueOf(points - hold));
            row.addProperty("hold", String.valueOf(hold));
            out.add(row);
        }
        return out;
    }

    /** The rows of a download or mail request: transactions (dated or the newest), or bonus or campaign points. */
    private List<JsonObject> report(JsonObject me, JsonObject in) {
        String type = str(in, "reqType");
        if (type.equals("bonus") || type.equals("campaign")) return pointRows(me, type);
        if (!type.equals("TRANSACTION")) return null;
        if (!str(in, "from").isEmpty() && !str(in, "to").isEmpty()) return rows(me, str(in, "from"), str(in, "to"));
        return newest(rows(me, null, null), in.has("count") ? in.get("count").getAsInt() : 10);
    }

    private static String csv(List<JsonObject> rows) {
        List<List<String>> table = new ArrayList<>();
        String[] columns = rows.isEmpty() || rows.get(0).has("invoiceNo")
                ? new String[]{"invoiceNo", "date", "totalPoints", "dealerHierachy", "partNumber", "qty", "available", "hold"}
                : new String[]{"date", "desc", "points", "available", "hold"};
        table.add(List.of(columns));
        for (JsonObject r : rows) {
            List<String> line = new ArrayList<>();
            for (String c : columns) line.add(str(r, c));
            table.add(line);
        }
        return csvOf(table);
    }

    private static String csvOf(List<List<String>> table) {
        StringBuilder sb = new StringBuilder();
        for (List<String> row : table) sb.append(String.join(",", row)).append("\n");
        return sb.toString();
    }

    private JsonObject email(JsonObject me, JsonObject in) {
        List<JsonObject> rows = report(me, in);
        if (rows == null) return status("Mail not sent", "Unknown report type.");
        String to = str(me, "eMailId");
        if (to.isEmpty()) return status("Mail not sent", "No e-mail address on record.");
        String mail = "To: " + to + "\nSubject: Your " + str(in, "reqType") + " report\n\n" + csv(rows);
        try {
            Path dir = Paths.get(System.getProperty("club.outbox", System.getProperty("java.io.tmpdir") + "/club-outbox"));
            Files.createDirectories(dir);
            Files.write(dir.resolve(str(me, "sapCode") + "-" + System.nanoTime() + ".eml"), mail.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        log("Mail sent:\n" + mail);
        return status("Mail sent", "The report has been mailed to " + to);
    }

    private JsonObject summary(JsonObject me) {
        int fy = LocalDate.now().getMonthValue() > 3 ? LocalDate.now().getYear() : LocalDate.now().getYear() - 1;
        JsonObject out = new JsonObject();
        String[] prefix = {"current", "previous"};
        for (int i = 0; i < 2; i++) {
            LocalDate start = LocalDate.of(fy - i, 4, 1), end = start.plusYears(1);
            Predicate<JsonObject> in = o -> inRange(o, start, end);
            int[] base = sum(me.getAsJsonArray("transactions"), "totalPoints", in);
            int redeemed = sum(me.getAsJsonArray("redemptions"), "value", in)[0];
            String p = prefix[i];
            out.addProperty(p + "BasePoints", String.valueOf(base[0]));
            out.addProperty(p + "BasePointsHold", String.valueOf(base[1]));
            out.addProperty(p + "Redemption", String.valueOf(redeemed));
            out.addProperty(p + "AvailableBasePoints", String.valueOf(base[0] - base[1] - redeemed));
            for (String type : new String[]{"Bonus", "Campaign"}) {
                int[] pts = sum(me.getAsJsonArray("points"), "points", in.and(o -> type.equalsIgnoreCase(str(o, "type"))));
                out.addProperty(p + type + "Points", String.valueOf(pts[0]));
                out.addProperty(p + (i == 1 && type.equals("Campaign") ? "Compaign" : type) + "PointsHold", String.valueOf(pts[1]));
                out.addProperty(p + type + "PointsRedemption", "0");
                out.addProperty(p + "Available" + type + "Points", String.valueOf(pts[0] - pts[1]));
            }
            for (String f : new String[]{"AvailableTDSPoints", "TDSHold", "TDSRedemption", "TDSBalance"}) out.addProperty(p + f, "0");
        }
        Predicate<JsonObject> old = o -> LocalDate.parse(str(o, "date"), DATE).isBefore(LocalDate.of(fy - 1, 4, 1));
        int[] oldBase = sum(me.getAsJsonArray("transactions"), "totalPoints", old);
        int[] oldBonus = sum(me.getAsJsonArray("points"), "points", old);
        int oldSeed = me.has("oldPoints") ? me.get("oldPoints").getAsInt() : 0;
        out.addProperty("oldPoints", String.valueOf(oldBase[0] + oldSeed));
        out.addProperty("oldPointsHold", String.valueOf(oldBase[1]));
        out.addProperty("oldBonusPoints", String.valueOf(oldBonus[0]));
        out.addProperty("oldBonusPointsHold", String.valueOf(oldBonus[1]));
        String balance = String.valueOf(balance(me));
        out.addProperty("totalBalance", balance);
        out.addProperty("availableCashBalance", balance);
        out.addProperty("availableGiftBalance", balance);
        for (String f : new String[]{"addressLine1", "addressLine2", "city", "district", "state", "pincode", "resAddressLine1",
                "resAddressLine2", "resCity", "resDistrict", "resState", "resPincode"}) out.addProperty(f, str(me, f));
        return out;
    }

    private int balance(JsonObject me) {
        Predicate<JsonObject> all = o -> true;
        int[] base = sum(me.getAsJsonArray("transactions"), "totalPoints", all);
        int[] pts = sum(me.getAsJsonArray("points"), "points", all);
        int oldSeed = me.has("oldPoints") ? me.get("oldPoints").getAsInt() : 0;
        return base[0] - base[1] + pts[0] - pts[1] + oldSeed - sum(me.getAsJsonArray("redemptions"), "value", all)[0];
    }

    private static boolean inRange(JsonObject o, LocalDate start, LocalDate end) {
        LocalDate d = LocalDate.parse(str(o, "date"), DATE);
        return !d.isBefore(start) && d.isBefore(end);
    }

    /** The total of a field over the entries that pass, and the total of their holds. */
    private static int[] sum(JsonArray list, String field, Predicate<JsonObject> keep) {
        int[] total = new int[2];
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (!keep.test(o)) continue;
            total[0] += o.get(field).getAsInt();
            if (o.has("hold")) total[1] += o.get("hold").getAsInt();
        }
        return total;
    }

    private JsonObject redeem(JsonObject me, JsonObject in) {
        int balance = balance(me);
        String type = str(in, "type");
        int cost;
        String details;
        if (type.equals("CASH")) {
            if (str(me, "bankName").isEmpty() || str(me, "accountNo").isEmpty() || str(me, "ifscCode").isEmpty()) {
                return redemptionStatus(me, "Insufficient bank details.");
            }
            cost = Integer.parseInt(str(in, "amount"));
            if (cost <= 0 || cost > balance) return redemptionStatus(me, "Insufficient points to complete the Cash Redemption Request.");
            details = "Cash";
        } else {
            JsonObject product = find(data.getAsJsonArray("products"), p -> str(p, "code").equals(str(in, "productCode")));
            if (product == null) return redemptionStatus(me, "Invalid product.");
            int qty = Integer.parseInt(str(in, "productQty"));
            cost = product.get("points").getAsInt() * qty;
            if (cost > balance) return redemptionStatus(me, "Insufficient points to complete the Product Redemption Request.");
            String line1 = str(in, "addressType").equals("Residence") ? "resAddressLine1" : "addressLine1";
            if (str(me, line1).isEmpty()) return redemptionStatus(me, "Insufficient mailing address");
            details = str(product, "productName") + " x " + qty + " to " + str(in, "addressType");
            type = "Product";
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "ORD-" + (++orders));
        order.addProperty("type", type);
        order.addProperty("productDetails", details);
        order.addProperty("value", cost);
        order.addProperty("date", LocalDate.now().format(DATE));
        order.addProperty("status", "Accepted");
        order.addProperty("redemptionStatus", "0");
        me.getAsJsonArray("redemptions").add(order);
        return redemptionStatus(me, "Redemption request " + str(order, "orderCode") + " placed for " + cost + " points.");
    }

    private JsonObject redemptionStatus(JsonObject me, String message) {
        JsonObject out = new JsonObject();
        String balance = String.valueOf(balance(me));
        out.addProperty("errorMsg", message);
        out.addProperty("availbleCashPoints", balance);
        out.addProperty("availbleGiftPoints", balance);
        out.addProperty("tier", str(me, "tier"));
        return out;
    }

    // ---- schemes ------------------------------------------------------------------------------

    private JsonObject scheme(String id) {
        return find(data.getAsJsonArray("schemes"), s -> str(s, "id").equals(id));
    }

    private List<List<String>> performance(JsonObject me, String schemeId) {
        JsonObject scheme = scheme(schemeId);
        List<List<String>> table = new ArrayList<>();
        table.add(List.of("Part", "Target", "Achieved", "Points"));
        if (scheme == null) return table;
        LocalDate since = LocalDate.now().minusDays(scheme.get("daysFrom").getAsInt());
        for (JsonElement e : scheme.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            int bought = 0;
            for (JsonElement x : me.getAsJsonArray("transactions")) {
                JsonObject tr = x.getAsJsonObject();
                if (str(tr, "partNumber").equals(str(t, "part")) && !LocalDate.parse(str(tr, "date"), DATE).isBefore(since)) {
                    bought += Integer.parseInt(str(tr, "qty"));
                }
            }
            table.add(List.of(str(t, "part"), str(t, "target"), String.valueOf(bought),
                    String.valueOf(bought * t.get("pointsPerUnit").getAsInt())));
        }
        return table;
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static String join(JsonObject o, String... fields) {
        List<String> parts = new ArrayList<>();
        for (String f : fields) if (!str(o, f).isEmpty()) parts.add(str(o, f));
        return String.join(", ", parts);
    }

    private static JsonObject find(JsonArray list, Predicate<JsonObject> test) {
        for (JsonElement e : list) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> filter(Iterable<? extends JsonElement> list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) if (value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject status(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }
}
