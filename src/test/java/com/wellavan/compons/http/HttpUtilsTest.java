package com.wellavan.compons.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    private String base;
    private final Map<String, String> received = new HashMap<String, String>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s-42; Path=/");
                reply(exchange, 200, "{\"code\":\"1\"}");
            }
        });
        server.createContext("/whoami", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                reply(exchange, 200, cookie == null ? "" : cookie);
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    // the offset query: the server already holds the first 6 bytes
                    received.put("query", body);
                    reply(exchange, 200, "1:6");
                } else {
                    received.put("upload", body);
                    reply(exchange, 200, "0");
                }
            }
        });
        server.createContext("/expired", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 401, "{\"code\":\"401\",\"message\":\"login again\"}");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 500, "<html>error</html>");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sessionCookieGoesBackOnTheNextFormPostButNotWithPostFormString() throws Exception {
        HttpUtils.postFormWithCookie(base + "/login", null, new HashMap<String, String>());

        assertEquals("SESSION=s-42", HttpUtils.postFormWithCookie(base + "/whoami", null, null));
        assertEquals("", HttpUtils.postFormString(base + "/whoami", null, null));
    }

    @Test
    public void resumedUploadSendsTheFormAndOnlyTheBytesAfterTheServersOffset() throws Exception {
        File file = File.createTempFile("resume", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("0123456789".getBytes("UTF-8"));
        out.close();
        Map<String, String> form = new HashMap<String, String>();
        form.put("fileName", "resume.txt");
        form.put("fileSize", "10");
        form.put("hashCode", "h1");

        String[] answer = HttpUtils.post(base + "/upload", null, form).split(":");
        assertEquals("1", answer[0]);
        String done = HttpUtils.postFile(base + "/upload", null, form, "uploadfile",
                file.getPath(), Long.parseLong(answer[1]));

        assertEquals("0", done);
        assertTrue(received.get("query").contains("fileSize=10"));
        String upload = received.get("upload");
        assertTrue(upload.contains("name=\"hashCode\""));
        assertTrue(upload.contains("name=\"uploadfile\"; filename=\"" + file.getName() + "\""));
        assertTrue(upload.contains("\r\n\r\n6789\r\n"));
        assertFalse(upload.contains("012345"));
    }

    @Test
    public void unauthorisedReplyRaisesTokenExpiredAndAServerErrorAnIOException() throws Exception {
        try {
            HttpUtils.postFormWithCookie(base + "/expired", null, null);
            fail();
        } catch (TokenExpiredException e) {
            assertEquals("login again", e.message);
        }
        try {
            HttpUtils.postFormWithCookie(base + "/broken", null, null);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("500"));
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
