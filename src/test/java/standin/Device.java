package standin;

import com.talsato.gartarex.duoban.Utils.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Backend;

/**
 * Another user's own device: it registers and logs in through the backend's own methods, and then
 * makes its calls with the token it was given, as that user's app would.
 */
public final class Device {
    private final Backend backend;
    public final String id;
    private final String token;

    private Device(Backend backend, String id, String token) {
        this.backend = backend;
        this.id = id;
        this.token = token;
    }

    /** Registers a new user (SMS code, then profile) and logs in; the password is sent signed, as the app sends it. */
    public static Device register(AppHost host, String mobile, String password, String name) {
        Backend backend = host.backend.backend;
        open(backend, "appnewsmsmcode", "mobile", mobile);
        String code = backend.lastSmsCode();
        open(backend, "appregistar", "step", "secound", "mobile", mobile, "code", code,
                "password", CommonUtils.signString(password), "nickname", name, "sex", "1");
        Map<String, Object> login = open(backend, "applogin", "mobile", mobile, "password", CommonUtils.signString(password));
        return new Device(backend, String.valueOf(login.get("id")), String.valueOf(login.get("token")));
    }

    /** A call of this user's app: "do" and the form's params as name, value pairs. */
    public Map<String, Object> call(String method, String... params) {
        return call(method, new LinkedHashMap<>(), params);
    }

    /** The same with the form's files, by part name. */
    public Map<String, Object> call(String method, Map<String, byte[]> files, String... params) {
        Map<String, String> form = form(method, params);
        form.put("user_id", id);
        form.put("token", token);
        return backend.call(form, files);
    }

    private static Map<String, Object> open(Backend backend, String method, String... params) {
        Map<String, Object> answer = backend.call(form(method, params), new LinkedHashMap<>());
        if (!Integer.valueOf(200).equals(answer.get("status"))) {
            throw new AssertionError(method + ": " + answer);
        }
        return answer;
    }

    private static Map<String, String> form(String method, String... params) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("do", method);
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return form;
    }
}
