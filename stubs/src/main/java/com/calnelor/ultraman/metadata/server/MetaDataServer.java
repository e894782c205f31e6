package com.calnelor.ultraman.metadata.server;

import com.baomidou.mybatisplus.extension.api.IErrorCode;
import com.calnelor.ultraman.bocp.gen.api.XfR;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the metadata server that the program's MetaDataAgent calls:
 * GET /meta-data/full-layer/{meta-key}/{version} answers the Map<String, FullyObject> JSON that
 * its data file holds under that key and version; anything it does not hold gets 404 with an XfR
 * failure body. The data file is one JSON object: {"<meta-key>": {"<version>": {...}}}.
 * Start: MetaDataServer <port> <data file>
 */
public class MetaDataServer {

    private static final String PATH = "/meta-data/full-layer/";

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private final HttpServer server;

    private final JsonNode data;

    public MetaDataServer(int port, File dataFile) throws IOException {
        this.data = objectMapper.readTree(dataFile);
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonNode layer = null;
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(PATH)) {
            String[] keyAndVersion = path.substring(PATH.length()).split("/");
            if (keyAndVersion.length == 2) {
                layer = data.path(keyAndVersion[0]).get(keyAndVersion[1]);
            }
        }
        if (null == layer) {
            reply(exchange, 404, XfR.failed(new IErrorCode() {
                @Override
                public long getCode() {
                    return 404;
                }

                @Override
                public String getMsg() {
                    return "meta-data not found: " + path;
                }
            }));
        } else {
            reply(exchange, 200, layer);
        }
    }

    private void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = objectMapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        MetaDataServer server = new MetaDataServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("metadata stand-in on http://127.0.0.1:" + server.getPort());
    }
}
