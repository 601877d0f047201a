package com.calralia.outlook.updater;

import com.calralia.config.ConfigurationService;
import com.calralia.exception.OXException;
import com.calralia.groupware.ldap.User;
import com.calralia.osgi.HousekeepingActivator;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.outlook.updater.oxtender2.osgi.Activator;
import com.calralia.templating.TemplateService;
import com.calralia.tools.session.ServerSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the host server's updater: starts the bundle and serves its update description and
 * installer files over HTTP on 127.0.0.1. Arguments: the settings file, the installer folder, the port.
 */
public class Updater {

    public static void main(String[] args) throws IOException {
        ProductUpdateService service;
        try {
            service = start(new Activator(), args[0], args[1]);
        } catch (Exception e) {
            System.err.println("Bundle start failed: " + e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println(service.getProductName() + " " + Arrays.toString(service.getNecessaryPermission()));
        String serverUrl = "http://127.0.0.1:" + args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[2])), 0);
        server.createContext("/updater/update.xml", exchange -> description(exchange, service, serverUrl));
        server.createContext("/updater/files/", exchange -> file(exchange, service));
        server.start();
        System.out.println("Serving " + serverUrl + "/updater/update.xml");
    }

    /**
     * Offers the settings, with the installer folder, and a template service to the activator.
     *
     * @return the {@link ProductUpdateService} the bundle registered
     */
    public static ProductUpdateService start(HousekeepingActivator activator, String settingsFile, String folder) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            properties.load(in);
        }
        properties.setProperty("com.calralia.outlook.updater.path", folder);
        Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
        services.put(ConfigurationService.class, new ConfigurationService(properties));
        services.put(TemplateService.class, new TemplateService());
        activator.start(services);
        return activator.getRegisteredService(ProductUpdateService.class);
    }

    private static void description(HttpExchange exchange, ProductUpdateService service, String serverUrl) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String[] locale = query.getOrDefault("locale", "en_US").split("_", 2);
        String login = query.get("login");
        ServerSession session = new ServerSession(login, new User(login, new Locale(locale[0], locale.length > 1 ? locale[1] : "")));
        StringWriter writer = new StringWriter();
        try {
            service.getOxtenderSpecificTemplate().process(service.getTemplateValues(serverUrl, session), writer);
        } catch (OXException e) {
            send(exchange, 500, "text/plain", e.getMessage());
            return;
        }
        send(exchange, 200, "application/xml", writer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void file(HttpExchange exchange, ProductUpdateService service) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/updater/files/".length());
        if (!service.isResponsibleFor(name)) {
            send(exchange, 404, "text/plain", "No such file: " + name);
            return;
        }
        try (InputStream in = service.getFile(name)) {
            long size = service.getFileSize(name);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (OXException e) {
            send(exchange, 500, "text/plain", e.getMessage());
        }
    }
}
