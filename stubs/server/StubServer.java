/*
 * Stand-in for the tool's web API (the real one cannot be had here): a small server on the JDK's
 * com.sun.net.httpserver that keeps archives, contents, their pictures and files, copy logs, tips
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
    private final List<JSONObject> copyLogs = new ArrayList<>();
    private final Set<String> archiveTips = new HashSet<>();
    private final Set<String> contentTips = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();
    private int nextId = 1000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        seed(readSeed());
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

    public int getPort() {
        return http.getAddress().getPort();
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

    private String readSeed() throws IOException {
        if (Files.exists(Paths.get("stubs/server/seed.json"))) {
            return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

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
            if ("rejected".equals(a.getString("status")) || "fail".equals(a.getString("status"))) {
                archiveTips.add(a.getString("userId"));
            }
        }
        for (Object o : seed.getJSONArray("contents")) {
            JSONObject c = (JSONObject) o;
            c.put("time", parseTime(c.getString("time")));
            contents.add(c);
            int status = c.getIntValue("publishStatus");
            if (status == 2 || status == 44) {
                contentTips.add(c.getString("userId"));
            }
        }
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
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
     * files/{id} serves a stored file; game/archive/download/{id} serves archive share {id}'s file (Range → 206).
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
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, type, Arrays.copyOfRange(data, from, data.length));
            return;
        }
        send(ex, 200, type, data);
    }

    /**
     * The CDN upload: raw bytes, headers token and fileName (URL-encoded); data = {id, url, key, size}.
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
        data.put("url", baseUrl + "files/" + id);
        data.put("key", name);
        data.put("size", body.length);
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
        String toolId = req.getString("toolId");
        if (toolId == null) {
            toolId = req.getString("commonToolId");
        }
        if (toolId != null && !toolId.equals(seed.getString("toolId"))) {
            return error(404, "工具不存在");
        }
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
                if (a == null || !a.getString("userId").equals(req.getString("userId"))) {
                    return error(403, "只能删除自己的存档");
                }
                archives.remove(a);
                return ok(a.getString("id"));
            }
            case "v4.commonTool.insertContentCopyLog": {
                if (find(contents, req.getString("id")) == null) {
                    return error(404, "该内容不存在或已删除");
                }
                JSONObject log = new JSONObject();
                log.put("logId", String.valueOf(nextId++));
                log.put("id", req.getString("id"));
                log.put("userId", req.getString("userId"));
                log.put("packageName", req.getString("packageName"));
                log.put("source", req.getIntValue("source"));
                log.put("time", System.currentTimeMillis());
                copyLogs.add(log);
                return ok(log.getString("logId"));
            }
            case "v3.toolUserOfflineTips.queryByToolIdWithUserId":
                return ok(archiveTips.contains(req.getString("userId")));
            case "v3.toolUserOfflineTips.cancelTips":
                return ok(archiveTips.remove(req.getString("userId")));
            case "v3.toolContentUserOfflineTips.queryByToolIdWithUserId":
                return ok(contentTips.contains(req.getString("userId")));
            case "v3.toolContentUserOfflineTips.cancelTips":
                return ok(contentTips.remove(req.getString("userId")));
            case "v3.cdn.getFileUploadToken":
            case "v3.cdn.getImageUploadToken": {
                JSONObject token = new JSONObject();
                token.put("token", UUID.randomUUID().toString());
                token.put("uploadUrl", baseUrl + "upload");
                token.put("fileUrl", baseUrl + "files/");
                token.put("key", req.getString("modulePath"));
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
        if (status == null && userId == null) {
            status = "published";
        }
        if ("audit".equals(status)) {
            status = "draft";
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : archives) {
            // "fail" = 不通过/下架: rejected, unpublished or fail
            boolean fail = "fail".equals(status) && ("rejected".equals(a.getString("status")) || "unpublished".equals(a.getString("status")));
            if ((status == null || fail || status.equals(a.getString("status")))
                    && (userId == null || userId.equals(a.getString("userId")))
                    && common(req, a, "commonCategoryId", a.getString("archiveName"))) {
                list.add(a);
            }
        }
        sort(list, req, "downloads");
        List<Object> beans = new ArrayList<>();
        for (JSONObject a : list) {
            beans.add(archiveBean(a));
        }
        return beans;
    }

    private List<Object> selectContents(JSONObject req) {
        String status = req.getString("publishStatus");
        String creator = req.getString("creatorId") != null ? req.getString("creatorId") : req.getString("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : contents) {
            // 44 = 不通过/下架: rejected 2, unpublished 3 or 44
            boolean fail = "44".equals(status) && (c.getIntValue("publishStatus") == 2 || c.getIntValue("publishStatus") == 3);
            if ((status == null ? c.getIntValue("publishStatus") == 1 : fail || status.equals(c.getString("publishStatus")))
                    && (creator == null || creator.equals(c.getString("userId")))
                    && (req.getString("recommendStatus") == null || req.getString("recommendStatus").equals(c.getString("recommendStatus")))
                    && common(req, c, "categoryId", c.getString("title"))) {
                list.add(c);
            }
        }
        sort(list, req, "copies");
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
     * ordering (or sortBy): hot = most downloads/copies, top = top flag first, otherwise newest first.
     */
    private void sort(List<JSONObject> list, JSONObject req, String hotKey) {
        String ordering = req.getString("ordering") != null ? req.getString("ordering") : req.getString("sortBy");
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject o) -> o.getLongValue("time")).reversed();
        if ("hot".equals(ordering)) {
            list.sort(Comparator.comparingInt((JSONObject o) -> hotCount(o, hotKey)).reversed().thenComparing(newest));
        } else if ("top".equals(ordering)) {
            list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("topFlag")).reversed().thenComparing(newest));
        } else {
            list.sort(newest);
        }
    }

    private int hotCount(JSONObject item, String hotKey) {
        int count = item.getIntValue(hotKey);
        if ("copies".equals(hotKey)) {
            for (JSONObject log : copyLogs) {
                if (log.getString("id").equals(item.getString("id"))) {
                    count++;
                }
            }
        }
        return count;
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
        if (isEmpty(req.getString("creatorId"))) {
            return error(401, "请先登录");
        }
        if (isEmpty(req.getString("title"))) {
            return error(400, "请填写标题");
        }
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
        if (isEmpty(req.getString("userId"))) {
            return error(401, "请先登录");
        }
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

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ------------------------------------------------------------------ beans (EntityArchiveBean JSON)

    private JSONObject archiveBean(JSONObject a) {
        JSONObject bean = itemBean(a, a.getString("archiveName"), seed.getJSONArray("archiveCategories"));
        bean.put("archiveName", a.getString("archiveName"));
        bean.put("status", a.getString("status"));
        bean.put("archiveSize", a.getLongValue("archiveSize"));
        bean.put("fileSize", a.getLongValue("archiveSize"));
        bean.put("downloadCount", a.getIntValue("downloads"));
        bean.put("standbyVals", a.getString("standbyVals"));
        JSONArray positions = new JSONArray();
        String[] names = seed.getJSONArray("configs").getJSONObject(0).getString("standbyVals").split(",");
        for (String id : split(a.getString("positionIds"))) {
            int index = parse(id, 0) - 1;
            if (index >= 0 && index < names.length) {
                positions.add(photo(id, names[index], null));
            }
        }
        bean.put("positions", positions);
        return bean;
    }

    private JSONObject contentBean(JSONObject c) {
        JSONObject bean = itemBean(c, c.getString("title"), seed.getJSONArray("contentCategories"));
        int status = c.getIntValue("publishStatus");
        bean.put("code", c.getString("code"));
        bean.put("publishStatus", status);
        bean.put("status", status == 44 ? "fail" : status < CONTENT_STATUS.length ? CONTENT_STATUS[status] : String.valueOf(status));
        bean.put("recommendStatus", c.getIntValue("recommendStatus"));
        bean.put("copyCount", hotCount(c, "copies"));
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
        bean.put("topFlag", item.getIntValue("topFlag"));
        bean.put("packageName", item.getString("packageName"));
        bean.put("versionName", item.getString("versionName"));
        if (item.get("versionCode") != null) {
            bean.put("versionCode", item.getIntValue("versionCode"));
        }
        bean.put("updateDateTime", String.valueOf(item.getLongValue("time")));
        bean.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getLongValue("time")));
        JSONArray pics = new JSONArray();
        for (String id : split(item.getString("pics"))) {
            pics.add(photo(id, id, id.startsWith("http") ? id : baseUrl + "files/" + id));
        }
        bean.put("archivePicList", pics);
        bean.put("imageUrl", pics.isEmpty() ? "" : pics.getJSONObject(0).getString("thumbnail"));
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

    private static JSONObject photo(String id, String name, String url) {
        JSONObject photo = new JSONObject();
        photo.put("id", id);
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
