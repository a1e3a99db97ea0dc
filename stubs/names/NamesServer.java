// Stand-in for the used-names service at US_URL (a server not to be had here), on the plain JDK:
// java -cp target/classes -Djava.library.path=target names.NamesServer PORT APP_SECRET NAMES_FILE
// NAMES_FILE is a properties file: accountId=name1,name2,...
package names;

import com.netease.ntunisdk.Crypto;
import com.netease.ntunisdk.UsKk;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class NamesServer {
    static {
        System.loadLibrary("ususednames");
    }

    public static void main(String[] args) throws Exception {
        Properties names = new Properties();
        try (FileReader reader = new FileReader(args[2], StandardCharsets.UTF_8)) {
            names.load(reader);
        }
        start(Integer.parseInt(args[0]), args[1], names);
        System.out.println("names server on http://127.0.0.1:" + args[0] + "/");
    }

    public static HttpServer start(int port, String appSecret, Properties names) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String answer = "{}";
            try {
                String payload = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("payload");
                Map<String, String> params = decode(Crypto.aesDecrypt(payload, UsKk.getPLSK(), UsKk.getPLIV()));
                StringBuilder signContent = new StringBuilder();
                params.forEach((k, v) -> signContent.append(k).append(v));
                String sign = Crypto.md5Encrypt(signContent + appSecret).toUpperCase();
                if (sign.equals(exchange.getRequestHeaders().getFirst("UData-Api-Sign"))) {
                    String plain = Arrays.stream(names.getProperty(params.get("accountId"), "").split(","))
                            .filter(n -> !n.isEmpty()).limit(Integer.parseInt(params.get("maxNameSize")))
                            .map(n -> "\"" + n + "\"").collect(Collectors.joining(",", "[", "]"));
                    answer = "{\"encryptData\":\"" + Crypto.aesEncrypt(plain, UsKk.getPLSK(), UsKk.getPLIV()) + "\"}";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> map = new TreeMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return map;
    }
}
