/*
 * Holds the signed-in user as a process-wide singleton, kept in AppPrefs as Gson JSON. The
 * constructor loads both the stored user and a separate visitor user. login, logout, updateInfo,
 * removeTypeTwoInfo and replaceInfoType change the in-memory user, then call saveToStorage, and
 * post an EventBus event only when that write reports success. Nearly every getter goes through
 * getCurrentUser, so a user with a blank accid reads as absent everywhere. Profile getters search
 * the info list by usertype, falling back from the user's platform type to types "2", "1" and "0".
 * Login also registers an anti-addiction callback that republishes its messages.
 */
package com.lannonex.assassin.session;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.event.EventBus;
import com.lannonex.assassin.module.login.bean.PreventAddictionEvent;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.StringUtils;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.AppLogger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息模型类 单例模式
 */
public class UserSession {

    private Gson gson = new Gson();
    /**
     * The signed-in user as loaded or set. It may hold a user with a blank accid, which
     * getCurrentUser hides, so read it through that method.
     */
    private User currentUser;

    private static UserSession instance;

    private UserSession() {
        // Runs once, because the instance is built only once. If no context is available at that
        // moment, nothing is loaded and the session stays empty until login sets a user.
        loadUser();
    }

    private synchronized void loadUser() {
        // Without an application context no stored data is read, and both users stay null.
        if (DeviceUtils.isNull(AppContext.getContext())) {
            return;
        }
        String userJson = AppPrefs.getUserJson(AppContext.getContext());

        if (!StringUtils.isEmpty(userJson)) {
            AppLogger.debug(userJson);
            // 加载
            try {
                // A parse failure is printed and leaves currentUser null, so the session starts
                // with no user data.
                currentUser = gson.fromJson(userJson, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppLogger.info(gson.toJson(getCurrentUser()));
        }

        // The visitor user lives under its own key, written by saveUser. It is loaded whether or
        // not a signed-in user was found.
        String visitorJson = AppPrefs.getVisitorUserJson(AppContext.getContext());
        if (!StringUtils.isEmpty(visitorJson)) {
            savedUser = gson.fromJson(visitorJson, User.class);
        }
    }

    /**
     * Set by login. It is true only when the user already in memory had a non-blank accid equal to
     * the new user's accid, and false after any other login.
     */
    private boolean sameAccount;

    /**
     * Visitor user kept apart from currentUser; set by saveUser and restored by loadUser.
     */
    private User savedUser;


    /**
     * Calls onLogout before onLogin, so each registration on the shared manager is preceded by a
     * logout call. It then installs a callback that republishes each non-null message and may
     * update the real-name flag. login calls this on every login, whether or not its save
     * succeeded.
     */
    public static void registerAntiAddiction() {
        // 进行防沉迷注册
        XMAntiAddictionManager.getInstance().onLogout();
        XMAntiAddictionManager.getInstance().onLogin(new IAntiAddictionCallback() {
            @Override
            public void onMessage(AntiAddictionMsg msg) {
                if (null == msg) {
                    return;
                }
                // Every non-null message is forwarded as EventBus event 51, with its online, over,
                // status and total times copied, before its status is examined.
                PreventAddictionEvent event = new PreventAddictionEvent();
                event.setOnlineTime(msg.getOnlineTime());
                event.setOverTime(msg.getOverTime());
                event.setStatus(msg.getStatus());
                event.setTotalTime(msg.getTotalTime());
                EventBus.getInstance().post(51, event);

                // Status strings map to codes: "3" to 0, "4" to 1, "1" to 2, "2" to 3 and "5" to
                // 4. Any other string keeps -1.
                int status = -1;
                switch (msg.getStatus()) {
                    case "3":
                        status = 0;
                        break;
                    case "4":
                        status = 1;
                        break;
                    case "1":
                        status = 2;
                        break;
                    case "2":
                        status = 3;
                        break;
                    case "5":
                        status = 4;
                        break;
                }

                // Only codes 2, 3 and 4 (statuses "1", "2" and "5") clear the real-name flag.
                // Codes 0, 1 and -1 leave it as it was, so a message with status "3" changes
                // nothing here.
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                    case 3:
                    case 4:
                        AppPrefs.setRealNameChecked(false);
                        break;
                }
            }
        });
    }

    /**
     * Lazily creates the single instance under a class lock. The second check inside the lock
     * means two racing first callers still build only one instance.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }



    /**
     * Copies only the info list from the given user onto the current one. The save runs even when
     * either user is null, rewriting whatever getCurrentUser returns.
     */
    public void updateInfo(User user) {
        User currentUser = getCurrentUser();
        if (null != currentUser && null != user) {
            currentUser.setInfo(user.getInfo());
        }
        saveToStorage();
    }

    /**
     * Persists a visitor user under the visitor key. A null user, or one with a blank muid or
     * blank token, is ignored and leaves the earlier visitor in place.
     */
    public void saveUser(User user) {
        if (DeviceUtils.isNull(user)) {
            return;
        }
        if (DeviceUtils.isBlankOrNull(user.getMuid()) || DeviceUtils.isBlankOrNull(user.getToken())) {
            return;
        }
        savedUser = user;
        Gson gson = new Gson();
        String json = gson.toJson(savedUser);
        AppPrefs.saveVisitorUserJson(AppContext.getContext(), json);
    }

    public synchronized String getIsAdult() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return null;
        }
        return user.getIsadult();
    }

    public synchronized String getStatus() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return null;
        }
        return user.getStatus();
    }

    /**
     * Returns the first non-blank figure URL, trying the user's own platform type, then types "2",
     * "1" and "0". Example: with platform "1", no "1" entry and a "2" entry carrying a URL, the
     * "2" URL wins. With no user or no URL it returns an empty string.
     */
    public String getFigureUrl() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return "";
        }
        String url = getFigureUrlByType(user.getmUserPlatform());
        if (!DeviceUtils.isBlankOrNull(url)) {
            return url;
        }
        url = getFigureUrlByType("2");
        if (!DeviceUtils.isBlankOrNull(url)) {
            return url;
        }

        url = getFigureUrlByType("1");
        if (!DeviceUtils.isBlankOrNull(url)) {
            return url;
        }

        url = getFigureUrlByType("0");
        if (!DeviceUtils.isBlankOrNull(url)) {
            return url;
        }

        return "";
    }

    /**
     * Turns a missing or blank platform into an empty string, unlike getPlatformRaw, which returns
     * the stored value as is.
     */
    public synchronized String getPlatform() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return "";
        }
        String platform = user.getmUserPlatform();
        if (DeviceUtils.isBlankOrNull(platform)) {
            return "";
        }
        return platform;
    }

    /**
     * Treats a user with a blank accid as no user. Every getter built on this one then returns its
     * empty or null default, and saveToStorage writes such a user as absent.
     */
    public synchronized User getCurrentUser() {
        if (DeviceUtils.isNull(currentUser)) {
            return null;
        }
        if (DeviceUtils.isBlankString(currentUser.getAccid())) {
            return null;
        }

        return currentUser;
    }

    /**
     * Flattens the stored game-info JSON object into a string map, converting each value with
     * optString. It never returns null: with no context, no stored JSON or JSON that does not
     * parse as an object, it returns an empty map.
     */
    public Map<String, String> getExtraParams() {
        if (null == AppContext.getContext()) {
            return new HashMap<>();
        }
        String json = AppPrefs.getGameInfo(AppContext.getContext());
        if (DeviceUtils.isBlankOrNull(json)) {
            return new HashMap<>();
        }
        Map<String, String> result = null;
        try {
            result = new HashMap<>();
            JSONObject obj = new JSONObject(json);
            Iterator<String> keyIter = obj.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                result.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure discards any keys already copied and returns a fresh empty map.
            return new HashMap<>();
        }
        return result;
    }

    /**
     * 上次登录账号
     */
    public synchronized String getHistoryAccid() {
        User user = getCurrentUser();
        return DeviceUtils.isNull(user) ? null : user.getHistoryaccid();
    }

    /**
     * 上次登录accid类别
     */
    public synchronized String getHistoryUserType() {
        User user = getCurrentUser();
        return DeviceUtils.isNull(user) ? null : user.getHistoryusertype();
    }

    public synchronized String getToken() {
        User user = getCurrentUser();
        return DeviceUtils.isNull(user) ? null : user.getToken();
    }

    public synchronized String getMobile() {
        User user = getCurrentUser();
        return DeviceUtils.isNull(user) ? null : user.getMobile();
    }

    public synchronized String getMuid() {
        User user = getCurrentUser();
        return DeviceUtils.isNull(user) ? null : user.getMuid();
    }

    /**
     * Uses the same fallback order as getFigureUrl (the user's platform type, then "2", "1" and
     * "0") and returns the first non-blank nickname or an empty string.
     */
    public String getNickname() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return "";
        }
        String nickname = getNicknameByType(user.getmUserPlatform());
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }
        nickname = getNicknameByType("2");
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }

        nickname = getNicknameByType("1");
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }

        nickname = getNicknameByType("0");
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }

        return "";
    }

    /**
     * Same fallback order as getNickname, applied to each entry's create time written as a decimal
     * string.
     */
    @Deprecated
    public String getCreateTime() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return "";
        }
        String nickname = getCreateTimeByType(user.getmUserPlatform());
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }
        nickname = getCreateTimeByType("2");
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }

        nickname = getCreateTimeByType("1");
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }

        nickname = getCreateTimeByType("0");
        if (!DeviceUtils.isBlankOrNull(nickname)) {
            return nickname;
        }

        return "";
    }


    /**
     * Returns the smallest create time among the info entries as a string. While the running value
     * is not positive, it is replaced by the next entry's time rather than compared. For times 0,
     * 50, 30 the value goes -1, 0, 50, then min(50, 30) = 30, giving "30". It returns an empty
     * string when there is no user, no entries, or the result is not positive.
     */
    public String getEarliestCreateTime(){
        User user = getCurrentUser();
        if(null == user || DeviceUtils.isEmptyCollection(user.getInfo())){
            return "";
        }
        long earliestTime = -1;
        for (User.InfoBean bean : user.getInfo()) {
            if (null == bean) {
                continue;
            }
            if(earliestTime <= 0){
                earliestTime = bean.getCreatetime();
                continue;
            }
            earliestTime = Math.min(earliestTime, bean.getCreatetime());
        }
        if(earliestTime > 0){
            return "" + earliestTime;
        }
        return "";
    }

    public String getSex() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return "";
        }
        String sex = getSexByType(user.getmUserPlatform());
        if (!DeviceUtils.isBlankOrNull(sex)) {
            return sex;
        }
        sex = getSexByType("2");
        if (!DeviceUtils.isBlankOrNull(sex)) {
            return sex;
        }

        sex = getSexByType("1");
        if (!DeviceUtils.isBlankOrNull(sex)) {
            return sex;
        }

        sex = getSexByType("0");
        if (!DeviceUtils.isBlankOrNull(sex)) {
            return sex;
        }

        return "";
    }

    public String getPlatformRaw() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return "";
        }
        return user.getmUserPlatform();
    }

    /**
     * 用于判断两次登录是否使用了同一账号
     */
    public boolean isSameAccount() {
        return sameAccount;
    }

    /**
     * True only when the online flag is set and some non-null info entry has usertype "1" or "2".
     * A user whose entries are all type "0" reads as unverified.
     */
    public boolean hasVerifiedInfo() {
        if (!isLoggedIn()) {
            return false;
        }
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return false;
        }
        if (DeviceUtils.isEmptyCollection(user.getInfo())) {
            return false;
        }
        for (User.InfoBean bean : user.getInfo()) {
            if (DeviceUtils.isNull(bean)) {
                continue;
            }
            if (StringUtils.equals("1", bean.getUsertype())) {
                return true;
            }
            if (StringUtils.equals("2", bean.getUsertype())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only the persisted online flag, which login sets and logout clears. It does not check
     * whether a current user exists.
     */
    public boolean isLoggedIn() {
        return AppPrefs.isOnline();
    }


    /**
     * True when the platform is "0" or, failing that, when the first info entry's usertype equals
     * "0" ignoring case. Later entries are not checked.
     */
    public boolean isGuest() {
        User user = getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return false;
        }
        String userPlatform = user.getmUserPlatform();
        if (StringUtils.equals(userPlatform, "0")) {
            return true;
        }
        // 也可能已经绑定了创建过游客
        List<User.InfoBean> infoBeanList = user.getInfo();
        if (DeviceUtils.isEmptyCollection(infoBeanList)) {
            return false;
        }
        User.InfoBean infoBean = infoBeanList.get(0);
        String userType = infoBean.getUsertype();
        if (StringUtils.equalsIgnoreCase(userType, "0")) {
            return true;
        }
        return false;
    }

    /**
     * Clears the in-memory user and the online flag, then writes the now-absent user. Event 6 is
     * posted only if that write succeeds.
     */
    public synchronized void logout() {
        currentUser = null;
        setLoggedIn(false);
        boolean result = saveToStorage();
        if (result) {
            EventBus.getInstance().post(6);
        }
    }

    /**
     * Removes only the first info entry with usertype "2", saves, and posts event 8 if the save
     * succeeds. Returning right after the removal also stops the iteration.
     */
    public void removeTypeTwoInfo() {
        User user = getCurrentUser();
        if (null == user || DeviceUtils.isEmptyCollection(user.getInfo())) {
            return;
        }
        Iterator<User.InfoBean> iterator = user.getInfo().iterator();
        while (iterator.hasNext()) {
            User.InfoBean bean = iterator.next();
            if (DeviceUtils.isNull(bean)) {
                continue;
            }
            if (StringUtils.equals("2", bean.getUsertype())) {
                iterator.remove();
                boolean result = saveToStorage();
                if (result) {
                    EventBus.getInstance().post(8);
                }
                return;
            }
        }
    }

    /**
     * Skips the write when there is no current user, so the stored record is not overwritten.
     */
    public void saveIfPresent() {
        if (DeviceUtils.isNull(getCurrentUser())) {
            return;
        }
        saveToStorage();
    }

    /**
     * Order matters here. sameAccount is computed against the old user before it is replaced, the
     * platform is stamped onto the new user before the save, and the online flag is set before the
     * write. The real-name flag becomes true only when the new user's status is "0".
     * Anti-addiction registration runs even if the save fails, but event 5 is posted only after a
     * successful save.
     */
    public void login(User user, String platform) {
        User current = currentUser;
        if (null != user && null != current && !DeviceUtils.isBlankOrNull(current.getAccid())) {
            sameAccount = StringUtils.equals(user.getAccid(), currentUser.getAccid());
        } else {
            sameAccount = false;
        }
        currentUser = user;
        if (null != user) {
            user.setmUserPlatform(platform);
        }
        if(null != currentUser) {
            if("0".equals(currentUser.getStatus())){
                AppPrefs.setRealNameChecked(true);
            }else {
                AppPrefs.setRealNameChecked(false);
            }
        }
        setLoggedIn(true);
        boolean result = saveToStorage();
        registerAntiAddiction();
        if (result) {
            EventBus.getInstance().post(5);
        }
    }

    /**
     * Returns the nickname of the first entry whose usertype equals the type as a string. A null
     * type is concatenated to "null" and so matches only that text.
     */
    public String getNicknameByType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return "";
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return "";
        }
        for (User.InfoBean bean : beans) {
            if (StringUtils.equals("" + type, bean.getUsertype())) {
                return bean.getNickname();
            }
        }
        return "";
    }

    public String getAccountNameByType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return "";
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return "";
        }
        for (User.InfoBean bean : beans) {
            if (null == bean) {
                continue;
            }
            if (StringUtils.equals(bean.getUsertype(), type)) {
                return bean.getAccountname();
            }
        }
        return "";
    }

    /**
     * When no entry has the type, it falls back to the user's top-level openid rather than an
     * empty string. Only a missing user or an empty info list gives an empty string.
     */
    public String getOpenIdByType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return "";
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return "";
        }

        // 没有匹配的类型就返回最初的openid
        for (User.InfoBean bean : beans) {
            if(null == bean){
                continue;
            }
            if (StringUtils.equals(bean.getUsertype(), type)) {
                return bean.getmOpenid();
            }
        }
        return user.getOpenid();
    }


    public synchronized String getAccid() {
        User user = getCurrentUser();
        return DeviceUtils.isNull(user) ? null : user.getAccid();
    }

    public String getSexByType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return "";
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return "";
        }

        for (User.InfoBean bean : beans) {
            if(null == bean){
                continue;
            }
            if (StringUtils.equals("" + type, bean.getUsertype())) {
                // Concatenation turns the stored sex into text, so a matching entry never yields
                // an empty string.
                return "" + bean.getSex();
            }
        }
        return "";

    }

    public boolean hasInfoType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return false;
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return false;
        }

        for (User.InfoBean bean : beans) {
            if (StringUtils.equals("" + type, bean.getUsertype())) {
                return true;
            }
        }
        return false;
    }

    public String getFigureUrlByType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return "";
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return "";
        }
        for (User.InfoBean bean : beans) {
            if (StringUtils.equals("" + type, bean.getUsertype())) {
                return bean.getFigureurl();
            }
        }
        return "";
    }

    public String getCreateTimeByType(String type) {
        User user = getCurrentUser();
        if (null == user) {
            return "";
        }
        List<User.InfoBean> beans = user.getInfo();
        if (DeviceUtils.isEmptyCollection(beans)) {
            return "";
        }
        for (User.InfoBean bean : beans) {
            if(null == bean){
                continue;
            }
            if (StringUtils.equals("" + type, bean.getUsertype())) {
                return "" + bean.getCreatetime();
            }
        }
        return "";
    }

    /**
     * Takes the first entry of the given type from the supplied user, removes the first entry of
     * that type from the current user, and appends the new one. The replaced entry therefore moves
     * to the end of the list, and with no old entry of that type the new one is simply added.
     * Nothing changes unless the current user already has a non-empty info list and the supplied
     * user has an entry of the type.
     */
    public void replaceInfoType(User localbeans, String types) {

        User sessionUser = getCurrentUser();
        if (null == sessionUser || DeviceUtils.isEmptyCollection(sessionUser.getInfo())) {
            return;
        }

        if (null == localbeans) {
            return;
        }
        List<User.InfoBean> bindBeans = localbeans.getInfo();
        if (null == bindBeans || DeviceUtils.isEmptyCollection(bindBeans)) {
            return;
        }

        User.InfoBean newInfoBean = null;
        // 从返回列表中找到符合类型的数据
        for (User.InfoBean bean : bindBeans) {
            if (null == bean) {
                continue;
            }
            if (StringUtils.equals(types, bean.getUsertype())) {
                newInfoBean = bean;
                break;
            }
        }
        if (DeviceUtils.isNull(newInfoBean)) {
            return;
        }

        // 替换当前用户中同类型的数据
        Iterator<User.InfoBean> iterator = sessionUser.getInfo().iterator();
        while (iterator.hasNext()) {
            User.InfoBean oldBean = iterator.next();
            if (DeviceUtils.isNull(oldBean)) {
                continue;
            }
            if (StringUtils.equals(types, oldBean.getUsertype())) {
                iterator.remove();
                break;
            }
        }

        sessionUser.getInfo().add(newInfoBean);

        // 通知监听
        boolean result = saveToStorage();
        if (result) {
            EventBus.getInstance().post(7);
        }
    }

    /**
     * commit json to persistence.
     * @return true if saved successfully
     */
    public synchronized boolean saveToStorage() {
        // Serialises getCurrentUser rather than the field, so a user with a blank accid is written
        // as Gson's JSON for null. The boolean comes straight from AppPrefs.saveUserJson and
        // decides whether callers post their events.
        Gson gson = new Gson();
        String json = gson.toJson(getCurrentUser());
        AppLogger.debug(json);
        // Written to the user store loadUser reads.
        return AppPrefs.saveUserJson(AppContext.getContext(), json);
    }

    /**
     * Only flips the persisted online flag that isLoggedIn reads; the current user is left
     * untouched.
     */
    public void setLoggedIn(boolean isOnline) {
        AppPrefs.setOnline(isOnline);
    }
}
