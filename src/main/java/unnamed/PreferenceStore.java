/*
 * Wraps the app's shared preferences in typed getters and setters for flags, account data, login
 * timestamps, the device UUID, search and title history, local poem history and media catalogues.
 * Many values pass through StringCodec before storage and after reading, and login-time keys are
 * themselves encoded, so they are found by decoding every stored key. The media lists, local poem
 * history, account and located login-time key are kept in fields after first use, so later reads
 * skip the preferences and return the same objects callers may modify. Some writes use commit,
 * which blocks and reports success, others apply, which writes in the background.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.entity.MediaListEntity;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.entity.SearchHistoryEntity;
import com.huawei.poem.message.entity.MessageConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class PreferenceStore extends BasePreferenceStore {
    private static final String KEY_UUID = "KEY_UUID";
    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_SIGN = "KEY_SIGN";

    private AccountEntity account;
    /**
     * In-memory copies of the three media lists, filled by getMediaList and saveMediaList and
     * returned by reference on later reads.
     */
    private List<MediaEntity> picBgEntities;
    private List<MediaEntity> musicEntities;
    private List<MediaEntity> textEntities;
    /**
     * Cache of the local poem history; set only when a stored list was parsed or a removal loaded
     * it.
     */
    private List<PoemEntity> localHistoryPoems;
    /**
     * Long.MIN_VALUE marks an unset offset, and getServerTime then falls back to the wall clock. A
     * set value is added to elapsedRealtime, so it has to be server time minus elapsedRealtime at
     * the moment it was measured.
     */
    private long serverTimeOffset = Long.MIN_VALUE;
    private Gson gson = new Gson();
    /**
     * Type tokens let JsonUtils rebuild generic lists, which plain class literals cannot describe.
     */
    private static TypeToken searchHistoryType = new TypeToken<List<SearchHistoryEntity>>() {
    };
    private static TypeToken poemListType = new TypeToken<List<PoemEntity>>() {
    };
    private static final String KEY_NOTIFY_TIP = "KEY_NOTIFY_TIP";
    /**
     * 24 hours in milliseconds: the shortest gap between two notification tips.
     */
    private long notifyIntervalMillis = 86400000L;
    private static final String KEY_DOWNLOAD_NO_MORE_HINT = "KEY_DOWNLOAD_NO_MORE_HINT";

    PreferenceStore() {
    }

    /**
     * 保存用户是否选择不再提示下载
     */
    public void setDownloadNoMoreHint(boolean isNoMore) {
        edit().putBoolean(KEY_DOWNLOAD_NO_MORE_HINT, isNoMore).commit();
    }

    /**
     * 获取用户是否选择不再提示下载
     */
    public boolean isDownloadNoMoreHint() {
        return getPreferences().getBoolean(KEY_DOWNLOAD_NO_MORE_HINT, false);
    }

    /**
     * 是否展示通知栏提示
     *
     * @return 是否展示
     */
    public boolean shouldShowNotifyTip() {
        String configString = getPreferences().getString(KEY_NOTIFY_TIP, "");
        MessageConfig messageConfig = JsonUtils.fromJson(configString, MessageConfig.class);
        // No stored or parsable record means no tip time was ever saved, so the tip shows.
        if (messageConfig == null) {
            return true;
        }
        long updateTime = messageConfig.getUpdateTime();
        // Example: saved at T, checked at T + 23 h gives false, at T + 24 h gives true.
        return System.currentTimeMillis() - updateTime >= notifyIntervalMillis;
    }

    /**
     * 存储通知栏提示本地记录时间戳
     */
    public void saveNotifyTipTime() {
        // Stores the current time as plain JSON, not codec-encoded, for shouldShowNotifyTip to
        // compare against.
        MessageConfig messageConfig = new MessageConfig(System.currentTimeMillis());
        getPreferences().edit().putString(KEY_NOTIFY_TIP, gson.toJson(messageConfig)).apply();
    }

    /**
     * 保存用户是否选择仅使用基础服务
     */
    public void setBasicSupport(boolean isBasicSupport) {
        // Booleans saved through savePref are codec-encoded strings, so they must be read back
        // with getBoolPref rather than getBoolean.
        savePref("basicSupport", isBasicSupport);
    }

    public boolean isBasicSupport() {
        return getBoolPref("basicSupport");
    }

    /**
     * 保存权限说明页是否已展示过
     */
    public void setPermissionHintShown(boolean isShown) {
        savePref("permissionHintShown", isShown);
    }

    public boolean isPermissionHintShown() {
        return getBoolPref("permissionHintShown");
    }

    /**
     * 分享截图时是否提供保存到本地；没有关闭它的设置，始终提供
     */
    public boolean isSaveEnabled() {
        return true;
    }

    public void setUploadUserInfo(boolean isUpload) {
        // Stored as a plain boolean, unlike the codec-encoded flags above.
        getPreferences().edit().putBoolean("KEY_UPLOAD_USER_INFO", isUpload).apply();
    }

    public boolean isUploadUserInfo() {
        return getPreferences().getBoolean("KEY_UPLOAD_USER_INFO", false);
    }

    public void savePref(String key, String value) {
        edit().putString(key, value).commit();
    }

    private String getPrefString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * Wraps the list in a MediaListEntity, serialises and encodes it, commits synchronously, then
     * makes the same list object the cache for the key; other keys are written but not cached.
     */
    public void saveMediaList(List<MediaEntity> entities, String key) {
        MediaListEntity mediaListEntity = new MediaListEntity();
        mediaListEntity.setEntityList(entities);
        String dataString = getDataStore().toJson(mediaListEntity);
        dataString = StringCodec.encode(dataString);
        savePrefCommit(key, dataString);
        if ("key_music_entity".equals(key)) {
            musicEntities = entities;
        } else if ("key_pic_bg_entity".equals(key)) {
            picBgEntities = entities;
        } else if ("key_text_entity".equals(key)) {
            textEntities = entities;
        }
    }

    /**
     * Sets path and status on every entry whose link equals the given one, then rewrites the whole
     * list; link must be non-null. Entries are changed in place, so the cached list reflects the
     * change before the save.
     */
    public void updateMediaEntity(String link, String filePath, int status, String key) {
        List<MediaEntity> mediaList = getMediaList(key);
        if (mediaList == null) {
            return;
        }
        mediaList.forEach(entity -> {
            if (link.equals(entity.getLink())) {
                entity.setFilePath(filePath);
                entity.setStatus(status);
            }
        });
        saveMediaList(mediaList, key);
    }

    /**
     * Serves the cache first; otherwise decodes and parses the stored string and caches the
     * result. Returns null when nothing is stored, or when the key is none of the three media keys
     * even if a value exists.
     */
    public List<MediaEntity> getMediaList(String key) {
        if ("key_music_entity".equals(key) && musicEntities != null) {
            return musicEntities;
        }
        if ("key_pic_bg_entity".equals(key) && picBgEntities != null) {
            return picBgEntities;
        }
        if ("key_text_entity".equals(key) && textEntities != null) {
            return textEntities;
        }
        String objString = getPrefString(key);
        if (TextUtils.isEmpty(objString)) {
            return null;
        }
        objString = StringCodec.decode(objString);
        MediaListEntity mediaListEntity = getDataStore().fromJson(objString, MediaListEntity.class);
        if ("key_music_entity".equals(key)) {
            musicEntities = mediaListEntity.getEntityList();
        } else if ("key_pic_bg_entity".equals(key)) {
            picBgEntities = mediaListEntity.getEntityList();
        } else if ("key_text_entity".equals(key)) {
            textEntities = mediaListEntity.getEntityList();
        } else {
            return null;
        }
        return mediaListEntity.getEntityList();
    }

    public void savePref(String key, int value) {
        edit().putString(key, StringCodec.encodeInt(value)).commit();
    }

    public void savePref(String key, boolean value) {
        edit().putString(key, StringCodec.encodeBoolean(value)).commit();
    }

    public int getIntPref(String key) {
        // The default is the encoded form of 0, so a missing key decodes to 0.
        String value = getPreferences().getString(key, StringCodec.encodeInt(0));
        return StringCodec.decodeInt(value);
    }

    public boolean getBoolPref(String key) {
        String value = getPreferences().getString(key, "false");
        return StringCodec.decodeBoolean(value);
    }

    public String getBackgroundMusic(String key) {
        // A missing key yields the not_use_bg_music resource string.
        return getPreferences().getString(key, ResourceUtils.getString(R.string.not_use_bg_music));
    }

    public void setAccount(AccountEntity pfcAccount) {
        // A null account is ignored and the current one kept.
        if (pfcAccount == null) {
            return;
        }
        this.account = pfcAccount;
    }

    public void setAccountAvatar(String avatar) {
        if (account == null) {
            return;
        }
        account.setAvatar(avatar);
    }

    public void setAccountEditCover(String editCover) {
        if (account == null) {
            return;
        }
        account.setEditCover(editCover);
    }

    /**
     * Never returns null: without an account it creates and keeps a placeholder with empty
     * identifiers.
     */
    public AccountEntity getAccount() {
        if (account == null) {
            account = new AccountEntity();
            account.setOpenId("");
            account.setAccessToken("");
            account.setAcctCd("");
            account.setHwUid("");
        }
        return account;
    }

    public void updateAccount(AccountEntity account) {
        // A new account with no access token inherits the uid, refresh token and access token of
        // the current one, copied onto the given object; the argument must be non-null.
        if (this.account != null && TextUtils.isEmpty(account.getAccessToken())) {
            account.setHwUid(this.account.getHwUid());
            account.setRefreshToken(this.account.getRefreshToken());
            account.setAccessToken(this.account.getAccessToken());
        }
        this.account = account;
    }

    public void clearAccountInfo(AccountEntity account) {
        // Acts only when passed null, blanking the identifying and profile fields of the current
        // account in place; a non-null argument does nothing.
        if (account == null) {
            AccountEntity accountTemp = this.account;
            if (accountTemp != null) {
                accountTemp.setOpenId("");
                accountTemp.setAccessToken("");
                accountTemp.setAcctCd("");
                accountTemp.setHwUid("");
                accountTemp.setDisplayName("");
                accountTemp.setEditSignature("");
                accountTemp.setAvatar("");
            }

        }
    }

    /**
     * Encoded key under which the current account's login time is stored, cached once
     * getLoginTimeKey finds it.
     */
    private String loginTimeKey;

    /**
     * 获取登录时间在本地存储中的key值,找到后存入缓存
     *
     */
    public String getLoginTimeKey() {
        if (loginTimeKey != null) {
            return loginTimeKey;
        }
        String acctId = getAccount().getHwUid();
        // Without a uid there is no key to build, so an empty string is returned.
        if (TextUtils.isEmpty(acctId)) {
            return "";
        }
        // Every stored key is decoded and compared with uid + "logintime"; a match is cached.
        Map<String, ?> map = getPreferences().getAll();
        List<String> keys = new ArrayList<>(map.keySet());
        for (String key : keys) {
            String acctIdKey = acctId + "logintime";
            // 解码后的key与账号ID+"logintime"一致，则缓存该key到内存
            if (acctIdKey.equals(StringCodec.decode(key))) {
                loginTimeKey = key;
                return loginTimeKey;
            }
        }
        // No stored key matched, so a freshly encoded key is returned without caching, and the
        // next call scans again.
        return StringCodec.encode(acctId + "logintime");
    }

    /**
     * 保存登录时间
     *
     * @param loginTime 登录时间
     */
    public void saveLoginTime(long loginTime) {
        AccountEntity account = this.account;
        // Reads the field directly, not getAccount, so no placeholder is created; a missing uid
        // stops the write.
        if (account == null || TextUtils.isEmpty(account.getHwUid())) {
            Logger.getInstance().error("PfcGlobal: ", "acctId is empty while saving Login time");
            return;
        }
        String loginTimeStr = String.valueOf(loginTime);
        // The timestamp is stored as an encoded decimal string.
        edit().putString(getLoginTimeKey(), StringCodec.encode(loginTimeStr)).commit();
    }

    /**
     * 获取存在本地的所有登录时间
     */
    public Map<String, Long> getLoginTimes() {
        // Collects keys whose decoded form ends with "logintime", for any account; the map is
        // keyed by the still-encoded key.
        List<String> loginTimeKeys = getPreferences().getAll().keySet().stream()
                .filter(key -> StringCodec.decode(key).endsWith("logintime"))
                .collect(Collectors.toList());
        Map<String, Long> loginTimes = new HashMap<>();
        loginTimeKeys.forEach(key -> {
            String encodeValue = getPrefValue(key);
            String loginStamp = StringCodec.decode(encodeValue);
            // Long.valueOf throws NumberFormatException if a decoded value is not a whole number.
            loginTimes.put(key, Long.valueOf(loginStamp));
        });
        return loginTimes;
    }

    private String getPrefValue(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * 清除所有用户相关配置
     */
    public void clearUserPrefs() {
        // Removes these five entries in one commit; login times, the UUID and the title history
        // remain.
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.remove(String.valueOf(419));
            editor.remove(String.valueOf(10179));
            editor.remove("KEY_SEARCH_HISTORY");
            editor.remove(KEY_SIGN);
            editor.remove(KEY_NAME);
            editor.commit();
        }
    }

    /**
     * 清除登录时间条目
     *
     * @param loginTimeKey 登录时间的key
     */
    public void removeLoginTimeEntries(String loginTimeKey) {
        edit().remove(loginTimeKey).commit();
        String decodeKey = StringCodec.decode(loginTimeKey);
        String logintimeSuffix = "logintime";
        // 如果key值以"logintime"为后缀，同时清除解码后等于账号ID的条目
        if (decodeKey.endsWith(logintimeSuffix)) {
            // replace drops every occurrence of the suffix. Example: a key decoding to
            // "42logintime" gives "42", and each key whose decoded form is exactly "42" is then
            // removed with its own commit.
            String acctId = decodeKey.replace(logintimeSuffix, "");
            Set<String> set = getPreferences().getAll().keySet();
            set.stream().filter(key -> acctId.equals(StringCodec.decode(key)))
                    .forEach(keyword -> edit().remove(keyword).commit());
        }
    }

    /**
     * 重置uuid
     */
    public void resetUuid() {
        // Storing an empty string makes the next getUuid generate a new UUID.
        getPreferences().edit().putString(KEY_UUID, "").apply();
    }

    public void saveUuid(String uuid) {
        getPreferences().edit().putString(KEY_UUID, StringCodec.encode(uuid)).apply();
    }

    public String getUuid() {
        String encryptedUuid = getPreferences().getString(KEY_UUID, "");

        // The UUID is created lazily on first read and saved encoded with apply, so the value is
        // returned before the write finishes.
        if (TextUtils.isEmpty(encryptedUuid)) {
            String uuid = UUID.randomUUID().toString();
            saveUuid(uuid);
            return uuid;
        }
        encryptedUuid = StringCodec.decode(encryptedUuid);
        return encryptedUuid;
    }

    public void saveSign(String sign) {
        // Sign and name are stored without encoding and are among the entries clearUserPrefs
        // removes.
        edit().putString(KEY_SIGN, sign).commit();
    }

    public String getSign() {
        return getPreferences().getString(KEY_SIGN, "");
    }

    public void saveUserName(String name) {
        edit().putString(KEY_NAME, name).commit();
    }

    public String getUserName() {
        return getPreferences().getString(KEY_NAME, "");
    }


    /**
     * 获取服务器时间，未设置时间差时返回本地时间
     *
     * @return 毫秒数
     */
    public long getServerTime() {
        if (serverTimeOffset == Long.MIN_VALUE) {
            return System.currentTimeMillis();
        }
        return serverTimeOffset + SystemClock.elapsedRealtime();
    }

    /**
     * 保存字符串并同步提交
     *
     * @param key 键
     * @param data 值
     * @return 是否提交成功
     */
    public boolean savePrefCommit(String key, String data) {
        // Synchronous; returns whether the write reached persistent storage.
        return edit().putString(key, data).commit();
    }

    public List<SearchHistoryEntity> getSearchHistory() {
        List<SearchHistoryEntity> searchHistoryList = (List<SearchHistoryEntity>) JsonUtils.fromJson(
                getPreferences().getString("KEY_SEARCH_HISTORY", ""), searchHistoryType.getType());
        // Search history is plain JSON; when JsonUtils gives null, an empty list is returned.
        if (searchHistoryList == null) {
            searchHistoryList = new ArrayList<>();
        }
        return searchHistoryList;
    }

    /**
     * 保存搜索历史到本地
     *
     * @param historyList 搜索历史
     */
    public void saveSearchHistory(List<SearchHistoryEntity> historyList) {
        String json = gson.toJson(historyList);
        getPreferences().edit().putString("KEY_SEARCH_HISTORY", json).apply();
    }

    public void clearSearchHistory() {
        getPreferences().edit().putString("KEY_SEARCH_HISTORY", "").apply();
    }

    public List<SearchHistoryEntity> getTitleHistory() {
        List<SearchHistoryEntity> titleHistoryList;
        String json = getPreferences().getString("KEY_TITLE_HISTORY", "");
        // Title history, unlike search history, is codec-encoded; an empty string returns a new
        // empty list.
        if (TextUtils.isEmpty(json)) {
            titleHistoryList = new ArrayList<>();
            return titleHistoryList;
        }
        json = StringCodec.decode(json);
        titleHistoryList = (List<SearchHistoryEntity>) JsonUtils.fromJson(json, searchHistoryType.getType());
        return titleHistoryList;
    }

    /**
     * 保存标题历史到本地
     *
     * @param historyList 标题历史
     */
    public void saveTitleHistory(List<SearchHistoryEntity> historyList) {
        String json = gson.toJson(historyList);
        json = StringCodec.encode(json);
        getPreferences().edit().putString("KEY_TITLE_HISTORY", json).apply();
    }

    public void clearTitleHistory() {
        getPreferences().edit().putString("KEY_TITLE_HISTORY", "").apply();
    }

    public List<PoemEntity> getLocalHistoryPoems() {
        if (localHistoryPoems != null) {
            return localHistoryPoems;
        }
        String json = getPrefString("key_local_history_poem");
        // An empty store returns a fresh list without caching it; a parse result is cached only
        // when it is a List.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        json = StringCodec.decode(json);
        Object obj = JsonUtils.fromJson(json, poemListType.getType());
        if (obj instanceof List) {
            localHistoryPoems = (List<PoemEntity>) obj;
        }
        return localHistoryPoems == null ? new ArrayList<>() : localHistoryPoems;
    }

    public boolean removeLocalHistoryPoem(PoemEntity poemEntity) {
        // A null poem counts as success. Removal uses equals; only when something was removed is
        // the list re-encoded and committed, returning the commit result, otherwise false.
        if (poemEntity == null) {
            return true;
        }
        if (localHistoryPoems == null) {
            localHistoryPoems = getLocalHistoryPoems();
        }
        if (localHistoryPoems.remove(poemEntity)) {
            String json = getDataStore().toJson(localHistoryPoems);
            json = StringCodec.encode(json);
            return savePrefCommit("key_local_history_poem", json);
        }
        return false;
    }
}
