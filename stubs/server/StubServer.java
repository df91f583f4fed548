/*
 * Stand-in for the tool's web API (the real one cannot be had here): a small server on the JDK's
 * com.sun.net.httpserver that keeps archives, contents, their pictures and files, copy counts, tips
 * and deletions in memory, seeded from stubs/server/seed.json. Every answer is computed from what
 * it holds. POST <path> with the RequestBean JSON → {"code":0,"msg":"","data":…}.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String[] CONTENT_STATUS = {"draft", "published", "rejected", "unpublished"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private JSONObject seed;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();
    private final List<JSONObject> archives = new ArrayList<>();
    private final List<JSONObject> contents = new ArrayList<>();
    private final Set<String> archiveTips = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();
    private int nextId = 1000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        seed(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(server.getBaseUrl());
    }

    // ------------------------------------------------------------------ seed

    private void seed(String text) throws IOException {
        seed = JSON.parseObject(text.replace("${base}", baseUrl).replace("${game}", app.tool.core.AppConfig.PACKAGE_NAME));
        JSONObject images = seed.getJSONObject("images");
        for (String id : images.keySet()) {
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(images.getString(id).substring(1), 16);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            store(id, id + ".png", png.toByteArray());
        }
        for (Object o : seed.getJSONArray("archives")) {
            JSONObject a = (JSONObject) o;
            byte[] data = buildArchive(a.getJSONObject("files"));
            store("arc" + a.getString("id"), "archive_" + a.getString("id") + ".zip", data);
            a.put("archiveUrl", "arc" + a.getString("id"));
            a.put("archiveSize", data.length);
            a.put("packageName", app.tool.core.AppConfig.PACKAGE_NAME);
            a.put("time", parseTime(a.getString("time")));
            a.remove("files");
            archives.add(a);
            if ("rejected".equals(a.getString("status"))) {
                archiveTips.add(a.getString("userId"));
            }
        }
        for (Object o : seed.getJSONArray("contents")) {
            JSONObject c = (JSONObject) o;
            c.put("time", parseTime(c.getString("time")));
            contents.add(c);
        }
    }

    private static long parseTime(String time) throws IOException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            throw new IOException(e);
        }
    }

    /**
     * ArchiveHelper.createArchive's format: 4-byte big-endian total size + zip, whole buffer XOR "normal_archive".
     */
    private static byte[] buildArchive(JSONObject entries) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(new byte[4]);
        long total = 0;
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (String path : entries.keySet()) {
                byte[] bytes = entries.getString(path).getBytes(StandardCharsets.UTF_8);
                zip.putNextEntry(new ZipEntry(path));
                zip.write(bytes);
                zip.closeEntry();
                total += bytes.length;
            }
        }
        byte[] data = bos.toByteArray();
        data[0] = (byte) (total >> 24);
        data[1] = (byte) (total >> 16);
        data[2] = (byte) (total >> 8);
        data[3] = (byte) total;
        byte[] key = "normal_archive".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return data;
    }

    private void store(String id, String name, byte[] data) {
        files.put(id, data);
        fileNames.put(id, name);
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("files/")) {
                    sendFile(ex, path.substring(6), false);
                } else if (path.startsWith("game/archive/download/")) {
                    sendFile(ex, path.substring(22), true);
                } else if (path.startsWith("content/") && find(contents, path.substring(8)) != null) {
                    JSONObject c = find(contents, path.substring(8));
                    String page = "<html><head><meta charset=\"utf-8\"></head><body><h2>" + c.getString("title") + "</h2><p>"
                            + c.getString("description") + "</p><pre>" + c.getString("code") + "</pre></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("help")) {
                    send(ex, 200, "text/html; charset=utf-8", seed.getString("helpPage").getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("upload")) {
                    sendJson(ex, upload(ex, body));
                } else if ("POST".equals(ex.getRequestMethod())) {
                    JSONObject req = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    sendJson(ex, api(path, req));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, error(500, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * files/{id} serves a stored file; game/archive/download/{id} serves archive share {id}'s file.
     */
    private void sendFile(HttpExchange ex, String id, boolean archive) throws IOException {
        String fileId = id;
        if (archive) {
            JSONObject a = find(archives, id);
            fileId = a == null ? null : a.getString("archiveUrl");
            if (a != null) {
                a.put("downloads", a.getIntValue("downloads") + 1);
            }
        }
        byte[] data = fileId == null ? null : files.get(fileId);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = fileNames.get(fileId);
        String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    /**
     * The CDN upload: raw bytes, headers token and fileName (URL-encoded); data = the new file's id.
     */
    private JSONObject upload(HttpExchange ex, byte[] body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || !tokens.contains(token)) {
            return error(401, "上传凭证无效");
        }
        String name = ex.getRequestHeaders().getFirst("fileName");
        name = name == null ? "file" : URLDecoder.decode(name, "UTF-8");
        String id = "f" + (nextId++);
        store(id, name, body);
        JSONObject data = new JSONObject();
        data.put("id", id);
        return ok(data);
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("msg", "");
        reply.put("data", data);
        reply.put("curPage", 1);
        reply.put("totalPages", 1);
        return reply;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    // ------------------------------------------------------------------ API

    private JSONObject api(String path, JSONObject req) {
        switch (path) {
            case "v3.toolDefaultConfig.queryById":
                JSONObject config = find(seed.getJSONArray("configs"), req.getString("id"));
                return config == null ? error(404, "配置不存在") : ok(config);
            case "v3.toolShareArchiveCategory.queryByToolId":
                return page(req, seed.getJSONArray("archiveCategories"));
            case "v3.toolContentCategory.listCategory4content":
                return page(req, seed.getJSONArray("contentCategories"));
            case "v3.tool.PackageConfig.queryByPackageName4commonTool":
                for (Object o : seed.getJSONArray("packageConfigs")) {
                    JSONObject pc = (JSONObject) o;
                    if (pc.getJSONArray("packageNames").contains(req.getString("packageName"))) {
                        JSONObject data = new JSONObject();
                        data.put("downloadConfig", pc.get("downloadConfig"));
                        data.put("removeConfig", pc.get("removeConfig"));
                        return ok(data);
                    }
                }
                return error(404, "该游戏没有存档配置");
            case "v4.archiveShare.select4commonTool":
                return page(req, selectArchives(req));
            case "v4.content.list4commonTool":
                return page(req, selectContents(req));
            case "v4.archiveShare.queryById4commonTool": {
                JSONObject a = find(archives, req.getString("id"));
                return a == null ? error(404, "该存档不存在或已删除") : ok(archiveBean(a));
            }
            case "v4.toolContent.queryById4commonTool": {
                JSONObject c = find(contents, req.getString("id"));
                return c == null ? error(404, "该内容不存在或已删除") : ok(contentBean(c));
            }
            case "v4.commonTool.insertContent":
                return insertContent(req);
            case "v4.archiveShare.addArchiveShareFromTool":
                return addArchive(req);
            case "v4.archiveShare.delete4commonTool": {
                JSONObject a = find(archives, req.getString("id"));
                if (a == null) {
                    return error(404, "该存档不存在或已删除");
                }
                archives.remove(a);
                return ok(a.getString("id"));
            }
            case "v4.commonTool.insertContentCopyLog": {
                JSONObject c = find(contents, req.getString("id"));
                if (c == null) {
                    return error(404, "该内容不存在或已删除");
                }
                c.put("copies", c.getIntValue("copies") + 1);
                return ok(c.getString("copies"));
            }
            case "v3.toolUserOfflineTips.queryByToolIdWithUserId":
                return ok(archiveTips.contains(req.getString("userId")));
            case "v3.toolUserOfflineTips.cancelTips":
                return ok(archiveTips.remove(req.getString("userId")));
            case "v3.cdn.getFileUploadToken":
            case "v3.cdn.getImageUploadToken": {
                JSONObject token = new JSONObject();
                token.put("token", UUID.randomUUID().toString());
                token.put("uploadUrl", baseUrl + "upload");
                tokens.add(token.getString("token"));
                return ok(token);
            }
            default:
                return error(404, "unknown api " + path);
        }
    }

    private List<Object> selectArchives(JSONObject req) {
        String status = req.getString("status");
        String userId = req.getString("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : archives) {
            // "fail" = 不通过/下架: rejected or unpublished
            boolean fail = "fail".equals(status) && ("rejected".equals(a.getString("status")) || "unpublished".equals(a.getString("status")));
            if ((status == null || fail || status.equals(a.getString("status")))
                    && (userId == null || userId.equals(a.getString("userId")))
                    && common(req, a, "commonCategoryId", a.getString("archiveName"))) {
                list.add(a);
            }
        }
        sort(list, req);
        List<Object> beans = new ArrayList<>();
        for (JSONObject a : list) {
            beans.add(archiveBean(a));
        }
        return beans;
    }

    private List<Object> selectContents(JSONObject req) {
        String status = req.getString("publishStatus");
        String creator = req.getString("creatorId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : contents) {
            // 44 = 不通过/下架: rejected 2 or unpublished 3
            boolean fail = "44".equals(status) && (c.getIntValue("publishStatus") == 2 || c.getIntValue("publishStatus") == 3);
            if ((fail || c.getString("publishStatus").equals(status))
                    && (creator == null || creator.equals(c.getString("userId")))
                    && (req.getString("recommendStatus") == null || req.getString("recommendStatus").equals(c.getString("recommendStatus")))
                    && common(req, c, "categoryId", c.getString("title"))) {
                list.add(c);
            }
        }
        sort(list, req);
        List<Object> beans = new ArrayList<>();
        for (JSONObject c : list) {
            beans.add(contentBean(c));
        }
        return beans;
    }

    /**
     * Category (ids > 0), keyword on title/description, topFlag filters shared by both lists.
     */
    private static boolean common(JSONObject req, JSONObject item, String categoryKey, String title) {
        String category = req.getString(categoryKey);
        if (category != null && Integer.parseInt(category) > 0
                && !Arrays.asList(item.getString("categoryIds").split(",")).contains(category)) {
            return false;
        }
        String keyword = req.getString("searchValue");
        if (keyword != null && !keyword.isEmpty()) {
            String text = (title + " " + item.getString("description")).toLowerCase();
            if (!text.contains(keyword.toLowerCase())) {
                return false;
            }
        }
        String topFlag = req.getString("topFlag");
        return topFlag == null || Integer.parseInt(topFlag) <= 0 || item.getIntValue("topFlag") >= Integer.parseInt(topFlag);
    }

    /**
     * ordering: hot = most downloads first, top = top flag first, otherwise newest first.
     */
    private static void sort(List<JSONObject> list, JSONObject req) {
        String ordering = req.getString("ordering");
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject o) -> o.getLongValue("time")).reversed();
        if ("hot".equals(ordering)) {
            list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("downloads")).reversed().thenComparing(newest));
        } else if ("top".equals(ordering)) {
            list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("topFlag")).reversed().thenComparing(newest));
        } else {
            list.sort(newest);
        }
    }

    private static JSONObject page(JSONObject req, List<Object> all) {
        int page = parse(req.getString("page"), 1);
        int size = parse(req.getString("page_size"), 10);
        int from = Math.min((page - 1) * size, all.size());
        JSONObject data = new JSONObject();
        data.put("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        data.put("curr_page", page);
        data.put("total_page", (all.size() + size - 1) / size);
        data.put("total", all.size());
        JSONObject reply = ok(data);
        reply.put("curPage", page);
        reply.put("totalPages", data.get("total_page"));
        return reply;
    }

    private static int parse(String value, int fallback) {
        try {
            int v = Integer.parseInt(value);
            return v > 0 ? v : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JSONObject find(List<?> list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject insertContent(JSONObject req) {
        JSONObject c = new JSONObject();
        c.put("id", String.valueOf(nextId++));
        c.put("title", req.getString("title"));
        c.put("description", req.getString("description"));
        c.put("code", req.getString("code"));
        c.put("userId", req.getString("creatorId"));
        c.put("publishStatus", 0);
        c.put("categoryIds", req.getString("categoryIds") == null ? "" : req.getString("categoryIds"));
        c.put("pics", req.getString("imgs"));
        c.put("time", System.currentTimeMillis());
        for (String key : new String[]{"packageName", "versionCode", "versionName", "appName", "moduleVideo", "moduleVideoIcon"}) {
            c.put(key, req.getString(key));
        }
        contents.add(c);
        return ok(c.getString("id"));
    }

    private JSONObject addArchive(JSONObject req) {
        String fileId = req.getString("archiveUrl");
        if (fileId == null || !files.containsKey(fileId)) {
            return error(400, "存档文件不存在");
        }
        JSONObject a = new JSONObject();
        a.put("id", String.valueOf(nextId++));
        a.put("archiveName", req.getString("archiveName"));
        a.put("description", req.getString("description"));
        a.put("userId", req.getString("userId"));
        a.put("status", "draft");
        a.put("categoryIds", req.getString("categoryIds") == null ? "" : req.getString("categoryIds"));
        a.put("pics", req.getString("archivePic"));
        a.put("archiveUrl", fileId);
        a.put("archiveSize", parse(req.getString("archiveSize"), files.get(fileId).length));
        a.put("time", System.currentTimeMillis());
        for (String key : new String[]{"packageName", "versionCode", "versionName", "appName", "singletonType",
                "positionIds", "standbyVals", "moduleVideo", "moduleVideoIcon"}) {
            a.put(key, req.getString(key));
        }
        archives.add(a);
        return ok(a.getString("id"));
    }

    // ------------------------------------------------------------------ beans (EntityArchiveBean JSON)

    private JSONObject archiveBean(JSONObject a) {
        JSONObject bean = itemBean(a, a.getString("archiveName"), seed.getJSONArray("archiveCategories"));
        bean.put("archiveName", a.getString("archiveName"));
        bean.put("status", a.getString("status"));
        bean.put("archiveSize", a.getLongValue("archiveSize"));
        bean.put("standbyVals", a.getString("standbyVals"));
        JSONArray positions = new JSONArray();
        String[] names = seed.getJSONArray("configs").getJSONObject(0).getString("standbyVals").split(",");
        for (String id : split(a.getString("positionIds"))) {
            int index = parse(id, 0) - 1;
            if (index >= 0 && index < names.length) {
                positions.add(photo(names[index], null));
            }
        }
        bean.put("positions", positions);
        return bean;
    }

    private JSONObject contentBean(JSONObject c) {
        JSONObject bean = itemBean(c, c.getString("title"), seed.getJSONArray("contentCategories"));
        int status = c.getIntValue("publishStatus");
        bean.put("code", c.getString("code"));
        bean.put("status", CONTENT_STATUS[status]);
        bean.put("redirectUrl", baseUrl + "content/" + c.getString("id"));
        return bean;
    }

    private JSONObject itemBean(JSONObject item, String title, JSONArray categories) {
        JSONObject bean = new JSONObject();
        bean.put("id", item.getString("id"));
        bean.put("title", title);
        bean.put("moduleDescription", item.getString("description"));
        bean.put("userId", item.getString("userId"));
        JSONObject users = seed.getJSONObject("users");
        bean.put("userName", users.containsKey(item.getString("userId")) ? users.getString(item.getString("userId")) : "玩家" + item.getString("userId"));
        bean.put("rejectReason", item.getString("rejectReason"));
        bean.put("packageName", item.getString("packageName"));
        bean.put("versionName", item.getString("versionName"));
        bean.put("updateDateTime", String.valueOf(item.getLongValue("time")));
        JSONArray pics = new JSONArray();
        for (String id : split(item.getString("pics"))) {
            pics.add(photo(id, baseUrl + "files/" + id));
        }
        bean.put("archivePicList", pics);
        JSONArray categoryList = new JSONArray();
        for (String id : split(item.getString("categoryIds"))) {
            for (Object o : categories) {
                if (String.valueOf(((JSONObject) o).getIntValue("categoryId")).equals(id)) {
                    categoryList.add(o);
                }
            }
        }
        bean.put("categoryList", categoryList);
        return bean;
    }

    private static JSONObject photo(String name, String url) {
        JSONObject photo = new JSONObject();
        photo.put("name", name);
        photo.put("thumbnail", url);
        return photo;
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }
}
