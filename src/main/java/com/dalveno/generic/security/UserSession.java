/*
 * Keeps the signed-in user in preferences: single fields under their own PREF_USER_* keys through
 * PreferenceUtils, and the whole UserDTO as Jackson JSON under PREF_USER. A second copy of that
 * JSON can be kept in a separate backup preference file, which isSameAsBackup compares against.
 * saveUser writes only the JSON, so the per-field setters must also be called for getters such as
 * getUserRank to see values. Getters fall back to defaults when unset: -1 for id and rank, false
 * for the subordinate flag, null for most strings.
 */
package com.dalveno.generic.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.PreferenceUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UserSession {
    /**
     * A new ObjectMapper parses the stored JSON. When nothing is stored, the empty default fails
     * to parse and null is returned, as on any other parse error.
     */
    public static UserDTO getUser(Context context) {
        UserDTO user = null;
        String jsonStr = PreferenceUtils.getStringPref(context, "PREF_USER", "");

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            user = objectMapper.readValue(jsonStr, UserDTO.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return user;
    }

    public static String getUserCode(Context context) {
        return PreferenceUtils.getStringPref(context, "PREF_USER_CODE", null);
    }

    public static String getUserDesignation(Context context) {
        return PreferenceUtils.getStringPref(context, "PREF_USER_DESIGNATION", null);
    }

    public static boolean hasSubordinate(Context context) {
        return PreferenceUtils.getBooleanPref(context, "PREF_USER_HAS_SUBORDINATE", false);
    }

    public static Long getUserId(Context context) {
        // Returns -1 when no id is stored.
        return PreferenceUtils.getLongPref(context, "PREF_USER_ID", -1L);
    }

    public static String getUserImageUrl(Context context) {
        // Unset yields a fixed non-URL placeholder rather than null.
        return PreferenceUtils.getStringPref(context, "PREF_USER_IMAGE_URL", "invalid_url_for_picasso");
    }

    /**
     * Yields "id: 42, code: E17" for a stored user and "id: -1, code: null" when unset.
     * ApiClientFactory sends it as the user_info header.
     */
    public static String describeUser(Context context) {
        return String.format("id: %s, code: %s", getUserId(context), getUserCode(context));
    }

    public static String getUserName(Context context) {
        return PreferenceUtils.getStringPref(context, "PREF_USER_NAME", null);
    }

    /**
     * A missing value, including from a null user, is replaced by UiHelper.orDummy before both
     * fill the resource format. Locale.US keeps number formatting independent of the device
     * locale.
     */
    public static String formatUserLabel(Context context, UserDTO user) {
        String userName = null;
        String userCode = null;
        if(null != user){
            userName = user.getUserName();
            userCode = user.getUserCode();
        }
        return String.format(Locale.US, context.getString(R.string.name_and_code_tv),UiHelper.orDummy(context, userName), UiHelper.orDummy(context, userCode));
    }

    /**
     * Returns -1 when unset, which RankAccessChecker treats as a refusal.
     */
    public static int getUserRank(Context context) {
        return PreferenceUtils.getIntPref(context, "PREF_USER_RANK", -1);
    }

    public static String getUserRoleName(Context context) {
        return PreferenceUtils.getStringPref(context, "PREF_USER_ROLE_NAME", null);
    }

    public static String getUserType(Context context) {
        return PreferenceUtils.getStringPref(context, "PREF_USER_TYPE", null);
    }

    /**
     * True only when both users parse, their ids match by DataUtils.isSameLong, and they hold the
     * same set of non-null market ids. Order, duplicates and null entries are ignored. A missing
     * or unparsable backup gives false.
     */
    public static boolean isSameAsBackup(Context context, UserDTO user){
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.backup_preference_file), Context.MODE_PRIVATE);
        String jsonStr = settings.getString("PREF_USER", "");
        UserDTO backupUser = null;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            backupUser = objectMapper.readValue(jsonStr, UserDTO.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(null == user || null == backupUser){
            return false;
        }
        if(!DataUtils.isSameLong(user.getId(), backupUser.getId())) return false;
        Set<Long> marketIdSet = new HashSet<>();
        Set<Long> backupMarketIdSet = new HashSet<>();
        List<MarketDTO> marketList = user.getMarketList();
        if(DataUtils.isNotEmptyCollection(marketList)){
            for(MarketDTO marketDto : marketList){
                if(marketDto != null && marketDto.getId() != null) marketIdSet.add(marketDto.getId());
            }
        }
        List<MarketDTO> backupMarketList = backupUser.getMarketList();
        if(DataUtils.isNotEmptyCollection(backupMarketList)){
            for(MarketDTO marketDto : backupMarketList){
                if(marketDto != null && marketDto.getId() != null) backupMarketIdSet.add(marketDto.getId());
            }
        }
        // Each current id is removed from the backup set, and any miss means the current user has
        // a market the backup lacks. Example: current {1,2} against backup {1} fails at 2. Current
        // {1} against backup {1,3} passes the loop but leaves 3 behind.
        for(Long marketId : marketIdSet){
            if(backupMarketIdSet.contains(marketId)  ){
                backupMarketIdSet.remove(marketId);
            }else{
                return false;
            }
        }
        if(!backupMarketIdSet.isEmpty()) return false;
        return true;
    }

    /**
     * A serialization error is only printed, leaving the earlier PREF_USER value in place.
     */
    public static void saveUser(Context context, UserDTO user) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String userStr = objectMapper.writeValueAsString(user);
            PreferenceUtils.putStringPref(context, "PREF_USER", userStr);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the backup file, not the main preferences. apply updates memory at once and writes
     * to disk in the background.
     */
    public static void saveUserBackup(Context context, UserDTO user) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String userStr = objectMapper.writeValueAsString(user);
            SharedPreferences settings = context.getSharedPreferences(
                    context.getString(R.string.backup_preference_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("PREF_USER", userStr);
            editor.apply();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public static void setUserCode(Context context, String userCode) {
        PreferenceUtils.putStringPref(context, "PREF_USER_CODE", userCode);
    }

    public static void setUserDesignation(Context context, String userDesignation) {
        PreferenceUtils.putStringPref(context, "PREF_USER_DESIGNATION", userDesignation);
    }

    public static void setSubordinate(Context context, boolean subordinate) {
        PreferenceUtils.putBooleanPref(context, "PREF_USER_HAS_SUBORDINATE", subordinate);
    }

    public static void setUserId(Context context, Long userId) {
        PreferenceUtils.putLongPref(context, "PREF_USER_ID", userId);
    }

    public static void setUserImageUrl(Context context, String imageUrl) {
        PreferenceUtils.putStringPref(context, "PREF_USER_IMAGE_URL", imageUrl);
    }

    public static void setUserName(Context context, String userName) {
        PreferenceUtils.putStringPref(context, "PREF_USER_NAME", userName);
    }

    public static void setUserRank(Context context, int userRank) {
        PreferenceUtils.putIntPref(context, "PREF_USER_RANK", userRank);
    }

    public static void setUserRoleName(Context context, String userRoleName) {
        PreferenceUtils.putStringPref(context, "PREF_USER_ROLE_NAME", userRoleName);
    }

    public static void setUserType(Context context, String userType) {
        PreferenceUtils.putStringPref(context, "PREF_USER_TYPE", userType);
    }
}
