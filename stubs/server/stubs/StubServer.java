// Stand-in for the app's own server, which cannot be had: a small working server on 127.0.0.1 with the
// paths and JSON shapes the app's request/ classes read. It keeps users (with the MD5 of their
// password), cookie sessions, messages and uploaded avatars while it runs, starts from stubs/wall.json
// and serves the promotion feed of stubs/promote.json.
package stubs;

import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.MD5;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer extends NanoHTTPD {

	public static final int PAGE_SIZE = 10;
	private static final String SESSION_COOKIE = "session";
	private static StubServer sInstance;

	private final Map<String, JSONObject> mUsers = new HashMap<String, JSONObject>();
	private final Map<String, String> mSessions = new HashMap<String, String>();
	private final List<JSONObject> mMessages = new ArrayList<JSONObject>();
	private final Map<String, byte[]> mAvatars = new HashMap<String, byte[]>();
	private String mNewSession;
	private boolean mRefuseSessions;

	/** The server of this run, started on a free port at first use. */
	public static synchronized StubServer get() {
		if (sInstance == null) {
			try {
				sInstance = new StubServer();
				sInstance.start(SOCKET_READ_TIMEOUT, true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sInstance;
	}

	public static String url() {
		return "http://127.0.0.1:" + get().getListeningPort() + "/";
	}

	private StubServer() throws IOException, JSONException {
		super("127.0.0.1", 0);
		JSONObject wall = new JSONObject(read("stubs/wall.json"));
		JSONArray users = wall.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			register(toMap(users.getJSONObject(i)), null);
		}
		JSONArray messages = wall.getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			addMessage(mUsers.get(messages.getJSONObject(i).getString("username")),
					messages.getJSONObject(i).getString("message"));
		}
	}

	/** Drops every session, as a server restart would. */
	public synchronized void forgetSessions() {
		mSessions.clear();
	}

	/** While set, every session is refused, as by a server that keeps asking for a login. */
	public synchronized void refuseSessions(boolean refuse) {
		mRefuseSessions = refuse;
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		try {
			Map<String, String> files = new HashMap<String, String>();
			if (session.getMethod() == Method.POST) {
				session.parseBody(files);
			}
			Map<String, String> params = session.getParms();
			String path = session.getUri();
			if (path.startsWith("/promote/")) {
				return newFixedLengthResponse(Response.Status.OK, "application/json", read("stubs/promote.json"));
			}
			if (path.startsWith("/" + Constant.AVATAR_PATH)) {
				byte[] avatar = mAvatars.get(path.substring(1));
				return avatar == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
						: newFixedLengthResponse(Response.Status.OK, "image/png", new java.io.ByteArrayInputStream(avatar), avatar.length);
			}
			path = path.replaceFirst("^/index\\.php/", "");
			String user = mRefuseSessions ? null : mSessions.get(session.getCookies().read(SESSION_COOKIE));
			JSONObject answer = new JSONObject();
			if (path.startsWith("user/login")) {
				JSONObject found = mUsers.get(params.get(Constant.JSON_USERNAME));
				if (found == null || !found.getString(Constant.JSON_PASSWORD).equals(params.get(Constant.JSON_PASSWORD))) {
					return error(Constant.ERROR_INCORRECT_USERNAME_OR_PASSWORD, "Incorrect user name or password");
				}
				answer.put(Constant.JSON_USER, login(found));
			} else if (path.startsWith("user/register")) {
				if (mUsers.containsKey(params.get(Constant.JSON_USERNAME))) {
					return error(Constant.ERROR_ERROR, "This user name is taken");
				}
				answer.put(Constant.JSON_USER, login(register(params, files.get("avatar"))));
			} else if (user == null && (path.startsWith("user/") || path.startsWith("messages/addMessage"))) {
				return error(Constant.ERROR_LOGIN_REQUIRED, "Please log in");
			} else if (path.startsWith("user/updateProfile")) {
				answer.put(Constant.JSON_USER, update(mUsers.get(user), params, files.get("avatar")));
			} else if (path.startsWith("messages/addMessage")) {
				answer.put(Constant.JSON_MESSAGE, addMessage(mUsers.get(user), params.get(Constant.JSON_MESSAGE)));
			} else if (path.startsWith("messages/getMessages")) {
				answer.put(Constant.JSON_MESSAGES, page(Long.MAX_VALUE));
			} else if (path.startsWith("messages/getOlderMessages/")) {
				answer.put(Constant.JSON_MESSAGES, page(Long.parseLong(path.substring(path.lastIndexOf('/') + 1))));
			} else {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
			}
			Response response = json(answer);
			if (mNewSession != null) {
				response.addHeader("Set-Cookie", SESSION_COOKIE + "=" + mNewSession + "; Path=/");
				mNewSession = null;
			}
			return response;
		} catch (Exception e) {
			return error(Constant.ERROR_ERROR, String.valueOf(e.getMessage()));
		}
	}

	private JSONObject login(JSONObject user) throws JSONException {
		mNewSession = UUID.randomUUID().toString();
		mSessions.put(mNewSession, user.getString(Constant.JSON_USERNAME));
		return publicUser(user);
	}

	private JSONObject register(Map<String, String> params, String avatarFile) throws JSONException, IOException {
		String username = params.get(Constant.JSON_USERNAME);
		if (username == null || username.isEmpty() || params.get(Constant.JSON_PASSWORD) == null) {
			throw new JSONException("User name and password are needed");
		}
		JSONObject user = new JSONObject();
		user.put(Constant.JSON_ID, mUsers.size() + 1);
		user.put(Constant.JSON_USERNAME, username);
		user.put(Constant.JSON_AVATAR_URL, "");
		mUsers.put(username, user);
		return update(user, params, avatarFile);
	}

	/** Sets the fields that are given; a plain-text password is kept as its MD5. */
	private JSONObject update(JSONObject user, Map<String, String> params, String avatarFile)
			throws JSONException, IOException {
		for (String key : new String[] { Constant.JSON_IM_ID, Constant.JSON_AGE, Constant.JSON_GENDER, Constant.JSON_COUNTRY }) {
			if (params.containsKey(key)) {
				user.put(key, params.get(key));
			}
		}
		if (params.containsKey(Constant.JSON_PASSWORD)) {
			user.put(Constant.JSON_PASSWORD, MD5.getMD5(params.get(Constant.JSON_PASSWORD)));
		}
		if (avatarFile != null) {
			String avatarPath = Constant.AVATAR_PATH + user.getLong(Constant.JSON_ID) + "_" + mAvatars.size() + ".png";
			mAvatars.put(avatarPath, Files.readAllBytes(new File(avatarFile).toPath()));
			user.put(Constant.JSON_AVATAR_URL, avatarPath);
		}
		user.put(Constant.JSON_AGE, Integer.parseInt(user.getString(Constant.JSON_AGE)));
		return publicUser(user);
	}

	private JSONObject addMessage(JSONObject writer, String text) throws JSONException {
		JSONObject message = publicUser(writer);
		message.put(Constant.JSON_USER_ID, writer.getLong(Constant.JSON_ID));
		message.put(Constant.JSON_ID, mMessages.size() + 1);
		message.put(Constant.JSON_MESSAGE, text);
		mMessages.add(message);
		return message;
	}

	/** Newest first: up to a page of the messages older than the given id. */
	private JSONArray page(long beforeId) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = mMessages.size() - 1; i >= 0 && page.length() < PAGE_SIZE; i--) {
			if (mMessages.get(i).getLong(Constant.JSON_ID) < beforeId) {
				page.put(mMessages.get(i));
			}
		}
		return page;
	}

	private static JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove(Constant.JSON_PASSWORD);
		return copy;
	}

	private static Map<String, String> toMap(JSONObject object) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		for (java.util.Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, object.getString(key));
		}
		return map;
	}

	private static Response json(JSONObject answer) {
		return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
	}

	private static Response error(String code, String message) {
		try {
			JSONObject error = new JSONObject().put(Constant.JSON_ERROR, code).put(Constant.JSON_ERROR_MESSAGE, message);
			return json(new JSONObject().put(Constant.JSON_ERROR, error));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}
}
