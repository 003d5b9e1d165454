/*
 * Keeps the signed-in user and a separate visitor user in memory and mirrors both to preferences
 * as Gson JSON. The single instance reads both records once, in its constructor. Login, logout and
 * info edits rewrite the stored login JSON through saveCurrentUser, and where an integer code is
 * posted on the event bus, that happens only after the write succeeds. Every user lookup goes
 * through getCurrentUser, which hides a user whose accid is blank. The avatar, create-time and sex
 * getters try the current platform's info bean first, then types 2, 1 and 0. The logged-in flag
 * lives in preferences, apart from the user object.
 */
package com.lannonex.assassin.manager;

import com.google.gson.Gson;
import com.gx.easttv.core.common.utils.log.LogUtils2;
import com.renveza.common.AppGlobals;
import com.renveza.common.event.EventBus;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.StringUtils2;
import com.xm.xmlog.XMLogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    private static UserManager instance;

    /**
     * Set by login: true when the new user's accid passes the contains check against the previous
     * user's accid, and false when either user is missing or the previous accid is invalid.
     */
    private boolean sameAccount;

    /**
     * Used by load for both records; saveUser and saveCurrentUser each build their own Gson
     * instead.
     */
    private Gson gson = new Gson();

    /**
     * 默认的登录用户
     */
    private User loginUser;

    /**
     * 缓存的登录用户
     */
    private User cachedUser;

    private UserManager() {
        // Runs only once per process because the instance is cached. If the context is not yet
        // available, both users stay null, and this class never calls load again.
        load();
    }

    /**
     * Creates the instance lazily, so the first call also pays for reading both records from
     * preferences.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isSameAccount() {
        return sameAccount;
    }

    /**
     * Load User from preference
     */
    private synchronized void load() {
        if (AppUtils.isNull(AppGlobals.getContext()))
            return;

        String userJson = AppPrefs.getUserJson(AppGlobals.getContext());
        if (!StringUtils2.isEmpty(userJson)) {
            LogUtils2.e(userJson);

            try {
                // Malformed stored JSON prints a trace and leaves loginUser null, so
                // getCurrentUser returns null afterwards.
                loginUser = gson.fromJson(userJson, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Serialises through getCurrentUser, so the log shows the text null when parsing
            // failed or the accid is blank.
            LogUtils2.json(gson.toJson(getCurrentUser()));
        }

        String visitorUserJson = AppPrefs.getVisitorUserJson(AppGlobals.getContext());
        if (!StringUtils2.isEmpty(visitorUserJson)) {
            // Unlike the login record, a parse failure here is not caught, so it propagates out of
            // the constructor and getInstance.
            cachedUser = gson.fromJson(visitorUserJson, User.class);
        }
    }

    public synchronized User getCurrentUser() {
        // A user counts as current only with a non-blank accid. An accid of only spaces, for
        // example, makes every getter below behave as if no one were signed in.
        if (AppUtils.isNull(loginUser))
            return null;

        if (AppUtils.isEmptyString(loginUser.getAccid())) {
            return null;
        }
        return loginUser;
    }

    public void updateUserInfo(User user) {
        User currentUser = getCurrentUser();
        // Only the info list is taken from the argument. The save below runs even without a
        // current user, and it then stores the JSON null.
        if (currentUser != null && user != null) {
            currentUser.setInfo(user.getInfo());
        }

        saveCurrentUser();
    }

    /**
     * @param user
     * @param platform 登录平台类型
     */
    public void login(User user, String platform) {
        if (user != null && loginUser != null && !AppUtils.isInvalidString(loginUser.getAccid())) {
            // Computed before loginUser is replaced, because it compares the incoming accid with
            // the one still held from the previous login.
            sameAccount = StringUtils2.contains(user.getAccid(), loginUser.getAccid());
        } else {
            sameAccount = false;
        }

        // A null user is accepted. It clears the session, yet the online flag below is still set
        // to true.
        loginUser = user;

        if (user != null) {
            loginUser.setmUserPlatform(platform);
        }

        setLoggedIn(true);
        // The login hook and event code 5 fire only when the preferences write reports success.
        if (saveCurrentUser()) {
            XMLogManager.getInstance().onLogin();
            EventBus.getInstance().post(5);
        }
    }

    /**
     * 保存临时用户
     *
     * @param user
     */
    public void saveUser(User user) {
        // A visitor record needs both a valid muid and a valid token. Otherwise the call is
        // ignored and the cached visitor stays as it was.
        if (AppUtils.isNull(user)
                || AppUtils.isInvalidString(user.getMuid())
                || AppUtils.isInvalidString(user.getToken())) {
            return;
        }

        // Only the visitor record is written; loginUser and the online flag are left untouched.
        cachedUser = user;
        Gson gson = new Gson();
        String json = gson.toJson(cachedUser);
        AppPrefs.putVisitorUserJson(AppGlobals.getContext(), json);
    }

    public String getUserPlatform() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return "";
        }

        return currentUser.getmUserPlatform();
    }

    public boolean isPlatformLogin() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return false;
        }

        // A platform string containing 0 is enough. Otherwise only the first info bean is checked,
        // and its type must equal 0 exactly.
        if (StringUtils2.contains(currentUser.getmUserPlatform(), "0")) {
            return true;
        }

        List<User.InfoBean> infoBeanList = currentUser.getInfo();
        if (AppUtils.isEmpty(infoBeanList)) {
            return false;
        }
        if (StringUtils2.equals(infoBeanList.get(0).getUsertype(), "0")) {
            return true;
        }

        return false;
    }

    public void persistCurrentUser() {
        // Unlike a direct saveCurrentUser call, this skips the write when there is no current
        // user, so the stored login JSON is not overwritten with null.
        if (AppUtils.isNull(getCurrentUser()))
            return;

        saveCurrentUser();
    }

    /**
     * Save the user (when its information updated)
     */
    public synchronized boolean saveCurrentUser() {
        // Gson renders a missing current user as the text null. Load later parses that text back
        // to a null loginUser, which is how logout clears the stored record.
        String userJson = new Gson().toJson(getCurrentUser());
        LogUtils2.e(userJson);
        return AppPrefs.putUserJson(AppGlobals.getContext(), userJson);
    }

    public synchronized void logout() {
        // The user is cleared before saving, so the write below stores null and the event is
        // posted only after that succeeds.
        loginUser = null;
        setLoggedIn(false);
        if (saveCurrentUser()) {
            EventBus.getInstance().post(6);
        }
    }

    public boolean isLoggedIn() {
        // Reads the preference flag only, so it can be true while getCurrentUser is null, for
        // example after login with a null user.
        return AppPrefs.isOnline();
    }

    public void setLoggedIn(boolean loggedIn) {
        AppPrefs.setOnline(loggedIn);
    }

    public synchronized String getToken() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return null;
        }

        return currentUser.getToken();
    }

    public synchronized String getAccid() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return null;
        }

        return currentUser.getAccid();
    }

    public synchronized String getMuid() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return null;
        }

        return currentUser.getMuid();
    }

    public synchronized String getMobile() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return null;
        }

        return currentUser.getMobile();
    }

    public String getDisplayName() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return "";
        }

        // 当前登录平台优先
        String nickName = getNicknameByType(currentUser.getmUserPlatform());
        if (!AppUtils.isInvalidString(nickName)) {
            return nickName;
        }

        nickName = getNicknameByType("");
        if (!AppUtils.isInvalidString(nickName)) {
            return nickName;
        }

        nickName = getNicknameByType("");
        if (!AppUtils.isInvalidString(nickName)) {
            return nickName;
        }

        nickName = getNicknameByType("");
        if (!AppUtils.isInvalidString(nickName)) {
            return nickName;
        }

        return "";
    }

    public String getNicknameByType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                // The requested type goes first and the bean's type second in the contains check;
                // getOpenidByType and getAccountNameByType pass them the other way round.
                // Appending an empty string turns a null type into the text null.
                if (StringUtils2.contains(userType + "", infoBean.getUsertype())) {
                    return infoBean.getNickname();
                }
            }
        }

        return "";
    }

    /**
     * 获取用户头像
     */
    public String getAvatarUrl() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return "";
        }

        // 当前登录平台优先
        String figureUrl = getFigureUrlByType(currentUser.getmUserPlatform());
        if (!AppUtils.isInvalidString(figureUrl)) {
            return figureUrl;
        }

        figureUrl = getFigureUrlByType("2");
        if (!AppUtils.isInvalidString(figureUrl)) {
            return figureUrl;
        }

        figureUrl = getFigureUrlByType("1");
        if (!AppUtils.isInvalidString(figureUrl)) {
            return figureUrl;
        }

        figureUrl = getFigureUrlByType("0");
        if (!AppUtils.isInvalidString(figureUrl)) {
            return figureUrl;
        }

        return "";
    }

    /**
     * 根据user type 获取图片url
     *
     * @param userType
     */
    public String getFigureUrlByType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                if (StringUtils2.contains(userType + "", infoBean.getUsertype())) {
                    return infoBean.getFigureurl();
                }
            }

        }

        return "";
    }

    /**
     * 判断是否有此类型的登陆
     *
     * @param userType
     */
    public boolean hasUserType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                if (StringUtils2.contains(userType + "", infoBean.getUsertype())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取创建日期
     * 注意
     * 类型优先级 当前登录平台 > 2 > 1 > 0
     */
    public String getCreateTime() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return "";
        }

        // Same priority as the avatar lookup. A type whose create time comes back as the text null
        // is skipped like an empty one.
        String createtime = getCreateTimeByType(currentUser.getmUserPlatform());
        if (!AppUtils.isInvalidString(createtime)) {
            return createtime;
        }

        createtime = getCreateTimeByType("2");
        if (!AppUtils.isInvalidString(createtime)) {
            return createtime;
        }

        createtime = getCreateTimeByType("1");
        if (!AppUtils.isInvalidString(createtime)) {
            return createtime;
        }

        createtime = getCreateTimeByType("0");
        if (!AppUtils.isInvalidString(createtime)) {
            return createtime;
        }

        return "";
    }

    /**
     * 获取用户性别
     * 注意
     * 类型优先级 当前登录平台 > 2 > 1 > 0
     */
    public String getSex() {
        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return "";
        }

        String sex = getSexByType(currentUser.getmUserPlatform());
        if (!AppUtils.isInvalidString(sex)) {
            return sex;
        }

        sex = getSexByType("2");
        if (!AppUtils.isInvalidString(sex)) {
            return sex;
        }

        sex = getSexByType("1");
        if (!AppUtils.isInvalidString(sex)) {
            return sex;
        }

        sex = getSexByType("0");
        if (!AppUtils.isInvalidString(sex)) {
            return sex;
        }

        return "";
    }

    /**
     * 获取创建日期
     *
     * @param userType
     */
    public String getCreateTimeByType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                if (infoBean != null) {
                    if (StringUtils2.contains(userType + "", infoBean.getUsertype())) {
                        // Concatenating an empty string turns a null createtime into the text
                        // null. getCreateTime then rejects it through isInvalidString and tries
                        // the next type.
                        return infoBean.getCreatetime() + "";
                    }
                }
            }
        }

        return "";
    }

    /**
     * 获取性别
     *
     * @param userType
     */
    public String getSexByType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                if (infoBean != null) {
                    if (StringUtils2.contains(userType + "", infoBean.getUsertype())) {
                        // As with create time, a null sex becomes the text null here and is
                        // rejected by getSex, which falls through to the next type.
                        return infoBean.getSex() + "";
                    }
                }
            }

        }

        return "";
    }

    /**
     * 替换info内容，并重新保存，post信息
     *
     * @param user
     * @param usertype
     */
    public void replaceInfoBean(User user, String usertype) {
        User currentUser = getCurrentUser();
        if (currentUser == null || AppUtils.isEmpty(currentUser.getInfo()) || user == null || AppUtils.isEmpty(user.getInfo())) {
            return;
        }

        // Takes the first bean of the incoming user whose type matches. If none matches, nothing
        // changes, nothing is saved and no event is posted.
        User.InfoBean target = null;
        for (User.InfoBean infoBean : user.getInfo()) {
            if (infoBean != null) {
                if (StringUtils2.contains(usertype, infoBean.getUsertype())) {
                    target = infoBean;
                    break;
                }
            }
        }
        if (AppUtils.isNull(target))
            return;

        // Removes at most one existing bean of that type, then appends the replacement at the end,
        // so the bean moves to the last position. The info list must support remove and add.
        Iterator<User.InfoBean> iterator = currentUser.getInfo().iterator();
        while (iterator.hasNext()) {
            User.InfoBean next = iterator.next();
            if (AppUtils.isNull(next))
                continue;
            if (StringUtils2.contains(usertype, next.getUsertype())) {
                iterator.remove();
                break;
            }
        }
        currentUser.getInfo().add(target);
        if (saveCurrentUser()) {
            EventBus.getInstance().post(7);
        }
    }

    public void removeInfoType2() {
        User currentUser = getCurrentUser();
        if (currentUser == null || AppUtils.isEmpty(currentUser.getInfo())) {
            return;
        }

        Iterator<User.InfoBean> iterator = currentUser.getInfo().iterator();
        while (iterator.hasNext()) {
            User.InfoBean next = iterator.next();
            if (AppUtils.isNull(next))
                continue;
            // Only the first bean whose type matches 2 is removed and saved, followed by event
            // code 8. If no bean matches, nothing is saved or posted.
            if (StringUtils2.contains("2", next.getUsertype())) {
                iterator.remove();
                if (saveCurrentUser()) {
                    EventBus.getInstance().post(8);
                }
                return;
            }
        }
    }

    /**
     * 获取openid
     *
     * @param userType 账号类型
     */
    public String getOpenidByType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                // Here the bean's type is passed first and the requested type second, the reverse
                // of the nickname and figure lookups.
                if (infoBean != null && StringUtils2.contains(infoBean.getUsertype(), userType)) {
                    return infoBean.getmOpenid();
                }
            }

            // Reached when the info list is non-empty but no bean matches, so the user's top-level
            // openid is returned. No user, or an empty list, gives an empty string instead.
            return currentUser.getOpenid();
        }

        return "";
    }

    /**
     * 获取绑定账号名称
     *
     * @param userType 账号类型
     */
    public String getAccountNameByType(String userType) {
        User currentUser = getCurrentUser();
        if (currentUser != null && !AppUtils.isEmpty(currentUser.getInfo())) {
            for (User.InfoBean infoBean : currentUser.getInfo()) {
                if (infoBean != null && StringUtils2.contains(infoBean.getUsertype(), userType)) {
                    return infoBean.getAccountname();
                }
            }
        }

        return "";
    }

    /**
     * 判断已登录用户是否绑定过类型为1或2的账号
     */
    public boolean hasBindingType() {
        // Requires both the preferences online flag and a current user with at least one non-null
        // bean whose type matches 1 or 2.
        if (!isLoggedIn())
            return false;

        User currentUser = getCurrentUser();
        if (AppUtils.isNull(currentUser)) {
            return false;
        }

        if (AppUtils.isEmpty(currentUser.getInfo())) {
            return false;
        }

        for (User.InfoBean infoBean : currentUser.getInfo()) {
            if (AppUtils.isNull(infoBean))
                continue;

            if (StringUtils2.contains("1", infoBean.getUsertype())) {
                return true;
            }
            if (StringUtils2.contains("2", infoBean.getUsertype())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 读取保存的JSON信息并转换为键值表
     */
    public Map<String, String> loadStoredMap() {
        // Returns null, not an empty map, when there is no context, when the stored text is
        // invalid, or when it does not parse as a JSON object.
        if (AppGlobals.getContext() == null) {
            return null;
        }
        String gameInfo = AppPrefs.getGameInfo(AppGlobals.getContext());
        if (AppUtils.isInvalidString(gameInfo)) {
            return null;
        }

        try {
            Map<String, String> info = new HashMap<>();
            JSONObject jsonObject = new JSONObject(gameInfo);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // optString stores every value as text, so a nested object or a number is kept in
                // its string form.
                info.put(key, jsonObject.optString(key));
            }

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
