// Replacement for the campaign's web backend (the PHP pages at 203.0.113.10:82, which can't be
// had here): takes the app's form-encoded POSTs, answers in plain text as the app reads the
// replies, checks logins against the accounts it holds and stores each accepted record as one
// line in a file named after its page (its picture decoded beside it as a .jpg).
// Accounts: one a line, username, password and optional level, tab-separated.
// Start: java -cp target/classes backend.BackendServer [port, 8082] [data folder] [accounts file]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {
    private final HttpServer server;
    private final File dataDir;
    /** username -> {password, level ("" when none)} */
    private final Map<String, String[]> accounts = new HashMap<>();

    public BackendServer(int port, File dataDir, File accountsFile) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        loadAccounts(accountsFile);
        loadAccounts(new File(dataDir, "accounts.txt"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void loadAccounts(File file) throws IOException {
        if (!file.isFile()) return;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            if (parts.length >= 2) {
                accounts.put(parts[0], new String[]{parts[1], parts.length > 2 ? parts[2] : ""});
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        switch (page) {
            case "/sentosa/android/loginuser.php":
                reply = login(form.get("username"), form.get("password"));
                break;
            case "/relawan/android/kordes.php":
                reply = store(page, form, form.get("status"), form.get("password_desa"), "kordes");
                break;
            case "/appsuara/android/kortps.php":
                reply = store(page, form, form.get("nama_warga"), form.get("pass_tps"), "relawan");
                break;
            case "/canvass/android/canvassing.php":
            case "/canvass/android/ajakan.php":
            case "/caleg/android/kelompok.php":
            case "/sentosa/hasil_tps.php":
            case "/survey/hasil_survei.php":
            case "/calegku/android/":
                reply = store(page, form, null, null, null);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String login(String username, String password) {
        String[] account = username == null ? null : accounts.get(username);
        if (account == null || !account[0].equals(password)) return "gagal";
        return account[1].isEmpty() ? "sukses" : account[1];
    }

    /** Stores the record of a page; with a username, also registers that account. */
    private String store(String page, Map<String, String> form, String username, String password, String level)
            throws IOException {
        byte[] image = null;
        if (form.containsKey("image")) {
            try {
                image = Base64.getDecoder().decode(form.remove("image"));
            } catch (IllegalArgumentException e) {
                return "gagal";
            }
        }
        if (username != null) {
            if (accounts.containsKey(username)) {
                return "upload_gagal";
            }
            accounts.put(username, new String[]{password, level});
            append(new File(dataDir, "accounts.txt"), username + "\t" + password + "\t" + level);
        }
        String name = page.substring(1).replaceAll("/+$", "").replace('/', '_');
        File records = new File(dataDir, name + ".txt");
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (line.length() > 0) line.append('&');
            line.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        int number = records.isFile() ? Files.readAllLines(records.toPath()).size() + 1 : 1;
        if (image != null) {
            Files.write(new File(dataDir, name + "-" + number + ".jpg").toPath(), image);
        }
        append(records, line.toString());
        return "upload_succsess";
    }

    private static void append(File file, String line) throws IOException {
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(line + "\n");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        File data = new File(args.length > 1 ? args[1] : "target/backend-data");
        File accounts = new File(args.length > 2 ? args[2] : "stubs/backend/accounts.txt");
        BackendServer server = new BackendServer(port, data, accounts);
        System.out.println("backend on http://127.0.0.1:" + server.getPort() + ", records in " + data);
    }
}
