// Stands in for the app's backend: a classroom task's detail, submitting and retracting it, and attachment uploads and downloads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * Uploads are data.classroomUploads ({id, kind audio|image, name, extension, hash = MD5 of the
 * bytes, file under the data directory or data in base64}). A task's "attach" names the
 * teacher's uploads; a submission ({stu_id, content, attach, timer, submited_at}) is added to the
 * task's "submissions" by task-save and removed by task-cancel.
 */
public class ClassroomTask implements Area {
    static final String UPLOADS = "classroomUploads";
    static final String DOWNLOAD = "api/ketang/upload/attchDownload";

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        s.edu("GET", "api/n/ketang/studenttask/task-detail", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonObject[] ct = task(st, uid, r.param("id"));
            JsonObject c = ct[0];
            JsonObject t = ct[1];
            JsonObject sub = submission(t, uid);
            JsonObject out = new JsonObject();
            JsonObject cl = new JsonObject();
            cl.add("id", c.get("id"));
            cl.add("name", c.get("name"));
            cl.add("subject", c.get("subject_name"));
            out.add("classroom", cl);
            JsonObject task = new JsonObject();
            task.add("task_id", t.get("id"));
            task.add("name", t.get("title"));
            task.add("desc", t.get("content"));
            task.add("deadline_at", t.get("deadline"));
            task.add("publish_at", t.get("publish_at"));
            task.add("task_type", t.get("task_type"));
            JsonArray attch = attachments(st, r, t.getAsJsonArray("attach"));
            for (JsonElement e : t.getAsJsonArray("documents")) {
                JsonObject doc = st.find("documents", "eid", e.getAsString());
                JsonObject a = new JsonObject();
                a.addProperty("type", 4);
                a.addProperty("rtype", 1);
                a.add("title", doc.get("title"));
                attch.add(a);
            }
            task.add("attch", attch);
            out.add("task", task);
            JsonObject student = new JsonObject();
            student.addProperty("status", Store.str(Classroom.task(c, t, uid), "itemstatus"));
            JsonObject result = new JsonObject();
            if (sub != null) {
                JsonObject already = new JsonObject();
                already.add("submited_at", sub.get("submited_at"));
                already.add("content", sub.get("content"));
                already.add("attach", attachments(st, r, sub.getAsJsonArray("attach")));
                already.addProperty("last_sorry", sub.get("submited_at").getAsLong() > t.get("deadline").getAsLong() ? 1 : 0);
                already.addProperty("retractable", 1);
                result.add("already_submit", already);
            }
            student.add("result", result);
            out.add("student", student);
            return out;
        });
        s.edu("POST", "api/n/ketang/studenttask/task-save", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonObject t = task(st, uid, r.param("taskid"))[1];
            if (submission(t, uid) != null) {
                throw new Fail(3217, "作业已提交");
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("stu_id", uid);
            sub.addProperty("content", r.param("desc", ""));
            JsonArray ids = new JsonArray();
            for (String id : r.param("attchids", "").split(",")) {
                if (!id.isEmpty()) {
                    if (st.find(UPLOADS, "id", id) == null) {
                        throw new Fail(3218, "附件不存在");
                    }
                    ids.add(id);
                }
            }
            sub.add("attach", ids);
            sub.addProperty("timer", r.param("timer", "0"));
            sub.addProperty("submited_at", Store.now());
            t.getAsJsonArray("submissions").add(sub);
            return new JsonObject();
        });
        s.edu("GET", "api/n/ketang/studenttask/task-cancel", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonObject t = task(st, uid, r.param("taskid"))[1];
            JsonObject sub = submission(t, uid);
            if (sub == null || sub.has("itemstatus")) {
                throw new Fail(3219, "作业不能收回");
            }
            t.getAsJsonArray("submissions").remove(sub);
            return new JsonObject();
        });
        s.edu("POST", "api/ketang/upload/upload", r -> {
            r.user();
            byte[] file = multipart(st, r);
            if (!md5(file).equals(r.param("hash"))) {
                throw new Fail(3220, "文件校验失败");
            }
            return upload(st, "audio", r.param("original_name"), r.param("extension"), file);
        });
        s.edu("POST", "api/upload/picupload", r -> {
            r.user();
            byte[] file = multipart(st, r);
            Iterator<ImageReader> kind = ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(file)));
            if (!kind.hasNext()) {
                throw new Fail(3221, "不是图片");
            }
            JsonArray out = new JsonArray();
            out.add(upload(st, "image", r.param("name "), kind.next().getFormatName().toLowerCase(), file));
            return out;
        });
        s.route("GET", DOWNLOAD, r -> {
            st.checkSign(r);
            JsonObject u = null;
            for (JsonElement e : st.list(UPLOADS)) {
                if (Store.str(e.getAsJsonObject(), "hash").equals(r.param("hash"))) {
                    u = e.getAsJsonObject();
                }
            }
            if (u == null) {
                throw new Fail(3222, "文件不存在");
            }
            if (r.param("raw") != null) {
                String ext = Store.str(u, "extension");
                return new StubServer.Raw(ext.equals("wav") ? "audio/x-wav" : "image/" + ext, bytes(st, u));
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", url(r, u));
            return o;
        });
    }

    /** The class and the task of that id among the user's classes; 3215 when there is none. */
    private static JsonObject[] task(Store st, String uid, String taskId) {
        for (JsonObject c : Classroom.classes(st, uid)) {
            for (JsonElement t : c.getAsJsonArray("tasks")) {
                if (Store.str(t.getAsJsonObject(), "id").equals(taskId)) {
                    return new JsonObject[]{c, t.getAsJsonObject()};
                }
            }
        }
        throw new Fail(3215, "作业不存在");
    }

    private static JsonObject submission(JsonObject t, String uid) {
        for (JsonElement e : t.getAsJsonArray("submissions")) {
            if (uid.equals(Store.str(e.getAsJsonObject(), "stu_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The uploads of these ids as the app reads attachments: audio as type 3, images as type 4/41. */
    private static JsonArray attachments(Store st, Req r, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject u = st.find(UPLOADS, "id", id.getAsString());
            JsonObject a = new JsonObject();
            a.add("id", u.get("id"));
            a.add("title", u.get("name"));
            if ("audio".equals(Store.str(u, "kind"))) {
                JsonObject f = new JsonObject();
                f.add("original_name", u.get("name"));
                f.add("hash", u.get("hash"));
                f.addProperty("size", bytes(st, u).length);
                f.add("extension", u.get("extension"));
                a.addProperty("type", 3);
                a.addProperty("filepath", f.toString());
            } else {
                a.addProperty("type", 4);
                a.addProperty("rtype", 41);
                a.addProperty("resource_url", url(r, u));
            }
            out.add(a);
        }
        return out;
    }

    private static String url(Req r, JsonObject u) {
        return "http://" + r.header("Host") + "/" + DOWNLOAD + "?hash=" + Store.str(u, "hash")
                + "&extension=" + Store.str(u, "extension") + "&raw=1";
    }

    private static synchronized JsonObject upload(Store st, String kind, String name, String ext, byte[] file) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(9001 + st.list(UPLOADS).size()));
        u.addProperty("kind", kind);
        u.addProperty("name", name);
        u.addProperty("extension", ext);
        u.addProperty("hash", md5(file));
        u.addProperty("data", Base64.getEncoder().encodeToString(file));
        st.list(UPLOADS).add(u);
        JsonObject out = new JsonObject();
        out.addProperty("id", u.get("id").getAsLong());
        out.addProperty("type", kind);
        return out;
    }

    private static byte[] bytes(Store st, JsonObject u) {
        try {
            return u.has("file") ? Files.readAllBytes(new File(st.dir, Store.str(u, "file")).toPath())
                    : Base64.getDecoder().decode(Store.str(u, "data"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a multipart body: its fields join the request's form (and api_sign is checked), the file part is returned. */
    private static byte[] multipart(Store st, Req r) {
        String type = r.header("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        byte[] file = new byte[0];
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0) {
                continue;
            }
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4, part.length() - 2);
            if (part.substring(0, head).contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        r.form.putAll(fields);
        r.params.putAll(fields);
        st.checkSign(r);
        return file;
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
