/*
 * Stand-in for the app's own server: every poemserver/... path the app calls, and the
 * privacy-agreement service (sign, revoke, query "as.user.query", version, pages). It keeps in
 * memory what it is sent (accounts and profiles, posts, comments, replies, likes, favourites, follows,
 * messages, media lists, agreement records, reports) and answers later reads from it, with the
 * envelopes the app's entities expect ({resultCode (200 ok), resultDesc, data...}). The current
 * user is the one whose access token (handed out by poemserver/hwOauth/getAt) comes in the
 * "Authorization: Bearer <token>" header, or in the access_token field of agreement requests.
 * Tokens do not expire here. The review refuses a nickname (40204) or signature (40205) holding a
 * word given to refuseWord; an account set as not real-name verified may not post publicly (40307).
 * It holds the app's bundled picture and track under the digests the app sends for them, and a
 * test adds system messages as an operator does. Poems are composed by PoemComposer. Runs on a
 * plain JVM: start(port), stop(), or main(args).
 */
package com.huawei.poem.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The server stand-in: an HttpServer on 127.0.0.1 with the data kept in memory.
 */
public class PoemServer {
    /**
     * Path of the agreement service (sign, revoke and query share it, as the app posts all three
     * to one URL).
     */
    public static final String AGREEMENT_PATH = "privacy/agreement";

    /**
     * Path of the agreement version service.
     */
    public static final String AGREEMENT_VERSION_PATH = "privacy/agreementVersion";

    /**
     * Path of the agreement pages the app shows in its web view (?type=1 user agreement, 2 privacy
     * statement, 4 what changed; &country=..&language=..).
     */
    public static final String AGREEMENT_PAGE_PATH = "privacy/page";

    private static final int PAGE_SIZE = 10;

    private static final String JSON = "application/json;charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Object lock = new Object();

    private final Map<String, User> users = new LinkedHashMap<>();

    private final Map<String, String> uids = new HashMap<>();

    private final Map<String, String> accessTokens = new HashMap<>();

    private final Map<String, String> refreshTokens = new HashMap<>();

    private final Map<Integer, Post> posts = new LinkedHashMap<>();

    private final Map<Integer, Comment> comments = new LinkedHashMap<>();

    private final Map<Integer, Reply> replies = new LinkedHashMap<>();

    private final Set<String> likes = new HashSet<>();

    private final List<Relation> favourites = new ArrayList<>();

    private final List<Relation> follows = new ArrayList<>();

    private final List<Message> messages = new ArrayList<>();

    private final List<JsonObject> reports = new ArrayList<>();

    private final Map<String, List<Map<String, Object>>> media = new HashMap<>();

    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * The app's bundled background picture and track, under the fixed digests the app sends for them.
     */
    private final Map<String, Map<String, Object>> bundled = new HashMap<>();

    private final Map<String, Map<Integer, Agreement>> agreements = new HashMap<>();

    private final Map<Integer, Integer> agreementVersions = new HashMap<>();

    private boolean forcedUpdate;

    private final Set<String> refusedWords = new HashSet<>();

    private boolean realNameVerified = true;

    private int nextId = 1;

    private HttpServer server;

    private String baseUrl;

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port the port, 0 for any free one
     * @return the base URL, "http://127.0.0.1:PORT/"
     * @throws IOException when the port cannot be bound
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        addBundled();
        return baseUrl;
    }

    /**
     * Keeps plain stand-ins of the app's bundled picture (one light colour) and track (a second of
     * silence), as the real server holds the originals.
     */
    private void addBundled() throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0xF2E6CE));
        graphics.fillRect(0, 0, 90, 160);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(image, "png", picture);
        byte[] silence = new byte[32000];
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence),
            new AudioFormat(16000, 16, 1, true, false), silence.length / 2), AudioFileFormat.Type.WAVE, track);
        files.put("bundled.png", picture.toByteArray());
        files.put("bundled.wav", track.toByteArray());
        bundled.put("1a97d4743ede3740d1240c4d57b3bb2c467b928f98b9836f2cf08a6c3253524d",
            Map.of("link", baseUrl + "poemserver/file/bundled.png", "picUrl", ""));
        bundled.put("a8a28cf8c1f4ff34fe930e8869f50cbca5540a7d7849fb9a3563db83dd63a787",
            Map.of("link", baseUrl + "poemserver/file/bundled.wav", "picUrl", ""));
    }

    /**
     * Stops the server.
     */
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Sets what poemserver/update/getForceUpdate answers.
     *
     * @param forcedUpdate whether the app must update
     */
    public void setForcedUpdate(boolean forcedUpdate) {
        synchronized (lock) {
            this.forcedUpdate = forcedUpdate;
        }
    }

    /**
     * Sets the newest version of an agreement type (1 until set).
     *
     * @param agrType the agreement type
     * @param version the newest version
     */
    public void setAgreementVersion(int agrType, int version) {
        synchronized (lock) {
            agreementVersions.put(agrType, version);
        }
    }

    /**
     * Adds a word the profile review refuses (none until added).
     *
     * @param word the word
     */
    public void refuseWord(String word) {
        synchronized (lock) {
            refusedWords.add(word);
        }
    }

    /**
     * Sets whether the signed-in accounts have a verified real name (true until set).
     *
     * @param verified whether they are verified
     */
    public void setRealNameVerified(boolean verified) {
        synchronized (lock) {
            realNameVerified = verified;
        }
    }

    /**
     * Adds an entry to a media list and serves its file.
     *
     * @param kind "picture", "music" or "text"
     * @param name the shown name
     * @param author the author
     * @param content the file
     * @param extension the file extension, e.g. "jpg"
     * @return the link the file is served at
     */
    public String addMedia(String kind, String name, String author, byte[] content, String extension) {
        synchronized (lock) {
            String link = saveFile(content, extension);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", name);
            entry.put("picUrl", "picture".equals(kind) ? link : "");
            // in megabytes, rounded up to a tenth, as the app's download dialog shows it
            entry.put("fileSize", String.valueOf(Math.ceil(content.length / 104857.6) / 10));
            entry.put("version", 1);
            entry.put("author", author);
            entry.put("digest", sha256(content));
            entry.put("link", link);
            entry.put("type", extension);
            media.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
            return link;
        }
    }

    /**
     * Adds a system message for a user, as an operator does.
     *
     * @param acctId the user's account id
     * @param text the message
     */
    public void addSystemMessage(String acctId, String text) {
        synchronized (lock) {
            message(acctId, "system", null, 0, null, 0, text, "");
        }
    }

    /**
     * Runs the server on its own.
     *
     * @param args the port (default 8090)
     * @throws IOException when the port cannot be bound
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        System.out.println("server stand-in at " + new PoemServer().start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = JSON;
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = readAll(exchange.getRequestBody());
            synchronized (lock) {
                if (path.startsWith("poemserver/file/")) {
                    body = files.get(path.substring("poemserver/file/".length()));
                    if (body == null) {
                        status = 404;
                        body = new byte[0];
                    }
                    type = "application/octet-stream";
                } else if (AGREEMENT_PAGE_PATH.equals(path)) {
                    body = agreementPage(params(raw, exchange.getRequestURI().getRawQuery()))
                        .getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=utf-8";
                } else if (AGREEMENT_PATH.equals(path) || AGREEMENT_VERSION_PATH.equals(path)) {
                    String text = new String(raw, StandardCharsets.UTF_8);
                    Object answer;
                    try {
                        answer = AGREEMENT_PATH.equals(path) ? agreement(text) : agreementVersion(text);
                    } catch (JsonParseException | IllegalStateException e) {
                        answer = agreementError(400, String.valueOf(e.getMessage()));
                    }
                    body = URLEncoder.encode(gson.toJson(answer), "utf-8").getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer;
                    try {
                        answer = route(path, currentUser(exchange), params(raw, exchange.getRequestURI().getRawQuery()));
                    } catch (Failure failure) {
                        status = failure.code == 401 ? 401 : 200;
                        answer = result(failure.code, failure.getMessage());
                    } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
                        answer = result(400, String.valueOf(e.getMessage()));
                    }
                    if (answer == null) {
                        status = 404;
                        answer = result(404, "no such path: " + path);
                    }
                    body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = gson.toJson(result(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, String me, JsonObject p) {
        switch (path) {
            case "poemserver/hwOauth/getAt":
                return getAccessToken(p);
            case "poemserver/acct/login":
                return ok(account(users.get(need(me))));
            case "poemserver/acct/solveUserInfo":
                return solveUserInfo(users.get(need(me)), p);
            case "poemserver/acct/saveHmsPushToken":
                users.get(need(me)).pushToken = str(p, "token");
                return ok(null);
            case "poemserver/acct/stopService":
                removeUser(need(me));
                return ok(null);
            case "poemserver/acct/getMLKitAT":
                need(me);
                return ok("mlkit-" + UUID.randomUUID());
            case "poemserver/user/queryUserInfo":
                return ok(personalInfo(user(str(p, "acctId")), me));
            case "poemserver/user/queryFollowList":
                return followList(me, p, true);
            case "poemserver/user/queryFollowersList":
                return followList(me, p, false);
            case "poemserver/square/follow":
                return follow(need(me), p);
            case "poemserver/square/queryPosts":
                return postPage(me, sorted(posts.values().stream().filter(post -> post.visible == 2)),
                    str(p, "postId", "lastId"));
            case "poemserver/post/queryByTitle":
                return search(me, p);
            case "poemserver/personal/queryOtherProduce":
                String other = user(str(p, "otherAcctId")).acctId;
                return postPage(me, sorted(posts.values().stream()
                    .filter(post -> post.visible == 2 && other.equals(post.acctId))), str(p, "postId"));
            case "poemserver/personal/queryFavoritesPost":
                return favouritePage(need(me), str(p, "postId"));
            case "poemserver/personal/queryProduce":
                return creations(need(me), str(p, "startId"));
            case "poemserver/personal/topProduce":
                return top(need(me), p);
            case "poemserver/square/publishPost":
                return publish(need(me), p);
            case "poemserver/post/deletePost":
                return deletePosts(need(me), p);
            case "poemserver/square/visible":
                Post shown = ownPost(need(me), str(p, "postId"));
                if (!realNameVerified) {
                    throw new Failure(40307, "real name not verified");
                }
                shown.visible = 2;
                Map<String, Object> identified = result(200, "success");
                identified.put("identifyResult", true);
                return identified;
            case "poemserver/square/postDetail":
                return postDetail(me, str(p, "postId"));
            case "poemserver/square/queryComments":
                return ok(commentList(shownPost(str(p, "postId"), me), me));
            case "poemserver/square/sendComment":
                return sendComment(need(me), p);
            case "poemserver/square/deleteComment":
                return deleteComment(need(me), str(p, "commentId"));
            case "poemserver/square/queryReplies":
                return ok(replyList(comment(str(p, "commentId"), 400)));
            case "poemserver/square/sendReply":
                return sendReply(need(me), p);
            case "poemserver/square/deleteReply":
                return deleteReply(need(me), str(p, "replyId"));
            case "poemserver/like/likingPostOrComment":
                return like(need(me), p);
            case "poemserver/square/favorite":
                return favourite(need(me), p);
            case "poemserver/square/report":
                return report(need(me), p);
            case "poemserver/message/queryByType":
                return messagePage(need(me), p);
            case "poemserver/message/queryUnRead":
                return ok(unread(need(me)));
            case "poemserver/message/saveAllRead":
                String reader = need(me);
                messages.stream().filter(m -> reader.equals(m.to)).forEach(m -> m.read = true);
                return ok(null);
            case "poemserver/linking/queryPicture":
                return ok(media.getOrDefault("picture", new ArrayList<>()));
            case "poemserver/linking/queryMusic":
                return ok(media.getOrDefault("music", new ArrayList<>()));
            case "poemserver/linking/queryText":
                return ok(media.getOrDefault("text", new ArrayList<>()));
            case "poemserver/poem/composePoem":
                return composePoem(p);
            case "poemserver/update/getForceUpdate":
                Map<String, Object> update = result(200, "success");
                update.put("forcedUpdate", forcedUpdate);
                return update;
            default:
                return null;
        }
    }

    // ---- accounts ----

    private Object getAccessToken(JsonObject p) {
        String grantType = str(p, "grantType");
        String code = str(p, "code");
        String acctId;
        if ("authorization_code".equals(grantType) && code.indexOf(':') > 0) {
            // The sign-in stand-in's code is "<uid>:<display name>" of the ID account: one account
            // per uid, which starts with the display name as its nickname.
            acctId = uids.computeIfAbsent(code.substring(0, code.indexOf(':')), uid -> {
                User user = new User();
                user.acctId = String.valueOf(10000 + nextId++);
                user.hwUid = uid;
                user.nickName = code.substring(code.indexOf(':') + 1);
                users.put(user.acctId, user);
                return user.acctId;
            });
        } else if ("refresh_token".equals(grantType)) {
            acctId = refreshTokens.remove(str(p, "refreshToken"));
            if (acctId == null) {
                throw new Failure(401, "unknown refresh token");
            }
        } else {
            throw new Failure(400, "bad grant");
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, acctId);
        refreshTokens.put(refreshToken, acctId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", accessToken);
        data.put("refreshToken", refreshToken);
        data.put("hmsUid", users.get(acctId).hwUid);
        data.put("tokenType", "Bearer");
        data.put("expiresIn", 3600);
        return ok(data);
    }

    private Object solveUserInfo(User user, JsonObject p) {
        switch (num(p, "editType")) {
            case 1:
                if (str(p, "editNickName").isEmpty()) {
                    throw new Failure(400, "empty nickname");
                }
                refuse(str(p, "editNickName"), 40204);
                user.nickName = str(p, "editNickName");
                break;
            case 2:
                refuse(str(p, "editSignature"), 40205);
                user.signature = str(p, "editSignature");
                break;
            case 3:
                user.avatar = picture(str(p, "editAvatar"), "");
                break;
            case 4:
                user.cover = picture(str(p, "editCover"), "");
                break;
            default:
                throw new Failure(400, "bad editType");
        }
        return ok(account(user));
    }

    private void refuse(String text, int code) {
        for (String word : refusedWords) {
            if (text.contains(word)) {
                throw new Failure(code, "refused by review");
            }
        }
    }

    private Map<String, Object> account(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("acctId", user.acctId);
        m.put("nickName", user.nickName);
        m.put("avatar", user.avatar);
        m.put("hwUid", user.hwUid);
        m.put("editSignature", user.signature);
        m.put("editCover", user.cover);
        m.put("editNickNamePassed", 1);
        m.put("editAvatarPassed", "1");
        m.put("editSignaturePassed", 1);
        m.put("editCoverPassed", "1");
        m.put("followersCount", followers(user.acctId).size());
        m.put("followingsCount", followings(user.acctId).size());
        return m;
    }

    private Map<String, Object> personalInfo(User user, String me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("acctId", user.acctId);
        m.put("nickName", user.nickName);
        m.put("signature", user.signature);
        m.put("avatar", user.avatar);
        m.put("editCover", user.cover);
        m.put("followStatus", isFollowing(me, user.acctId) ? 1 : 0);
        m.put("followersCount", followers(user.acctId).size());
        m.put("followingsCount", followings(user.acctId).size());
        m.put("editNickNamePassed", "1");
        m.put("editSignaturePassed", "1");
        m.put("editAvatarPassed", "1");
        m.put("editCoverPassed", "1");
        return m;
    }

    private void removeUser(String acctId) {
        for (Post post : new ArrayList<>(posts.values())) {
            if (acctId.equals(post.acctId)) {
                removePost(post);
            }
        }
        for (Comment comment : new ArrayList<>(comments.values())) {
            if (acctId.equals(comment.acctId)) {
                removeComment(comment);
            }
        }
        replies.values().removeIf(reply -> acctId.equals(reply.acctId));
        likes.removeIf(key -> key.endsWith(":" + acctId));
        favourites.removeIf(r -> acctId.equals(r.from));
        follows.removeIf(r -> acctId.equals(r.from) || acctId.equals(r.to));
        messages.removeIf(m -> acctId.equals(m.to) || acctId.equals(m.from));
        agreements.remove(acctId);
        uids.values().removeIf(acctId::equals);
        accessTokens.values().removeIf(acctId::equals);
        refreshTokens.values().removeIf(acctId::equals);
        users.remove(acctId);
    }

    // ---- follows ----

    private Object follow(String me, JsonObject p) {
        String target = user(str(p, "followUserId")).acctId;
        if (target.equals(me)) {
            throw new Failure(400, "cannot follow oneself");
        }
        if (num(p, "action") == 1) {
            follows.removeIf(r -> me.equals(r.from) && target.equals(r.to));
        } else if (!isFollowing(me, target)) {
            follows.add(new Relation(nextId++, me, target));
            message(target, "follow", me, 0, null, 0, "", "");
        }
        return ok(null);
    }

    private Object followList(String me, JsonObject p, boolean following) {
        String acctId = user(str(p, "acctId")).acctId;
        List<Relation> ordered = following ? followings(acctId) : followers(acctId);
        List<Relation> items = page(ordered, str(p, "cursor"), r -> r.id);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Relation relation : items) {
            User user = users.get(following ? relation.to : relation.from);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("acctId", user.acctId);
            m.put("nickName", user.nickName);
            m.put("avatar", user.avatar);
            m.put("signature", user.signature);
            m.put("coverPic", user.cover);
            m.put("followingStatus", isFollowing(me, user.acctId) ? 1 : 0);
            m.put("postCount", posts.values().stream()
                .filter(post -> post.visible == 2 && user.acctId.equals(post.acctId)).count());
            m.put("followingCount", followings(user.acctId).size());
            m.put("followerCount", followers(user.acctId).size());
            data.add(m);
        }
        Map<String, Object> answer = ok(data);
        answer.put("isMore", more(ordered, items));
        answer.put("cursor", items.isEmpty() ? "" : String.valueOf(items.get(items.size() - 1).id));
        return answer;
    }

    private List<Relation> followings(String acctId) {
        return newestFirst(follows.stream().filter(r -> r.from.equals(acctId)).collect(Collectors.toList()));
    }

    private List<Relation> followers(String acctId) {
        return newestFirst(follows.stream().filter(r -> r.to.equals(acctId)).collect(Collectors.toList()));
    }

    private boolean isFollowing(String from, String to) {
        return from != null && follows.stream().anyMatch(r -> r.from.equals(from) && r.to.equals(to));
    }

    // ---- posts ----

    private Object publish(String me, JsonObject p) {
        if (str(p, "title").isEmpty() || str(p, "content").isEmpty()) {
            throw new Failure(400, "title and content are needed");
        }
        Post post = new Post();
        post.id = nextId++;
        post.acctId = me;
        post.time = System.currentTimeMillis();
        post.title = str(p, "title");
        post.content = str(p, "content");
        post.poemType = str(p, "poemType");
        post.feeling = str(p, "feeling");
        post.sign = str(p, "sign");
        post.gift = str(p, "gift");
        post.textColor = str(p, "textColor");
        post.titleFontSize = str(p, "titleFontSize");
        post.contentFontSize = str(p, "contentFontSize");
        // Without a verified real name a public post is kept private.
        boolean refusedPublic = num(p, "visible") != 1 && !realNameVerified;
        post.visible = num(p, "visible") == 1 || refusedPublic ? 1 : 2;
        post.backgroundPic = picture(str(p, "backGroundPicBase64"), str(p, "backGroundPicDigest"));
        post.coverPic = picture(str(p, "coverPicBase64"), str(p, "coverPicDigest"));
        Map<String, Object> music = mediaByDigest(str(p, "backGroundMusicDigest"));
        post.music = music == null ? "" : (String) music.get("link");
        post.musicPic = music == null ? "" : (String) music.get("picUrl");
        posts.put(post.id, post);
        Map<String, Object> answer = refusedPublic ? result(40307, "real name not verified") : result(200, "success");
        answer.put("postId", String.valueOf(post.id));
        return answer;
    }

    private Object deletePosts(String me, JsonObject p) {
        List<Post> own = new ArrayList<>();
        JsonElement ids = p.get("postIds");
        List<String> given = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(id -> given.add(id.getAsString()));
        } else if (ids != null && !ids.isJsonNull()) {
            Collections.addAll(given, ids.getAsString().split(","));
        }
        for (String id : given) {
            own.add(ownPost(me, id.trim()));
        }
        if (own.isEmpty()) {
            throw new Failure(400, "no posts given");
        }
        own.forEach(this::removePost);
        return ok(null);
    }

    private void removePost(Post post) {
        posts.remove(post.id);
        for (Comment comment : new ArrayList<>(comments.values())) {
            if (comment.postId == post.id) {
                removeComment(comment);
            }
        }
        likes.removeIf(key -> key.startsWith("p:" + post.id + ":"));
    }

    private Object top(String me, JsonObject p) {
        Post post = ownPost(me, str(p, "postId"));
        if (post.top || post.visible != 2) {
            throw new Failure(400, "already on top or not public");
        }
        posts.values().stream().filter(other -> me.equals(other.acctId)).forEach(other -> other.top = false);
        post.top = true;
        return ok(null);
    }

    private Object creations(String me, String startId) {
        List<Post> ordered = sorted(posts.values().stream().filter(post -> me.equals(post.acctId)));
        ordered.sort(Comparator.comparing((Post post) -> !post.top));
        List<Post> items = page(ordered, startId, post -> post.id);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Post post : items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", post.id);
            m.put("postId", String.valueOf(post.id));
            m.put("acctId", post.acctId);
            m.put("title", post.title);
            m.put("isVisible", String.valueOf(post.visible));
            m.put("isTop", post.top ? "1" : "0");
            m.put("status", "0");
            m.put("gmtCreate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(post.time)));
            data.add(m);
        }
        Map<String, Object> answer = ok(data);
        answer.put("isMore", more(ordered, items));
        answer.put("total", ordered.size());
        return answer;
    }

    private Object search(String me, JsonObject p) {
        String word = str(p, "title");
        if (word.isEmpty()) {
            throw new Failure(400, "empty search");
        }
        return postPage(me, sorted(posts.values().stream()
            .filter(post -> post.visible == 2 && post.title.contains(word))), str(p, "postId", "lastId"));
    }

    private Object favouritePage(String me, String cursor) {
        List<Post> ordered = new ArrayList<>();
        for (Relation relation : newestFirst(favourites.stream().filter(r -> me.equals(r.from))
            .collect(Collectors.toList()))) {
            Post post = posts.get(toInt(relation.to));
            if (post != null && (post.visible == 2 || me.equals(post.acctId))) {
                ordered.add(post);
            }
        }
        return postPage(me, ordered, cursor);
    }

    private Object favourite(String me, JsonObject p) {
        String postId = str(p, "postId");
        if ("favorite".equals(str(p, "type"))) {
            shownPost(postId, me);
            if (favourites.stream().noneMatch(r -> me.equals(r.from) && postId.equals(r.to))) {
                favourites.add(new Relation(nextId++, me, postId));
            }
        } else {
            favourites.removeIf(r -> me.equals(r.from) && postId.equals(r.to));
        }
        return ok(null);
    }

    private Object postPage(String me, List<Post> ordered, String cursor) {
        List<Post> items = page(ordered, cursor, post -> post.id);
        Map<String, Object> answer = ok(items.stream().map(post -> dynamics(post, me)).collect(Collectors.toList()));
        answer.put("total", ordered.size());
        answer.put("isMore", more(ordered, items));
        return answer;
    }

    private Object postDetail(String me, String postId) {
        Post post = shownPost(postId, me);
        Map<String, Object> detail = dynamics(post, me);
        detail.put("userID", post.acctId);
        detail.put("backgroundPic", post.backgroundPic);
        detail.put("backgroundMusic", post.music);
        detail.put("backgroundMusicPic", post.musicPic);
        detail.put("titleFontSize", post.titleFontSize);
        detail.put("contentFontSize", post.contentFontSize);
        detail.put("textColor", post.textColor);
        detail.put("feeling", post.feeling);
        detail.put("sign", post.sign);
        detail.put("gift", post.gift);
        detail.put("followStatus", isFollowing(me, post.acctId) ? 1 : 0);
        detail.put("isFavorite", me != null
            && favourites.stream().anyMatch(r -> me.equals(r.from) && postId.equals(r.to)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("postDetail", detail);
        data.put("comments", commentList(post, me));
        return ok(data);
    }

    private Map<String, Object> dynamics(Post post, String me) {
        User author = users.get(post.acctId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("postID", String.valueOf(post.id));
        m.put("acctId", post.acctId);
        m.put("nickName", author == null ? "" : author.nickName);
        m.put("avatar", author == null ? "" : author.avatar);
        m.put("createTime", stamp(post.time));
        m.put("poemType", post.poemType);
        m.put("title", post.title);
        m.put("coverPic", post.coverPic);
        m.put("commentsCount", comments.values().stream().filter(c -> c.postId == post.id).count());
        m.put("likesCount", likeCount("p", post.id));
        m.put("likeStatus", likes.contains("p:" + post.id + ":" + me) ? 1 : 0);
        m.put("worksContent", post.content);
        return m;
    }

    /**
     * Public posts, and the user's own private ones; anything else answers 400 (not found).
     */
    private Post shownPost(String postId, String me) {
        Post post = posts.get(toInt(postId));
        if (post == null || post.visible != 2 && !post.acctId.equals(me)) {
            throw new Failure(400, "post not found");
        }
        return post;
    }

    private Post ownPost(String me, String postId) {
        Post post = posts.get(toInt(postId));
        if (post == null || !post.acctId.equals(me)) {
            throw new Failure(400, "not your post");
        }
        return post;
    }

    private String picture(String base64, String digest) {
        if (!base64.isEmpty()) {
            return saveFile(Base64.getMimeDecoder().decode(base64), "jpg");
        }
        Map<String, Object> entry = mediaByDigest(digest);
        return entry == null ? "" : (String) entry.get("link");
    }

    private Map<String, Object> mediaByDigest(String digest) {
        return media.values().stream().flatMap(List::stream)
            .filter(entry -> !digest.isEmpty() && digest.equals(entry.get("digest"))).findFirst()
            .orElse(bundled.get(digest));
    }

    // ---- comments, replies, likes, reports ----

    private Object sendComment(String me, JsonObject p) {
        Post post = shownPost(str(p, "postId"), me);
        if (str(p, "commentContent").isEmpty()) {
            throw new Failure(400, "empty comment");
        }
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.postId = post.id;
        comment.acctId = me;
        comment.text = str(p, "commentContent");
        comment.time = System.currentTimeMillis();
        comments.put(comment.id, comment);
        message(post.acctId, "comment", me, 1, post, comment.id, comment.text, post.title);
        return ok(null);
    }

    private Object sendReply(String me, JsonObject p) {
        Post post = shownPost(str(p, "postId"), me);
        Comment comment = comment(str(p, "commentId"), 50303);
        Reply parent = null;
        if (!str(p, "replyId").isEmpty()) {
            parent = replies.get(toInt(str(p, "replyId")));
            if (parent == null) {
                throw new Failure(50303, "reply deleted");
            }
        }
        if (str(p, "replyContent").isEmpty()) {
            throw new Failure(400, "empty reply");
        }
        Reply reply = new Reply();
        reply.id = nextId++;
        reply.commentId = comment.id;
        reply.postId = post.id;
        reply.parentId = parent == null ? 0 : parent.id;
        reply.acctId = me;
        reply.text = str(p, "replyContent");
        reply.time = System.currentTimeMillis();
        replies.put(reply.id, reply);
        message(parent == null ? comment.acctId : parent.acctId, "comment", me, 2, post, comment.id, reply.text,
            parent == null ? comment.text : parent.text);
        return ok(null);
    }

    private Object deleteComment(String me, String commentId) {
        Comment comment = comment(commentId, 400);
        Post post = posts.get(comment.postId);
        if (!me.equals(comment.acctId) && (post == null || !me.equals(post.acctId))) {
            throw new Failure(400, "not your comment");
        }
        removeComment(comment);
        return ok(null);
    }

    private void removeComment(Comment comment) {
        comments.remove(comment.id);
        replies.values().removeIf(reply -> reply.commentId == comment.id);
        likes.removeIf(key -> key.startsWith("c:" + comment.id + ":"));
    }

    private Object deleteReply(String me, String replyId) {
        Reply reply = replies.get(toInt(replyId));
        if (reply == null) {
            throw new Failure(400, "reply not found");
        }
        Post post = posts.get(reply.postId);
        if (!me.equals(reply.acctId) && (post == null || !me.equals(post.acctId))) {
            throw new Failure(400, "not your reply");
        }
        replies.remove(reply.id);
        return ok(null);
    }

    private Comment comment(String commentId, int missingCode) {
        Comment comment = comments.get(toInt(commentId));
        if (comment == null) {
            throw new Failure(missingCode, "comment not found");
        }
        return comment;
    }

    private List<Map<String, Object>> commentList(Post post, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.postId != post.id) {
                continue;
            }
            User author = users.get(comment.acctId);
            List<Map<String, Object>> replyList = replyList(comment);
            boolean liked = likes.contains("c:" + comment.id + ":" + me);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commentId", String.valueOf(comment.id));
            m.put("postId", String.valueOf(comment.postId));
            m.put("contentID", String.valueOf(comment.postId));
            m.put("acctId", comment.acctId);
            m.put("nickName", author == null ? "" : author.nickName);
            m.put("avatar", author == null ? "" : author.avatar);
            m.put("comment", comment.text);
            m.put("createTime", stamp(comment.time));
            m.put("likeStatus", liked ? 1 : 0);
            m.put("upvote", liked);
            m.put("likesCount", likeCount("c", comment.id));
            m.put("repliesCount", replyList.size());
            m.put("replies", replyList.subList(0, Math.min(2, replyList.size())));
            list.add(0, m);
        }
        return list;
    }

    private List<Map<String, Object>> replyList(Comment comment) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reply reply : replies.values()) {
            if (reply.commentId != comment.id) {
                continue;
            }
            User author = users.get(reply.acctId);
            Reply parent = replies.get(reply.parentId);
            User parentAuthor = parent == null ? null : users.get(parent.acctId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("replyId", String.valueOf(reply.id));
            m.put("commentId", String.valueOf(reply.commentId));
            m.put("postId", String.valueOf(reply.postId));
            m.put("acctId", reply.acctId);
            m.put("nickName", author == null ? "" : author.nickName);
            m.put("avatar", author == null ? "" : author.avatar);
            m.put("content", reply.text);
            m.put("replyNickName", reply.parentId == 0 ? "" : parentAuthor == null ? "" : parentAuthor.nickName);
            m.put("replyContent", parent == null ? "" : parent.text);
            // 9: the reply this one answers has been deleted.
            m.put("parentStatus", reply.parentId != 0 && parent == null ? 9 : 0);
            m.put("replyTime", Long.parseLong(stamp(reply.time)));
            m.put("timeStamp", reply.time);
            list.add(m);
        }
        return list;
    }

    private Object like(String me, JsonObject p) {
        String type = str(p, "type");
        boolean onComment = "comment".equals(type) || "commentId".equals(type);
        Post post;
        Comment comment = null;
        if (onComment) {
            comment = comment(str(p, "commentId"), 400);
            post = shownPost(String.valueOf(comment.postId), me);
        } else {
            post = shownPost(str(p, "postId"), me);
        }
        String key = (onComment ? "c:" + comment.id : "p:" + post.id) + ":" + me;
        if (num(p, "likeStatus") != 1) {
            likes.remove(key);
        } else if (likes.add(key)) {
            message(onComment ? comment.acctId : post.acctId, "like", me, onComment ? 2 : 1, post,
                onComment ? comment.id : 0, "", onComment ? comment.text : post.title);
        }
        return ok(null);
    }

    private long likeCount(String kind, int id) {
        return likes.stream().filter(key -> key.startsWith(kind + ":" + id + ":")).count();
    }

    private Object report(String me, JsonObject p) {
        int type = num(p, "type");
        if (type == 1) {
            shownPost(str(p, "postId"), me);
        } else if (type == 2) {
            comment(str(p, "commentId"), 400);
        } else if (type != 3 || !replies.containsKey(toInt(str(p, "replyId")))) {
            throw new Failure(400, "nothing to report");
        }
        JsonObject record = p.deepCopy();
        record.addProperty("reporter", me);
        reports.add(record);
        return ok(null);
    }

    // ---- messages ----

    private void message(String to, String kind, String from, int type, Post post, int commentId, String text,
        String about) {
        if (to == null || to.equals(from)) {
            return;
        }
        Message message = new Message();
        message.id = nextId++;
        message.to = to;
        message.kind = kind;
        message.from = from;
        message.type = type;
        message.postId = post == null ? 0 : post.id;
        message.postTitle = post == null ? "" : post.title;
        message.commentId = commentId;
        message.text = text;
        message.about = about;
        message.time = System.currentTimeMillis();
        messages.add(message);
    }

    private Object messagePage(String me, JsonObject p) {
        String kind = str(p, "type");
        List<Message> ordered = newestFirst(messages.stream()
            .filter(m -> me.equals(m.to) && kind.equals(m.kind)).collect(Collectors.toList()));
        List<Message> items = page(ordered, str(p, "lastId", "id"), m -> m.id);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Message message : items) {
            message.read = true;
            User sender = users.get(message.from);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(message.id));
            m.put("acctId", message.to);
            m.put("nickName", sender == null ? "" : sender.nickName);
            m.put("avatar", sender == null ? "" : sender.avatar);
            m.put("time", Long.parseLong(stamp(message.time)));
            String postId = String.valueOf(message.postId);
            String commentId = message.commentId == 0 ? "" : String.valueOf(message.commentId);
            if ("comment".equals(kind)) {
                m.put("commentatorsId", message.from);
                m.put("commentedType", message.type);
                m.put("commentedPostId", postId);
                m.put("commentedPostTitle", message.postTitle);
                m.put("commentedId", message.type == 1 ? postId : commentId);
                m.put("postId", postId);
                m.put("postTitle", message.postTitle);
                m.put("commentId", commentId);
                m.put("commentContent", message.type == 1 ? message.text : message.about);
                m.put("replyContent", message.type == 1 ? "" : message.text);
                m.put("content", message.text);
            } else if ("like".equals(kind)) {
                m.put("likesId", message.from);
                m.put("likeType", message.type);
                m.put("postId", postId);
                m.put("postTitle", message.postTitle);
                m.put("likeCommentId", commentId);
                m.put("content", message.about);
            } else if ("follow".equals(kind)) {
                m.put("followerId", message.from);
            } else {
                m.put("systemMessage", message.text);
            }
            data.add(m);
        }
        Map<String, Object> answer = ok(data);
        answer.put("total", ordered.size());
        answer.put("isMore", more(ordered, items));
        return answer;
    }

    private Map<String, Object> unread(String me) {
        Map<String, Object> m = new LinkedHashMap<>();
        int total = 0;
        for (String kind : new String[] {"comment", "like", "follow", "system"}) {
            List<Message> unread = newestFirst(messages.stream()
                .filter(msg -> me.equals(msg.to) && kind.equals(msg.kind) && !msg.read).collect(Collectors.toList()));
            String name = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            m.put("unRead" + name + "Num", unread.size());
            if (!"system".equals(kind)) {
                User last = unread.isEmpty() ? null : users.get(unread.get(0).from);
                m.put("last" + name + "UserNickName", last == null ? "" : last.nickName);
            }
            total += unread.size();
        }
        m.put("unReadTotalNum", total);
        return m;
    }

    // ---- poems ----

    private Object composePoem(JsonObject p) {
        String words = str(p, "title");
        if (words.isEmpty() && !str(p, "fileBase64").isEmpty()) {
            words = PoemComposer.sceneWord(Base64.getMimeDecoder().decode(str(p, "fileBase64")));
        }
        List<String> poem = PoemComposer.compose(str(p, "poemType"), words,
            p.has("acrostic") && p.get("acrostic").getAsBoolean());
        if (poem == null) {
            throw new Failure(400, "no words or unknown poem type");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("poem", poem);
        Map<String, Object> answer = ok(gson.toJson(content));
        answer.put("title", Collections.singletonList(words));
        return answer;
    }

    // ---- agreements ----

    private Object agreement(String body) {
        int split = body.indexOf("&request=");
        if (split < 0) {
            return agreementError(400, "no request");
        }
        JsonObject head = new JsonObject();
        form(body.substring(0, split), head);
        String me = accessTokens.get(str(head, "access_token"));
        if (me == null) {
            return agreementError(401, "invalid access token");
        }
        JsonObject request = JsonParser.parseString(body.substring(split + "&request=".length())).getAsJsonObject();
        Map<Integer, Agreement> records = agreements.computeIfAbsent(me, k -> new HashMap<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", 0);
        answer.put("errorMessage", "success");
        if (request.has("signInfo")) {
            for (JsonElement element : request.getAsJsonArray("signInfo")) {
                JsonObject info = element.getAsJsonObject();
                Agreement record = new Agreement();
                record.agree = info.has("isAgree") && info.get("isAgree").getAsBoolean();
                record.version = newestVersion(num(info, "agrType"));
                record.signTime = System.currentTimeMillis();
                record.country = str(info, "country");
                record.language = str(info, "language");
                record.branchId = num(info, "branchId");
                records.put(num(info, "agrType"), record);
            }
        } else if (request.has("revokeInfo")) {
            for (JsonElement element : request.getAsJsonArray("revokeInfo")) {
                Agreement record = records.get(num(element.getAsJsonObject(), "agrType"));
                if (record != null) {
                    record.agree = false;
                    record.signTime = System.currentTimeMillis();
                }
            }
        } else if (request.has("agrInfo")) {
            List<Map<String, Object>> signInfo = new ArrayList<>();
            for (JsonElement element : request.getAsJsonArray("agrInfo")) {
                int agrType = num(element.getAsJsonObject(), "agrType");
                Agreement record = records.get(agrType);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("agrType", agrType);
                m.put("isAgree", record != null && record.agree);
                m.put("version", record == null ? 0 : record.version);
                m.put("signTime", record == null ? 0 : record.signTime);
                m.put("needSign", record == null || !record.agree || record.version < newestVersion(agrType));
                m.put("country", record == null ? str(element.getAsJsonObject(), "country") : record.country);
                m.put("language", record == null ? "" : record.language);
                m.put("branchId", record == null ? 0 : record.branchId);
                m.put("latestVersion", newestVersion(agrType));
                m.put("newestVersion", newestVersion(agrType));
                signInfo.add(m);
            }
            answer.put("signInfo", signInfo);
            if (request.has("obtainVersion") && request.get("obtainVersion").getAsBoolean()) {
                answer.put("versionInfo", versionInfo(request.getAsJsonArray("agrInfo")));
            }
        } else {
            return agreementError(400, "unknown request");
        }
        return answer;
    }

    /**
     * The page of an agreement: its name and the newest version of its type, with the region asked
     * for. It defines the onResume() the web view calls on each resume.
     */
    private String agreementPage(JsonObject p) {
        int page = num(p, "type");
        String title = page == 1 ? "用户协议" : page == 4 ? "变更内容" : "隐私声明";
        String version = page == 4 ? "" : "<p>版本 " + newestVersion(page == 1 ? 419 : 10179) + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
            + "<script>function onResume() {}</script></head><body><h1>" + title + "</h1>" + version
            + "<p>" + escape(str(p, "country")) + " " + escape(str(p, "language")) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object agreementVersion(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", 0);
        answer.put("errorMessage", "success");
        answer.put("versionInfo", versionInfo(request.has("agrInfo") ? request.getAsJsonArray("agrInfo")
            : new JsonArray()));
        return answer;
    }

    private List<Map<String, Object>> versionInfo(JsonArray agrInfo) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : agrInfo) {
            int agrType = num(element.getAsJsonObject(), "agrType");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("agrType", agrType);
            m.put("newestVersion", newestVersion(agrType));
            m.put("latestVersion", newestVersion(agrType));
            m.put("branchId", num(element.getAsJsonObject(), "branchId"));
            m.put("country", str(element.getAsJsonObject(), "country"));
            list.add(m);
        }
        return list;
    }

    private int newestVersion(int agrType) {
        return agreementVersions.getOrDefault(agrType, 1);
    }

    private static Map<String, Object> agreementError(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("errorMessage", message);
        return m;
    }

    // ---- helpers ----

    private String currentUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return null;
        }
        return accessTokens.get(header.replaceFirst("^Bearer\\s+", "").trim());
    }

    private static String need(String me) {
        if (me == null) {
            throw new Failure(401, "not signed in");
        }
        return me;
    }

    private User user(String acctId) {
        User user = users.get(acctId);
        if (user == null) {
            throw new Failure(400, "user not found");
        }
        return user;
    }

    private String saveFile(byte[] content, String extension) {
        String name = (nextId++) + "." + extension;
        files.put(name, content);
        return baseUrl + "poemserver/file/" + name;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    private static List<Post> sorted(java.util.stream.Stream<Post> stream) {
        return stream.sorted(Comparator.comparingInt((Post post) -> post.id).reversed()).collect(Collectors.toList());
    }

    /**
     * One page after the item whose key is the cursor (from the start for an empty or "0" cursor).
     * If that item is gone, the page starts at the first item with a smaller key.
     */
    private static <T> List<T> page(List<T> ordered, String cursor, Function<T, Integer> key) {
        int from = 0;
        if (!cursor.isEmpty() && !"0".equals(cursor)) {
            int target = toInt(cursor);
            from = -1;
            for (int i = 0; i < ordered.size() && from < 0; i++) {
                if (key.apply(ordered.get(i)) == target) {
                    from = i + 1;
                }
            }
            for (int i = 0; i < ordered.size() && from < 0; i++) {
                if (key.apply(ordered.get(i)) < target) {
                    from = i;
                }
            }
            from = from < 0 ? ordered.size() : from;
        }
        return new ArrayList<>(ordered.subList(from, Math.min(from + PAGE_SIZE, ordered.size())));
    }

    private static <T> boolean more(List<T> ordered, List<T> items) {
        return !items.isEmpty() && ordered.indexOf(items.get(items.size() - 1)) < ordered.size() - 1;
    }

    private static Map<String, Object> result(int code, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultDesc", desc);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = result(200, "success");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static JsonObject params(byte[] raw, String query) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject p = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        if (!text.startsWith("{")) {
            form(text, p);
        }
        form(query, p);
        return p;
    }

    private static void form(String text, JsonObject into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first of the keys that is present, as text ("" when none is).
     */
    private static String str(JsonObject p, String... keys) {
        for (String key : keys) {
            JsonElement value = p.get(key);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                return value.getAsString();
            }
        }
        return "";
    }

    private static int num(JsonObject p, String key) {
        return toInt(str(p, key));
    }

    private static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String stamp(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
    }

    private static String sha256(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * An answer with a result code other than 200.
     */
    private static final class Failure extends RuntimeException {
        private final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        private String acctId;
        private String hwUid;
        private String nickName = "";
        private String signature = "";
        private String avatar = "";
        private String cover = "";
        private String pushToken = "";
    }

    private static final class Post {
        private int id;
        private String acctId;
        private String title;
        private String content;
        private String poemType;
        private String feeling;
        private String sign;
        private String gift;
        private String textColor;
        private String titleFontSize;
        private String contentFontSize;
        private String backgroundPic;
        private String coverPic;
        private String music;
        private String musicPic;
        private int visible;
        private boolean top;
        private long time;
    }

    private static final class Comment {
        private int id;
        private int postId;
        private String acctId;
        private String text;
        private long time;
    }

    private static final class Reply {
        private int id;
        private int commentId;
        private int postId;
        private int parentId;
        private String acctId;
        private String text;
        private long time;
    }

    /**
     * A follow (user to user) or a favourite (user to post id).
     */
    private static final class Relation {
        private final int id;
        private final String from;
        private final String to;

        Relation(int id, String from, String to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    private static final class Message {
        private int id;
        private String to;
        private String kind;
        private String from;
        private int type;
        private int postId;
        private String postTitle;
        private int commentId;
        private String text;
        private String about;
        private boolean read;
        private long time;
    }

    private static final class Agreement {
        private boolean agree;
        private int version;
        private long signTime;
        private String country;
        private String language;
        private int branchId;
    }
}
